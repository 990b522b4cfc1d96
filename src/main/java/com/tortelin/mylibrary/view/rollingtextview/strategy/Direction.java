package com.tortelin.mylibrary.view.rollingtextview.strategy;

/**
 * Which way a character column rolls.
 */
public enum Direction {
    SCROLL_UP,
    SCROLL_DOWN
}
