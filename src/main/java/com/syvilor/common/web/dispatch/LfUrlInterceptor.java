/*
 * Lets the web view's URL loading act as a call channel. The injected IUrlParse turns a loaded URL
 * into a UriBean. When that succeeds, the call goes to a WebScheduler and the load is reported as
 * handled. Activity results are forwarded to the same scheduler, so protocols started from a URL
 * can receive them.
 */
package com.syvilor.common.web.dispatch;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.dispatch.bean.UriBean;
import com.syvilor.common.web.dispatch.parser.IUrlParse;
import com.syvilor.common.web.dispatch.parser.impl.UrlJsonParamParse;
import com.syvilor.common.web.dispatch.secheduler.impl.WebScheduler;
import com.syvilor.common.web.webcontainer.WebInterface;
import com.syvilor.common.web.webcontainer.widget.LfWebView;

import java.util.List;

public class LfUrlInterceptor implements LfWebView.UrlIntercepter {
    private WebScheduler hybridScheduler;
    private IUrlParse urlParamParse;

    public LfUrlInterceptor(WebInterface webInterface, IUrlParse urlParamParse, List<ProtocolBean> protocolBeans) {
        // The parameter parser is fixed to the query-string parser, independent of the IUrlParse
        // passed in, because params taken from a URL arrive in key=value form rather than as JSON.
        hybridScheduler = new WebScheduler(webInterface, UrlJsonParamParse.instance(), protocolBeans);
        this.urlParamParse = urlParamParse;
    }

    @Override
    public boolean doIntercept(FragmentActivity activity, String url) {
        // Returning false leaves the URL to the web view. This happens with a null URL, with no
        // parser, or when the parser yields no UriBean.
        if (url != null && urlParamParse != null) {
            UriBean uriBean = urlParamParse.parseUriBean(url);
            if (uriBean != null) {
                WebLogger.getInstance().d("module: %s method: %s params: %s callback: %s", uriBean.getModule(), uriBean.getMethod(), uriBean.getParams(), uriBean.getCallback());
                hybridScheduler.doExecute(uriBean, uriBean.getCallback());
                // True means the URL was consumed as a call, so it is not loaded as a page.
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return hybridScheduler.onActivityResult(requestCode, resultCode, data);
    }
}
