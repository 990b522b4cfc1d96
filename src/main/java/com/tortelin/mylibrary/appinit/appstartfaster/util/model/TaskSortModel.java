package com.tortelin.mylibrary.appinit.appstartfaster.util.model;

/**
 * In-degree of one task while AppStartTaskSortUtil sorts: the number of its dependencies that
 * have not been placed yet.
 */
public class TaskSortModel {
    private int in;

    public TaskSortModel(int in) {
        this.in = in;
    }

    public int getIn() {
        return in;
    }

    public void setIn(int in) {
        this.in = in;
    }
}
