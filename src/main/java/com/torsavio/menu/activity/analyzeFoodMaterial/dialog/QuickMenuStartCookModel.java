/*
 * A Model with no members of its own; it fills the contract's Model slot.
 */
package com.torsavio.menu.activity.analyzeFoodMaterial.dialog;

public final class QuickMenuStartCookModel implements QuickMenuStartCookContract.Model {
}
