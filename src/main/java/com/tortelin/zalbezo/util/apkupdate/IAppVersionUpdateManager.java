/*
 * Singleton that checks the server for a newer app version, shows the update dialog, and drives
 * the download and install of the APK. checkVersion stores weak references to the context and
 * fragment manager, queries the server, fills in missing fields, applies the user's ignored
 * version and then calls onVersionChecked. That method sets mData and mSavePath and shows the
 * dialog only when the server version is newer. The dialog's OK listener asks for storage
 * permissions, then downloads or installs depending on the button tag. Download callbacks write
 * mProgress and post messages to the Handler, which pushes progress into the dialog. Every path
 * that ends without showing the dialog posts an UpdateInterruptEvent.
 */
package com.tortelin.zalbezo.util.apkupdate;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tortelin.zalbezo.util.AutoInstallUtil;
import com.tortelin.zalbezo.util.FileUtil;
import com.tortelin.zalbezo.util.download.DownloadManager;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.net.ServiceManager;
import com.tortelin.mylibrary.permission.PermissionDialogUtil;
import com.tortelin.mylibrary.util.PhoneUtils;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class IAppVersionUpdateManager {
        private final static String TAG = "IAppVersionUpdateManage";
    private static IAppVersionUpdateManager instance;
    private WeakReference<FragmentManager> mFragmentManagerReference;
    private WeakReference<Context> mContextReference;
    private IAppVersionUpdateDialog mUpdateDialog;
    /**
     * Static, so it is recreated each time getInstance builds a new instance; checkVersion clears
     * it before each request so only the latest request's subscription is tracked.
     */
    private static CompositeDisposable mSubscriptions;
    /**
     * Guards against starting a second download while one is running; it is reset on both success
     * and failure.
     */
    private boolean isDownload = false;
    private boolean downSuccess = false;
    /**
     * Shared between download callbacks and the Handler; each message makes the handler read the
     * latest value rather than carrying it in the message.
     */
    private float mProgress;
    private String mSavePath;
    private UpdateBean mData;
    private final static int UPDATE_PROGRESS = 274;
    private final static int DOWNLOAD_FAIL = 275;

    /**
     * Shared OK-button handler. It first checks which storage or media permissions are already
     * granted, with the list depending on API level 33, and then requests permissions. The tag on
     * the clicked view decides the action: INSTALL installs the file at mSavePath, and anything
     * else downloads mData.
     */
    private View.OnClickListener okClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 动态权限申请
            boolean requestSuccess = true;
            //申请的权限
            final ArrayList<String> permissionsList = new ArrayList<String>();
            if (Build.VERSION.SDK_INT >= 33) {
                permissionsList.add(Manifest.permission.READ_MEDIA_AUDIO);
                permissionsList.add(Manifest.permission.READ_MEDIA_IMAGES);
                permissionsList.add(Manifest.permission.READ_MEDIA_VIDEO);
            } else {
                permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            //判断权限是否都已授予
            for (String permission : permissionsList) {
                // The context is cast to FragmentActivity because RxPermissions needs one; a
                // non-activity context would throw ClassCastException here.
                if (new RxPermissions((FragmentActivity) mContextReference.get()).isGranted(permission)) {
                    continue;
                } else {
                    requestSuccess = false;
                    break;
                }
            }
            if (!requestSuccess) {
                new RxPermissions((FragmentActivity) mContextReference.get()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean s) {
                        // RxPermissions emits true here only when every requested permission was
                        // granted; otherwise a refusal dialog is shown.
                        if (s) {
                            if ((int) v.getTag() == IAppVersionUpdateDialog.INSTALL) {
                                AutoInstallUtil.installApk(mContextReference.get(), new File(mSavePath));
                            } else {
                                downloadApk(mData);
                            }

                        } else {
                            PermissionDialogUtil.showPermissionRefuseDialog(mContextReference.get(), "获取文件存储权限失败");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            } else {
                new RxPermissions((FragmentActivity) mContextReference.get()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull Boolean s) {
                        if (s) {
                            if ((int) v.getTag() == IAppVersionUpdateDialog.INSTALL) {
                                AutoInstallUtil.installApk(mContextReference.get(), new File(mSavePath));
                            } else {
                                downloadApk(mData);
                            }

                        } else {
                            PermissionDialogUtil.showPermissionRefuseDialog(mContextReference.get(), "获取文件存储权限失败");
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }


        }
    };
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * created the manager. Download callbacks post to it so that dialog updates run on that
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case UPDATE_PROGRESS:
                    if (mUpdateDialog != null) {
                        mUpdateDialog.setProgress(mProgress);
                    }
                    break;

                case DOWNLOAD_FAIL:
                    ToastUtil.show("下载失败，请稍后重试");
                    break;
            }
        }
    };

    /**
     * @param version1
     * @param version2
     * @return version1>version2 正数
     * version1<version2 负数
     * version1=version2 0
     */
    private int compareVersion(String version1, String version2) {
        // The limit of -1 keeps empty segments. For example, "1..2" splits into three parts, and
        // the empty middle part is treated as 0 below.
        String[] versionArr1 = version1.split("\\.", -1);
        String[] versionArr2 = version2.split("\\.", -1);
        // Compares the shared segments numerically. For example, "1.2.10" against "1.10" gives
        // 1-1=0 and then 2-10=-8, so the result is -8. A segment that is not a number throws
        // NumberFormatException.
        int length = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        for (int i = 0; i < length; i++) {
            int version1Num = "".equals(versionArr1[i]) ? 0 : Integer.parseInt(versionArr1[i]);
            int version2Num = "".equals(versionArr2[i]) ? 0 : Integer.parseInt(versionArr2[i]);
            diff = version1Num - version2Num;
            if (diff != 0) {
                return diff;
            }
        }
        // When all shared segments are equal, the longer string counts as newer: "1.0" against
        // "1.0.0" returns 2-3=-1.
        length = versionArr1.length - versionArr2.length;
        return length;
    }

    private void sendToHandler(Message msg) {
        // The handler is null after onDestory, so progress or failure messages that arrive later
        // are dropped instead of throwing.
        Handler h = handler;
        if (h != null) {
            h.sendMessage(msg);
        }
    }

    /**
     * 多线程下载APK
     */
    private void downloadApk(UpdateBean updateBean) {
        if (isDownload) {
            return;
        }
        // An empty link, which checkVersion substitutes for null, means nothing is downloaded and
        // isDownload stays false.
        if (updateBean != null && !TextUtils.isEmpty(updateBean.link)) {
            isDownload = true;
            DownloadManager downloadManager = new DownloadManager();
            downloadManager.startMultThreadDownload(updateBean.link, mSavePath);
            downloadManager.setDownloadListener(new DownloadManager.OnDownloadListener() {
                @Override
                public void onSucceed() {
                    // Installs first, then sets progress to 1 and notifies the dialog. That flips
                    // the OK button to INSTALL, so a later tap reinstalls from mSavePath without
                    // downloading again.
                    AutoInstallUtil.installApk(mContextReference.get(), new File(mSavePath));
                    isDownload = false;
                    downSuccess = true;
                    mProgress = 1;
                    Message msg = new Message();
                    msg.what = UPDATE_PROGRESS;
                    sendToHandler(msg);
                }

                @Override
                public void onFailed() {
                    Message msg = new Message();
                    msg.what = DOWNLOAD_FAIL;
                    sendToHandler(msg);
                    isDownload = false;
                }
            });
            downloadManager.setDownloadProgressListener(new DownloadManager.OnDownloadProgressListener() {
                @Override
                public void onProgress(float downloadProgress) {
                    // 进度设置 进度最小为5%
                    Log.i(TAG, "onProgress: "+downloadProgress);

                    // Clamps the shown progress to at least 5%; for example, 0.02 is shown as
                    // 0.05. Any value above 0 and below 1 also disables the OK button in the
                    // dialog.
                    if (downloadProgress<0.05) {
                        downloadProgress=0.05f;
                    }
                    mProgress = downloadProgress;

                    Message msg = new Message();
                    msg.what = UPDATE_PROGRESS;
                    sendToHandler(msg);
                }
            });
        }
    }

    private void downloadVersionFile() {
        String path = mContextReference.get().getFilesDir().getAbsolutePath() + File.separator;

        DownloadManager downloadManager = new DownloadManager();
        downloadManager.startMultThreadDownload("", mSavePath);
        downloadManager.setDownloadListener(new DownloadManager.OnDownloadListener() {
            @Override
            public void onSucceed() {
            }

            @Override
            public void onFailed() {
            }
        });
    }


    public static IAppVersionUpdateManager getInstance() {
        // Creates the instance and a fresh CompositeDisposable on the first call, and again after
        // clean() has nulled the instance.
        if (instance == null) {
            synchronized (IAppVersionUpdateManager.class) {
                instance = new IAppVersionUpdateManager();
                mSubscriptions = new CompositeDisposable();
            }
        }
        return instance;
    }

    private String getVersionCode() {
        if (mContextReference.get() == null) {
            return "";
        }
        PackageManager packageManager = mContextReference.get().getPackageManager();
        String packageName = "";
        try {
            packageName = mContextReference.get().getPackageName();
            return packageManager.getPackageInfo(packageName, 0).versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void onVersionChecked(UpdateBean serviceVersion) {

        mData = serviceVersion;
        // The save path is the app's files directory plus the file name taken from the link, so
        // both downloading and installing use the same file.
        mSavePath = App.getContext().getFilesDir().getAbsolutePath() + File.separator + FileUtil.getFileNameWithExtension(mData.link);

        //判断是否需要更新
        String localVersionName = PhoneUtils.getAppVersionName(App.getContext());
        Integer flag = compareVersion(localVersionName, serviceVersion.newVersion);
        // The dialog needs both the server's upgrade flag and a strictly newer server version. For
        // example, local "2.3" against server "2.3" gives 0, so an interrupt event is posted
        // instead.
        if (serviceVersion.isUpgrade() && flag < 0) {
            showUpdateDialog(serviceVersion);
        } else {
            EventBus.getDefault().post(new UpdateInterruptEvent());
        }
    }

    private void showUpdateDialog(UpdateBean serviceVersion) {
        if (mContextReference.get() == null) {
            EventBus.getDefault().post(new UpdateInterruptEvent());
            return;
        }
        // A new dialog gets content and the OK listener through show(UpdateBean, listener). An
        // existing hidden dialog is only re-shown with the content it already had. checkVersion
        // nulls the dialog first, so each check builds a fresh one.
        if (mUpdateDialog == null) {
            mUpdateDialog = new IAppVersionUpdateDialog(mContextReference.get());
            if (!mUpdateDialog.isShowing()) {
                mUpdateDialog.show(serviceVersion, okClick);
            }
        } else if (!mUpdateDialog.isShowing()) {
            mUpdateDialog.show();
        }
    }

    public void checkVersion(Context context, FragmentManager fragmentManager) {
        checkVersion(context, fragmentManager, false);
    }

    public void clean() {
        if (instance != null) {
            instance = null;
        }

    }

    public boolean isUpdateDialogShowing() {
        return mUpdateDialog != null && mUpdateDialog.isShowing();
    }

    public void onDestory() {
        handler.removeCallbacksAndMessages(null);
        // After this, sendToHandler ignores messages. A later download on this same instance would
        // update neither progress nor the failure toast.
        handler = null;
        mSubscriptions.clear();
    }

    /**
     * Shows the dialog for data the caller already has, with no server request and no
     * ignored-version or version-number check; only the upgrade flag is tested.
     */
    public void showUpdate(final UpdateBean data, Context context, FragmentManager fragmentManager) {
        mContextReference = new WeakReference<Context>(context);
        mFragmentManagerReference = new WeakReference<FragmentManager>(fragmentManager);
        mData = data;
        mSavePath = context.getFilesDir().getAbsolutePath() + File.separator + FileUtil.getFileNameWithExtension(mData.link);
        if (data.isUpgrade()) {
            showUpdateDialog(data);
        }
    }

    public void checkVersion(Context context, FragmentManager fragmentManager, final boolean force) {
        if (mUpdateDialog != null) {
            mUpdateDialog = null;
        }
        // Cancels any earlier pending check so that only this request's result reaches the
        // callbacks below.
        mSubscriptions.clear();
        mContextReference = new WeakReference<Context>(context);
        mFragmentManagerReference = new WeakReference<FragmentManager>(fragmentManager);
        //向服务器发送网络请求
        String localVersionName = PhoneUtils.getAppVersionName(App.getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("platform", "android");
        map.put("version", localVersionName);
        ServiceManager.createNew(IAppUpdateService.class).checkAppVersion(map).compose(UpdateSchedulers.io_main()).subscribe(new Observer<ResultBean<UpdateBean>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mSubscriptions.add(d);
            }

            @Override
            public void onNext(@NonNull ResultBean<UpdateBean> result) {
                //属性字段空值处理,给空的加变量 不然crash
                UpdateBean serviceVersion = result.getData();
                if (serviceVersion == null) {
                    EventBus.getDefault().post(new UpdateInterruptEvent());
                } else {
                    String ignoreVersion = CacheUtils.APP.get("ignore_version");
                    // Replaces null fields with defaults so that compareVersion, the save-path
                    // building and the dialog text do not receive null. A missing version becomes
                    // "0", which is never newer than the local one.
                    if (serviceVersion.newVersion == null) {
                        serviceVersion.newVersion = String.valueOf(0);
                    }
                    if (serviceVersion.description == null) {
                        serviceVersion.description = "";
                    }
                    if (serviceVersion.link == null) {
                        serviceVersion.link = "";
                    }
                    // If the user declined a version earlier, the flow goes on only when the
                    // server offers a newer one or force is set. For example, ignored "2.1" and
                    // server "2.1" give 0, so an interrupt event is posted.
                    if (!TextUtils.isEmpty(ignoreVersion)) {
                        if (compareVersion(ignoreVersion, serviceVersion.newVersion) < 0 || force) {
                            onVersionChecked(serviceVersion);
                        } else {
                            EventBus.getDefault().post(new UpdateInterruptEvent());
                        }
                    } else {
                        onVersionChecked(serviceVersion);
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
                // Network or parsing failures end the flow the same way as "no update".
                EventBus.getDefault().post(new UpdateInterruptEvent());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
