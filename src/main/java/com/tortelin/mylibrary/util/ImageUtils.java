/*
 * Static helpers wrap Glide to load images from URLs, files, drawable resources or bitmaps into
 * ImageViews, view backgrounds or caller-supplied targets, plus a few cache and path utilities.
 * Each loader first rejects a null context, or, through isDestroy, also a finishing or destroyed
 * Activity. It then builds one Glide request and hands it to a view or target, and no state is
 * kept between calls. The adjusted-size loaders receive a Bitmap in an anonymous SimpleTarget and,
 * when it arrives, rewrite the view's layout params before setting the bitmap. The cache helpers
 * clear Glide's disk cache off the main thread and total the bytes in its disk cache folder.
 */
package com.tortelin.mylibrary.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.renlano.huofen.util.ScreenUtils;
import com.renlano.huofen.util.SizeUtils;
import com.renlano.huofen.util.ThreadUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Glide 加载图片的工具类
 * 尽量在Activity，Fragment里面实现
 */
public class ImageUtils {


    /**
     * 清理磁盘缓存需要在子线程中执行
     */
    public static void clearImageCache(final Context context) {
        // Glide only accepts clearDiskCache off the main thread. The call runs inline when
        // ThreadUtils.isChildThread reports a worker thread, and otherwise runs on a new one-off
        // Thread. In that second case this method returns before the cache is actually cleared.
        if(ThreadUtils.isChildThread(context)){
            Glide.get(context).clearDiskCache();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        }
    }


    /**
     * 递归删除文件夹的所有文件
     *
     * @param path
     * @param isDeleteDir 删除path本身文件夹
     */
    private static void deleteFolderFile(String path, boolean isDeleteDir) {
        // A null or empty path does nothing. Children are removed first, depth first, each with
        // isDeleteDir true, so a directory is only deleted after it has become empty. With
        // isDeleteDir false the top folder is emptied but kept.
        if (!TextUtils.isEmpty(path)) {
            try {
                File file = new File(path);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    for (File child : files) {
                        deleteFolderFile(child.getAbsolutePath(), true);
                    }
                }
                // A directory that still has entries, for example because a child could not be
                // deleted, is left in place. Any exception is printed and swallowed, which can
                // leave the tree partly deleted.
                if (isDeleteDir) {
                    if (!file.isDirectory()) {
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取glide缓存图片的大小
     *
     * @param context
     * @return
     */
    public static long getCacheSize(Context context) {
        // Totals every file under the app cache directory's image_manager_disk_cache folder, the
        // folder name Glide uses by default for its internal disk cache. If anything throws, the
        // method reports 0.
        try {
            return getFolderSize(new File(context.getCacheDir() + "/image_manager_disk_cache"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    public static long getImageCacheSize() {
        return 0;
    }

    public static String getCnImgPath(String path) {
        // This empty string is what comes back if the UTF-8 encoding call throws.
        String result = "";
        try {
            result = URLEncoder.encode(path, "UTF-8");
            result = result.replace("%3A", ":");
            // Only the '+' that URLEncoder wrote for a space is turned into %20. A literal '+' in
            // the input was already encoded as %2B and is not touched here.
            result = result.replace("+", "%20");
            result = result.replace("%2F", "/");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 取得文件夹大小
     *
     * @param f File类型
     * @return 文件夹大小
     * @throws Exception
     */
    private static long getFolderSize(File f) throws Exception {
        // Adds file lengths in bytes, recursing into subdirectories, and directory entries
        // themselves add nothing. Exceptions are caught here, so the caller gets the bytes counted
        // so far. When f cannot be listed, listFiles gives null, the loop throws, and 0 is
        // returned.
        long size = 0;
        try {
            File flist[] = f.listFiles();
            for (File value : flist) {
                if (value.isDirectory()) {
                    size = size + getFolderSize(value);
                } else {
                    size = size + value.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * 图片转uri
     *
     * @param resId mipmap/drawable 图片资源（R.mipmap.ic_logo）
     * @return
     */
    public static String imageTranslateUri(Context mContext, @DrawableRes int resId) {
        Resources r = mContext.getResources();
        String path;
        path = Uri.parse("android.resource://" +
                r.getResourcePackageName(resId) + "/" +
                r.getResourceTypeName(resId) + "/" +
                r.getResourceEntryName(resId)).toString();
        return path;
    }

    /**
     * A null context counts as destroyed. An Activity counts as destroyed once it is finishing or,
     * on API 17 and up where isDestroyed exists, once it has been destroyed. Any other Context,
     * such as an Application, counts as alive.
     */
    public static boolean isDestroy(Context activity) {
        if(activity == null) {
            return true;
        }
        if (activity instanceof Activity) {
            return ((Activity) activity).isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) activity).isDestroyed());
        } else {
            return false;
        }
    }

    /**
     * 显示图片
     */
    public static void loadBitmap(Context context, String url, Target<Bitmap> target, int errorResoId) {
        // A null or empty url starts no request, so the target gets no callback at all, not even
        // the error drawable. errorResoId only matters when a non-empty url fails to load.
        if (context == null) {
            return;
        }

        if(!TextUtils.isEmpty(url)) {
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .error(errorResoId)
                    .into(target);
        }
    }

    /**
     * 显示图片
     */
    public static void showImageWithNoDefault(Context context, ImageView v, String url) {
        // No placeholder or error drawable is set, and a null url is passed to Glide unchanged.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .into(v);
    }

    /**
     * 显示图片  附带默认图片
     * @param resId 默认图资源
     */
    public static void showImageWithPlaceholder(Context context, ImageView v, String url, @DrawableRes int resId) {
        // One drawable serves both as the placeholder while loading and as the error image on
        // failure.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .error(resId)
                .placeholder(resId)
                .into(v);
    }

    /**
     * 显示图片资源
     * @param resId 图片资源
     */
    public static void showImageWithRes(Context context, ImageView v, @DrawableRes int resId) {
        // isDestroy is used instead of a plain null check, so a finishing or destroyed Activity
        // starts no request. Glide.with refuses a destroyed Activity.
        if (isDestroy(context)) {
            return;
        }

        Glide.with(context)
                .load(resId)
                .into(v);
    }

    /**
     * 显示Bitmap图片
     */
    public static void showImageWithBitmap(Context context, ImageView v, Bitmap bitmap) {
        // Returns early for a dead Activity context or a null bitmap, and in that case the view
        // keeps its current image.
        if (isDestroy(context)) {
            return;
        }
        if (context == null || bitmap == null) {
            return;
        }
        Glide.with(context)
                .load(bitmap)
                .into(v);
    }

    /**
     * 显示gif图片资源
     * @param resId gif资源
     */
    public static void showImageWithGifRes(Context context, ImageView v, @DrawableRes int resId) {
        if (context == null) {
            return;
        }

        // asGif makes Glide decode the resource as an animated GIF. No error drawable is set for a
        // resource that cannot be decoded that way.
        Glide.with(context)
                .asGif()
                .load(resId)
                .into(v);
    }

    // -------------从这开始是用来加载默认图片的-----------------


    /**
     * 显示图片  附带默认图片
     */
    public static void showImageWithDefault(Context context, ImageView v, String url) {
        // The common placeholder drawable shows while the url loads and stays if the load fails.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }

    /**
     * 显示背景
     */
    public static void showBackgroundWithDefault(Context context, View view, String url) {
        if (context == null) {
            return;
        }
        // The bitmap is wrapped in a BitmapDrawable and set as the view's background, so any View
        // works, not just an ImageView. Each call creates a fresh target not bound to the view, so
        // an earlier request for the same view is not cancelled, and whichever finishes last sets
        // the background.
        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                BitmapDrawable bg = new BitmapDrawable(resource);
                view.setBackground(bg);
            }
        };
        Glide.with(context)
                .asBitmap()
                .load(url)
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(target);
    }

    /**
     * 显示图片 加载失败时显示默认图片
     */
    public static void showImageFileWithoutDefault(Context context, ImageView v, File imgFile) {
        // Only an error drawable is set, so nothing stands in while the file loads. The common
        // placeholder appears only if the file cannot be loaded.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(imgFile)
                .error(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }

    /**
     * 显示图片 附带默认图片
     */
    public static void showImageFileWithDefault(Context context, ImageView v, File imgFile) {
        // Builds the same request as the File overload of showImageWithDefault further down.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(imgFile)
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }


    // -------------从这开始是用来加载圆形图片的-----------------

    /**
     * 显示圆形  附带默认图
     */
    public static void showImageWithCycle(Context context, ImageView v, String url, int defaultImg) {
        // bitmapTransform makes CircleCrop the only transformation: it crops the bitmap to a
        // centered square and masks it to a circle. The defaultImg placeholder and error image are
        // shown as they are, without the crop.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(defaultImg)
                .placeholder(defaultImg)
                .into(v);
    }


    // ---------------从这开始是用来加载其他图片的------------------


    /**
     * 显示图片 附带默认图片
     */
    public static void showImageWithDefault(Context context, ImageView v, int resId) {
        // Loads a drawable resource id. The placeholder shows only while it decodes, and the error
        // image shows if resId cannot be loaded.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(resId)
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }

    /**
     * 显示图片 小图默认图片
     */
    public static void showImageWithMinDefault(Context context, ImageView v, String url) {
        // Same request as the url form of showImageWithDefault, but with the _min placeholder
        // drawable for both states.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .error(R.drawable.hxr_img_placeholder_common_min)
                .placeholder(R.drawable.hxr_img_placeholder_common_min)
                .into(v);
    }

    /**
     * 显示图片 中图默认图片
     */
    public static void showImageWithMiddDefault(Context context, ImageView v, String url) {
        // Same request as the url form of showImageWithDefault, but with the _midd placeholder
        // drawable for both states.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .placeholder(R.drawable.hxr_img_placeholder_common_midd)
                .into(v);
    }

    /**
     * 显示图片 迷你默认图片
     */
    public static void showImageWithMiniDefault(Context context, ImageView v, String url) {
        // Same request as the url form of showImageWithDefault, but with the _mini placeholder
        // drawable for both states.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .error(R.drawable.hxr_img_placeholder_common_mini)
                .placeholder(R.drawable.hxr_img_placeholder_common_mini)
                .into(v);
    }

    /**
     * 显示图片 透明占位图
     */
    public static void showImageWithoutPlaceHolder(Context context, ImageView v, String url) {
        // A transparent drawable fills both states, so the view is blank while loading and after a
        // failure, and any earlier image is cleared as soon as the load starts.
        if (context == null) {
            return;
        }
        Glide.with(context)
                .load(url)
                .error(R.drawable.ps_transparent_space)
                .placeholder(R.drawable.ps_transparent_space)
                .into(v);
    }


    /**
     * 显示图片 附带默认图片
     */
    public static void showImageWithDefault(Context context, ImageView v, File file) {
        // A File source with the common placeholder for both states.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(file)
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }

    // -------------从这开始是用来加载圆角图片的-----------------
    /**
     * 显示图片 附带默认图片
     */
    public static void showImageWithRound(Context context, ImageView v, String url, int dp) {
        // dp goes through SizeUtils.dp2px before RoundedCorners. For example, dp 8 gives a 24 px
        // radius if dp2px returns 24 for it. bitmapTransform makes the rounding the only
        // transformation, and the placeholder and error drawables are not rounded.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(dp))))
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }

    /**
     * 显示图片 附带默认图片
     */
    public static void showImageWithRound(Context context, ImageView v, int resId, int dp) {
        // Rounds a drawable resource the same way as the url overload, with the radius also
        // converted from dp.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(resId)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(dp))))
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }

    /**
     * 显示图片 附带默认图片
     */
    public static void showImageWithRound(Context context, ImageView v, File file, int dp) {
        // Rounds a File source the same way as the url overload, with the radius also converted
        // from dp.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(file)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(dp))))
                .error(R.drawable.hxr_img_placeholder_common)
                .placeholder(R.drawable.hxr_img_placeholder_common)
                .into(v);
    }

    /**
     * 显示图片 附带默认图片
     */
    public static void showImageWithRound(Context context, ImageView v, String url, int resId, int dp) {
        // Like the url overload, but the caller's resId replaces the common placeholder for both
        // states.
        if (context == null) {
            return;
        }

        Glide.with(context)
                .load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(dp))))
                .error(resId)
                .placeholder(resId)
                .into(v);
    }


    /**
     * 显示图片 附带默认图片,自适应高度
     */
    public static void showImageWithAdjustedHeight(final Context context, final ImageView v, String url) {
        // When the bitmap arrives, the view's existing layout params are edited in place, so the
        // view must already have some. Width becomes the screen width from ScreenUtils minus 20
        // dp, and height keeps the bitmap's aspect ratio.
        if (context == null) {
            return;
        }
        // fitCenter is applied with RESOURCE disk caching, which stores the transformed result on
        // disk. skipMemoryCache(false) keeps the memory cache in use.
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        int mDecreaseWidth = SizeUtils.dp2px(20);
                        layoutParams.width = ScreenUtils.getScreenWidth(context) - mDecreaseWidth;
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        // The ratio is computed as a float and the product is truncated to int.
                        // For example, a 1080 px screen where dp2px(20) returns 60 gives width
                        // 1020, and an 800×600 bitmap then gives (600/800)×1020 = 765.
                        layoutParams.height = (int) (((float) resHeight / resWidth) * layoutParams.width);
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }


    /**
     * 显示图片 附带默认图片,自适应高度
     */
    public static void showImageWithAdjustedHeight(final Context context, final ImageView v, String url, final float padding) {
        // Same sizing as the url overload above, except the width taken off the screen is the
        // caller's padding in dp, passed as a float.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        // For example, padding 16 on a screen where dp2px(16) returns 48 gives
                        // width 1080 − 48 = 1032 on a 1080 px screen.
                        int mDecreaseWidth = SizeUtils.dp2px(padding);
                        layoutParams.width = ScreenUtils.getScreenWidth(context) - mDecreaseWidth;
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        layoutParams.height = (int) (((float) resHeight / resWidth) * layoutParams.width);
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }


    /**
     * 显示图片 附带默认图片,自适应高度
     */
    public static void showImageWithAdjustedHeight(final Context context, final ImageView v, int res, final float padding) {
        // The drawable-resource version of the padded sizing, with the same request options as the
        // url form.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(res)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        int mDecreaseWidth = SizeUtils.dp2px(padding);
                        layoutParams.width = ScreenUtils.getScreenWidth(context) - mDecreaseWidth;
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        layoutParams.height = (int) (((float) resHeight / resWidth) * layoutParams.width);
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }


    /**
     * 显示图片 附带默认图片,自适应高度, 图片宽度与屏幕宽度一样，不需要padding
     */
    public static void showImageWithAdjustedHeightWithoutPadding(final Context context, final ImageView v, String url) {
        // The view becomes exactly screen-wide, and height follows the bitmap's aspect ratio.
        if (context == null) {
            return;
        }
        // Unlike the other loaders, DiskCacheStrategy.NONE stores nothing on disk, so the url is
        // fetched again whenever the memory cache misses.
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = ScreenUtils.getScreenWidth(context);
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        // For example, a 1080 px screen and a 1080×1920 bitmap give height
                        // (1920/1080)×1080 = 1920.
                        layoutParams.height = (int) (((float) resHeight / resWidth) * layoutParams.width);
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }


    /**
     * 显示图片 附带默认图片,自适应高度, 图片宽度与屏幕宽度一样，不需要padding
     */
    public static void showImageWithAdjustedHeightWithoutPadding(final Context context, final ImageView v, int res) {
        // The drawable-resource version of the screen-wide sizing. It keeps RESOURCE disk caching,
        // unlike the url form.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(res)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = ScreenUtils.getScreenWidth(context);
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        layoutParams.height = (int) (((float) resHeight / resWidth) * layoutParams.width);
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 显示图片 附带默认图片,自适应高度, 图片宽度为屏幕宽度加5
     */
    public static void showImageWithAdjustedHeightWithoutPaddingWidthPlus5(final Context context, final ImageView v, String url) {
        // Width is set 5 px wider than the screen; the 5 is raw pixels, not dp.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = ScreenUtils.getScreenWidth(context) + 5;
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        // For example, a 1080 px screen gives width 1085, and a 400×200 bitmap
                        // gives 0.5×1085 = 542.5, truncated to 542.
                        layoutParams.height = (int) (((float) resHeight / resWidth) * layoutParams.width);
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 显示圆角图片
     */
    public static void showImageWithAdjustedHeightWithoutPaddingWithRadius(final Context context, final ImageView v, String url, int radius) {
        // The request loads straight into the ImageView, so the view's layout params are not
        // changed here. radius reaches RoundedCorners in raw pixels, without dp2px.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // transform(...) replaces the centerCrop set above with the chain CenterCrop then
        // RoundedCorners. The bitmap is cropped to the view's bounds first, and only then are its
        // corners rounded.
        RequestOptions transformOptions = cropOptions.transform(new CenterCrop(), new RoundedCorners(radius));

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(transformOptions)
                .into(v);
    }


    /**
     * 显示图片 附带默认图片,自适应高度
     */
    public static void showImageWithAdjustedHeightWithPadding(final Context context, final ImageView v, String url, final int padding) {
        // Same sizing as the float padding overload, but padding is an int in dp.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        int mDecreaseWidth = SizeUtils.dp2px(padding);
                        layoutParams.width = ScreenUtils.getScreenWidth(context) - mDecreaseWidth;
                        int resHeight = resource.getHeight();
                        int resWidth = resource.getWidth();
                        layoutParams.height = (int) (((float) resHeight / resWidth) * layoutParams.width);
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }


    /**
     * 显示图片 设置图片的宽高
     */
    public static void showImageWithCertainHeight(final Context context, final ImageView v, String url, final int width, final int height) {
        // width and height are written to the layout params exactly as given, in pixels or as a
        // LayoutParams constant such as MATCH_PARENT. The bitmap's own size plays no part in the
        // view's size.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        v.setLayoutParams(layoutParams);

                        v.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 显示图片 附带圆角,设置图片的宽高
     */
    public static void showImageWithCertainHeightWithRadius(final Context context, final RoundImageView v, String url, final int width, final int height, final int radius) {
        // width and height are used as raw pixels, while radius is converted with dp2px before
        // RoundImageView.setRadius. The corner radius is applied to the view itself, not to the
        // bitmap.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = width;
                        layoutParams.height = height;
                        v.setLayoutParams(layoutParams);
                        v.setRadius(SizeUtils.dp2px(radius)); //设置圆角弧度
                        v.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 显示图片 附带默认图片,高度与宽度一致
     */
    public static void showImageWithAdjustedWH(final Context context, final ImageView v, String url) {
        // The height becomes the view's current layout width; for example, width 300 gives a
        // 300×300 view. If that width is MATCH_PARENT or WRAP_CONTENT, the height gets the same
        // constant. The bitmap's dimensions are not used.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = layoutParams.width;
                        layoutParams.height = layoutParams.width;
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }



    /**
     * 显示图片 附带默认图片,高度与宽度一致
     */
    public static void showImageWithAdjustedWH(final Context context, final ImageView v, int res) {
        // The drawable-resource version of the square sizing, with the same request options.
        if (context == null) {
            return;
        }
        RequestOptions cropOptions = new RequestOptions()
                .fitCenter()
                .error(R.drawable.hxr_img_placeholder_common_midd)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(context)
                .asBitmap()
                .load(res)
                .apply(cropOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        layoutParams.width = layoutParams.width;
                        layoutParams.height = layoutParams.width;
                        v.setLayoutParams(layoutParams);
                        v.setImageBitmap(resource);
                    }
                });
    }

}
