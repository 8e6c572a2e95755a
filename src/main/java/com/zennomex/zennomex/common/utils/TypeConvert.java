/*
 * Turns loosely typed JSON values, such as the Long or Double that Gson produces or numeric
 * strings, into strings and numbers, falling back to a default instead of throwing.
 */
package com.zennomex.zennomex.common.utils;

/**
 * Lenient conversions of JSON values and query strings.
 */
public class TypeConvert {

    /**
     * null stays null; whole numbers lose a ".0" (12.0 gives "12").
     */
    public static String parseString(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            // NaN fails the equality and infinity is excluded, so both keep their text; 12.5 stays
            // "12.5".
            if (d == Math.rint(d) && !Double.isInfinite(d)) {
                return String.valueOf((long) d);
            }
        }
        return value.toString();
    }

    public static int parseInt(Object value, int defaultValue) {
        // Narrowed from parseLong with a plain cast.
        return (int) parseLong(value, defaultValue);
    }

    /**
     * Numbers and numeric strings ("3", "3.0"); anything else gives defaultValue.
     */
    public static long parseLong(Object value, long defaultValue) {
        if (value instanceof Number) {
            // Fractions truncate toward zero: 3.7 gives 3.
            return ((Number) value).longValue();
        }
        if (value == null) {
            return defaultValue;
        }
        String text = value.toString().trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                // Tried after the whole-number parse, so "3.0" gives 3 and "abc" ends at
                // defaultValue.
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return defaultValue;
            }
        }
    }
}
