package com.tortelin.mylibrary.view.flycotablayout.listener;

/**
 * One tab of a CommonTabLayout: its title and the icons for its two states (0 for none).
 */
public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
