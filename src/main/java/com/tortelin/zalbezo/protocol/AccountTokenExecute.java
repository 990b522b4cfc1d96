/*
 * Replies code 0 with the stored token under key "token". It reads nothing from the TokenParam
 * argument.
 */
package com.tortelin.zalbezo.protocol;

import androidx.annotation.NonNull;

import com.tortelin.zalbezo.protocol.param.TokenParam;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;

public class AccountTokenExecute extends BizProtocolInstance<TokenParam> {

    @NonNull
    @Override
    public ICallBack doExecute(IWeb iWeb, ICallBack iCallBack, TokenParam object) {
        HashMap<String, Object> map = new HashMap<>();
        String token = UserLocalDataUtil.getToken();
        // There is no null check, so whatever getToken returns, null included, goes into the map
        // with code 0.
        map.put("token", token);
        return executeWithData(iCallBack, 0, map);
    }

}
