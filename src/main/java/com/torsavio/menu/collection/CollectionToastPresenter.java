/*
 * Presenter for the collection toast. Its constructor binds the view to a new
 * CollectionToastModel, view creation only defers to the ViewPresenter base, and it adds no
 * behaviour of its own.
 */
package com.torsavio.menu.collection;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPresenter;

public class CollectionToastPresenter extends ViewPresenter<CollectionToastContract.View,CollectionToastContract.Model>
        implements CollectionToastContract.Presenter {

    public CollectionToastPresenter(CollectionToastContract.View view) {
        setView(view);
        setModel(new CollectionToastModel());
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }
}
