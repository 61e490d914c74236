package com.selnolix.media.library.auth;

/**
 * @Description: 激活设备回调接口
 */
public interface IActivateCallBack {
    /**
     * 鉴权结果
     *
     * @param success 鉴权是否成功
     * @param message 提示消息
     */
    void activateResult(boolean success, String message);
}
