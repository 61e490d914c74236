/*
 * Stand-in TV (not part of the app): a plain program that plays the TV's side of discovery and
 * of the control link on loopback, so the phone's code can run on one machine. It answers the
 * discovery query on UDP, accepts the control link on TCP, answers the requests the phone sends
 * after connecting, sends keep-alives, and records every frame it receives. A small HTTP port
 * serves the web API that its device info points the phone at, and records the paths asked for.
 * It answers a request to mirror its screen to the phone; touches and keys for the mirrored screen
 * arrive as frames on the link (0x4103, 0x4101) and are recorded like any other.
 *
 * Start: java -cp target/classes tv.StandInTv [udpPort] [tcpPort] [name]   (ports default to 0 = any free)
 */
package tv;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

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

    /** Drops every open link, as a TV whose server goes away. */
    public void dropLinks() {
        for (Socket s : clients) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        clients.clear();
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
                httpPaths.add(request.split(" ")[1]);
                byte[] body = ("{\"devName\":\"" + name + "\"}").getBytes(StandardCharsets.UTF_8);
                OutputStream out = s.getOutputStream();
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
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
                answer(f);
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
