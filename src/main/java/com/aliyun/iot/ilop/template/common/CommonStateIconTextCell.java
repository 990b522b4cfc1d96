/*
 * Declares an empty final class that has no fields, constructors or methods.
 */
package com.aliyun.iot.ilop.template.common;

public final class CommonStateIconTextCell {
}
