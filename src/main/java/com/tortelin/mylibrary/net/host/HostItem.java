/*
 * One selectable URL entry; Gson stores and restores these three public fields by name.
 */
package com.tortelin.mylibrary.net.host;

public class HostItem {
    public String name;// 列表中显示的名称
    public String host;// 完整的host
    public boolean select;// 是否选择

    public HostItem(String name, String host, boolean select) {
        this.name = name;
        this.host = host;
        this.select = select;
    }
}
