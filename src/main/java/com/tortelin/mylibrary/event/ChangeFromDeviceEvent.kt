/*
 * Event carrying one immutable source id; as a plain class it compares by reference.
 */
package com.tortelin.mylibrary.event

class ChangeFromDeviceEvent(val fromId: String)
