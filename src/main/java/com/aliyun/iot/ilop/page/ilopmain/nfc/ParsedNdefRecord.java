package com.aliyun.iot.ilop.page.ilopmain.nfc;

//解析NDEF记录对象需要实现的接口
public interface ParsedNdefRecord {
}
