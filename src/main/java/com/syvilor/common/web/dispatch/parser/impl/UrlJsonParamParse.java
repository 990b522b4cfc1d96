/*
 * Parameter parser for URL query-style params. It splits key=value pairs, URL-decodes the values,
 * and converts the resulting string map to JSON so it can be read into the requested type.
 */
package com.syvilor.common.web.dispatch.parser.impl;

import android.text.TextUtils;

import com.syvilor.common.web.WebLogger;
import com.syvilor.common.web.dispatch.parser.IParamParse;
import com.syvilor.common.web.dispatch.util.WebJsonUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class UrlJsonParamParse implements IParamParse {
    private static UrlJsonParamParse instance;

    private UrlJsonParamParse(){

    }

    public static UrlJsonParamParse instance(){
        // Each call creates a new parser and overwrites the field, so callers do not share one
        // instance.
        instance=new UrlJsonParamParse();
        return instance;
    }

    @Override
    public <T> T getParam(Type type, String param) {
        // Null or empty params yield null, not an empty object.
        if (TextUtils.isEmpty(param))
        {
            return null;
        }
        Map<String, String> urlParams = new HashMap<String, String>();
        String[] split = param.split("&");
        if (split.length>0){
            for (String s : split) {
                String[] keyValue = s.split("=");
                // Pairs without a value are skipped: for example "flag", or "k=", where split
                // drops the trailing empty part. For "k=a=b" only "a" is kept. A repeated key
                // keeps its last value.
                if (keyValue.length>=2){
                    String key = keyValue[0];
                    String value = keyValue[1];
                    try
                    {
                        value = URLDecoder.decode(value, "utf-8");
                    }
                    catch (UnsupportedEncodingException e)
                    {
                        WebLogger.getInstance().e(e);
                    }
                    catch (IllegalArgumentException e)
                    {
                        // A malformed escape keeps the raw text rather than dropping the pair.
                        WebLogger.getInstance().d("param value kept undecoded: "+key);
                    }
                    urlParams.put(key, value);
                }
            }
        }
        // Example: "a=1&b=x%20y" becomes {"a":"1","b":"x y"}. Every value is a string at this
        // point, before being read into type.
        String json = WebJsonUtil.toJson(urlParams);
        WebLogger.getInstance().d("params= "+json);
        return WebJsonUtil.fromJson(json,type);
    }
}
