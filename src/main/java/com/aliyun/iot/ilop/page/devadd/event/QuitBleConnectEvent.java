/*
 * Empty marker class; an instance carries no fields, only its type.
 */
package com.aliyun.iot.ilop.page.devadd.event;

public final class QuitBleConnectEvent {
}
