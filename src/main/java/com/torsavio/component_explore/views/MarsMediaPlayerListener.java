/*
 * Player event callbacks: prepared, completed, error codes, buffering percent, size change and
 * stop, each named for the main thread.
 */
package com.torsavio.component_explore.views;

public interface MarsMediaPlayerListener {
    void onVideoPreparedMainThread();

    void onVideoCompletionMainThread();

    void onErrorMainThread(int what, int extra);

    void onBufferingUpdateMainThread(int percent);

    void onVideoSizeChangedMainThread(int width, int height);

    void onVideoStoppedMainThread();
}
