/*
 * Opens the Matisse image picker once the gallery permission is granted. startPicker chooses the
 * permission by API level: READ_MEDIA_IMAGES on 33 and above, READ_EXTERNAL_STORAGE below. If it
 * is not yet held, startPicker shows a hint dialog first. Either way it then calls
 * startPermissionAndPhoto, which requests the permission through RxPermissions. The first onNext
 * closes the hint dialog. On grant it launches the picker with the caller's request code and
 * count; on refusal it may show a refusal dialog. The caller receives the choice in
 * onActivityResult and reads the paths with obtainPathResult.
 */
package com.tortelin.mylibrary.photopicker;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.R;
import com.tortelin.mylibrary.permission.PermissionDialogUtil;
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil;
import com.tortelin.mylibrary.util.HxrPermissionEnum;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 照片选择的帮助类
 */
public class PhotoPickHelper {

    /**
     * These are values for callers. This class does not read them itself, because startPicker
     * takes the request code and count as arguments.
     */
    public static final int REQUEST_CODE = 2457;
    public static final int MAX_IMG = 9;

    public static void startPicker(FragmentActivity activity, int requestCode, int photoCount) {
        // READ_MEDIA_IMAGES is the image permission from Android 13 (API 33) onward; older
        // versions use the storage read permission.
        if (Build.VERSION.SDK_INT >= 33) {
            RxPermissions rxPermissions = new RxPermissions(activity);
            // Both outcomes reach startPermissionAndPhoto. The only difference is whether the hint
            // dialog is shown first.
            if (rxPermissions.isGranted(Manifest.permission.READ_MEDIA_IMAGES)) {
                startPermissionAndPhoto(activity, requestCode, photoCount);
            } else {
                // The hint stays open over the system prompt and is closed in onNext, whatever the
                // result.
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(activity, HxrPermissionEnum.PERMISSION_GALLERY);
                startPermissionAndPhoto(activity, requestCode, photoCount);
            }
        } else {
            RxPermissions rxPermissions = new RxPermissions(activity);
            if (rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                startPermissionAndPhoto(activity, requestCode, photoCount);
            } else {
                HxrPermissionDialogUtil.showHxrPermissionHintDialog(activity, HxrPermissionEnum.PERMISSION_GALLERY);
                startPermissionAndPhoto(activity, requestCode, photoCount);
            }
        }
    }

    private static void startPermissionAndPhoto(FragmentActivity activity, int requestCode, int photoCount) {
        if (Build.VERSION.SDK_INT >= 33) {
            RxPermissions rxPermissions = new RxPermissions(activity);
            // Each emitted Boolean is true only when the requested permission is granted.
            rxPermissions
                    .request(Manifest.permission.READ_MEDIA_IMAGES)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            // The hint is dismissed before branching, so it closes on both grant
                            // and denial.
                            HxrPermissionDialogUtil.dismissPermissionHintDialog();
                            if (granted) {
                                // The picker is images only and single media type, shows numbered
                                // selections, has the camera off, and is locked to portrait.
                                // maxSelectable is photoCount, so passing 9 allows at most nine
                                // picks. The filter is given 320, 320 and 5 * 1024 * 1024 =
                                // 5,242,880 bytes. forResult sends the selection to the activity
                                // under requestCode.
                                Matisse.from(activity)
                                        .choose(MimeType.ofImage(), false)
                                        .countable(true)
                                        .capture(false)
                                        .captureStrategy(
                                                new CaptureStrategy(true, "com.tortelin.zalbezo.provider", "test"))
                                        .maxSelectable(photoCount)
                                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                        .gridExpectedSize(
                                                activity.getResources().getDimensionPixelSize(R.dimen.base_grid_expected_size))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new GlideEngine())
                                        .setOnSelectedListener((uriList, pathList) -> {
                                            // The selection and original-toggle listeners only
                                            // log. The result itself arrives through forResult.
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        })
                                        .showSingleMediaType(true)
                                        .originalEnable(true)
                                        .maxOriginalSize(10)
                                        .autoHideToolbarOnSingleTap(true)
                                        .setOnCheckedListener(isChecked -> {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        })
                                        .forResult(requestCode);
                            } else {
                                // The refusal dialog is shown unless the system would show a
                                // rationale for the permission requested here. A false rationale
                                // after a denial usually means the user chose not to be asked
                                // again.
                                int version = Build.VERSION.SDK_INT;
                                if (version >= 23) {
                                    boolean media = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_MEDIA_IMAGES);
                                    if (!media) {
                                        PermissionDialogUtil.showPermissionRefuseDialog(activity, "获取相关权限失败");
                                    }
                                }
                            }
                        }

                        // onError and onComplete have no handling, so only onNext leads to the
                        // picker or the refusal dialog.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            RxPermissions rxPermissions = new RxPermissions(activity);
            // Below API 33, read and write storage are requested together. RxPermissions then
            // emits a single true only if both are granted.
            rxPermissions
                    .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Boolean granted) {
                            HxrPermissionDialogUtil.dismissPermissionHintDialog();
                            if (granted) {
                                // This picker configuration is the same as in the API 33 branch;
                                // only the permission that guards it differs.
                                Matisse.from(activity)
                                        .choose(MimeType.ofImage(), false)
                                        .countable(true)
                                        .capture(false)
                                        .captureStrategy(
                                                new CaptureStrategy(true, "com.tortelin.zalbezo.provider", "test"))
                                        .maxSelectable(photoCount)
                                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                        .gridExpectedSize(
                                                activity.getResources().getDimensionPixelSize(R.dimen.base_grid_expected_size))
                                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                        .thumbnailScale(0.85f)
                                        .imageEngine(new GlideEngine())
                                        .setOnSelectedListener((uriList, pathList) -> {
                                            Log.e("onSelected", "onSelected: pathList=" + pathList);
                                        })
                                        .showSingleMediaType(true)
                                        .originalEnable(true)
                                        .maxOriginalSize(10)
                                        .autoHideToolbarOnSingleTap(true)
                                        .setOnCheckedListener(isChecked -> {
                                            Log.e("isChecked", "onCheck: isChecked=" + isChecked);
                                        })
                                        .forResult(requestCode);
                            } else {
                                // Same refusal rule as the API 33 branch: the dialog shows unless
                                // a rationale exists for the storage read permission.
                                int version = Build.VERSION.SDK_INT;
                                if (version >= 23) {
                                    boolean read = ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
                                    if (!read) {
                                        PermissionDialogUtil.showPermissionRefuseDialog(activity, "获取相关权限失败");
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Pass the Intent received in onActivityResult for the picker's request code. The list holds
     * file paths of the chosen images.
     */
    public static List<String> obtainPathResult(Intent intent) {
        return Matisse.obtainPathResult(intent);
    }
}
