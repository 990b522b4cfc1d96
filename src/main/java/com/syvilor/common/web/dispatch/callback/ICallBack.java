/*
 * Lets protocol code send a result back to the caller without knowing the transport. Each callback
 * is identified by its call id.
 */
package com.syvilor.common.web.dispatch.callback;

/**
 * 方法回调接口
 */
public interface ICallBack {

    /**
     * 调用回调
     * @param data
     */
    void invoke(Object data);

    /**
     * 获取callBackId
     * @return
     */
    String getCallId();

    /**
     * Shared no-op instance for calls that have no callback: invoke drops the data.
     */
    public ICallBack empty = new ICallBack() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public String getCallId() {
            return "";
        }
    };

}
