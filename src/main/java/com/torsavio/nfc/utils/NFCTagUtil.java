package com.torsavio.nfc.utils;

import android.nfc.Tag;

/**
 * Readable facts of an NFC tag that carries no NDEF message.
 */
public class NFCTagUtil {

    /** The tag's id (hex, reversed hex, decimal) and the technologies it supports, one per line. */
    public static String dumpTagData(Tag tag) {
        byte[] id = tag.getId();
        StringBuilder sb = new StringBuilder();
        sb.append("ID (hex): ").append(toHex(id)).append('\n');
        sb.append("ID (reversed hex): ").append(toReversedHex(id)).append('\n');
        sb.append("ID (dec): ").append(toDec(id)).append('\n');
        sb.append("Technologies: ");
        String[] techs = tag.getTechList();
        for (int i = 0; i < techs.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            String tech = techs[i];
            sb.append(tech.substring(tech.lastIndexOf('.') + 1));
        }
        return sb.toString();
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    static String toReversedHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = bytes.length - 1; i >= 0; i--) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    /** The id read as an unsigned little-endian number. */
    static long toDec(byte[] bytes) {
        long result = 0;
        long factor = 1;
        for (byte b : bytes) {
            result += (b & 0xffL) * factor;
            factor <<= 8;
        }
        return result;
    }
}
