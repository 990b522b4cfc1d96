/*
 * Converts Markdown sent by the web page into HTML with flexmark and returns it under htmlStr with
 * result code 0.
 */
package com.tortelin.mylibrary.protocol.impl.tool;

import androidx.annotation.NonNull;

import com.tortelin.mylibrary.web.IWeb;
import com.tortelin.mylibrary.web.protocol.BizProtocolInstance;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.Parser;
import com.syvilor.common.web.dispatch.callback.ICallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @description:Markdown转换
 */
public class MarkDownExecute extends BizProtocolInstance<MarkDownParam> {
    @Override
    @NonNull
    public ICallBack doExecute(IWeb bizWebView, ICallBack remoteCall, MarkDownParam param) {
        String source = param.getMarkDown();
        // The parser and renderer use default options and are built again on each call. For
        // example, "# Hi" renders as <h1>Hi</h1> followed by a newline.
        Parser parser = Parser.builder().build();
        HtmlRenderer renderer = HtmlRenderer.builder().build();
        String newhtmlString = renderer.render(parser.parse(source));

        Map<String, Object> data = new HashMap<>();
        data.put("htmlStr", newhtmlString);

        return executeWithData(remoteCall, 0, data);
    }

}
