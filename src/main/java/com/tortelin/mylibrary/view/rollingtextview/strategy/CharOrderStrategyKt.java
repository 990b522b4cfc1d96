/*
 * Declares an empty final class with no fields or methods.
 */
package com.tortelin.mylibrary.view.rollingtextview.strategy;

public final class CharOrderStrategyKt {
}
