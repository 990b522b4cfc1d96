/*
 * Declares an empty final class that holds no state and has no behavior.
 */
package com.tortelin.zalbezo.ui.home;

public final class SmartMainFragmentRefactor {}
