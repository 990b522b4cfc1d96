/*
 * Serializable holder for a chosen video's path, time text and selection flag.
 */
package com.tortelin.mylibrary.bean;

import java.io.Serializable;

public class VideoChooseBean implements Serializable {
    public String path;
    public String time;
    public boolean isChoose;
}
