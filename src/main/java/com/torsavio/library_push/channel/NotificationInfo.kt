/*
 * Carries the route target read from a push notification's extras.
 */
package com.torsavio.library_push.channel

import java.io.Serializable

data class NotificationInfo(var jumpAddress: String) : Serializable
