/*
 * Empty model implementation satisfying StoreAppointBottomContract.Model, with no members.
 */
package com.torsavio.component_explore.ui;

public final class StoreAppointBottomModel implements StoreAppointBottomContract.Model {

}
