package com.zhihu.matisse.internal.entity;

/**
 * Where the picker's camera writes its photo: a file in the directory (under the app's pictures folder, or the
 * shared one when public) handed to the camera through the FileProvider of this authority.
 */
public class CaptureStrategy {

    public final boolean isPublic;
    public final String authority;
    public final String directory;

    public CaptureStrategy(boolean isPublic, String authority, String directory) {
        this.isPublic = isPublic;
        this.authority = authority;
        this.directory = directory;
    }
}
