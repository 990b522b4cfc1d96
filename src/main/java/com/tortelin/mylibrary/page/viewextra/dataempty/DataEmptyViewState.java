/*
 * Holds the live data that lets a presenter drive the empty-data page without touching views.
 * Setters and show/hidden push values, the observer methods register UI callbacks, and
 * fireActionButtonClick reports clicks back. Each field is created lazily by whichever method uses
 * it first, and that caller picks its type. Observer methods, show, hidden and
 * fireActionButtonClick create a SingleLiveEvent, while the setters and
 * observerDataEmptyViewVisibleState create a plain MutableLiveData. The fields are public and stay
 * null until a method has used them.
 */
package com.tortelin.mylibrary.page.viewextra.dataempty;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tortelin.mylibrary.page.viewextra.SingleLiveEvent;

public class DataEmptyViewState {
    public MutableLiveData<String> actionButtonTextLiveData;
    public MutableLiveData<Boolean> actionButtonVisibleLiveData;
    public SingleLiveEvent<Boolean> actionButtonClickEvent;
    public MutableLiveData<String> tipLiveData;
    public MutableLiveData<Boolean> dataEmptyViewVisibleState;

    public void observerActionButtonText(LifecycleOwner owner, Observer<String> observer){
        if(actionButtonTextLiveData == null)
            actionButtonTextLiveData = new SingleLiveEvent<>();

        // LiveData.observe must be called on the main thread.
        actionButtonTextLiveData.observe(owner, observer);
    }

    public void observerActionButtonVisible(LifecycleOwner owner, Observer<Boolean> observer){
        if(actionButtonVisibleLiveData == null)
            actionButtonVisibleLiveData = new SingleLiveEvent<>();

        actionButtonVisibleLiveData.observe(owner, observer);
    }

    public void observerTip(LifecycleOwner owner, Observer<String> observer){
        if(tipLiveData == null)
            tipLiveData = new SingleLiveEvent<>();

        tipLiveData.observe(owner, observer);
    }

    public void fireActionButtonClick(){
        if(actionButtonClickEvent == null)
            actionButtonClickEvent = new SingleLiveEvent<>();

        // setValue must run on the main thread; observers that are active receive the value at
        // once.
        actionButtonClickEvent.setValue(true);
    }

    public void hidden(){
        if(dataEmptyViewVisibleState == null)
            dataEmptyViewVisibleState = new SingleLiveEvent<>();

        dataEmptyViewVisibleState.setValue(false);
    }

    public void observerActionButtonClickEvent(LifecycleOwner owner, Observer<Boolean> observer) {
        if(actionButtonClickEvent == null)
            actionButtonClickEvent = new SingleLiveEvent<>();

        actionButtonClickEvent.observe(owner, observer);
    }

    public void observerDataEmptyViewVisibleState(LifecycleOwner owner, Observer<Boolean> observer) {
        if(dataEmptyViewVisibleState == null)
            dataEmptyViewVisibleState = new MutableLiveData<>();

        dataEmptyViewVisibleState.observe(owner, observer);
    }

    /**
     * When this runs before observerActionButtonText, the field is a MutableLiveData, so an
     * observer added later still gets this last value once it is active.
     */
    public void setActionButtonText(String actionButtonText){
        if(actionButtonTextLiveData == null)
            actionButtonTextLiveData = new MutableLiveData<>();

        actionButtonTextLiveData.setValue(actionButtonText);
    }

    public void setActionButtonVisible(boolean visible){
        if(actionButtonVisibleLiveData == null)
            actionButtonVisibleLiveData = new MutableLiveData<>();

        actionButtonVisibleLiveData.setValue(visible);
    }

    public void setTip(String tip){
        if(tipLiveData == null)
            tipLiveData = new MutableLiveData<>();

        tipLiveData.setValue(tip);
    }

    /**
     * Paired with hidden(); both write the same field the DataEmptyImpl observer reads, where true
     * shows the page and false hides it.
     */
    public void show(){
        if(dataEmptyViewVisibleState == null)
            dataEmptyViewVisibleState = new SingleLiveEvent<>();

        dataEmptyViewVisibleState.setValue(true);
    }
}
