/*
 * Supplies the parent view groups handed to the loading, network-error, empty-data and title-bar
 * extras.
 */
package com.tortelin.mylibrary.page.viewextra.viewextra;

import android.view.ViewGroup;

public interface ViewExtraContainers {
    ViewGroup getLoadingContainer();

    ViewGroup getNetErrorContainer();

    ViewGroup getDataEmptyContainer();

    ViewGroup getTitleBarContainer();
}
