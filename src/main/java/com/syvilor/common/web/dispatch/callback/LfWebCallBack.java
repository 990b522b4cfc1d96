/*
 * Callback that turns a protocol result into a WebCall tagged with this call id and hands it to
 * the web container.
 */
package com.syvilor.common.web.dispatch.callback;

import com.syvilor.common.web.dispatch.bean.WebCall;
import com.syvilor.common.web.webcontainer.WebInterface;

public class LfWebCallBack implements ICallBack {
    public String callId;
    public WebInterface webInterface;
    public LfWebCallBack(WebInterface iCall, String callId) {
        this.callId=callId;
        this.webInterface=iCall;
    }

    @Override
    public String getCallId() {
        return callId;
    }

    @Override
    public void invoke(Object data) {
        WebCall call;
        // A ready WebCall passes through unchanged. An array is spread as the call's arguments.
        // Any other value becomes the single argument.
        if (data instanceof WebCall){
            call= (WebCall) data;
        }else if (data instanceof Object[]){
            call = WebCall.newWebCall(callId);
            // The array case tolerates newWebCall returning null, but that null is still passed to
            // callWeb.
            if (call!=null){
               call.setArgs((Object[]) data);
            }
        }else{
            call = WebCall.newWebCall(callId, data);
        }
        webInterface.callWeb(call);
    }
}
