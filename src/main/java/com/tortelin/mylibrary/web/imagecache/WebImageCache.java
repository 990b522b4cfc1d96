/*
 * Intercepts WebView requests whose URL scheme starts with huofen, rewrites the scheme to http
 * and, when the request looks like an image, serves it from a file fetched through Glide instead
 * of the network. isImageUrl decides from the MIME type guessed from the URL extension, and falls
 * back to the Accept header when the extension gives none. Every other case, and any exception,
 * returns null so the WebView loads the request itself.
 */
package com.tortelin.mylibrary.web.imagecache;

import android.webkit.MimeTypeMap;

import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.main.App;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.renlano.huofen.util.StringUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class WebImageCache {
    private static final String TAG = "WebImageCache";

    private static WebImageCache instance = null;

    private WebImageCache() {
    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner one stops two threads that both passed the outer test from each creating one.
     */
    public static WebImageCache getInstance() {
        if (instance == null) {
            synchronized (WebImageCache.class) {
                if (instance == null) {
                    instance = new WebImageCache();
                }
            }
        }
        return instance;
    }

    private boolean isImageUrl(String mimeType, Map<String, String> headers) {
        if (mimeType == null) {
            // No MIME type from the extension: only image types (and wildcards) in Accept count as an image
            String acceptValue = headers.get("Accept");
            if (acceptValue != null) {
                String[] items = acceptValue.split(",");
                int startImageHeaderCount = 0;
                int startAnyHeaderCount = 0;
                for (String item : items) {
                    item = item.trim();
                    if (StringUtils.startsWith(item, "*/")) {
                        startAnyHeaderCount++;
                    }
                    if (StringUtils.startsWith(item, "image/")) {
                        startImageHeaderCount++;
                    }
                }
                return startImageHeaderCount > 0 && startImageHeaderCount + startAnyHeaderCount == items.length;
            }
            return false;
        }
        return StringUtils.startsWith(mimeType, "image");
    }

    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        try {
            String scheme = request.getUrl().getScheme();
            if (!StringUtils.startsWith(scheme, "huofen")) {
                return null;
            }
            String url = request.getUrl().buildUpon().scheme(scheme.replace("huofen", "http")).build().toString();
            if (StringUtils.endsWith(url, "favicon.png")) {
                // Stop intercept favicon.
                return null;
            }
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Logger.d(TAG, "url:%s, extension:%s, mimeType:%s", url, extension, mimeType);
            if (isImageUrl(mimeType, request.getRequestHeaders())) {
                FutureTarget<File> index = Glide.with(App.getContext())
                        .asFile()
                        .load(url)
                        .submit();
                // get blocks this thread until Glide has the file on disk; a failed load throws,
                // lands in the catch and the method returns null.
                File original = index.get();
                Map<String, String> responseHeaders = new HashMap<>(1);
                responseHeaders.put("Access-Control-Allow-Origin", "*");
                return new WebResourceResponse(
                        "image/*",
                        "UTF-8",
                        HttpURLConnection.HTTP_OK,
                        "OK",
                        responseHeaders,
                        new FileInputStream(original)
                );
            }
        } catch (Exception e) {
            Logger.e(TAG, "shouldInterceptRequest: ", e);
        }
        return null;
    }
}
