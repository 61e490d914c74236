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
    /** The TV's setting for mirroring its screen to a phone; while off it refuses the request. */
    public volatile boolean mirrorToPhoneAllowed = true;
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
            case 0x4004: // media play: fetch the document from the phone's file server, report under 0x4005
                new Thread(() -> showDocument(f)).start();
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

    /** An app request (0x5100): install (JSON cmd 0x510A) downloads and checks the APK; open (0x510B) is only recorded. */
    private void app(Frame f, String phone) {
        String json = new String(f.body(), StandardCharsets.UTF_8);
        if (!"20746".equals(field(json, "cmd"))) return;
        String pkg = field(json, "packageName");
        String name = field(json, "name");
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
