/*
 * JavaScript-facing side of the bridge, where calls arrive as separate module, method and params
 * strings parsed as JSON. Each call goes to a WebScheduler. Larger results can be pulled back by
 * key from WebResultsStorage through getResult. Lifecycle events are forwarded to the same
 * scheduler.
 */
package com.syvilor.common.web.dispatch;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.syvilor.common.web.dispatch.bean.ProtocolBean;
import com.syvilor.common.web.dispatch.bean.UriBean;
import com.syvilor.common.web.dispatch.parser.impl.JsonParser;
import com.syvilor.common.web.dispatch.secheduler.BaseScheduler;
import com.syvilor.common.web.dispatch.secheduler.impl.WebScheduler;
import com.syvilor.common.web.webcontainer.WebInterface;

import java.util.List;

public class LfWebPlugin {
	private WebScheduler hybridScheduler;

	public LfWebPlugin(WebInterface iCall, List<ProtocolBean> protocolBeans) {
		hybridScheduler = new WebScheduler(iCall, JsonParser.instance(), protocolBeans);
	}

	/**
	 * Always returns null; any result reaches the page asynchronously through the callback id.
	 */
	public String executeUri(String module, String method, String params, String callback) {
		UriBean uriBean = UriBean.newUriBean(module, method, params);
		hybridScheduler.doExecute(uriBean, callback);
		return null;
	}

	public void doExecute(UriBean uriBean) {
		hybridScheduler.doExecute(uriBean, uriBean.getCallback());
	}

	@JavascriptInterface
	public String getResult(final String key) {
		return key != null ? WebResultsStorage.read(key) : null;
	}

	final public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		BaseScheduler scheduler = hybridScheduler;
		if (scheduler == null) {
			return false;
		}
		return scheduler.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		BaseScheduler scheduler = hybridScheduler;
		if (scheduler != null) {
			scheduler.onDestroy();
		}
	}

}
