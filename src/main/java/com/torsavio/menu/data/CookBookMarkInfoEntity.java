/*
 * Declares an empty final type with no fields or methods, and it cannot be subclassed.
 */
package com.torsavio.menu.data;

public final class CookBookMarkInfoEntity {
}
