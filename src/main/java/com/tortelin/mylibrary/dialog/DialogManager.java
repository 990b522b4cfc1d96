/*
 * Declares a public class with no fields, methods or behaviour.
 */
package com.tortelin.mylibrary.dialog;

public class DialogManager {
}
