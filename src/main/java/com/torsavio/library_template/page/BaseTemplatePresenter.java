/*
 * Declares the single call a template page presenter must offer to load its JSON data.
 */
package com.torsavio.library_template.page;

public interface BaseTemplatePresenter {

    void requestJsonData();
}
