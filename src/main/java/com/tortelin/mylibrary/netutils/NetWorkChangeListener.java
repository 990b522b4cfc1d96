package com.tortelin.mylibrary.netutils;

/**
 * Told when the phone's connection changes.
 */
public interface NetWorkChangeListener {
    void stateChanged(NetworkStateEnum networkState);
}
