/*
 * Reports the local login state. It always replies code 0, with the boolean from
 * UserLocalDataUtil.isLogin under key "isLogin". The request argument is ignored.
 */
package com.tortelin.zalbezo.protocol;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;

public class IsLoginExecute extends BizProtocolInstance {

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, Object object) {
        // Being logged out is a normal result here (false), not an error code.
        boolean isLogin = UserLocalDataUtil.isLogin();
        HashMap<String, Object> map = new HashMap<>();
        map.put("isLogin", isLogin);
        return executeWithData(iCallBack, 0, map);
    }

}
