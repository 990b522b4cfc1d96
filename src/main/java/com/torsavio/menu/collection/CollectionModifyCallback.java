/*
 * Package-private callback that gets a bookmark item list on success, or a failure signal.
 */
package com.torsavio.menu.collection;

import com.tortelin.mylibrary.dev.netprop.CollectionItem;

import java.util.ArrayList;

interface CollectionModifyCallback {

    void onSuccess(ArrayList<CollectionItem> bookmarkDevice);

    void onFailed();

}
