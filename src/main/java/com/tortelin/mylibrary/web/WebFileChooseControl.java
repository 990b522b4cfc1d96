/*
 * Fills a web page's image input by letting the user take a photo or pick an image from the
 * gallery, then returns the Uri to the web view. selectImage and selectImage2 store their callback
 * and show the same source dialog, whose choice launches the camera (after a permission request
 * with a hint dialog) or the picker. doActivityResult maps the two request codes to a Uri and
 * calls onReceiveValue, which answers the pending callback once and clears it. mImageFile links
 * the camera launch to its result.
 */
package com.tortelin.mylibrary.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.tortelin.mylibrary.permission.PermissionGroups;
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil;
import com.tortelin.mylibrary.util.HxrPermissionEnum;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.syvilor.common.web.webcontainer.WebInterface;
import com.syvilor.common.web.webcontainer.control.IFileChooseControl;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class WebFileChooseControl implements IFileChooseControl {
    /**
     * doActivityResult tells the camera and gallery results apart only by these two codes.
     */
    private static final int REQ_CAMERA = 1397;
    private static final int REQ_CHOOSE = 1398;
    private int checkedItem = 0;
    /**
     * Target file of the latest camera launch, read by the REQ_CAMERA branch.
     */
    private File mImageFile;
    private ValueCallback<Uri[]> valueCallback;
    private ValueCallback<Uri> valueCallback2;
    private WebInterface webInterface;

    public WebFileChooseControl(WebInterface webInterface) {
        this.webInterface = webInterface;
    }

    /**
     * Adds the photo's absolute path to the MediaStore image table so it shows among gallery
     * images.
     */
    private void addImageGallery(File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        webInterface.getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void startCamera() {
        openCamera();
    }

    private void pickImage() {
        chosePic();
    }

    /**
     * Unlike the camera path, picking asks for no permission and shows no hint.
     */
    private void chosePic() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");// file/image/video
        webInterface.startActivityForResult(intent, REQ_CHOOSE);
    }

    private WebInterface getWebInterface() {
        return webInterface;
    }

    private File getImageFile() {
        return mImageFile;
    }

    /**
     * Returns parseResult's array, or a one-element array holding the intent's Uri or null, so it
     * never returns null itself.
     */
    private Uri[] getUris(int resultCode, Intent data) {
        Uri[] results = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
        if (results == null) {
            Uri uri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                uri = data.getData();
            }
            results = new Uri[]{uri};
        }
        return results;
    }

    private void setCheckedItem(int checkedItem) {
        this.checkedItem = checkedItem;
    }

    private void setImageFile(File imageFile) {
        this.mImageFile = imageFile;
    }

    /**
     * Only the exact MEDIA_MOUNTED state counts; a read-only mount does not.
     */
    private boolean hasSd() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private void openCamera() {
        // The hint dialog is always shown and camera permission always requested, even when
        // already granted. A denial dismisses the hint and delivers an empty result.
        if (hasSd()) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog((FragmentActivity) webInterface.getActivity(), HxrPermissionEnum.PERMISSION_CAMERA);
            new RxPermissions((FragmentActivity) webInterface.getActivity()).request(PermissionGroups.CAMERA).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog();
                    if (aBoolean) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        ContentValues values = new ContentValues(1);
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                        //素材的URI
                        String fileName = System.currentTimeMillis() + ".jpg";
                        // This must be set before launching; doActivityResult reads it to locate
                        // the photo. The camera gets it as a content Uri of the FileProvider that
                        // shares the external cache folder.
                        setImageFile(new File(getWebInterface().getActivity().getExternalCacheDir(), fileName));
                        // EXTRA_OUTPUT makes the camera write the full image into the cache file;
                        // getUriForFile throws if the authority or path is not configured for a
                        // FileProvider.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getWebInterface().getActivity(), "com.tortelin.zalbezo.menu.provider", getImageFile()));
                        getWebInterface().startActivityForResult(intent, REQ_CAMERA);
                    } else {
                        onReceiveValue(null, null);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    onReceiveValue(null, null);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Only a toast here; no value is delivered.
            ToastHelper.toast("缺少SD卡");
        }
    }

    @Override
    public boolean doActivityResult(int requestCode, int resultCode, Intent data) {
        // Success depends on the file being present and non-empty, not on resultCode; a cancelled
        // capture yields null.
        if (requestCode == REQ_CAMERA) {
            Uri results = null;
            File imageFile = getImageFile();
            if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
                addImageGallery(imageFile);
                results = Uri.fromFile(imageFile);
            }
            return onReceiveValue(results, null);

        } else if (requestCode == REQ_CHOOSE) {
            // Single-Uri callers get the first parsed Uri or data.getData(); array callers get the
            // parsed array, or the fallback wrapped by onReceiveValue.
            Uri[] result = WebChromeClient.FileChooserParams.parseResult(resultCode, data);
            Uri uri = null;
            if (result == null) {
                if (data != null && resultCode == Activity.RESULT_OK) {
                    uri = data.getData();
                }
            } else if (result.length > 0) {
                uri = result[0];
            }
            return onReceiveValue(uri, result);

        }
        // Other request codes return false so the caller can handle them.
        return false;
    }

    public final void showImageSourceDialog() {
        if (hasSd()) {
            // Index 0 launches the camera and index 1 the gallery, matching the switch below.
            final CharSequence[] items = {"拍照", "相册"};
            AlertDialog.Builder builder = new AlertDialog.Builder(webInterface.getActivity());
            builder.setTitle("请选择图片来源");
            builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    setCheckedItem(which);
                    switch (which) {
                        case 0:
                            startCamera();
                            break;
                        case 1:
                            pickImage();
                            break;
                    }
                    dialogInterface.dismiss();
                }
            });

            //取消时回传空结果
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onReceiveValue(null, null);
                }
            });

            Dialog dialog = builder.create();
            dialog.show();
        } else {
            ToastHelper.toast("缺少SD卡");
            // Without mounted storage the callback is answered with null immediately.
            onReceiveValue(null, null);
        }
    }

    @Override
    public void onDestroy() {
        // Releases any pending callback with null; after this webInterface is null, so no chooser
        // method may run.
        onReceiveValue(null, null);
        webInterface = null;
    }

    /**
     * Prefers the single-Uri callback; otherwise builds a one-element array from uri when uris is
     * null. Clearing the callback makes each request answered once, and the return value reports
     * whether one was answered.
     */
    public boolean onReceiveValue(Uri uri, Uri[] uris) {
        if (valueCallback2 != null) {
            valueCallback2.onReceiveValue(uri);
            valueCallback2 = null;
            return true;
        } else if (valueCallback != null) {
            if (uris == null && uri != null) {
                uris = new Uri[]{uri};
            }
            valueCallback.onReceiveValue(uris);
            valueCallback = null;
            return true;
        }
        return false;
    }

    @Override
    public void selectImage(ValueCallback<Uri[]> valueCallback) {
        this.valueCallback = valueCallback;
        showImageSourceDialog();
    }

    @Override
    public void selectImage2(ValueCallback<Uri> uploadMsg) {
        // Both entry points share one dialog; the stored callback type decides how onReceiveValue
        // delivers the result.
        this.valueCallback2 = uploadMsg;
        showImageSourceDialog();
    }
}
