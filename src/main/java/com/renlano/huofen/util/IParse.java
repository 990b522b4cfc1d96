package com.renlano.huofen.util;

import java.lang.reflect.Type;

/**
 * Parsing strategy behind JsonUtils. Install another with JsonUtils.init; otherwise GsonParse is
 * used.
 */
public interface IParse {
    /**
     * 特殊的JSON格式支持
     *
     * @param json     json格式
     * @param classOfT json的类名
     * @return 对象
     */
    public abstract <T> T fromJson(String json, Class<T> classOfT);

    /**
     * 判断字符串是否是json
     *
     * @return true 是json 反之 false
     */
    public abstract boolean isJson(String json);

    /**
     * 把对象解析结构转化为json串
     */
    public abstract String toJson(Object objects);

    /**
     * 特殊的JSON格式支持
     *
     * @param json     json格式
     * @param typeOfT json的类型
     * @return 对象
     */
    public abstract  <T> T fromJson(String json, Type typeOfT);

}
