/*
 * Distinct item-type ints, 1 through 4, for the rows of a basket list.
 */
package com.torsavio.menu.adapter;

public final class BasketMultiAdapterKt {
   public static final int TYPE_ADD = 1;
   public static final int TYPE_TITLE = 2;
   public static final int TYPE_CONTENT = 3;
   public static final int TYPE_EMPTY = 4;
}
