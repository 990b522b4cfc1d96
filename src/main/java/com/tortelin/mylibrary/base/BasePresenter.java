/*
 * Teardown hook; BaseActivity calls unsubscribe from onDestroy on its presenter.
 */
package com.tortelin.mylibrary.base;

/**
 * Presenter(逻辑处理)
 */

public interface BasePresenter {
    void unsubscribe();
}
