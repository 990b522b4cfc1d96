package com.torsavio.menu.bean.response.databean;

/**
 * The cookbook pages' name for the app's common reply wrapper.
 */
public class CommonResponseBean<T> extends com.tortelin.mylibrary.bean.CommonResponseBean<T> {
}
