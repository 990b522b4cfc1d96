/*
 * Declares no fields or methods, so it carries only its type name.
 */
package com.tortelin.zalbezo.init;

public class MainProcessInitial {
}
