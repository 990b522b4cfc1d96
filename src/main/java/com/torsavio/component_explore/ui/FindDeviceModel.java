/*
 * Empty model implementation satisfying FindDeviceContract.Model, with no requests of its own.
 */
package com.torsavio.component_explore.ui;

public final class FindDeviceModel implements FindDeviceContract.Model {

}
