package com.torsavio.nfc.utils;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Util class for parsing Ndef messages
 */
public class NdefMessageParser {

    /**
     * Only static helpers, so no instances.
     */
    private NdefMessageParser() {

    }

    /**
     * Parse and returns list of record if it is URI or TEXT type or else skip all others.
     */
    public static List<ParsedNdefRecord> getRecords(NdefRecord[] records) {
        List<ParsedNdefRecord> elements = new ArrayList<ParsedNdefRecord>();
        // URI is checked before text; records matching neither are dropped, so the list may be
        // empty.
        for (final NdefRecord rec : records) {
            if (UriRecord.isUri(rec)) {
                elements.add(UriRecord.parse(rec));
            } else if (TextRecord.isText(rec)) {
                elements.add(TextRecord.parse(rec));
            }
        }
        return elements;
    }

    public static List<ParsedNdefRecord> parse(NdefMessage message) {
        return getRecords(message.getRecords());
    }
}
