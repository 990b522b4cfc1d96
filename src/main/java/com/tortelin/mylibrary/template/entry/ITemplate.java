/*
 * Implemented by template views; populate binds a BaseTemplate's fields into the view.
 */
package com.tortelin.mylibrary.template.entry;

public interface ITemplate {
    void populate(BaseTemplate template);
}
