/*
 * Base callback class with empty methods that subclasses override for info, errors and capture
 * start or stop.
 */
package com.selnolix.media.library;

public class SourceListener {

    public void onInfo(int info) {
    }

    /*
     * 监听投屏任务失败事件
     */
    public void onError(int error) {
    }

    /*
     * 监听投屏采集开始事件
     */
    public void onStartCapture() {
    }


    /*
     * 监听投屏采集结束事件
     */
    public void onStopCapture() {
    }
}
