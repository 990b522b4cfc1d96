/*
 * Compresses the images the picker hands over with Luban and reports each result to the picker's
 * listener as a pair: the source key and the compressed file's absolute path. A failed image is
 * reported with a null path, so the caller can tell it apart from a success. If the listener is
 * null, results are simply dropped.
 */
package com.tortelin.mylibrary.photopicker.pictureselector;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

public final class CommonCompressFileEngine implements CompressFileEngine{
    @Override
    public void onStartCompress(@Nullable Context context, @Nullable ArrayList<Uri> source, @Nullable OnKeyValueResultCallbackListener listener) {
        // Images under the 500 KB threshold are not compressed. launch starts the work, and
        // results arrive later through the listener, one call per image, rather than from this
        // method.
        Luban.with(context).load(source)
                .ignoreBy(500)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                        // TODO 压缩开始前调用，可以在方法内开启loading
                    }

                    @Override
                    public void onSuccess(@Nullable String source, @Nullable File compressFile) {
                        if (null != listener) {
                            listener.onCallback(source, null != compressFile ? compressFile.getAbsolutePath() : null);
                        }
                    }

                    @Override
                    public void onError(@Nullable String source, @Nullable Throwable e) {
                        // TODO 当压缩发生异常时调用，可以在方法内关闭loading
                        if (null != listener) {
                            listener.onCallback(source, null);
                        }
                    }
                }).launch();
    }
}
