/*
 * Declares an empty final class with no fields or methods, so an instance carries no data beyond
 * its type.
 */
package com.torsavio.component_mine.event;

public final class BindSuccessEvent {
}
