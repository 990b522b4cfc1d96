package com.torsavio.component_mine.ui.addequipment;

/**
 * One labelled line of the device that is about to be bound (code, model, owner, address).
 */
public class ItemInfo {

    private final String title;
    private final String content;

    public ItemInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
