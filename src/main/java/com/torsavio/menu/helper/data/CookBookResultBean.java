package com.torsavio.menu.helper.data;

import com.tortelin.mylibrary.bean.ResultBean;

/**
 * Reply of the full recipe list: one page of CookBookEntity records.
 */
public class CookBookResultBean extends ResultBean<CookBookListEntity<CookBookEntity>> {
}
