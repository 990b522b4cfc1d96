/*
 * Empty main-screen model that adds nothing to MainActContract.Model.
 */
package com.tortelin.zalbezo.ui.main;

public class MainActModel implements MainActContract.Model {
}
