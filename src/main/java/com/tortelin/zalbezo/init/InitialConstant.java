/*
 * String keys naming where an init step runs: main thread, background thread or another process.
 */
package com.tortelin.zalbezo.init;

public interface InitialConstant {
    String ON_MAIN_THREAD = "on_main_thread";
    String ON_BACKGROUND_THREAD = "on_background_thread";
    String ON_OTHER_PROCESS = "on_other_process";
}
