/*
 * Parameter parser for JSON params: it deserializes the params string straight into the requested
 * type. A single shared instance is used.
 */
package com.syvilor.common.web.dispatch.parser.impl;

import com.syvilor.common.web.dispatch.parser.IParamParse;
import com.syvilor.common.web.dispatch.util.WebJsonUtil;

import java.lang.reflect.Type;

public class JsonParser implements IParamParse {
    private static JsonParser instance = new JsonParser();

    private JsonParser(){

    }

    public static JsonParser instance(){
        return instance;
    }

    @Override
    public <T> T getParam(Type type, String params) {
        return WebJsonUtil.fromJson(params,type);
    }
}
