/*
 * Passes an action from the web page on to native listeners. The param's type, isHiddenBottomUI
 * flag and video URL are posted as a ReceiveAIActionEvent on the default EventBus, and the caller
 * gets success with no data.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ReceiveAIActionExecute extends BizProtocolInstance<ReceiveAIActionParam> {
    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, ReceiveAIActionParam param) {

        HashMap result = new HashMap();
        result.put("type", param.getType());
        result.put("isHiddenBottomUI", param.getIsHiddenBottomUI());
        result.put("videourl", param.getVideourl());

        // Only subscribers registered on the default bus receive this event. param must be
        // non-null, because its getters are called directly.
        EventBus.getDefault().post(new ReceiveAIActionEvent(param.getType(), param.getIsHiddenBottomUI(), param.getVideourl()));

        return success(remoteCall);
    }
}
