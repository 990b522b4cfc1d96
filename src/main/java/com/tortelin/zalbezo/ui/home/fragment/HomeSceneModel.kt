/*
 * Model for the home scene contract; it declares no members of its own.
 */
package com.tortelin.zalbezo.ui.home.fragment

class HomeSceneModel : HomeSceneContract.Model {

}
