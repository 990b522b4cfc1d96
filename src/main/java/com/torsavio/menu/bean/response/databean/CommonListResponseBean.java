package com.torsavio.menu.bean.response.databean;

/**
 * The cookbook pages' name for the app's common list reply wrapper.
 */
public class CommonListResponseBean<T> extends com.tortelin.mylibrary.bean.CommonListResponseBean<T> {
}
