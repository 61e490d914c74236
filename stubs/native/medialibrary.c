/*
 * Stand-in for the maker's native media library (libmedialibrary.so), which cannot be had.
 * It is not a renderer, an encoder or an RTSP peer: it implements the native methods that the Java
 * side of com.selnolix.media.library declares, keeps a small record per flow, and calls back the
 * Java listeners the way the Java code expects:
 *  - a player flow (ScreenSink, RtpPlayer, AirplayVideoSink) reports onPrepared() and then
 *    onVideoSizeChanged(1920, 1080) to its PlayerListener when startFlow runs; it draws nothing
 *    and never reports a first frame;
 *  - the RTSP client (ScreenSink.initRtspClient) reports its DESCRIBE data at once through
 *    RtspClientListener.onSetup("SRT/UDP", back control, port, 0, 48000), where the back-control
 *    port is the Java system property "medialibrary.stub.backControlPort" (none when unset or 0);
 *  - a source flow (ScreenSource, P2PScreenSource) reports onStartCapture()/onStopCapture() to its
 *    SourceListener when capture starts and stops; ScreenSource's RTSP server starts but no sink
 *    ever connects, P2PScreenSource's peer-to-peer link is not opened (no P2P service).
 * Everything else stores or ignores its value.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>

#define VIDEO_WIDTH 1920
#define VIDEO_HEIGHT 1080

typedef struct {
    jobject listener; /* PlayerListener or SourceListener, a global ref */
    jint width;
    jint height;
    jint mute;
    jfloat volume;
} flow_t;

static flow_t *new_flow(void) {
    return (flow_t *) calloc(1, sizeof(flow_t));
}

static void call_void(JNIEnv *env, jobject obj, const char *name, const char *sig, ...) {
    if (obj == NULL) return;
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    if (m == NULL) return;
    va_list args;
    va_start(args, sig);
    (*env)->CallVoidMethodV(env, obj, m, args);
    va_end(args);
}

static void set_listener(JNIEnv *env, jlong ptr, jobject listener) {
    flow_t *f = (flow_t *) (intptr_t) ptr;
    if (f == NULL) return;
    if (f->listener != NULL) (*env)->DeleteGlobalRef(env, f->listener);
    f->listener = listener == NULL ? NULL : (*env)->NewGlobalRef(env, listener);
}

#define FN(cls, name) JNICALL Java_com_selnolix_media_library_##cls##_##name
#define FLOW ((flow_t *) (intptr_t) ptr)

/* Flow */
JNIEXPORT void FN(Flow, startFlow)(JNIEnv *env, jobject thiz, jlong ptr) {
    /* only player flows have a video size; the audio sink has no listener */
    if (FLOW == NULL || FLOW->width == 0) return;
    call_void(env, FLOW->listener, "onPrepared", "()V");
    call_void(env, FLOW->listener, "onVideoSizeChanged", "(II)V", FLOW->width, FLOW->height);
}
JNIEXPORT void FN(Flow, stopFlow)(JNIEnv *env, jobject thiz, jlong ptr) {}
JNIEXPORT void FN(Flow, pauseFlow)(JNIEnv *env, jobject thiz, jlong ptr) {}
JNIEXPORT void FN(Flow, resumeFlow)(JNIEnv *env, jobject thiz, jlong ptr) {}
JNIEXPORT void FN(Flow, releaseFlow)(JNIEnv *env, jobject thiz, jlong ptr) {
    if (FLOW == NULL) return;
    set_listener(env, ptr, NULL);
    free(FLOW);
}

/* player flows */
static jlong new_player(void) {
    flow_t *f = new_flow();
    f->width = VIDEO_WIDTH;
    f->height = VIDEO_HEIGHT;
    f->volume = 1.0f;
    return (jlong) (intptr_t) f;
}
JNIEXPORT jlong FN(ScreenSink, createScreenSinkFlow)(JNIEnv *env, jobject thiz, jobject surface,
        jstring protocol, jboolean gl, jint mediaType, jint sampleRate) { return new_player(); }
JNIEXPORT jlong FN(RtpPlayer, createRtpSinkFlow)(JNIEnv *env, jobject thiz, jobject surface,
        jstring peerIp, jint rtpSocket, jboolean gl) { return new_player(); }
JNIEXPORT jlong FN(AirplayVideoSink, createVideoSinkFlow)(JNIEnv *env, jobject thiz,
        jobject surface, jbyteArray key, jint socket, jboolean gl) { return new_player(); }
JNIEXPORT jlong FN(AirplayAudioSink, createAudioSinkFlow)(JNIEnv *env, jobject thiz,
        jbyteArray key) { return (jlong) (intptr_t) new_flow(); }

JNIEXPORT void FN(BasePlayerFlow, setPlayerListener)(JNIEnv *env, jobject thiz, jlong ptr,
        jobject listener) { set_listener(env, ptr, listener); }
JNIEXPORT jint FN(BasePlayerFlow, getVideoWidth)(JNIEnv *env, jobject thiz, jlong ptr) {
    return FLOW == NULL ? 0 : FLOW->width;
}
JNIEXPORT jint FN(BasePlayerFlow, getVideoHeight)(JNIEnv *env, jobject thiz, jlong ptr) {
    return FLOW == NULL ? 0 : FLOW->height;
}
JNIEXPORT jint FN(BasePlayerFlow, getBitrate)(JNIEnv *env, jobject thiz, jlong ptr) { return 0; }
JNIEXPORT jint FN(BasePlayerFlow, getFrameRate)(JNIEnv *env, jobject thiz, jlong ptr) { return 0; }
JNIEXPORT jstring FN(BasePlayerFlow, getAudioFormat)(JNIEnv *env, jobject thiz, jlong ptr) { return NULL; }
JNIEXPORT jstring FN(BasePlayerFlow, getVideoFormat)(JNIEnv *env, jobject thiz, jlong ptr) { return NULL; }
JNIEXPORT void FN(BasePlayerFlow, setMute)(JNIEnv *env, jobject thiz, jlong ptr, jboolean mute) {
    if (FLOW != NULL) FLOW->mute = mute;
}
JNIEXPORT void FN(BasePlayerFlow, setVolume)(JNIEnv *env, jobject thiz, jlong ptr, jfloat volume) {
    if (FLOW != NULL) FLOW->volume = volume;
}
JNIEXPORT void FN(AirplayAudioSink, setVolume)(JNIEnv *env, jobject thiz, jlong ptr, jfloat volume) {
    if (FLOW != NULL) FLOW->volume = volume;
}
JNIEXPORT void FN(BasePlayerFlow, dumpInputMedia)(JNIEnv *env, jobject thiz, jlong ptr,
        jboolean record, jstring path) {}
JNIEXPORT void FN(BasePlayerFlow, doGLCropOnce)(JNIEnv *env, jobject thiz, jlong ptr) {}
JNIEXPORT void FN(BasePlayerFlow, restartDecoder)(JNIEnv *env, jobject thiz, jlong ptr) {}
JNIEXPORT void FN(BasePlayerFlow, setCodecOption__JLjava_lang_String_2I)(JNIEnv *env, jobject thiz,
        jlong ptr, jstring name, jint value) {}
JNIEXPORT void FN(BasePlayerFlow, setCodecOption__JLjava_lang_String_2Ljava_lang_String_2)(
        JNIEnv *env, jobject thiz, jlong ptr, jstring name, jstring value) {}
JNIEXPORT void FN(BasePlayerFlow, setGLBackgroundColor)(JNIEnv *env, jobject thiz, jlong ptr,
        jfloat r, jfloat g, jfloat b, jfloat a) {}
JNIEXPORT void FN(BasePlayerFlow, setGLCropEnable)(JNIEnv *env, jobject thiz, jlong ptr, jboolean crop) {}
JNIEXPORT void FN(BasePlayerFlow, setRenderSurface)(JNIEnv *env, jobject thiz, jlong ptr, jobject surface) {}
JNIEXPORT void FN(BasePlayerFlow, setRenderSurfaceSize)(JNIEnv *env, jobject thiz, jlong ptr,
        jint width, jint height) {}
JNIEXPORT void FN(BasePlayerFlow, setRoundedCornersRadius)(JNIEnv *env, jobject thiz, jlong ptr, jint radius) {}
JNIEXPORT jint FN(RtpPlayer, getRtpReceiverPort)(JNIEnv *env, jobject thiz, jlong ptr) { return 0; }
JNIEXPORT void FN(RtpPlayer, setRtpSinkDelay)(JNIEnv *env, jobject thiz, jlong ptr, jint delay) {}

/* ScreenSink's RTSP client: the handle only has to be non-zero */
static jint back_control_port(JNIEnv *env) {
    jclass integer = (*env)->FindClass(env, "java/lang/Integer");
    jmethodID get = (*env)->GetStaticMethodID(env, integer, "getInteger",
            "(Ljava/lang/String;I)Ljava/lang/Integer;");
    jstring key = (*env)->NewStringUTF(env, "medialibrary.stub.backControlPort");
    jobject value = (*env)->CallStaticObjectMethod(env, integer, get, key, 0);
    jint port = (*env)->CallIntMethod(env, value, (*env)->GetMethodID(env, integer, "intValue", "()I"));
    (*env)->DeleteLocalRef(env, key);
    (*env)->DeleteLocalRef(env, value);
    (*env)->DeleteLocalRef(env, integer);
    return port;
}
JNIEXPORT jlong FN(ScreenSink, initRtspClient)(JNIEnv *env, jobject thiz, jstring peerIp,
        jobject listener) {
    jint port = back_control_port(env);
    jstring protocols = (*env)->NewStringUTF(env, "SRT/UDP");
    call_void(env, listener, "onSetup", "(Ljava/lang/String;ZIII)V", protocols,
            (jboolean) (port > 0), port, 0, 48000);
    (*env)->DeleteLocalRef(env, protocols);
    return (jlong) (intptr_t) new_flow();
}
JNIEXPORT void FN(ScreenSink, releaseRtspClient)(JNIEnv *env, jobject thiz, jlong ptr) { free(FLOW); }
JNIEXPORT void FN(ScreenSink, startStream)(JNIEnv *env, jobject thiz, jlong ptr, jlong flow,
        jstring protocol, jint band) {}
JNIEXPORT void FN(ScreenSink, stopStream)(JNIEnv *env, jobject thiz, jlong ptr) {}
JNIEXPORT void FN(ScreenSink, pauseStream)(JNIEnv *env, jobject thiz, jlong ptr) {}
JNIEXPORT void FN(ScreenSink, resumeStream)(JNIEnv *env, jobject thiz, jlong ptr) {}

/* source flows */
JNIEXPORT jlong FN(ScreenSource, createScreenSourceFlow)(JNIEnv *env, jobject thiz, jint width,
        jint height, jint fps, jboolean audio, jboolean highAvcLevel, jstring protocol,
        jboolean hevc) { return (jlong) (intptr_t) new_flow(); }
JNIEXPORT jboolean FN(ScreenSource, startRtspServer)(JNIEnv *env, jobject thiz, jobject listener,
        jobject sinkInfo, jint eventControlPort, jint sampleRate, jboolean hevc) { return JNI_TRUE; }
JNIEXPORT void FN(ScreenSource, stopRtspServer)(JNIEnv *env, jobject thiz) {}
JNIEXPORT void FN(ScreenSource, buildSourceFlow)(JNIEnv *env, jobject thiz, jlong ptr, jstring ip) {}
JNIEXPORT void FN(ScreenSource, startSourceFlow)(JNIEnv *env, jobject thiz, jlong ptr,
        jstring sinkIp, jint videoPort, jint audioPort) {}
JNIEXPORT void FN(ScreenSource, pauseSourceFlow)(JNIEnv *env, jobject thiz, jlong ptr, jstring sinkIp) {}
JNIEXPORT void FN(ScreenSource, resumeSourceFlow)(JNIEnv *env, jobject thiz, jlong ptr, jstring sinkIp) {}
JNIEXPORT void FN(ScreenSource, stopSourceFlow)(JNIEnv *env, jobject thiz, jlong ptr, jstring sinkIp) {}
JNIEXPORT jlong FN(P2PScreenSource, createP2PSourceFlow)(JNIEnv *env, jobject thiz, jint width,
        jint height, jint fps, jboolean audio, jstring did, jstring initAppString,
        jstring p2pKey) { return (jlong) (intptr_t) new_flow(); }
JNIEXPORT void FN(BaseSourceFlow, setSourceListener)(JNIEnv *env, jobject thiz, jlong ptr,
        jobject listener) { set_listener(env, ptr, listener); }
JNIEXPORT void FN(BaseSourceFlow, enableDynamicLatency)(JNIEnv *env, jobject thiz, jlong ptr, jboolean on) {}
JNIEXPORT void FN(BaseSourceFlow, enableFrameRateControl)(JNIEnv *env, jobject thiz, jlong ptr, jboolean on) {}
JNIEXPORT void FN(BaseSourceFlow, startCapture)(JNIEnv *env, jobject thiz, jlong ptr) {
    if (FLOW != NULL) call_void(env, FLOW->listener, "onStartCapture", "()V");
}
JNIEXPORT void FN(BaseSourceFlow, stopCapture)(JNIEnv *env, jobject thiz, jlong ptr) {
    if (FLOW != NULL) call_void(env, FLOW->listener, "onStopCapture", "()V");
}
