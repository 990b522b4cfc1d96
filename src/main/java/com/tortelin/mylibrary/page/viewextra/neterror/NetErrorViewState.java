/*
 * Holds the LiveData that carries network-error page state between other code and a
 * NetErrorViewExtra: tip text, button text, button visibility, page visibility and button clicks.
 * Every field starts null and is created on first use by either its observe method or its set
 * method, so the two may be called in either order. The view implementations observe the four
 * display fields and write clicks through fireActionButtonClick(), which other code watches with
 * observerActionButtonClickEvent(). setValue is used throughout, so these methods must run on the
 * main thread.
 */
package com.tortelin.mylibrary.page.viewextra.neterror;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.page.viewextra.SingleLiveEvent;

public class NetErrorViewState {
    public MutableLiveData<String> actionButtonText;
    /**
     * Set to true on each click; no other value is ever set.
     */
    public SingleLiveEvent<Boolean> actionButtonClickEvent ; // 按钮点击事件
    public MutableLiveData<Boolean> actionButtonVisible;
    /**
     * True shows the page and false hides it; the views treat null as hidden.
     */
    public MutableLiveData<Boolean> netErrorViewVisibleState; // 显示隐藏
    public MutableLiveData<String> tip;

    public void observeActionButtonText(LifecycleOwner owner, Observer<String> observer) {
        if (this.actionButtonText == null) {
            // Whichever of this method and setActionButtonText() runs first decides the field's
            // class: a SingleLiveEvent here, a plain MutableLiveData there; tip and
            // actionButtonVisible follow the same pattern.
            this.actionButtonText = new SingleLiveEvent<>();
        }
        this.actionButtonText.observe(owner, observer);
    }

    public void observeActionButtonVisible(LifecycleOwner owner, Observer<Boolean> observer) {
        if (this.actionButtonVisible == null) {
            this.actionButtonVisible = new SingleLiveEvent<>();
        }
        this.actionButtonVisible.observe(owner, observer);
    }

    public void observeTip(LifecycleOwner owner, Observer<String> observer) {
        if (this.tip == null) {
            this.tip = new SingleLiveEvent<>();
        }
        this.tip.observe(owner, observer);
    }

    public void fireActionButtonClick() {
        if (this.actionButtonClickEvent == null) {
            this.actionButtonClickEvent = new SingleLiveEvent<>();
        }
        // Always sets true, so each click carries the same value.
        this.actionButtonClickEvent.setValue(true);
    }

    public void hidden() {
        if (this.netErrorViewVisibleState == null) {
            this.netErrorViewVisibleState = new SingleLiveEvent<Boolean>();
        }
        // The value false makes the observing view call its own hidden().
        this.netErrorViewVisibleState.setValue(false);
    }

    public void observerActionButtonClickEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        if (this.actionButtonClickEvent == null) {
            this.actionButtonClickEvent = new SingleLiveEvent<>();
        }
        this.actionButtonClickEvent.observe(owner, observer);
    }

    public void observerNetErrorViewVisibleState(LifecycleOwner owner, Observer<Boolean> observer) {
        if (this.netErrorViewVisibleState == null) {
            this.netErrorViewVisibleState = new MutableLiveData<>();
        }
        this.netErrorViewVisibleState.observe(owner, observer);
    }

    public void setActionButtonText(String actionButtonText) {
        if (this.actionButtonText == null) {
            this.actionButtonText = new MutableLiveData<>();
        }
        this.actionButtonText.setValue(actionButtonText);
    }

    public void setActionButtonVisible(boolean actionButtonVisible) {
        if (this.actionButtonVisible == null) {
            this.actionButtonVisible = new MutableLiveData();
        }
        this.actionButtonVisible.setValue(actionButtonVisible);
    }

    public void setTip(String tip) {
        if (this.tip == null) {
            this.tip = new MutableLiveData();
        }
        this.tip.setValue(tip);
    }

    public void show() {
        if (this.netErrorViewVisibleState == null) {
            this.netErrorViewVisibleState = new SingleLiveEvent();
        }
        // The value true makes the observing view call show(), which attaches the page on first
        // use.
        this.netErrorViewVisibleState.setValue(Boolean.valueOf(true));
    }
}
