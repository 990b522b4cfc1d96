/*
 * Final class with no members; it declares nothing to call.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial;

public final class FoodMaterialSelectForNfcKt {
}
