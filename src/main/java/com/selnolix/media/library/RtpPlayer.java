/*
 * Plays an RTP stream into the render surface held by BasePlayerFlow. setDataSource stores the
 * peer address and socket that createFlow passes to the native sink, so it has to come before
 * prepareAsync, which only calls start. The port and delay calls pass mFlowPtr, so they need a
 * flow that has already been created.
 */
package com.selnolix.media.library;

import android.content.Context;
import android.view.Surface;

public class RtpPlayer extends BasePlayerFlow {
   private static final String TAG = "RtpPlayer";
   private String mPeerIp;
   /**
    * Stays 0 until setDataSource is called, and is passed unchanged to the native sink.
    */
   private int mRtpSocket = 0;

   private native long createRtpSinkFlow(Surface surface, String peerIp, int rtpSocket, boolean enableGL);

   private native int getRtpReceiverPort(long flowPtr);

   private native void setRtpSinkDelay(long flowPtr, int delay);

   public RtpPlayer(Context context) {
      super(context, TAG);
   }

   @Override // com.selnolix.media.library.BasePlayerFlow
   public long createFlow() {
      return createRtpSinkFlow(this.mRenderSurface, this.mPeerIp, this.mRtpSocket, this.mEnableGL);
   }

   public void setDataSource(String peerIp, int rtpSocket) {
      Log.d(TAG, "step_player_setDataSource: rtpSocket = " + rtpSocket);
      this.mPeerIp = peerIp;
      this.mRtpSocket = rtpSocket;
   }

   public void prepareAsync() {
      Log.d(TAG, "step_player_prepareAsync");
      start();
   }

   public int getRtpReceiverPort() {
      return getRtpReceiverPort(this.mFlowPtr);
   }

   public void setRtpSinkDelay(int rtpSinkDelay) {
      Log.d(TAG, "RtpSink setRtpSinkDelay : delay = " + rtpSinkDelay);
      setRtpSinkDelay(this.mFlowPtr, rtpSinkDelay);
   }
}
