package com.zhihu.matisse.listener;

import android.net.Uri;

import java.util.List;

/**
 * Told each time the picked items change, with their Uris and file paths.
 */
public interface OnSelectedListener {
    void onSelected(List<Uri> uriList, List<String> pathList);
}
