/*
 * Callback for CacheUtils' async cache tasks, which pass either a measured size or 0 after
 * clearing.
 */
package com.tortelin.mylibrary.cache;

public interface OnFileCacheListener {
    void onResult(long size);
}
