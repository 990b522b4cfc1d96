/*
 * Implements IAutoBowArrow with an empty shoot, which does nothing.
 */
package com.zalbezo.component_flutter;

import com.torsavio.autoinject.IAutoBowArrow;

public class FlutterAutoBowArrow implements IAutoBowArrow {
    @Override
    public void shoot() {
    }
}
