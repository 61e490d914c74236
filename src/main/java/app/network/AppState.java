package app.network;

import androidx.lifecycle.MutableLiveData;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * What the connected TV reported: the features it offers (business info, 0x4205), its "more"
 * key (device info, 0x5000), the result of the last cast-state request (0xE255), and the HTTP
 * client for its web API. Features default to on.
 */
public class AppState {
    public static class Holder {
        public static final AppState INSTANCE = new AppState();
    }

    public static AppState getInstance() {
        return Holder.INSTANCE;
    }

    public OkHttpClient httpClient;
    public Retrofit retrofit;
    public int functionalKey = 598;

    /** The TV's answer to the cast-state request (0xE255); no value until the TV has answered. */
    public final MutableLiveData<Boolean> castState = new MutableLiveData<>();
    /** The "only the current cast" switch of the document screen's menu. */
    public final MutableLiveData<Boolean> castOnlyState = new MutableLiveData<>(false);

    public boolean mirrorToDevice = true;
    public boolean mirrorToPhone = true;
    public boolean remoteMirror = true;
    public boolean remoteDesk = true;
    public boolean remoteController = true;
    public boolean appInstall = true;
    public boolean fileShare = true;
    public boolean imageCapture = true;
    public boolean imageShare = true;
    public boolean videoShare = true;

    public final MutableLiveData<Boolean> mirrorToDeviceLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> mirrorToPhoneLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> remoteMirrorLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> remoteDeskLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> remoteControllerLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> appInstallLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> fileShareLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> imageCaptureLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> imageShareLiveData = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> videoShareLiveData = new MutableLiveData<>(true);

    @Override
    public String toString() {
        return "AppState(mirrorToDevice=" + mirrorToDevice + ", mirrorToPhone=" + mirrorToPhone
                + ", remoteMirror=" + remoteMirror + ", remoteDesk=" + remoteDesk
                + ", remoteController=" + remoteController + ", appInstall=" + appInstall
                + ", fileShare=" + fileShare + ", imageCapture=" + imageCapture
                + ", imageShare=" + imageShare + ", videoShare=" + videoShare
                + ", functionalKey=" + functionalKey + ")";
    }
}
