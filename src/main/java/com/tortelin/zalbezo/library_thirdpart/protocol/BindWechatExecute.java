/*
 * Web-protocol handler that starts WeChat account binding and answers the page. doExecute
 * acknowledges the call at once with replySuccess. The bind callbacks then reply again on the same
 * ICallBack, with code 1 and a fixed failure message, or with code 0 and isbind set to true.
 */
package com.tortelin.zalbezo.library_thirdpart.protocol;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.library_thirdpart.thirdLogin.wechat.BindWechatUtil;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

public class BindWechatExecute extends BizProtocolInstance {
    private static String TAG = "BindWechatExecute";

    public static String getTag() {
        return TAG;
    }


    /**
     * These static wrappers forward to the given instance's executeWithData or executeWithMessage.
     * The anonymous callback passes BindWechatExecute.this as that instance.
     */
    public static ICallBack replyWithMap(BindWechatExecute execute,
                                         ICallBack callBack,
                                         int code,
                                         Map map) {
        return execute.executeWithData(callBack, code, map);
    }

    public static ICallBack replyWithMessage(BindWechatExecute execute,
                                             ICallBack callBack,
                                             int code,
                                             String msg) {
        return execute.executeWithMessage(callBack, code, msg);
    }

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iweb, ICallBack callback, Object arg) {

        Logger.d("开始绑定");
        BindWechatUtil.startBindWechat(new BindWechatUtil.OnBindCallBack() {
            @Override
            public void onFail(String msg) {
                Logger.d(getTag() + "绑定失败" + msg);
                // The detailed failure text only goes to the log. The page receives a fixed
                // message.
                replyWithMessage(BindWechatExecute.this, callback, 1, "绑定失败");
            }

            @Override
            public void onSuccess() {
                Logger.d(getTag() + "绑定成功");
                Map map = new HashMap();
                map.put("isbind", true);
                replyWithMap(BindWechatExecute.this, callback, 0, map);
            }
        });

        // Returned right after binding is started. The bind result is sent separately through the
        // callbacks above.
        return replySuccess(callback);
    }
}
