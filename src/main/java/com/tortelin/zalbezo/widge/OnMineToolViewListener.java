/*
 * Declares one no-argument callback for implementers to receive an address click.
 */
package com.tortelin.zalbezo.widge;

public interface OnMineToolViewListener {

    void onAddressClick();

}
