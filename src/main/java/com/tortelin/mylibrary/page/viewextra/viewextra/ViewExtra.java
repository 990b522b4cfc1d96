package com.tortelin.mylibrary.page.viewextra.viewextra;

/**
 * @param <VS> ViewState type
 */
public interface ViewExtra<VS> {

    /**
     * Binds the extra to its view state. ViewExtrasImpl getters never call this.
     */
    void createViewExtra();

    /**
     * True once createViewExtra has run, as in ToastImpl.
     */
    boolean isViewExtraCreated();

    /**
     * get ViewState
     *
     * @return VS
     */
    VS getViewState();
}
