/*
 * Gives page scripts a single postMessage entry point. Each call logs its module, method, params
 * and callback, then goes to the LfWebPlugin base, which was built with the protocol list given at
 * construction. The base's string result is returned to the page.
 */
package com.tortelin.mylibrary.web;

import android.webkit.JavascriptInterface;

import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.LfWebPlugin;
import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.webcontainer.WebInterface;

import java.util.List;

public class JsPlugin extends LfWebPlugin {
    public JsPlugin(WebInterface webInterface, List<ProtocolBean> protocolBeans) {
        super(webInterface, protocolBeans);
    }

    @JavascriptInterface
    public String postMessage(String module, String method, String params, String callback) {
        WebLogger.getInstance().d(String.format("postMessage module: %s method: %s params: %s callback: %s", module, method, params, callback));
        return super.executeUri(module, method, params, callback);
    }
}
