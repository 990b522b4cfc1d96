package com.syvilor.common.web.dispatch.parser;

import com.syvilor.common.web.dispatch.bean.UriBean;

/**
 * Splits an intercepted URL into a UriBean. Returning null means the URL is not a bridge call and
 * is left alone.
 */
public interface IUrlParse {
    /**
     * 解析地址封装成Uribean
     * @param url 地址
     * @return
     */
    public UriBean parseUriBean(String url);
}
