/*
 * Extends the base view with one callback that receives template data as a fastjson JSONArray,
 * which may be null.
 */
package com.torsavio.library_template.page;

import com.alibaba.fastjson.JSONArray;
import com.tortelin.mylibrary.base.BaseView;

import org.jetbrains.annotations.Nullable;

public interface BaseTemplateView extends BaseView {

    void showTangramData(@Nullable JSONArray data);
}
