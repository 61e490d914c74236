package app.command;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import callbacks.AppStateCallbacks;

import com.google.gson.Gson;

import io.reactivex.Observable;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import kotlinx.coroutines.flow.MutableStateFlow;




import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;


import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import packet.DeviceInfoPacket;
import packet.TextPacket;


import protocol.ByteUtils;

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
        StringBuilder logBuilder = new StringBuilder("cmd=");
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
                StringBuilder detailBuilder = new StringBuilder("cmd=");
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
                StringBuilder urlBuilder = new StringBuilder("http://");
                AlivePacketSender alivePacketSender = AlivePacketSender.INSTANCE;
                DeviceState state = (DeviceState) ((MutableStateFlow) AlivePacketSender.connectionState).getValue();
                StringBuilder addressBuilder = urlBuilder.append(state instanceof DeviceState.Connected ? ((DeviceState.Connected) state).getDevice().getIpAddress() : "").append(":");
                addressBuilder.append(packet.info.httpPort);
                addressBuilder.append("/");
                String baseUrl = addressBuilder.toString();
                String tvPath = packet.info.tvPath;
                // HTTP client and Retrofit instance are built once, on the first device info reply
                if (appState.retrofit == null) {
                    if (appState.httpClient == null) {
                        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
                        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
                        appState.httpClient = new OkHttpClient.Builder()
                                .connectTimeout(15L, TimeUnit.SECONDS)
                                .addInterceptor(logging)
                                .build();
                    }
                    // baseUrl ends in "/", as Retrofit requires.
                    appState.retrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(appState.httpClient)
                            .addConverterFactory(GsonConverterFactory.create(new Gson()))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
                // The full address is the base URL followed by tvPath, and a null tvPath is
                // appended as the text "null". The call runs on subscribe, on this thread.
                Observable<ResponseBody> observable = appState.retrofit.create(DeviceApi.class).requestDevices(baseUrl + tvPath);
                observable.subscribe(new AppStateCallbacks(appState, 3), Throwable::printStackTrace);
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
                appState.castState.postValue(Boolean.valueOf(success));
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
                StringBuilder stateLog = new StringBuilder("initDevice ");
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
