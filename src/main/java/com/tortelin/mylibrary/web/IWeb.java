/*
 * Web container contract that adds switching pull-to-refresh and a refresh request to
 * WebInterface.
 */
package com.tortelin.mylibrary.web;

import com.syvilor.common.web.webcontainer.WebInterface;

/**
 * @Title: IWeb */
public interface IWeb extends WebInterface {


    void setPullRefreshEnable(boolean pullRefreshEnable);

    void autoRefresh(boolean supportRefresh);
}
