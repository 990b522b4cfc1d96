/*
 * Stand-in for the NetEase Qiyu customer-service SDK (com.qiyukf.unicorn.api), which no registry serves: the image
 * loader that the SDK's chat screen would be given. The SDK itself is not rebuilt; only this contract is kept.
 */
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {

    /** Loads the image in the background and tells the listener. */
    void loadImage(String uri, int width, int height, ImageLoaderListener listener);

    /** The image if it can be had at once (from a cache), else null. */
    Bitmap loadImageSync(String uri, int width, int height);
}
