/*
 * Checks and edits strings while tolerating null: tests treat null as empty or unequal instead of
 * throwing, and edits return their input unchanged when there is nothing to do; the composite
 * checks are built on isEmpty, isBlank and equals.
 */
package com.renlano.huofen.util;

/**
 * Null-safe string helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * True when any of the values is null or empty (also for no values).
     */
    public static boolean isAnyEmpty(CharSequence... css) {
        // A null array and a call with no arguments both count as empty.
        if (css == null || css.length == 0) {
            return true;
        }
        for (CharSequence cs : css) {
            if (isEmpty(cs)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBlank(CharSequence cs) {
        if (cs == null) {
            return true;
        }
        for (int i = 0; i < cs.length(); i++) {
            // Character.isWhitespace decides blankness, so tabs and line breaks count as blank but
            // a non-breaking space does not.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Null, empty, blank or the text "null".
     */
    public static boolean isNullString(String str) {
        // isBlank has already returned true for null, so str is non-null when trim runs; "  NULL "
        // trims to "NULL", which matches when case is ignored.
        return isBlank(str) || "null".equalsIgnoreCase(str.trim());
    }

    public static boolean isNotNullString(String str) {
        return !isNullString(str);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        // Differing lengths rule out equality before toString is called; contentEquals then
        // compares char by char against any CharSequence type.
        if (a == null || b == null || a.length() != b.length()) {
            return false;
        }
        return a.toString().contentEquals(b);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        return a.toString().equalsIgnoreCase(b.toString());
    }

    public static boolean equalsAny(CharSequence string, CharSequence... searchStrings) {
        if (searchStrings != null) {
            for (CharSequence next : searchStrings) {
                if (equals(string, next)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean startsWith(CharSequence str, CharSequence prefix) {
        if (str == null || prefix == null) {
            // When either side is null, the result is true only if both are null.
            return str == prefix;
        }
        return str.toString().startsWith(prefix.toString());
    }

    public static boolean startsWithAny(CharSequence str, CharSequence... prefixes) {
        // An empty str never matches, not even an empty prefix, and null entries in prefixes are
        // skipped.
        if (isEmpty(str) || prefixes == null) {
            return false;
        }
        for (CharSequence prefix : prefixes) {
            if (prefix != null && startsWith(str, prefix)) {
                return true;
            }
        }
        return false;
    }

    public static boolean endsWith(CharSequence str, CharSequence suffix) {
        if (str == null || suffix == null) {
            return str == suffix;
        }
        return str.toString().endsWith(suffix.toString());
    }

    public static String removeStart(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        // Example: removeStart("abcdef", "abc") gives "def"; a string without the prefix comes
        // back as it was.
        return str.startsWith(remove) ? str.substring(remove.length()) : str;
    }

    public static String removeEnd(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            return str;
        }
        // Example: removeEnd("file.txt", ".txt") cuts the last four chars and gives "file".
        return str.endsWith(remove) ? str.substring(0, str.length() - remove.length()) : str;
    }

    public static int lastIndexOf(CharSequence seq, CharSequence searchSeq) {
        if (seq == null || searchSeq == null) {
            // Null input gives -1, the same value as not found.
            return -1;
        }
        return seq.toString().lastIndexOf(searchSeq.toString());
    }

    /**
     * The part from start to end, or defaultStr when the range does not fit the string.
     */
    public static String substring(String str, int start, int end, String defaultStr) {
        // Out-of-range bounds give defaultStr instead of an exception: substring("abc", 1, 5, "x")
        // returns "x" because 5 exceeds the length 3.
        if (str == null || start < 0 || end > str.length() || start > end) {
            return defaultStr;
        }
        return str.substring(start, end);
    }

    public static String replace(String text, String searchString, String replacement) {
        // A null replacement leaves text unchanged instead of failing inside String.replace.
        if (isEmpty(text) || isEmpty(searchString) || replacement == null) {
            return text;
        }
        return text.replace(searchString, replacement);
    }

    /**
     * Removes spaces, tabs and line breaks.
     */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        // Null comes back as an empty string, so callers always get a non-null result.
        return str.replaceAll("\\s*|\t|\r|\n", "");
    }
}
