/*
 * Gives an empty Model for HomeSceneContractRefactor, with no members.
 */
package com.tortelin.zalbezo.ui.home.fragment;

public final class HomeSceneModelRefactor implements HomeSceneContractRefactor.Model {
}
