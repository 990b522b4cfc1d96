package com.torsavio.nfc.utils;

import android.net.Uri;
import android.nfc.NdefRecord;

/**
 * An NDEF record that holds a URI: a well-known URI record (its abbreviation byte expanded) or an absolute-URI record.
 */
public class UriRecord implements ParsedNdefRecord {
    private final Uri uri;

    private UriRecord(Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    /** The record as a UriRecord; IllegalArgumentException when it holds no URI. */
    public static UriRecord parse(NdefRecord record) {
        Uri uri = toUri(record);
        if (uri == null) {
            throw new IllegalArgumentException("not a URI record");
        }
        return new UriRecord(uri);
    }

    public static boolean isUri(NdefRecord record) {
        return toUri(record) != null;
    }

    private static Uri toUri(NdefRecord record) {
        short tnf = record.getTnf();
        boolean uriType = (tnf == NdefRecord.TNF_WELL_KNOWN
                && java.util.Arrays.equals(record.getType(), NdefRecord.RTD_URI))
                || tnf == NdefRecord.TNF_ABSOLUTE_URI;
        // the framework expands the well-known abbreviations (0x01 = "http://www.", ...)
        return uriType ? record.toUri() : null;
    }
}
