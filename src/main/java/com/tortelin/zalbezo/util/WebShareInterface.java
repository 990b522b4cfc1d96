package com.tortelin.zalbezo.util;

/**
 * A web page screen that can share the page it shows; its page's script asks for it through ShareInterface.
 */
public interface WebShareInterface {
    void share();
}
