/*
 * Pairs a push registration ID with a user ID in a serializable holder.
 */
package com.torsavio.library_push.service

import java.io.Serializable

class UserDTO(var registrationId: String, var userId: String) : Serializable
