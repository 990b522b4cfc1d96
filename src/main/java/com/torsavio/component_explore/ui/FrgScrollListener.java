/*
 * Callback interface through which a vertical scroll offset is reported as a float.
 */
package com.torsavio.component_explore.ui;

public interface FrgScrollListener {

    void scoll(float scrollY);
}
