/*
 * Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves: the layout's states.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    PullUpToLoad,
    PullDownCanceled,
    PullUpCanceled,
    ReleaseToRefresh,
    ReleaseToLoad,
    ReleaseToTwoLevel,
    RefreshReleased,
    LoadReleased,
    Refreshing,
    Loading,
    RefreshFinish,
    LoadFinish;

    public boolean isHeader() {
        switch (this) {
            case PullDownToRefresh:
            case PullDownCanceled:
            case ReleaseToRefresh:
            case ReleaseToTwoLevel:
            case RefreshReleased:
            case Refreshing:
            case RefreshFinish:
                return true;
            default:
                return false;
        }
    }

    public boolean isFooter() {
        return this != None && !isHeader();
    }
}
