/*
 * Gives an empty Model for NotificationBottomContract with no members.
 */
package com.tortelin.zalbezo.ui.home.notification;

public final class NotificationBottomModel implements NotificationBottomContract.Model
{
}
