/*
 * Presenter that keeps an int index and fills its view with a fixed list of placeholder objects.
 * Both constructors install a new QuickSpeechListModel. onCreate restores index from the saved
 * bundle, and onViewCreated builds 21 plain Objects and hands them to showList.
 */
package com.aliyun.iot.ilop.horizontal_page.fragment;

import android.os.Bundle;

import com.tortelin.mylibrary.page.ViewPresenter;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public final class QuickSpeechListPresenter
        extends ViewPresenter<QuickSpeechListContract.View, QuickSpeechListContract.Model>
        implements QuickSpeechListContract.Presenter {
    private int index;

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public QuickSpeechListPresenter() {
        this.setModel(new QuickSpeechListModel());
    }

    public void onCreate(@Nullable Bundle saveBundle, @Nullable Bundle arguments) {
        super.onCreate(saveBundle, arguments);
        String indexText;
        int parsedIndex;
        // The index is saved as a string under "index". With no saved bundle or no such key it
        // becomes 0, for example on a first launch. A non-numeric string makes parseInt throw
        // NumberFormatException.
        if (saveBundle != null && (indexText = saveBundle.getString("index")) != null) {
            parsedIndex = Integer.parseInt(indexText);
        } else {
            parsedIndex = 0;
        }

        this.index = parsedIndex;
    }

    public void onViewCreated(@Nullable Bundle arguments) {
        super.onViewCreated(arguments);
        ArrayList list = new ArrayList();
        int i = 0;

        // 21 placeholder items for the list
        for (int count = 21; i < count; ++i) {
            list.add(new Object());
        }

        // The result of getView is not null-checked, so a view must be attached before
        // onViewCreated runs.
        this.getView().showList(list);
    }

    /**
     * Same model setup as the no-argument constructor, with the view passed on to the base class.
     */
    public QuickSpeechListPresenter(@Nullable QuickSpeechListContract.View iView) {
        super(iView);
        this.setModel(new QuickSpeechListModel());
    }
}
