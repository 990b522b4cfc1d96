/*
 * Holds one partner identifier as an immutable value with value equality.
 */
package com.tortelin.mylibrary.entry

data class MinePartnerEntity(val partnerId: String)
