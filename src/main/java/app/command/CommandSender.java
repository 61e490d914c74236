/*
 * Turns app requests into binary packets for the connected device and passes each one to
 * AlivePacketSender.INSTANCE. There is a single instance, reached through
 * SingletonHolder.instance. Every public method first copies the current value of
 * AlivePacketSender.connectionState into connectState and goes on only if it is
 * DeviceState.Connected. Otherwise it logs an error and, where it returns a boolean, returns false
 * without sending. The packets built by hand here start with a 4-byte header of two shorts, body
 * length then command, followed by a JSON body, fixed binary fields or nothing. The packet classes
 * fill in the bytes for playback, mouse and touch events.
 */
package app.command;

import android.util.Log;
import app.base.CommandBase;
import app.device.model.AlivePacketSender;
import app.device.model.DeviceState;
import app.device.model.KeyCode;
import app.packet.JsonPacket;
import app.packet.MediaPlayPacket;
import app.packet.MousePacket;
import app.packet.PlayControlPacket;
import app.packet.TouchPacket;
import protocol.ByteUtils;
import protocol.Commands;
import protocol.MessageHeader;
import protocol.PacketBuilder;
import app.ui.NetworkMonitor;
import kotlinx.coroutines.flow.MutableStateFlow;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends commands to the connected device, such as app installation,
 * player control, mirroring requests and input events.
 * Every command is dropped when no device is connected.
 */
public class CommandSender extends CommandBase {
    /**
     * Every send overwrites this from AlivePacketSender.connectionState. It therefore holds the
     * state seen by the most recent call, not a live value. Because it is public, other code can
     * read that last snapshot.
     */
    public DeviceState connectState;

    /**
     * Private, so SingletonHolder.instance is the only instance.
     */
    private CommandSender() {}

    public static class SingletonHolder {
        /**
         * Created the first time SingletonHolder is touched. By the JVM's class-initialisation
         * rules this runs once, even if several threads reach it first at the same time.
         */
        public static final CommandSender instance = new CommandSender();
    }

    /**
     * Sends an install request whose JSON body carries the app fields plus "cmd" 20746, under
     * header command 20736. Returns true once the bytes are handed to sendPacket, and false with
     * nothing sent when not connected.
     */
    public boolean installApk(String name, String downloadUrl, String packageName,
                              String versionName, int versionCode, int size, int type) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "installApkNew");
            MessageHeader header = null;
            JsonPacket packet = new JsonPacket();

            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("cmd", 20746);
                jsonRequest.put("name", name);
                jsonRequest.put("downloadUrl", downloadUrl);
                jsonRequest.put("packageName", packageName);
                jsonRequest.put("versionName", versionName);
                jsonRequest.put("versionCode", versionCode);
                jsonRequest.put("size", size);
                jsonRequest.put("type", type);
            } catch (JSONException e) {
                // A JSONException is only printed. The packet is still built and sent from
                // whatever fields were put before the failure.
                e.printStackTrace();
            }

            packet.body = jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
            // The body length is cast to short because the header stores it as a 16-bit field.
            header = new MessageHeader((short) packet.body.length, (short) 20736);
            packet.header = header;

            // Worked example: a 120-byte JSON body gives a 124-byte array. Bytes 0-1 take 120 and
            // bytes 2-3 take 20736, each written by ByteUtils.putShort, and bytes 4-123 take the
            // body.
            byte[] deliverPackets = new byte[packet.body.length + 4];
            Arrays.fill(deliverPackets, (byte)0);
            byte[] data = deliverPackets;
            int offset = 0;
            ByteUtils.putShort(header.length, data, offset);
            offset += 2;
            ByteUtils.putShort(header.command, data, offset);
            offset += 2;
            System.arraycopy(packet.body, 0, data, offset,
                    packet.body.length);
            AlivePacketSender.INSTANCE.sendPacket(data);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    /**
     * Sends a header-only packet built by PacketBuilder with argument 1. Returns false without
     * sending when not connected.
     */
    public boolean playExit() {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "playExit");
            PacketBuilder builder = new PacketBuilder(1);
            builder.initHeader();
            // The buffer is sized to 4 bytes, so writeTo only has room for the header that
            // initHeader prepared.
            byte[] data = new byte[4];
            builder.writeTo(data);
            AlivePacketSender.INSTANCE.sendPacket(data);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    /**
     * Builds a PlayControlPacket with 0 into a 4-byte buffer. playResume below is the same apart
     * from passing 1.
     */
    public boolean playPause() {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "playPause");
            PlayControlPacket packet = new PlayControlPacket(0);
            packet.initHeader();
            byte[] data = new byte[4];
            packet.writeTo(data);
            AlivePacketSender.INSTANCE.sendPacket(data);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    public boolean playResume() {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "playResume");
            PlayControlPacket packet = new PlayControlPacket(1);
            packet.initHeader();
            byte[] data = new byte[4];
            packet.writeTo(data);
            AlivePacketSender.INSTANCE.sendPacket(data);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    /**
     * Sends the JSON {"state": z} under command 25172. requestMirrorToPhone below differs only in
     * using command 25175.
     */
    public boolean requestMirrorToDevice(boolean z) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "requestMirrorToDevice");
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("state", z);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 4-byte header (body length, command), both big-endian, then the JSON body
            byte[] bytes = jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
            int length = bytes.length;
            byte[] data = new byte[length + 4];
            System.arraycopy(bytes, 0, data, 4, bytes.length);
            // Worked example: z = true gives the 14-byte body {"state":true}, so data is 18 bytes
            // long. It holds 0 and 14, then 25172 split high byte first, then the JSON from offset
            // 4.
            data[0] = (byte) (length >> 8);
            data[1] = (byte) length;
            data[2] = (byte) (25172 >> 8);
            data[3] = (byte) 25172;
            AlivePacketSender.INSTANCE.sendPacket(data);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    public boolean requestMirrorToPhone(boolean z) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "requestMirrorToPhone");
            JSONObject jsonRequest = new JSONObject();
            try {
                jsonRequest.put("state", z);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // 4-byte header (body length, command), both big-endian, then the JSON body
            byte[] bytes = jsonRequest.toString().getBytes(StandardCharsets.UTF_8);
            int length = bytes.length;
            byte[] data = new byte[length + 4];
            System.arraycopy(bytes, 0, data, 4, bytes.length);
            data[0] = (byte) (length >> 8);
            data[1] = (byte) length;
            data[2] = (byte) (25175 >> 8);
            data[3] = (byte) 25175;
            AlivePacketSender.INSTANCE.sendPacket(data);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    /**
     * Returns true as soon as the fixed packet is handed to sendPacket. No reply is handled here.
     */
    public boolean requestScreenShot() {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "requestScreenShot");
            // header only: length 0, command 25088
            byte[] rawData = {(byte) 0, (byte) 0, (byte) (25088 >> 8), (byte) 25088};
            AlivePacketSender.INSTANCE.sendPacket(rawData);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    /**
     * How the key packet is built is left entirely to AlivePacketSender.sendKeyPacket. Nothing is
     * returned, so a caller cannot tell whether the key was dropped.
     */
    public void sendIrKey(KeyCode keyCode) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendIRKey");
            AlivePacketSender.INSTANCE.sendKeyPacket(keyCode);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    /**
     * Sends path str for the device to play, together with this phone's local IP from
     * NetworkMonitor and a start position of 0.
     */
    public boolean sendMediaPlay(String str) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendMediaPlay");
            // MediaPlayPacket is sized from the path's byte length, and it supplies both the
            // header and the buffer used below.
            MediaPlayPacket packet = new MediaPlayPacket(str.getBytes().length);
            int length = str.getBytes().length;
            String localIpAddress = NetworkMonitor.getLocalIpAddress();
            packet.pathLength = length;
            packet.position = 0;
            packet.path = str;
            packet.localIp = localIpAddress.getBytes(StandardCharsets.UTF_8);
            MessageHeader header = packet.header;
            //创建封装包
            // layout: header(4), path length(4), position(4), local IP(32), path
            byte[] deliverPackets = new byte[packet.buffer.length + 44];
            Arrays.fill(deliverPackets, (byte)0);
            int offset = 0;
            byte[] data = deliverPackets;
            ByteUtils.putShort(header.length, data, offset);
            offset += 2;

            ByteUtils.putShort(header.command, data, offset);
            offset += 2;

            ByteUtils.putInt(packet.pathLength, data, offset);
            offset += 4;

            ByteUtils.putInt(packet.position, data, offset);
            offset += 4;

            byte[] pathBytes = packet.path.getBytes(StandardCharsets.UTF_8);
            // The IP bytes go in at offset 12, then the offset jumps a fixed 32. A shorter address
            // leaves the zeros from Arrays.fill up to offset 44, where the path starts. Example: a
            // 12-byte IP fills offsets 12-23 and 24-43 stay 0.
            System.arraycopy(packet.localIp, 0, data, offset, packet.localIp.length);
            offset += 32;

            System.arraycopy(pathBytes, 0, data, offset, pathBytes.length);
            AlivePacketSender.INSTANCE.sendPacket(data);

            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }

    /**
     * The casts narrow the coordinates to short and drop the fraction: 12.7f becomes 12 and -3.9f
     * becomes -3. They go out with button value 1 and wheel 0 in an 11-byte buffer.
     */
    public void sendMouseMove(float f, float f2) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendMouseMove");
            MousePacket packet = new MousePacket();
            packet.initHeader();
            byte[] deliverPackets = new byte[11];
            packet.setValues((byte)1, (short)f, (short)f2, (short)0);
            packet.writeTo(deliverPackets);
            AlivePacketSender.INSTANCE.sendPacket(deliverPackets);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    /**
     * The same 11-byte mouse packet, with button value 3 and zero position and wheel.
     * sendMouseRelease below uses 4.
     */
    public void sendMousePress() {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendMousePress");
            MousePacket packet = new MousePacket();
            packet.initHeader();
            byte[] deliverPackets = new byte[11];
            packet.setValues((byte)3, (short)0, (short)0, (short)0);
            packet.writeTo(deliverPackets);
            AlivePacketSender.INSTANCE.sendPacket(deliverPackets);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    public void sendMouseRelease() {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendMouseRelease");
            MousePacket packet = new MousePacket();
            packet.initHeader();
            byte[] deliverPackets = new byte[11];
            packet.setValues((byte)4, (short)0, (short)0, (short)0);
            packet.writeTo(deliverPackets);
            AlivePacketSender.INSTANCE.sendPacket(deliverPackets);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    /**
     * Sets the MousePacket fields directly instead of calling setValues. It passes the caller's
     * button byte and wheel amount, with x and y both 0.
     */
    public void sendMouseWheel(byte b, short s) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendMouseWheel");
            MousePacket packet = new MousePacket();
            packet.initHeader();
            byte[] deliverPackets = new byte[11];
            packet.button = b;
            packet.x = 0;
            packet.y = 0;
            packet.wheel = s;
            packet.writeTo(deliverPackets);
            AlivePacketSender.INSTANCE.sendPacket(deliverPackets);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    /**
     * Sends one touch pointer from three shorts; the TouchPacket constructor decides what they
     * mean and how they are laid out. One, two and three pointers all use the same 18-byte buffer.
     */
    public void sendSingleTouch(short s, short s2, short s3) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendTouchEvent 1 pointer");
            //构造方法是初始化点触数据
            TouchPacket packet = new TouchPacket(s, s2, s3);
            packet.initHeader();
            byte[] deliverPackets = new byte[18];
            packet.writeTo(deliverPackets);
            AlivePacketSender.INSTANCE.sendPacket(deliverPackets);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    /**
     * Two-pointer variant; only the TouchPacket constructor differs from sendSingleTouch.
     */
    public void sendDoubleTouch(short s, short s2, short s3, short s4) {
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendTouchEvent 2 pointer");
            //构造方法同点触事件
            TouchPacket packet = new TouchPacket(s, s2, s3, s4);
            packet.initHeader();
            byte[] deliverPackets = new byte[18];
            packet.writeTo(deliverPackets);
            //点触数据包发送
            AlivePacketSender.INSTANCE.sendPacket(deliverPackets);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    /**
     * Three-pointer variant, again written into an 18-byte buffer.
     */
    public void sendTripleTouch(short s, short s2, short s3, short s4, short s5, short s6) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", "sendTouchEvent 3 pointer");
            //构造方法同点触事件
            TouchPacket packet = new TouchPacket(s, s2, s3, s4, s5, s6);
            packet.initHeader();
            byte[] deliverPackets = new byte[18];
            packet.writeTo(deliverPackets);
            AlivePacketSender.INSTANCE.sendPacket(deliverPackets);
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
    }

    /**
     * The document screen's slideshow (enterPlay/exitPlay) and laser pen (startLaserPen while the
     * button is held, stopLaserPen on release): each a header-only packet of 4 bytes.
     */
    public boolean enterPlay() {
        return sendHeaderOnly("enterPlay", Commands.ENTER_PLAY);
    }

    public boolean exitPlay() {
        return sendHeaderOnly("exitPlay", Commands.EXIT_PLAY);
    }

    public boolean startLaserPen() {
        return sendHeaderOnly("startLaserPen", Commands.LASER_PEN_START);
    }

    public boolean stopLaserPen() {
        return sendHeaderOnly("stopLaserPen", Commands.LASER_PEN_STOP);
    }

    /**
     * Shared path for the four header-only commands. It writes a MessageHeader with length 0 and
     * the given command into 4 bytes at offset 0.
     */
    private boolean sendHeaderOnly(String name, short command) {
        //数据同步
        connectState = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
        if (connectState instanceof DeviceState.Connected) {
            Log.d("SendDataImpl", name);
            byte[] data = new byte[4];
            new MessageHeader((short) 0, command).writeTo(data, 0);
            AlivePacketSender.INSTANCE.sendPacket(data);
            return true;
        } else {
            Log.e("SendDataImpl", "ConnectState.NotConnected");
        }
        return false;
    }
}
