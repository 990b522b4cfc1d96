package com.syvilor.common.web.dispatch.parser;

import java.lang.reflect.Type;

/**
 * Converts the raw params string of a call into an object of the requested type.
 */
public interface IParamParse {

    /**
     * 获取自定义参数对象
     * @param type 参数类型
     * @param params 参数json
     * @return
     */
    public <T> T getParam(Type type, String params);
}
