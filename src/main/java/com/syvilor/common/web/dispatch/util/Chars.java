/*
 * Shared character constants for separators, quotes, the underscore, the newline and the letters n
 * and y.
 */
package com.syvilor.common.web.dispatch.util;

public interface Chars {
    char SLASH = '/';
    char EQUAL = '=';
    char QMARK = '?';
    char AND = '&';
    char DEGREE = '°';
    char WRAP = '\n';
    char COMMA = ',';
    char UNDER_LINE = '_';
    char n = 'n';
    char y = 'y';
    char DOUBLE_QUOTE = '\"';
    char SIGLE_QUOTE = '\'';
}
