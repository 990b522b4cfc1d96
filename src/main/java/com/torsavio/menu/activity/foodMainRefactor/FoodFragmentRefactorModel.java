/*
 * Empty model, since the contract's Model interface declares no methods to implement.
 */
package com.torsavio.menu.activity.foodMainRefactor;

public final class FoodFragmentRefactorModel implements FoodFragmentRefactorContract.Model {

}
