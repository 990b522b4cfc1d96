package com.tortelin.mylibrary.view.rollingtextview.strategy;

/**
 * Base of the strategies that look at one column at a time.
 */
public abstract class SimpleCharOrderStrategy implements CharOrderStrategy {
}
