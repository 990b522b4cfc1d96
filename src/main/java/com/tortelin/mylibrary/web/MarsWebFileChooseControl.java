/*
 * Lets a web page's file input be filled by taking a photo, recording a short video, or picking an
 * image, video or any file, and hands the chosen Uri back to the web view. selectImage (array
 * callback) routes by accept type to typeImage, typeVideo or typeFile, while selectImage2
 * (single-Uri callback) always goes to typeImage. These show a source dialog or launch an intent
 * through webInterface.startActivityForResult, and the host must pass the results to
 * doActivityResult. doActivityResult turns each request code's result into Uris and calls
 * onReceiveValue, which answers whichever callback is pending and clears it. mImageFile is shared
 * between openCamera, which sets it, and the camera branch of doActivityResult, which reads it.
 */
package com.tortelin.mylibrary.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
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

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class MarsWebFileChooseControl implements IMarsFileChooseControl {
    /**
     * Request codes for the five launches; doActivityResult tells results apart only by these
     * values, so they must stay distinct from one another.
     */
    private static final int REQ_CAMERA = 1397;
    private static final int REQ_CHOOSE = 1398;
    private static final int VIDEO_CHOOSE = 1395;
    private static final int VIDEO_CAMERA = 1396;
    private static final int FILE_CHOOSE = 1394;
    /**
     * Index of the option last tapped in a source dialog, preselected the next time one opens; the
     * image and video dialogs share it.
     */
    private int checkedItem = 0;
    /**
     * Target file of the most recent camera launch, read back when the REQ_CAMERA result arrives.
     */
    private File mImageFile;
    /**
     * Pending array callback stored by selectImage; onReceiveValue answers valueCallback2 first
     * when both are set.
     */
    private ValueCallback<Uri[]> valueCallback;
    private ValueCallback<Uri> valueCallback2;
    private WebInterface webInterface;
    private AlertDialog cameraPermissionDialog;
    private AlertDialog galleryPermissionDialog;

    public MarsWebFileChooseControl(WebInterface webInterface) {
        this.webInterface = webInterface;
    }

    /**
     * Registers the captured photo in the MediaStore image table by its absolute path, so it also
     * appears among the device's gallery images.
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
     * Picks any type with ACTION_PICK under REQ_CHOOSE, so its result takes the same branch as a
     * picked image.
     */
    private void choseFile() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("*/*");// file/image/video
        webInterface.startActivityForResult(intent, REQ_CHOOSE);
    }

    private void chosePic() {
        // From API 33 reading images needs READ_MEDIA_IMAGES; below that, both external storage
        // read and write must already be granted to skip the request.
        Boolean adImageDir = Build.VERSION.SDK_INT >= 33 ? (new RxPermissions((FragmentActivity) webInterface.getActivity())).isGranted(Manifest.permission.READ_MEDIA_IMAGES) :
                (new RxPermissions((FragmentActivity) webInterface.getActivity())).isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                (new RxPermissions((FragmentActivity) webInterface.getActivity())).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] permissionGroup;
        // The requested group mirrors the check above, so the prompt asks for exactly the
        // permissions that were tested.
        if (Build.VERSION.SDK_INT < 33) {
            permissionGroup= new String[2];
            permissionGroup[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            permissionGroup[1] = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permissionGroup = new String[1];
            permissionGroup[0] = Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (!adImageDir) {
            // The hint dialog stays up while the system prompt runs and is dismissed in onNext.
            HxrPermissionDialogUtil.showHxrPermissionHintDialog((FragmentActivity) webInterface.getActivity(), HxrPermissionEnum.PERMISSION_GALLERY);
            new RxPermissions((FragmentActivity) webInterface.getActivity()).request(
                    permissionGroup).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog();
                    if (!aBoolean) {
                        // On denial only a toast appears; the pending callback is left set here
                        // rather than answered.
                        ToastHelper.toast("暂未获得存储权限");
                    } else {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        getWebInterface().startActivityForResult(intent, REQ_CHOOSE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // A failed request answers the pending callback with null so the page is not
                    // left waiting.
                    onReceiveValue(null, null);
                }

                @Override
                public void onComplete() {

                }
            });
        } else {
            // Permission already held: launch the picker directly, without the hint dialog.
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");// file/image/video
            webInterface.startActivityForResult(intent, REQ_CHOOSE);
        }
    }

    /**
     * Picks from video content under VIDEO_CHOOSE.
     */
    private void choseVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");// file/image/video
        webInterface.startActivityForResult(intent, VIDEO_CHOOSE);
    }

    private void startVideoRecording() {
        recodeVideo();
    }

    private void pickVideo() {
        choseVideo();
    }

    private WebInterface getWebInterface() {
        return webInterface;
    }

    private File getImageFile() {
        return mImageFile;
    }

    /**
     * Prefers parseResult's array; when it is null, wraps the intent's single Uri, or null, in a
     * one-element array, so the result itself is never null but may be {null} (for example after a
     * cancelled pick with no data).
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
     * True only when the state is exactly MEDIA_MOUNTED; a read-only mount counts as no storage.
     */
    private boolean hasSd() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @SuppressLint({"CheckResult"})
    private void openCamera() {
        if (hasSd()) {
            //先看看定权限
            Boolean adCameraDir = (new RxPermissions((FragmentActivity) webInterface.getActivity())).isGranted(Manifest.permission.CAMERA);
            if (!adCameraDir) {
                HxrPermissionDialogUtil.showHxrPermissionHintDialog((FragmentActivity) webInterface.getActivity(), HxrPermissionEnum.PERMISSION_CAMERA);
                new RxPermissions((FragmentActivity) webInterface.getActivity()).request(PermissionGroups.CAMERA).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        HxrPermissionDialogUtil.dismissPermissionHintDialog();
                        if (aBoolean) {
                            // Passing EXTRA_OUTPUT makes the camera write the full image into the
                            // given file instead of returning a thumbnail in the result intent.
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            ContentValues values = new ContentValues(1);
                            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                            //素材的URI
                            String fileName = System.currentTimeMillis() + ".jpg";
                            // This must be set before launching, because doActivityResult reads it
                            // back to find the photo. The camera gets it as a content Uri of the
                            // FileProvider that shares the external cache folder.
                            setImageFile(new File(getWebInterface().getActivity().getExternalCacheDir(), fileName));
                            // FileProvider.getUriForFile throws if the authority has no matching
                            // provider or the cache folder is outside its configured paths.
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getWebInterface().getActivity(), "com.tortelin.zalbezo.menu.provider", getImageFile()));
                            getWebInterface().startActivityForResult(intent, REQ_CAMERA);
                        } else {
                            // Denied camera permission shows a toast and answers the pending
                            // callback with null.
                            ToastHelper.toast("暂未获得相机权限");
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
                // Permission already granted: the same capture launch as in onNext, with no hint
                // dialog.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues(1);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                //素材的URI
                String fileName = System.currentTimeMillis() + ".jpg";
                setImageFile(new File(getWebInterface().getActivity().getExternalCacheDir(), fileName));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getWebInterface().getActivity(), "com.tortelin.zalbezo.menu.provider", getImageFile()));
                getWebInterface().startActivityForResult(intent, REQ_CAMERA);
            }
        } else {
            // Without mounted storage only a toast is shown, and no value is delivered.
            ToastHelper.toast("缺少SD卡");
        }
    }

    private void recodeVideo() {
        // Unlike photo capture, recording requests permission every time and shows no hint dialog.
        // A denial delivers an empty result.
        if (hasSd()) {
            //申请权限
            new RxPermissions((FragmentActivity) webInterface.getActivity()).request(PermissionGroups.CAMERA).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        //最大时长，单位秒
                        int VIDEO_MAX_DURATION = 20;
                        // EXTRA_DURATION_LIMIT is in seconds, so recordings stop at 20 seconds.
                        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, VIDEO_MAX_DURATION);
                        // The recording result goes through the same parse-and-deliver branch as
                        // picked videos.
                        getWebInterface().startActivityForResult(intent, VIDEO_CAMERA);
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
            ToastHelper.toast("缺少SD卡");
        }
    }

    private void selectFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");// file/image/video
        webInterface.startActivityForResult(intent, FILE_CHOOSE);
    }

    private void typeFile() {
        selectFile();
    }


    private void typeImage() {
        if (hasSd()) {
            // Item 0 is the camera and item 1 the gallery; the switch below relies on this order.
            final CharSequence[] items = {"拍照", "相册"};
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(webInterface.getActivity());
            builder.setTitle("请选择图片来源");
            // Tapping an item starts that source and then dismisses; a dismiss does not fire the
            // cancel listener, so the callback stays pending for doActivityResult.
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
            // No mounted storage: the callback is answered with null at once, so the page can
            // retry.
            ToastHelper.toast("缺少SD卡");
            onReceiveValue(null, null);
        }
    }

    private void typeVideo() {
        if (hasSd()) {
            final CharSequence[] items = {"录像", "相册"};
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(webInterface.getActivity());
            builder.setTitle("请选择视频来源");
            // Item 0 records and item 1 picks from the gallery; because checkedItem is shared,
            // choosing recording here preselects the camera in the next image dialog.
            builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    setCheckedItem(which);
                    switch (which) {
                        case 0:
                            startVideoRecording();
                            break;
                        case 1:
                            pickVideo();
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
            onReceiveValue(null, null);
        }
    }

    @Override
    public boolean doActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CAMERA) {
            Uri results = null;
            File imageFile = getImageFile();
            if (imageFile != null && imageFile.exists() && imageFile.length() > 0) {
                addImageGallery(imageFile);
                results = Uri.fromFile(imageFile);
            }
            return onReceiveValue(results, null);

        } else if (requestCode == REQ_CHOOSE) {
            // Single-Uri callers get the first parsed Uri or, failing that, data.getData(). Array
            // callers get the parsed array as is, e.g. {a, b} gives uri a and uris {a, b}, while a
            // null array lets onReceiveValue wrap the fallback Uri.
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

        } else if (requestCode == VIDEO_CHOOSE) {
            // Same parsing as REQ_CHOOSE, for picked videos.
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

        } else if (requestCode == VIDEO_CAMERA) {
            // Same parsing for the recorded video; the recorder returns its Uri in the result
            // intent.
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

        } else if (requestCode == FILE_CHOOSE) {
            // Same parsing for files picked through selectFile.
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
        // Unknown request codes return false, so the caller can pass the result on elsewhere.
        return false;
    }

    @Override
    public void onDestroy() {
        // Answers any pending callback with null before the web interface is dropped; every
        // chooser path dereferences webInterface, so none may run after this.
        onReceiveValue(null, null);
        webInterface = null;
    }

    /**
     * The single-Uri callback wins; otherwise the array callback gets uris, or a one-element array
     * built from uri when uris is null, or null when both are null. Each callback is cleared after
     * one answer, and the return value reports whether any was answered.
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
    public void selectImage(ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.valueCallback = valueCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        StringBuilder strBuilder = new StringBuilder();
        for (String acceptType : acceptTypes) {
            strBuilder.append(acceptType);
            strBuilder.append(";");
        }
        String typeA = strBuilder.toString();
        if (typeA.contains("image/*")) { // type为"image/*"
            typeImage();
        } else if (typeA.contains("video/*")) { // type为"video/*"
            typeVideo();
        } else { // 其他type
            typeFile();
        }
    }

    @Override
    public void selectImage2(ValueCallback<Uri> uploadMsg, String acceptType) {
        // The accept type is not consulted; this path always offers photo or gallery image.
        this.valueCallback2 = uploadMsg;
        typeImage();
    }
}
