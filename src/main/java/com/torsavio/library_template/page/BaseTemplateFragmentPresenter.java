/*
 * Declares the single call a template fragment presenter must offer to load its JSON data.
 */
package com.torsavio.library_template.page;

public interface BaseTemplateFragmentPresenter {

    void requestJsonData();
}
