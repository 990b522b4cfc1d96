/*
 * Holds fixed character sequences as string constants: lowercase and uppercase Latin letters, and
 * decimal, binary and uppercase hexadecimal digits. It also holds one shared instance, and the
 * private constructor blocks any other.
 */
package com.tortelin.mylibrary.view.rollingtextview;

import org.jetbrains.annotations.NotNull;

public final class CharOrder {
    @NotNull
    public static final String Alphabet = "abcdefghijklmnopqrstuvwxyz";
    @NotNull
    public static final String Binary = "01";
    @NotNull
    public static final String Hex = "0123456789ABCDEF";
    @NotNull
    public static final CharOrder INSTANCE = new CharOrder();
    @NotNull
    public static final String Number = "0123456789";
    @NotNull
    public static final String UpperAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private CharOrder() {
    }
}
