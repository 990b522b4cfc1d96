package com.aliyun.iot.ilop.page.ilopmain.nfc;

import android.nfc.Tag;

/**
 * Text form of a tag that carries no NDEF message: its id (hex) and the technologies it speaks.
 */
public class NFCTagUtil {

    public static String dumpTagData(Tag tag) {
        StringBuilder sb = new StringBuilder();
        byte[] id = tag.getId();
        sb.append("ID (hex): ");
        if (id != null) {
            for (byte b : id) {
                sb.append(String.format("%02x", b & 0xff));
            }
        }
        sb.append('\n').append("Technologies: ");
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
}
