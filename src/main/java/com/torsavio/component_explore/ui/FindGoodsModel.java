/*
 * Empty model implementation satisfying FindGoodsContract.Model, with no requests of its own.
 */
package com.torsavio.component_explore.ui;

public final class FindGoodsModel implements FindGoodsContract.Model {

}
