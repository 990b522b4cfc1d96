package com.tortelin.mylibrary.page.viewextra.titlebar;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.page.viewextra.SingleLiveEvent;

/**
 * State of a page's title bar: the title text, and the event of a tap on the right action (its
 * value says whether the action was enabled when tapped).
 */
public class TitleBarViewState {
    public MutableLiveData<String> titleBarTitle = new MutableLiveData<>();
    public SingleLiveEvent<Boolean> titleBarRightActionClickEvent = new SingleLiveEvent<>();
    public SingleLiveEvent<Boolean> titleBarLeftActionClickEvent = new SingleLiveEvent<>();

    /**
     * Sets the title; setValue, so call it on the main thread.
     */
    public void setTitleBarTitleState(String title) {
        titleBarTitle.setValue(title);
    }

    public void observeTitleBarTitle(LifecycleOwner owner, Observer<String> observer) {
        titleBarTitle.observe(owner, observer);
    }

    public void fireTitleBarRightActionClick(boolean enable) {
        titleBarRightActionClickEvent.setValue(enable);
    }

    public void observeTitleBarRightActionClickEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        titleBarRightActionClickEvent.observe(owner, observer);
    }

    public void fireTitleBarLeftActionClick() {
        titleBarLeftActionClickEvent.setValue(true);
    }

    public void observeTitleBarLeftActionClickEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        titleBarLeftActionClickEvent.observe(owner, observer);
    }
}
