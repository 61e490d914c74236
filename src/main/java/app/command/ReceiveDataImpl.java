package app.command;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import callbacks.AppStateCallbacks;

import com.google.gson.Gson;

import d7.t0_2;

import d9.e_2;
import d9.q_2;
import d9.u_2;
import d9.y_2;
import d9.z_2;

import e9.g_2;

import j7.t_2;
import j7.x_2;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import n5.d_2;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import packet.DeviceInfoPacket;
import packet.TextPacket;

import q6.m_2;

import util.ByteUtils;

import app.compose.ValueHelpers;
import app.device.model.AlivePacketSender;
import app.device.model.DeviceState;
import app.device.model.PacketListener;
import app.network.AppState;
import app.network.DeviceApi;

/**
 * Logs every packet, hands it to the listener registered for its command code, then handles a
 * fixed set of command codes itself.
 */
public final class ReceiveDataImpl implements PacketListener {
    public final CommandRouter router;

    @Override // app.device.model.PacketListener
    public final void onPacket(int cmd, byte[] data) {
        CommandRouter commandRouter = this.router;
        Objects.requireNonNull(commandRouter);
        // Decoded once as UTF-8 for the log and the JSON branches; malformed bytes become
        // replacement characters instead of throwing.
        String text = new String(data, StandardCharsets.UTF_8);
        StringBuilder logBuilder = ValueHelpers.newBuilder("cmd=");
        logBuilder.append(ByteUtils.toHex(cmd));
        logBuilder.append(" data=");
        logBuilder.append(text);
        Log.d("ReceiveDataImpl", logBuilder.toString());
        // The registered listener runs first, and the built-in handling below still runs for the
        // same packet.
        if (commandRouter.listeners.containsKey(cmd)) {
            commandRouter.listeners.get(cmd).onPacket(cmd, data);
        }
        // Only checks that the singleton exists; a missing instance throws NullPointerException.
        if (cmd == 16899) {
            Objects.requireNonNull(AppState.Holder.INSTANCE);
        }
        if (cmd == 20480) {
            // The sub-command takes the first two bytes, so shorter packets are dropped without a
            // log entry.
            if (data.length < 2) {
                return;
            }
            short subCmd = ByteUtils.readShort(data);
            // device info reply: XML following the two-byte sub-command
            if (subCmd == 20495) {
                StringBuilder detailBuilder = ValueHelpers.newBuilder("cmd=");
                detailBuilder.append(ByteUtils.toHex(cmd));
                detailBuilder.append(" cmd2=");
                detailBuilder.append(ByteUtils.toHex(subCmd));
                detailBuilder.append(" data=");
                detailBuilder.append(new String(data, 2, data.length - 2, StandardCharsets.UTF_8));
                String message = detailBuilder.toString();
                Log.d("ReceiveDataImpl", message);
                DeviceInfoPacket packet = new DeviceInfoPacket(data.length);
                // The two sub-command bytes are not part of the XML. For example, a header length
                // of 10 with 12 bytes of data copies 8 bytes from offset 2. An out-of-range length
                // returns before the copy, so arraycopy cannot throw.
                int payloadLength = packet.header.length - 2;
                if (payloadLength < 0 || payloadLength > data.length - 2) {
                    return;
                }
                byte[] payload = new byte[payloadLength];
                System.arraycopy(data, 2, payload, 0, payload.length);
                String xml = new String(payload, StandardCharsets.UTF_8);
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(new StringReader(xml));
                    int eventType = parser.getEventType();
                    // 1 and 2 are XmlPullParser END_DOCUMENT and START_TAG; other events are only
                    // stepped over.
                    while (eventType != 1) {
                        if (eventType == 2) {
                            if ("deviceinfo".equals(parser.getName())) {
                                // the root element carries no value of its own
                            } else if ("name".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                // nextText moves the parser past this element's text, so the loop
                                // resumes after its end tag; the text itself is not kept.
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("cpu".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("memory".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("screen_size".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("external_size".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("resolution".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("system".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("apknum".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("macaddress".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("serialnumber".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("httpport".equals(parser.getName())) {
                                packet.info.httpPort = Integer.parseInt(parser.nextText());
                            } else if ("tvpath".equals(parser.getName())) {
                                packet.info.tvPath = parser.nextText();
                            } else if ("wifi".equals(parser.getName())) {
                                DeviceInfoPacket.DeviceInfo info = packet.info;
                                parser.nextText();
                                Objects.requireNonNull(info);
                            } else if ("functionalKey".equals(parser.getName())) {
                                packet.info.functionalKey = Integer.parseInt(parser.nextText());
                            }
                        }
                        eventType = parser.next();
                    }
                } catch (XmlPullParserException | IOException e) {
                    e.printStackTrace();
                }
                AppState appState = AppState.Holder.INSTANCE;
                StringBuilder urlBuilder = ValueHelpers.newBuilder("http://");
                AlivePacketSender alivePacketSender = AlivePacketSender.INSTANCE;
                DeviceState state = (DeviceState) ((t0_2) AlivePacketSender.connectionState).getValue();
                StringBuilder addressBuilder = urlBuilder.append(state instanceof DeviceState.Connected ? ((DeviceState.Connected) state).device.getIp() : "").append(":");
                addressBuilder.append(packet.info.httpPort);
                addressBuilder.append("/");
                String baseUrl = addressBuilder.toString();
                String tvPath = packet.info.tvPath;
                // HTTP client and Retrofit instance are built once, on the first device info reply
                if (appState.retrofit == null) {
                    if (appState.httpClient == null) {
                        x_2.a_2 clientBuilder = new x_2.a_2();
                        TimeUnit unit = TimeUnit.SECONDS;
                        m_2.h(unit, "unit");
                        byte[] emptyBytes = k7.c.a_5;
                        // 15 seconds becomes 15000 ms. The value is stored as an int, so it must
                        // be between 1 and Integer.MAX_VALUE ms.
                        long timeoutMillis = unit.toMillis(15L);
                        if (timeoutMillis > Integer.MAX_VALUE) {
                            throw new IllegalArgumentException("timeout too large.");
                        }
                        if (timeoutMillis == 0L) {
                            throw new IllegalArgumentException("timeout too small.");
                        }
                        clientBuilder.r = (int) timeoutMillis;
                        v7.b logging = new v7.b();
                        androidx.activity.result.c.s(4, "level");
                        logging.b_3 = 4;
                        clientBuilder.c_3.add(logging);
                        appState.httpClient = new x_2(clientBuilder);
                    }
                    u_2 platform = u_2.c;
                    ArrayList converterFactories = new ArrayList<>();
                    ArrayList callAdapterFactories = new ArrayList<>();
                    Gson gson = new Gson();
                    converterFactories.add(new f9.a_2(gson));
                    callAdapterFactories.add(new g_2(false));
                    Objects.requireNonNull(baseUrl, "baseUrl == null");
                    t_2.a_2 httpUrlBuilder = new t_2.a_2();
                    httpUrlBuilder.d(null, baseUrl);
                    t_2 httpUrl = httpUrlBuilder.a();
                    List<String> segments = httpUrl.g;
                    // The "/" appended above makes the last path segment empty, which this check
                    // requires.
                    if (!"".equals(segments.get(segments.size() - 1))) {
                        throw new IllegalArgumentException("baseUrl must end in /: " + httpUrl);
                    }
                    x_2 client = appState.httpClient;
                    Objects.requireNonNull(client, "client == null");
                    Executor executor = platform.a();
                    // Caller-supplied adapter factories come first and the default ones are added
                    // after them.
                    ArrayList adapterFactories = new ArrayList<>(callAdapterFactories);
                    d9.g_2 defaultAdapterFactory = new d9.g_2(executor);
                    adapterFactories.addAll(platform.a ? Arrays.asList(new d9.c.a_2[]{e_2.a, defaultAdapterFactory}) : Collections.singletonList(defaultAdapterFactory));
                    // Capacity is the caller converters plus the built-in one, plus one more when
                    // platform.a is set. With the single Gson converter and the flag set, that is
                    // 3.
                    ArrayList converters = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
                    // The built-in converter goes first, then the Gson one, then the optional
                    // platform converter.
                    converters.add(new d9.a_2());
                    converters.addAll(converterFactories);
                    converters.addAll(platform.a ? Collections.singletonList(q_2.a) : Collections.emptyList());
                    appState.retrofit = new z_2(client, httpUrl, Collections.unmodifiableList(converters),
                            Collections.unmodifiableList(adapterFactories), executor, false);
                }
                z_2 retrofit = appState.retrofit;
                Objects.requireNonNull(retrofit);
                // DeviceApi must be an interface, since only interfaces can back a Proxy.
                if (!DeviceApi.class.isInterface()) {
                    throw new IllegalArgumentException("API declarations must be interfaces.");
                }
                // Breadth-first walk over DeviceApi and all its superinterfaces. Any type
                // parameter on any of them is rejected.
                ArrayDeque queue = new ArrayDeque<>(1);
                queue.add(DeviceApi.class);
                while (!queue.isEmpty()) {
                    Class type = (Class) queue.removeFirst();
                    if (type.getTypeParameters().length != 0) {
                        StringBuilder error = new StringBuilder("Type parameters are unsupported on ");
                        error.append(type.getName());
                        if (type != DeviceApi.class) {
                            error.append(" which is an interface of ");
                            error.append(DeviceApi.class.getName());
                        }
                        throw new IllegalArgumentException(error.toString());
                    }
                    Collections.addAll(queue, type.getInterfaces());
                }
                // When this flag is set, every non-static DeviceApi method is passed to b up
                // front. Default methods are skipped when platform.a is set.
                if (retrofit.g) {
                    u_2 platform = u_2.c;
                    for (Method method : DeviceApi.class.getDeclaredMethods()) {
                        if (!(platform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                            retrofit.b(method);
                        }
                    }
                }
                // Each call on the proxy goes to the handler. The full address is the base URL
                // followed by tvPath, and a null tvPath is appended as the text "null".
                d_2 observable = ((DeviceApi) Proxy.newProxyInstance(DeviceApi.class.getClassLoader(), new Class[]{DeviceApi.class},
                        new y_2(retrofit, DeviceApi.class))).fetch(baseUrl + tvPath);
                AppStateCallbacks onNext = new AppStateCallbacks(appState, 3);
                androidx.constraintlayout.core.state.a_2 onError = androidx.constraintlayout.core.state.a_2.o;
                Objects.requireNonNull(observable);
                q5.a_2 onComplete = s5.a_2.a;
                q5.b onSubscribe = s5.a_2.b;
                observable.a(new t5.a_2<>(onNext, onError, onComplete, onSubscribe));
                int functionalKey = packet.info.functionalKey;
                // 598 is used when the device reports no functional key
                if (functionalKey == 0) {
                    AppState.Holder.INSTANCE.functionalKey = 598;
                } else {
                    AppState.Holder.INSTANCE.functionalKey = functionalKey;
                }
                return;
            }
            // Other sub-commands of 20480 are ignored and skip the remaining branches.
            return;
        }
        if (cmd == 57941) {
            try {
                JSONObject json = new JSONObject(text);
                AppState appState = AppState.Holder.INSTANCE;
                // A missing or non-numeric code reads as 0 and counts as failure.
                boolean success = json.optInt("code") == 1;
                appState.commandResultLiveData.postValue(Boolean.valueOf(success));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmd != 16901) {
            if (cmd == 16900) {
                short length = new TextPacket(data.length).header.length;
                // Keeps the copy inside data, so a negative or oversized header length returns
                // before arraycopy.
                if (length < 0 || length > data.length) {
                    return;
                }
                byte[] pathBytes = new byte[length];
                System.arraycopy(data, 0, pathBytes, 0, length);
                new String(pathBytes, StandardCharsets.UTF_8).split("/");
            }
        } else {
            AppState appState = AppState.Holder.INSTANCE;
            Objects.requireNonNull(appState);
            try {
                // Empty or null text enables every feature, and a missing key in the JSON also
                // defaults to true.
                if (!TextUtils.isEmpty(text)) {
                    JSONObject json = new JSONObject(text);
                    appState.mirrorToDevice = json.optBoolean("mirrorToDevice", true);
                    appState.mirrorToPhone = json.optBoolean("mirrorToPhone", true);
                    appState.remoteMirror = json.optBoolean("remoteMirror", true);
                    appState.remoteDesk = json.optBoolean("remoteDesk", true);
                    appState.remoteController = json.optBoolean("remoteController", true);
                    appState.appInstall = json.optBoolean("appInstall", true);
                    appState.fileShare = json.optBoolean("fileShare", true);
                    appState.imageCapture = json.optBoolean("imageCapture", true);
                    appState.imageShare = json.optBoolean("imageShare", true);
                    appState.videoShare = json.optBoolean("videoShare", true);
                } else {
                    appState.mirrorToDevice = true;
                    appState.mirrorToPhone = true;
                    appState.remoteMirror = true;
                    appState.remoteDesk = true;
                    appState.remoteController = true;
                    appState.appInstall = true;
                    appState.fileShare = true;
                    appState.imageCapture = true;
                    appState.imageShare = true;
                    appState.videoShare = true;
                }
                // Values are posted only after every field is assigned, so each posted value
                // matches the state logged below.
                appState.mirrorToDeviceLiveData.postValue(Boolean.valueOf(appState.mirrorToDevice));
                appState.mirrorToPhoneLiveData.postValue(Boolean.valueOf(appState.mirrorToPhone));
                appState.remoteMirrorLiveData.postValue(Boolean.valueOf(appState.remoteMirror));
                appState.remoteDeskLiveData.postValue(Boolean.valueOf(appState.remoteDesk));
                appState.remoteControllerLiveData.postValue(Boolean.valueOf(appState.remoteController));
                appState.appInstallLiveData.postValue(Boolean.valueOf(appState.appInstall));
                appState.fileShareLiveData.postValue(Boolean.valueOf(appState.fileShare));
                appState.imageCaptureLiveData.postValue(Boolean.valueOf(appState.imageCapture));
                appState.imageShareLiveData.postValue(Boolean.valueOf(appState.imageShare));
                appState.videoShareLiveData.postValue(Boolean.valueOf(appState.videoShare));
                StringBuilder stateLog = ValueHelpers.newBuilder("initDevice ");
                stateLog.append(appState.toString());
                Log.d("BusinessManager", stateLog.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The router supplies the per-command listener map used in onPacket.
     */
    public ReceiveDataImpl(CommandRouter commandRouter) {
        this.router = commandRouter;
    }
}
