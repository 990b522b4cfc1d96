/*
 * Marks methods as targets, with optional names that default to an empty array.
 */
package com.torsavio.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
public @interface AutoTarget {

    String[] name() default {};
}
