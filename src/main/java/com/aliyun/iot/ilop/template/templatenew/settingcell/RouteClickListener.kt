/*
 * Opens a router URL, with params appended as query values, when OnMultiClickListener calls
 * doClick.
 */
package com.aliyun.iot.ilop.template.templatenew.settingcell

import android.text.TextUtils
import android.view.View
import com.tortelin.mylibrary.protocol.util.URLUtil
import com.tortelin.mylibrary.router.RouterUtil
import com.tortelin.mylibrary.view.listener.OnMultiClickListener
import java.util.HashMap

class RouteClickListener(val url: String?, val params: HashMap<*, *>) : OnMultiClickListener() {
    override fun doClick(v: View?) {
        url?.let {
            // A null or empty url makes the click a no-op.
            if (!TextUtils.isEmpty(url)) {
                // the about and oil-clear pages open their dark variants
                if(url=="huofen://dev/template/about"){
                    // params is cast to HashMap<String, String> without checking its entry types.
                    RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://dev/template/aboutblack", params as HashMap<String, String>))
                }else if(url=="huofen://iot/template/oilclear"){
                    RouterUtil.excuter(URLUtil.getUrlWithParams("huofen://iot/template/oilclearblack", params as HashMap<String, String>))
                }else{
                    RouterUtil.excuter(URLUtil.getUrlWithParams(url, params as HashMap<String, String>))
                }
            }
        }
    }
}
