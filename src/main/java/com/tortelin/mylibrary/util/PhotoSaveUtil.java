/*
 * Saves a base64 image as a PNG in external app storage and registers it with the gallery,
 * reporting the outcome through OnSaveCallBack on the main thread. saveImgToPhone passes through
 * savePic to downloadImg, which first checks READ_EXTERNAL_STORAGE. If that permission is already
 * granted, the save runs at once. Otherwise a permission hint dialog is shown and the STORAGE
 * group is requested; the dialog is dismissed when the answer arrives, and the save runs only
 * after a grant. Decoding, writing and the gallery insert run on the io scheduler, and each
 * callback is delivered on the main thread.
 */
package com.tortelin.mylibrary.util;

import android.Manifest;
import android.graphics.Bitmap;

import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.permission.PermissionGroups;
import com.renlano.huofen.util.PictureUtils;
import com.renlano.huofen.util.ScreenUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * @Description: <图片保存工具类>
 */
public class PhotoSaveUtil {

    private static void downloadImg(final FragmentActivity activity, String base64, OnSaveCallBack onSaveCallBack) {
        // isGranted is a synchronous check of one permission, while the request below asks for the
        // whole PermissionGroups.STORAGE set.
        boolean isGranted = new RxPermissions(activity).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (!isGranted) {
            // The hint dialog stays up until onNext dismisses it, so the dismiss call must stay at
            // the top of onNext, before the grant test.
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(activity, HxrPermissionEnum.PERMISSION_GALLERY);
            new RxPermissions(activity).request(PermissionGroups.STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean isGranted) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog();
                    if (isGranted) {
                        // subscribeOn(io) keeps the base64 decode and disk write off the main
                        // thread, and observeOn(mainThread) lets the callbacks touch the UI.
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                // The bitmap is decoded against the screen width and height, which
                                // PictureUtils uses to size the result.
                                Bitmap loadedImage = PictureUtils.base64ToBitmap(base64, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
                                // The file name is the current time in milliseconds plus ".png",
                                // so two saves in the same millisecond target the same path.
                                String fileName = System.currentTimeMillis() + ".png";
                                String filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).getAbsolutePath();
                                if (PictureUtils.save(loadedImage, filePath, Bitmap.CompressFormat.PNG)) {
                                    // The gallery insert happens only after the file write
                                    // succeeds, and the path is emitted afterwards, so onSuccess
                                    // means both steps ran.
                                    GalleryUtil.insertPicToGallery(activity, filePath, fileName);
                                    e.onNext(filePath);
                                } else {
                                    // A failed write is signalled with a bare Throwable; the
                                    // observer maps any error to onFail without inspecting it.
                                    e.onError(new Throwable());
                                }
                            }
                        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                // The saved path is ignored because OnSaveCallBack.onSuccess takes
                                // no arguments.
                                onSaveCallBack.onSuccess();
                            }

                            @Override
                            public void onError(Throwable e) {
                                onSaveCallBack.onFail();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Only an error raised by the permission request itself reaches this onFail;
                    // errors in the save pipeline are handled by the inner observer.
                    onSaveCallBack.onFail();
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Same pipeline as the granted branch inside the permission callback, run at once
            // because the permission is already held; a change to one copy must be mirrored in the
            // other.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) throws Exception {
                    Bitmap loadedImage = PictureUtils.base64ToBitmap(base64, ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity));
                    String fileName = System.currentTimeMillis() + ".png";
                    String filePath = CacheUtils.STORAGE_EXTERNAL.getDataFile(fileName).getAbsolutePath();
                    if (PictureUtils.save(loadedImage, filePath, Bitmap.CompressFormat.PNG)) {
                        GalleryUtil.insertPicToGallery(activity, filePath, fileName);
                        e.onNext(filePath);
                    } else {
                        e.onError(new Throwable());
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(String s) {
                    onSaveCallBack.onSuccess();
                }

                @Override
                public void onError(Throwable e) {
                    onSaveCallBack.onFail();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * 保存图片到手机
     *
     * @param activity
     * @param base64
     * @param onSaveCallBack
     */
    public static void saveImgToPhone(FragmentActivity activity, String base64, OnSaveCallBack onSaveCallBack) {
        // The only public entry point; the work reaches downloadImg through savePic.
        savePic(activity, base64, onSaveCallBack);
    }

    private static void savePic(FragmentActivity activity, String base64, OnSaveCallBack onSaveCallBack) {
        downloadImg(activity, base64, onSaveCallBack);
    }

    /**
     * Exactly one of onSuccess or onFail fires for each save pipeline that runs, and always on the
     * main thread.
     */
    public interface OnSaveCallBack {
        void onSuccess();

        void onFail();
    }
}
