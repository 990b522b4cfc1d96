/*
 * Opens the PictureSelector image gallery in four preset ways and hands the chosen LocalMedia list
 * to the caller's OnResultCallbackListener through forResult. The presets differ in how many
 * images may be picked, window animations, compress engine and whether a UCropEngine crop step is
 * added. Each preset installs its own anonymous OnPermissionsInterceptListener with the same
 * logic: hasPermissions checks each permission with RxPermissions, and requestPermission shows a
 * hint dialog, asks the system, closes the dialog when an answer or error arrives, and reports the
 * outcome to the picker. No state is kept between calls, since every call builds new engines and
 * listeners.
 */
package com.tortelin.mylibrary.photopicker.pictureselector

import android.content.Context
import androidx.fragment.app.Fragment
import com.tortelin.mylibrary.R
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener
import com.luck.picture.lib.interfaces.OnRequestPermissionListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.style.PictureWindowAnimationStyle
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * 拍照选择
 */
class PicturePhotoPickHelper {
    /**
     * The companion object makes every preset callable as PicturePhotoPickHelper.selectXxx(...)
     * without an instance. Each method only sets up the picker and returns; results arrive later
     * through callBack.
     */
    companion object {
        /**
         * 多图选择
         */
        fun selectMultiPicture(
            context: Context,
            maxSelectNum: Int,
            callBack: OnResultCallbackListener<LocalMedia>
        ) {
            // Multi-select preset: up to maxSelectNum images with no custom UI style. It uses
            // CommonCompressFileWithAutoCropEngine, while the bottom-animation preset uses
            // CommonCompressFileEngine.
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setMaxSelectNum(maxSelectNum)
                .setImageEngine(PictureGlideEngine())
                .setCompressEngine(CommonCompressFileWithAutoCropEngine())
                .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                    // Returns true only when every permission is granted. A null fragment or array
                    // also counts as granted, and so does an empty array, because the loop never
                    // clears the flag. For example, [camera granted, storage denied] gives true
                    // then false, so the result is false.
                    override fun hasPermissions(fragment: Fragment?, permissions: Array<out String>?): Boolean {
                        var result = true
                        if (fragment == null || permissions == null) {
                            return result
                        }
                        // The loop does not stop at the first denial, and it builds a new
                        // RxPermissions for each entry.
                        permissions.forEach {
                            val check = RxPermissions(fragment).isGranted(it)
                            if (!check) {
                                result = false
                            }
                        }
                        return result
                    }

                    // Called by the picker when hasPermissions returns false. With a null fragment
                    // it returns without calling listener, so the picker never gets an answer for
                    // that request.
                    override fun requestPermission(
                        fragment: Fragment?,
                        permissionArray: Array<out String>?,
                        listener: OnRequestPermissionListener?
                    ) {
                        if (fragment == null) {
                            return
                        }
                        // The hint dialog is shown before the system prompt and always uses
                        // PERMISSION_CAMERA, whatever permissions are in permissionArray.
                        if (fragment?.context != null) {
                            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                               fragment.context!!,
                                HxrPermissionEnum.PERMISSION_CAMERA
                            )
                        }
                        // A null array is spread as an empty one. RxPermissions.request emits a
                        // single Boolean for the whole set, and it is true only when all of them
                        // are granted.
                        RxPermissions(fragment)
                            .request(*permissionArray ?: emptyArray())
                            .subscribe(object : Observer<Boolean> {
                                // On error the dialog is closed, but listener is not called, so
                                // the picker gets no answer.
                                override fun onError(e: Throwable) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                }

                                // The dialog is closed first, then the combined result and the
                                // array as received, possibly null, go back to the picker.
                                override fun onNext(granted: Boolean) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                    listener?.onCall(permissionArray, granted)
                                }

                                // Nothing is needed on completion, since the single onNext has
                                // already answered the picker.
                                override fun onComplete() {
                                }

                                // The Disposable is not kept, so the request cannot be cancelled
                                // from here.
                                override fun onSubscribe(d: Disposable) {
                                }
                            })
                    }

                })
                .forResult(callBack)
        }
        /**
         * 以底部弹出的形式打开相册
         */
        fun selectMultiPictureWithBottomAnimation(
            context: Context,
            maxSelectNum: Int,
            callBack: OnResultCallbackListener<LocalMedia>
        ) {
            // Builds a style whose only change is the window animations. Both the gallery and its
            // preview slide in from the bottom and slide out to the bottom.
            val selectorStyle = PictureSelectorStyle()
            val windowAnimationStyle = PictureWindowAnimationStyle()
            windowAnimationStyle.activityEnterAnimation = R.anim.anim_window_bottom_in
            windowAnimationStyle.activityPreviewExitAnimation =R.anim.anim_window_bottom_out
            windowAnimationStyle.activityExitAnimation = R.anim.anim_window_bottom_out
            windowAnimationStyle.activityPreviewEnterAnimation = R.anim.anim_window_bottom_in
            // Without this assignment the picker would use its default style and the animations
            // set above would have no effect.
            selectorStyle.windowAnimationStyle  = windowAnimationStyle

            // Same flow as selectMultiPicture, plus the UI style from above. It compresses with
            // CommonCompressFileEngine instead of the auto-crop variant.
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(selectorStyle)
                .setMaxSelectNum(maxSelectNum)
                .setImageEngine(PictureGlideEngine())
                .setCompressEngine(CommonCompressFileEngine())
                .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                    // Same all-granted check as in selectMultiPicture: null inputs or an empty
                    // array give true, and one denied entry gives false.
                    override fun hasPermissions(fragment: Fragment?, permissions: Array<out String>?): Boolean {
                        var result = true
                        if (fragment == null || permissions == null) {
                            return result
                        }
                        permissions.forEach {
                            val check = RxPermissions(fragment).isGranted(it)
                            if (!check) {
                                result = false
                            }
                        }
                        return result
                    }

                    // Same request flow: a null fragment gets no answer, the camera hint dialog is
                    // shown, then RxPermissions asks for the whole array.
                    override fun requestPermission(
                        fragment: Fragment?,
                        permissionArray: Array<out String>?,
                        listener: OnRequestPermissionListener?
                    ) {
                        if (fragment == null) {
                            return
                        }
                        if (fragment?.context != null) {
                            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                                fragment.context!!,
                                HxrPermissionEnum.PERMISSION_CAMERA
                            )
                        }
                        RxPermissions(fragment)
                            .request(*permissionArray ?: emptyArray())
                            .subscribe(object : Observer<Boolean> {
                                // On error only the hint dialog is closed, and the picker is not
                                // told the result.
                                override fun onError(e: Throwable) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                }

                                // The combined grant flag goes back to the picker only after the
                                // dialog is closed.
                                override fun onNext(granted: Boolean) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                    listener?.onCall(permissionArray, granted)
                                }

                                override fun onComplete() {
                                }

                                // No Disposable is stored for this subscription.
                                override fun onSubscribe(d: Disposable) {
                                }
                            })
                    }

                })
                .forResult(callBack)
        }

        /**
         * 只选取一张图片（单选）
         */
        fun selectOnePicture(
            context: Context,
            callBack: OnResultCallbackListener<LocalMedia>
        ) {
            // Single-pick preset. Selection mode 1 together with isDirectReturnSingle(true) asks
            // the picker to return as soon as one image is tapped, so callBack gets a one-element
            // list. maxSelectNum is not set here.
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .isDirectReturnSingle(true)
                // 单选模式
                .setSelectionMode(1)
                .setImageEngine(PictureGlideEngine())
                .setCompressEngine(CommonCompressFileWithAutoCropEngine())
                .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                    // Same permission check as the other presets: true unless some listed
                    // permission is not granted.
                    override fun hasPermissions(fragment: Fragment?, permissions: Array<out String>?): Boolean {
                        var result = true
                        if (fragment == null || permissions == null) {
                            return result
                        }
                        permissions.forEach {
                            val check = RxPermissions(fragment).isGranted(it)
                            if (!check) {
                                result = false
                            }
                        }
                        return result
                    }

                    // If the fragment is null, this returns with no callback. Otherwise the camera
                    // hint dialog is shown before the system request.
                    override fun requestPermission(
                        fragment: Fragment?,
                        permissionArray: Array<out String>?,
                        listener: OnRequestPermissionListener?
                    ) {
                        if (fragment == null) {
                            return
                        }
                        if (fragment?.context != null) {
                            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                              fragment.context!!,
                                HxrPermissionEnum.PERMISSION_CAMERA
                            )
                        }
                        RxPermissions(fragment)
                            .request(*permissionArray ?: emptyArray())
                            .subscribe(object : Observer<Boolean> {
                                // The error path only closes the hint dialog.
                                override fun onError(e: Throwable) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                }

                                // Closes the hint dialog, then reports the single combined result
                                // for permissionArray.
                                override fun onNext(granted: Boolean) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                    listener?.onCall(permissionArray, granted)
                                }

                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                }
                            })
                    }

                })
                .forResult(callBack)
        }

        /**
         * 只选取一张图片（单选）并裁剪
         */
        fun selectOnePictureWithCrop(
            context: Context,
            callBack: OnResultCallbackListener<LocalMedia>
        ) {
            // Same single-pick setup, plus setCropEngine(UCropEngine()), so the chosen image goes
            // through the crop step before callBack runs. It compresses with
            // CommonCompressFileEngine rather than the auto-crop variant used by selectOnePicture.
            PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .isDirectReturnSingle(true)
                // 单选模式
                .setSelectionMode(1)
                .setImageEngine(PictureGlideEngine())
                .setCompressEngine(CommonCompressFileEngine())
                .setCropEngine(UCropEngine())
                .setPermissionsInterceptListener(object : OnPermissionsInterceptListener {
                    // All-granted check again. A denial in any position makes the result false,
                    // and null inputs count as granted.
                    override fun hasPermissions(fragment: Fragment?, permissions: Array<out String>?): Boolean {
                        var result = true
                        if (fragment == null || permissions == null) {
                            return result
                        }
                        permissions.forEach {
                            val check = RxPermissions(fragment).isGranted(it)
                            if (!check) {
                                result = false
                            }
                        }
                        return result
                    }

                    // Asks for permissions with the same steps as the other presets: return on a
                    // null fragment, otherwise show the dialog, then call RxPermissions.request.
                    override fun requestPermission(
                        fragment: Fragment?,
                        permissionArray: Array<out String>?,
                        listener: OnRequestPermissionListener?
                    ) {
                        if (fragment == null) {
                            return
                        }
                        if (fragment?.context != null) {
                            HxrPermissionDialogUtil.showHxrPermissionHintDialog(
                             fragment.context!!,
                                HxrPermissionEnum.PERMISSION_CAMERA
                            )
                        }
                        // A null permissionArray becomes an empty request, and one Boolean is
                        // emitted for the whole set.
                        RxPermissions(fragment)
                            .request(*permissionArray ?: emptyArray())
                            .subscribe(object : Observer<Boolean> {
                                override fun onError(e: Throwable) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                }

                                // The dialog is closed first, so it never stays on screen after
                                // the picker receives the grant result.
                                override fun onNext(granted: Boolean) {
                                    //取消权限提示弹窗
                                    HxrPermissionDialogUtil.dismissPermissionHintDialog()
                                    listener?.onCall(permissionArray, granted)
                                }

                                // Completion follows the single emission and needs no action.
                                override fun onComplete() {
                                }

                                override fun onSubscribe(d: Disposable) {
                                }
                            })
                    }

                })
                .forResult(callBack)
        }
    }
}
