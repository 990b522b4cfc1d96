/*
 * Converts the records of an NDEF message into parsed record objects: parse passes the message's
 * records to getRecords, which keeps only URI or text records, in their original order.
 */
package com.aliyun.iot.ilop.page.ilopmain.nfc;

import android.nfc.NdefMessage;
import android.nfc.NdefRecord;

import java.util.ArrayList;
import java.util.List;

//NDEF消息解析实现类，负责NDEF记录数据的内容解析
public class NdefMessageParser {

    private NdefMessageParser() {
    }

    public static List<ParsedNdefRecord> getRecords(NdefRecord[] records) {
        List<ParsedNdefRecord> ndefMsgList = new ArrayList<ParsedNdefRecord>();
        // A record that matches neither type is skipped, so the result may be shorter than the
        // input or even empty.
        for (NdefRecord record : records) {
            //如果是URI record，UriRecord.isUri()方法用于判断是否为URI类型的Ndef Record
            if (UriRecord.isUri(record)) {
                ndefMsgList.add(UriRecord.parse(record));
            } else if (TextRecord.isText(record)) {//如果是text record，TextRecord.isText()方法用于判断是否为Text类型的Ndef Record
                ndefMsgList.add(TextRecord.parse(record));
            }//TODO 这里可以自行实现其他类型NDEF记录类型的判断；
        }
        return ndefMsgList;
    }

    //解析NDEF消息
    public static List<ParsedNdefRecord> parse(NdefMessage message) {
        return getRecords(message.getRecords());
    }
}
