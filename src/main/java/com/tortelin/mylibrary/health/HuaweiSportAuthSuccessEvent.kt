/*
 * Immutable holder that carries a single HealthAuthProvider value in its provider property.
 */
package com.tortelin.mylibrary.health

class HuaweiSportAuthSuccessEvent(val provider: HealthAuthProvider)
