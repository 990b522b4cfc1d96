/*
 * Empty final class with no state, so only its type carries meaning.
 */
package com.torsavio.nfc.activity;

public final class FinishNfcEvent {
}
