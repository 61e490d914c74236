/*
 * Stand-in TV (not part of the app): a plain program that plays the TV's side of discovery and
 * of the control link on loopback, so the phone's code can run on one machine. It answers the
 * discovery query on UDP, accepts the control link on TCP, answers the requests the phone sends
 * after connecting, sends keep-alives, and records every frame it receives. A document it is
 * told to play (0x4004) it fetches from the phone's file server and reports on under 0x4005. A small
 * HTTP port serves the web API that its device info points the phone at and the screenshots it takes
 * (a small PNG it draws), and records the paths asked for. Asked to install an APK, it downloads the
 * file from the phone's file server, reports progress from the bytes it got and answers installed
 * when the file is an APK (a zip holding AndroidManifest.xml), failed otherwise.
 * It answers a request to mirror its screen to the phone; touches and keys for the mirrored screen
 * arrive as frames on the link (0x4103, 0x4101) and are recorded like any other.
 * It plays what it is sent for projection: a picture (0x4004 with "&MP") or a video from a position
 * (0x4008), fetched from the phone's file server; it reports its play status under 0x4002 (status,
 * position advancing while it plays, duration read from the video's mvhd box, URL) and obeys pause
 * (0x4006), resume (0x4007), seek (0x4009) and exit (0x4003).
 *
 * Start: java -cp target/classes tv.StandInTv [udpPort] [tcpPort] [name]   (ports default to 0 = any free)
 */
package tv;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.imageio.ImageIO;

public class StandInTv implements AutoCloseable {
    /** Frames on the link: [u16 body length][u16 command][body], big-endian. */
    public static final class Frame {
        public final int command;
        public final byte[] bytes;

        Frame(byte[] bytes) {
            this.bytes = bytes;
            this.command = ((bytes[2] & 0xff) << 8) | (bytes[3] & 0xff);
        }

        public byte[] body() {
            byte[] body = new byte[bytes.length - 4];
            System.arraycopy(bytes, 4, body, 0, body.length);
            return body;
        }
    }

    public final String name;
    /** Reply form: 9 or more gives the JSON reply, less the "name&serial" reply. */
    public final int version;
    public final String serial = "SN-STANDIN";
    public final String mac = "02:00:00:00:00:01";
    private final DatagramSocket udp;
    private final ServerSocket tcp;
    private final ServerSocket http;
    private final List<String> httpPaths = new CopyOnWriteArrayList<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final List<Frame> received = new CopyOnWriteArrayList<>();
    private final List<String> queries = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService exec = Executors.newScheduledThreadPool(4);
    /** Whether a screenshot request can be served; a TV that cannot capture answers a non-zero return. */
    public volatile boolean canCapture = true;
    /** The last screenshot taken, served at /screenshot.png. */
    private volatile byte[] screenshot;
    /** Package names of the apps installed through the link. */
    private final List<String> installed = new CopyOnWriteArrayList<>();
    /** Package names of the apps the phone asked it to open (0x510B type 2). */
    private final List<String> opened = new CopyOnWriteArrayList<>();
    /** The TV's setting for mirroring its screen to a phone; while off it refuses the request. */
    public volatile boolean mirrorToPhoneAllowed = true;
    /** The TV's setting for taking a phone's mirror; while off it refuses the request (result -1). */
    public volatile boolean mirrorToDeviceAllowed = true;
    /** Whether the TV shows a phone's mirror, as the phone last asked. */
    public volatile boolean mirroringFromPhone;
    /** Whether the TV is mirroring its screen to the phone, as the phone last asked. */
    public volatile boolean mirroringToPhone;

    public StandInTv(int udpPort, int tcpPort, String name, int version, long keepAliveMillis) throws IOException {
        this.name = name;
        this.version = version;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        udp = new DatagramSocket(new InetSocketAddress(loopback, udpPort));
        tcp = new ServerSocket(tcpPort, 50, loopback);
        http = new ServerSocket(0, 50, loopback);
        exec.execute(this::serveDiscovery);
        exec.execute(this::serveHttp);
        exec.execute(this::acceptLinks);
        // The phone closes the link after 15 s without reading anything; 0x4001 frames keep it
        // open and are dropped on arrival.
        if (keepAliveMillis > 0) {
            exec.scheduleAtFixedRate(() -> send(0x4001, new byte[0]), keepAliveMillis, keepAliveMillis, TimeUnit.MILLISECONDS);
        }
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    /** Models from the discovery queries received so far. */
    public List<String> queries() {
        return new ArrayList<>(queries);
    }

    /** Paths of the HTTP requests received so far. */
    public List<String> httpPaths() {
        return new ArrayList<>(httpPaths);
    }

    public List<Frame> received() {
        return new ArrayList<>(received);
    }

    /** Waits for the first received frame with this command, or returns null. */
    public Frame await(int command, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            for (Frame f : received) {
                if (f.command == command) return f;
            }
            Thread.sleep(20);
        }
        return null;
    }

    public int linkCount() {
        return clients.size();
    }

    /** Sends one frame to every open link. */
    public void send(int command, byte[] body) {
        ByteBuffer buf = ByteBuffer.allocate(4 + body.length);
        buf.putShort((short) body.length).putShort((short) command).put(body);
        for (Socket s : clients) {
            try {
                OutputStream out = s.getOutputStream();
                synchronized (s) {
                    out.write(buf.array());
                    out.flush();
                }
            } catch (IOException e) {
                clients.remove(s);
            }
        }
    }

    /** Tells the phone that the TV's casting server stopped: 0xE255 (57941) with state false. */
    public void stopServer() {
        send(0xE255, "{\"state\":false}".getBytes(StandardCharsets.UTF_8));
    }

    /** Drops every open link, as a TV whose server goes away. */
    public void dropLinks() {
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            clients.remove(s);
        }
    }

    private void serveDiscovery() {
        byte[] buf = new byte[2048];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                ByteBuffer in = ByteBuffer.wrap(p.getData(), 0, p.getLength());
                // Query: magic, version, body length u32, cmd 9, flags, then the phone's model.
                if (p.getLength() < 12 || in.getShort(8) != 9) continue;
                int len = Math.min(in.getInt(4), p.getLength() - 12);
                String model = new String(p.getData(), 12, Math.max(len, 0), StandardCharsets.UTF_8);
                queries.add(model);
                String text = version > 8
                        ? "{\"device\":{\"devName\":\"" + name + "\",\"platform\":\"standin\"},\"encodeData\":{\"macAddress\":\""
                          + mac + "\",\"serialNumber\":\"" + serial + "\",\"tcpPort\":" + tcpPort() + ",\"udpPort\":" + udpPort() + "}}"
                        : name + "&" + serial;
                byte[] body = text.getBytes(StandardCharsets.UTF_8);
                ByteBuffer out = ByteBuffer.allocate(12 + body.length);
                out.putShort(in.getShort(0)).putShort((short) version).putInt(body.length)
                        .putShort((short) 9).putShort(in.getShort(10)).put(body);
                udp.send(new DatagramPacket(out.array(), out.capacity(), p.getSocketAddress()));
            } catch (IOException e) {
                if (!udp.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serveHttp() {
        while (!http.isClosed()) {
            try (Socket s = http.accept()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                String request = in.readLine();
                while (request != null) {
                    String line = in.readLine();
                    if (line == null || line.isEmpty()) break;
                }
                if (request == null) continue;
                String path = request.split(" ")[1];
                httpPaths.add(path);
                byte[] png = screenshot;
                boolean image = path.equals("/screenshot.png") && png != null;
                byte[] body = image ? png : ("{\"devName\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + (image ? "image/png" : "application/json") + "\r\nContent-Length: " + body.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.flush();
            } catch (IOException e) {
                if (!http.isClosed()) e.printStackTrace();
            }
        }
    }

    private void acceptLinks() {
        while (!tcp.isClosed()) {
            try {
                Socket s = tcp.accept();
                clients.add(s);
                exec.execute(() -> readLink(s));
            } catch (IOException e) {
                if (!tcp.isClosed()) e.printStackTrace();
            }
        }
    }

    private void readLink(Socket s) {
        try (DataInputStream in = new DataInputStream(s.getInputStream())) {
            while (true) {
                int len = in.readUnsignedShort();
                byte[] frame = new byte[4 + len];
                ByteBuffer.wrap(frame).putShort((short) len);
                in.readFully(frame, 2, 2 + len);
                Frame f = new Frame(frame);
                received.add(f);
                if (f.command == 0x5100) {
                    String phone = s.getInetAddress().getHostAddress();
                    // Its own thread: the download must not wait for the pool, which serves the link.
                    new Thread(() -> app(f, phone)).start();
                } else {
                    answer(f);
                }
            }
        } catch (IOException e) {
            clients.remove(s);
        }
    }

    /** The replies the phone's code reads, each built from the request. */
    private void answer(Frame f) {
        switch (f.command) {
            case 0x4205: // business info: feature flags, all on
                send(0x4205, "{}".getBytes(StandardCharsets.UTF_8));
                break;
            case 0x4203: // platform info: the phone reads no body
                send(0x4203, new byte[0]);
                break;
            case 0x4204: // system info: text split on "/"
                send(0x4204, ("standin/" + version).getBytes(StandardCharsets.UTF_8));
                break;
            case 0x5000: // device info (sub-command 0x500E): 0x500F and XML; functionalKey 0 means the default key
                if (f.bytes.length >= 6 && f.bytes[4] == 0x50 && f.bytes[5] == 0x0E) {
                    byte[] xml = ("<deviceinfo><name>" + name + "</name><httpport>" + http.getLocalPort()
                            + "</httpport><tvpath>info</tvpath><functionalKey>0</functionalKey></deviceinfo>")
                            .getBytes(StandardCharsets.UTF_8);
                    send(0x5000, ByteBuffer.allocate(2 + xml.length).putShort((short) 0x500F).put(xml).array());
                }
                break;
            case 0x6255: // cast state: a running server answers state true
                send(0xE255, "{\"state\":true,\"code\":1}".getBytes(StandardCharsets.UTF_8));
                break;
            case 0x4004: // media play: a picture is shown and reported under 0x4002, a document under 0x4005
                if (mediaUrl(f.body(), 40).endsWith("&MP")) {
                    new Thread(() -> play(mediaUrl(f.body(), 40), 0)).start();
                } else {
                    new Thread(() -> showDocument(f)).start();
                }
                break;
            case 0x4008: // play a video from a position: type, status, position (i32 each), the phone's IP (32 bytes), URL
                new Thread(() -> play(mediaUrl(f.body(), 44), ByteBuffer.wrap(f.body()).getInt(8))).start();
                break;
            case 0x4006: // pause
                if (playStatus == 1) playStatus = 2;
                reportPlay();
                break;
            case 0x4007: // resume
                if (playStatus == 2) playStatus = 1;
                reportPlay();
                break;
            case 0x4009: // seek to the position (i32)
                playPosition = Math.min(ByteBuffer.wrap(f.body()).getInt(0), playDuration);
                reportPlay();
                break;
            case 0x4003: // exit
                playStatus = 4;
                reportPlay();
                break;
            case 0x6200: // screenshot: take one and answer where to fetch it, or a failure return
                if (canCapture) {
                    screenshot = capture();
                    send(0xE200, ("{\"return\":0,\"img_url\":\"http://127.0.0.1:" + http.getLocalPort() + "/screenshot.png\"}")
                            .getBytes(StandardCharsets.UTF_8));
                } else {
                    send(0xE200, "{\"return\":1}".getBytes(StandardCharsets.UTF_8));
                }
                break;
            case 0x6254: // mirror to device {"state":b}: taken (result 0) unless the setting is off (-1)
                boolean take = new String(f.body(), StandardCharsets.UTF_8).replace(" ", "").contains("\"state\":true");
                if (take && !mirrorToDeviceAllowed) {
                    send(0xE254, "{\"result\":-1}".getBytes(StandardCharsets.UTF_8));
                } else {
                    mirroringFromPhone = take;
                    send(0xE254, "{\"result\":0}".getBytes(StandardCharsets.UTF_8));
                }
                break;
            case 0x6257: // mirror to phone {"state":b}: starting is accepted (result 0) unless the setting is off
                boolean start = new String(f.body(), StandardCharsets.UTF_8).replace(" ", "").contains("\"state\":true");
                if (start && !mirrorToPhoneAllowed) {
                    send(0xE257, "{\"result\":1,\"msg\":\"Mirroring to the phone is off on the TV\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    mirroringToPhone = start;
                    send(0xE257, "{\"result\":0}".getBytes(StandardCharsets.UTF_8));
                }
                break;
            default:
                break;
        }
    }

    /** What is playing: its URL as sent (type suffix kept), status (0 error, 1 play, 2 pause, 4 exit), position and duration in ms. */
    public volatile String playing;
    public volatile int playStatus = 4;
    public volatile int playPosition;
    public volatile int playDuration;
    private java.util.concurrent.ScheduledFuture<?> ticker;
    /** Its own thread: the pool's four threads serve discovery, HTTP and the links. */
    private final ScheduledExecutorService player = Executors.newSingleThreadScheduledExecutor();

    private static String mediaUrl(byte[] body, int offset) {
        return new String(body, offset, body.length - offset, StandardCharsets.UTF_8).trim();
    }

    /** Fetches the URL (without its "&XX" type), then plays it from position, advancing it every 200 ms. */
    private synchronized void play(String url, int position) {
        if (ticker != null) ticker.cancel(false);
        byte[] content = fetch(url.substring(0, url.lastIndexOf('&')));
        playing = url;
        playDuration = content == null ? 0 : mp4Duration(content);
        playPosition = Math.min(position, playDuration);
        playStatus = content == null ? 0 : 1;
        reportPlay();
        if (content != null && !url.endsWith("&MP")) {
            ticker = player.scheduleAtFixedRate(() -> {
                if (playStatus != 1) return;
                playPosition = Math.min(playPosition + 200, playDuration);
                if (playPosition == playDuration) playStatus = 4;
                reportPlay();
            }, 200, 200, TimeUnit.MILLISECONDS);
        }
    }

    /** 0x4002: status, position, duration (i32 each), then the URL encoded twice. */
    private void reportPlay() {
        if (playing == null) return;
        try {
            String text = java.net.URLEncoder.encode(java.net.URLEncoder.encode(playing, "UTF-8"), "UTF-8");
            byte[] t = text.getBytes(StandardCharsets.UTF_8);
            send(0x4002, ByteBuffer.allocate(12 + t.length).putInt(playStatus).putInt(playPosition).putInt(playDuration).put(t).array());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The duration in ms from the mvhd box of an MP4 file; 0 when it has none. */
    private static int mp4Duration(byte[] file) {
        for (int i = 4; i + 32 <= file.length; i++) {
            if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd') {
                ByteBuffer b = ByteBuffer.wrap(file, i + 4, file.length - i - 4);
                boolean v1 = b.get() == 1;
                b.position(b.position() + 3 + (v1 ? 16 : 8));
                long timescale = b.getInt() & 0xffffffffL;
                long duration = v1 ? b.getLong() : b.getInt() & 0xffffffffL;
                return timescale == 0 ? 0 : (int) (duration * 1000 / timescale);
            }
        }
        return 0;
    }

    /** GET of a loopback URL; null when it is not loopback or the fetch fails. */
    private static byte[] fetch(String url) {
        try {
            java.net.URL u = new java.net.URL(url);
            if (!InetAddress.getByName(u.getHost()).isLoopbackAddress()) return null;
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) u.openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            try (java.io.InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200 ? in.readAllBytes() : null;
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Fetched bytes of each document shown, by the URL the phone sent (type suffix removed). */
    private final List<String> shown = new CopyOnWriteArrayList<>();

    public List<String> shown() {
        return new ArrayList<>(shown);
    }

    /**
     * Body: path length u32, position u32, the phone's IP in 32 bytes, then the URL
     * "http://<phone>:8087/<path>&<type>". Fetches the URL (loopback only) and answers 1000 then
     * 2000 when it got a PDF or an Office (zip) document, 1000 then 2001 for other content, 1001
     * when the fetch fails.
     */
    private void showDocument(Frame f) {
        byte[] body = f.body();
        int len = ByteBuffer.wrap(body).getInt(0);
        String url = new String(body, 40, Math.min(len, body.length - 40), StandardCharsets.UTF_8);
        int amp = url.lastIndexOf('&');
        String path = amp > 0 ? url.substring(0, amp) : url;
        byte[] content = null;
        try {
            java.net.URL u = new java.net.URL(path);
            if (InetAddress.getByName(u.getHost()).isLoopbackAddress()) {
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) u.openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                if (c.getResponseCode() == 200) {
                    try (java.io.InputStream in = c.getInputStream()) {
                        content = in.readAllBytes();
                    }
                }
                c.disconnect();
            }
        } catch (IOException e) {
            content = null;
        }
        if (content == null) {
            report("1001", path);
            return;
        }
        report("1000", path);
        boolean pdf = content.length > 4 && new String(content, 0, 5, StandardCharsets.US_ASCII).equals("%PDF-");
        // docx, pptx and xlsx are zip files: "PK\3\4".
        boolean office = content.length > 3 && content[0] == 'P' && content[1] == 'K' && content[2] == 3 && content[3] == 4;
        if (pdf || office) shown.add(path + " " + content.length);
        report(pdf || office ? "2000" : "2001", path);
    }

    private void report(String result, String path) {
        String json = "{\"result\":\"" + result + "\",\"path\":\"" + path.replace("\"", "\\\"") + "\"}";
        send(0x4005, json.getBytes(StandardCharsets.UTF_8));
    }

    public List<String> installed() {
        return installed;
    }

    public List<String> opened() {
        return opened;
    }

    /**
     * An app request (0x5100): install (JSON cmd 0x510A) downloads and checks the APK; 0x510B with
     * type 2 opens an installed app (recorded), any other type uninstalls it and answers 0x510C type 2.
     */
    private void app(Frame f, String phone) {
        String json = new String(f.body(), StandardCharsets.UTF_8);
        String pkg = field(json, "packageName");
        String name = field(json, "name");
        if ("20747".equals(field(json, "cmd"))) {
            if ("2".equals(field(json, "type"))) {
                if (installed.contains(pkg)) opened.add(pkg);
            } else if (installed.remove(pkg)) {
                send(0x5100, ("{\"cmd\":20748,\"type\":2,\"packageName\":\"" + pkg + "\",\"name\":\"" + name + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            return;
        }
        if (!"20746".equals(field(json, "cmd"))) return;
        boolean apk = false;
        try {
            // The TV fetches from the phone that asked (the link's peer), at the URL's port and path.
            URL url = new URL(field(json, "downloadUrl"));
            HttpURLConnection c = (HttpURLConnection) new URL("http", phone, url.getPort(), url.getFile()).openConnection();
            try (InputStream in = c.getInputStream()) {
                long total = c.getContentLengthLong();
                ByteArrayOutputStream got = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    got.write(buf, 0, n);
                    long progress = total > 0 ? got.size() * 100L / total : 0;
                    send(0x5100, ("{\"cmd\":20749,\"packageName\":\"" + pkg + "\",\"progress\":" + progress + "}").getBytes(StandardCharsets.UTF_8));
                }
                apk = isApk(got.toByteArray());
            } finally {
                c.disconnect();
            }
        } catch (IOException e) {
            apk = false;
        }
        if (apk) installed.add(pkg);
        send(0x5100, ("{\"cmd\":20748,\"type\":" + (apk ? 1 : 3) + ",\"packageName\":\"" + pkg + "\",\"name\":\"" + name + "\"}")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** An APK is a zip (magic PK\3\4) with an AndroidManifest.xml entry. */
    private static boolean isApk(byte[] file) throws IOException {
        if (file.length < 4 || file[0] != 'P' || file[1] != 'K' || file[2] != 3 || file[3] != 4) return false;
        try (ZipInputStream zip = new ZipInputStream(new java.io.ByteArrayInputStream(file))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("AndroidManifest.xml")) return true;
            }
        }
        return false;
    }

    /** A string or number field of a flat JSON object. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\":(\"((?:[^\"\\\\]|\\\\.)*)\"|-?\\d+)").matcher(json);
        if (!m.find()) return "";
        return m.group(2) != null ? m.group(2).replace("\\/", "/") : m.group(1);
    }

    /** The "screen": a 16x9 PNG in one colour per capture count. */
    private byte[] capture() {
        BufferedImage img = new BufferedImage(16, 9, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x204080 + received.size();
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 16; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Override
    public void close() {
        exec.shutdownNow();
        player.shutdownNow();
        udp.close();
        try {
            http.close();
            tcp.close();
        } catch (IOException ignored) {
        }
        dropLinks();
    }

    public static void main(String[] args) throws Exception {
        int udpPort = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int tcpPort = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        String name = args.length > 2 ? args[2] : "Stand-in TV";
        StandInTv tv = new StandInTv(udpPort, tcpPort, name, 9, 5000);
        System.out.println("Stand-in TV \"" + name + "\" on 127.0.0.1: discovery UDP " + tv.udpPort() + ", link TCP " + tv.tcpPort());
        Thread.currentThread().join();
    }
}
