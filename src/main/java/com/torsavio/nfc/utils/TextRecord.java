package com.torsavio.nfc.utils;

import android.nfc.NdefRecord;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An NDEF well-known text record: its language code and text. The payload's first byte tells the encoding (bit 7 set:
 * UTF-16, else UTF-8) and the language code's length (bits 0-5); the code (US-ASCII) and the text follow.
 */
public class TextRecord implements ParsedNdefRecord {
    private final String languageCode;
    private final String text;

    private TextRecord(String languageCode, String text) {
        this.languageCode = languageCode;
        this.text = text;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getText() {
        return text;
    }

    /** The record as a TextRecord; IllegalArgumentException when it isn't a well-formed text record. */
    public static TextRecord parse(NdefRecord record) {
        if (record.getTnf() != NdefRecord.TNF_WELL_KNOWN || !Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
            throw new IllegalArgumentException("not a text record");
        }
        byte[] payload = record.getPayload();
        if (payload == null || payload.length == 0) {
            throw new IllegalArgumentException("empty text record");
        }
        int status = payload[0] & 0xff;
        Charset charset = (status & 0x80) == 0 ? StandardCharsets.UTF_8 : StandardCharsets.UTF_16;
        int languageLength = status & 0x3f;
        if (1 + languageLength > payload.length) {
            throw new IllegalArgumentException("bad language length");
        }
        String languageCode = new String(payload, 1, languageLength, StandardCharsets.US_ASCII);
        String text = new String(payload, 1 + languageLength, payload.length - 1 - languageLength, charset);
        return new TextRecord(languageCode, text);
    }

    public static boolean isText(NdefRecord record) {
        try {
            parse(record);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
