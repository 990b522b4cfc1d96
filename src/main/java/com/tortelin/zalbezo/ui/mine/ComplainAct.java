/*
 * Complaint form with an optional single photo. Tapping the empty photo slot runs the permission
 * flow and opens the picker. A picked image is added to the grid, scaled and uploaded through the
 * equipment presenter, and the upload reply (type 1005) stores the image id in photoId. Submitting
 * sends the token, the text and that id as a string to the complaint call, and type 1057 shows the
 * server message and closes the screen. A bus Message received while a token exists sets isShow,
 * and the next window focus gain shows the login prompt once.
 */
package com.tortelin.zalbezo.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentContact;
import com.tortelin.zalbezo.ui.login.equipmentcertificationcontract.EquipmentPresent;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoContract;
import com.tortelin.zalbezo.ui.mine.personnalinfocontract.PersonnalInfoPresenter;
import com.tortelin.zalbezo.util.LoginUtil;
import com.tortelin.zalbezo.widge.MyPhotoAdapter;
import com.tortelin.zalbezo.widge.MyRecyclerView;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.Message;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.UpLoadBean;
import com.tortelin.mylibrary.photopicker.PhotoPickHelper;
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil;
import com.tortelin.mylibrary.util.HxrPermissionEnum;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.RxBusUtil;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.ToolbarHelper;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.efs.sdk.launch.LaunchManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.pagesdk.PageManger;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 投诉
 */
@Route(path = "/mine/complaints")
public class ComplainAct extends BaseActivity<PersonnalInfoPresenter> implements PersonnalInfoContract.View, EquipmentContact.View {

    /**
     * Read once in initView and sent with each complaint.
     */
    private String token;
    private List<String> photos;
    /**
     * Set by a bus Message when a token is present, and cleared once the login prompt is shown on
     * focus gain.
     */
    private boolean isShow;
    /**
     * Grid capacity of one photo; both the add slot and the picker limit come from it.
     */
    private int max = 1;
    private MyPhotoAdapter myPhotoAdapter;
    /**
     * Number of photos already selected, kept equal to selectedPhotos.size() after each add and
     * remove. The picker may return max - min more, for example 1 - 0 = 1 with none selected.
     */
    private int min = 0;
    /**
     * Shared with the adapter, so each change is followed by notifyDataSetChanged.
     */
    private ArrayList<String> selectedPhotos = new ArrayList<>();
    private EquipmentPresent ePresenter;
    private boolean mIsFous;
    public static final int PERMISSON_STORGE = 10;

    private int REQUEST_CODE = 1;
    /**
     * Server id of the uploaded photo; 0 means none, and in that case it is sent as the string 0.
     */
    private int photoId;
    private Disposable busDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing brackets super.onCreate, and the other lifecycle overrides below wrap their
        // superclass calls the same way.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complain;
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView = findViewById(R.id.myRecyclerView);
        contentEditText = findViewById(R.id.et_content);
        submitButton = findViewById(R.id.acb_next);
        titleView = findViewById(R.id.title);
        addressView = findViewById(R.id.add_address);
        toolbar = findViewById(R.id.toolbar);
        ToolbarHelper.setToolBarRight(this, "在线投诉", "投诉记录");
        addressView.setTextColor(ContextCompat.getColor(mContext, R.color.balck_title));
        initPhoto();
        token = UserLocalDataUtil.getToken();
        mPresenter = new PersonnalInfoPresenter(this);
        ePresenter = new EquipmentPresent(this);
    }

    private void initPhoto() {
        myPhotoAdapter = new MyPhotoAdapter(this, selectedPhotos, max, new MyPhotoAdapter.OnTouchListener() {
            @Override
            public void onTouch(View v, int position) {

                // While below capacity, the slot right after the last photo is the add slot: with
                // no photos, tapping position 0 opens the permission flow. Otherwise, a tap on the
                // remove view deletes that photo and resets photoId to 0, so the submit no longer
                // points at its upload.
                if (selectedPhotos.size() < max && selectedPhotos.size() == position) {
                    checkPermission();
                } else if (v.getId() == R.id.v_selected) {
                    selectedPhotos.remove(position);
                    photoId = 0;
                    min = selectedPhotos.size();
                    myPhotoAdapter.notifyDataSetChanged();
                }

            }
        });
        // Three-column vertical staggered grid.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.setAdapter(myPhotoAdapter);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Kept so onDestroy can dispose it. The login prompt is deferred to onWindowFocusChanged
        // rather than shown here.
        busDisposable = RxBusUtil.getDefault().toObserverable(Message.class)
                .subscribe(message -> {
                    if (!TextUtils.isEmpty(token)) {
                        isShow = true;
                    }
                });
        throttledClicks(submitButton)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String content = contentEditText.getText().toString();
                        // photoId is turned into a string, so a complaint sent before any upload
                        // succeeds, or after the photo is removed, carries 0.
                        mPresenter.helpcenterAddComplain(token, content, photoId + "");
                    }
                });

        throttledClicks(addressView)
                .subscribe(o -> {
                    startActivity(new Intent(mContext, ComplainListAct.class));
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored; 2457 is the request code that selectImag uses.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2457) {//选择相册
                if (null != data) {
                    photos = Matisse.obtainPathResult(data);
                }
                // An empty pick only redraws the grid and leaves photoId unchanged.
                if (null == photos || photos.size() == 0) {
                    myPhotoAdapter.notifyDataSetChanged();
                } else {
                    selectedPhotos.addAll(photos);
                    min = selectedPhotos.size();
                    // Only the first path is scaled and uploaded, since the picker allows at most
                    // max - min images. The id arrives later in getSuccess type 1005, so photoId
                    // keeps its old value until then.
                    ePresenter.upload(update(MyTools.scal(photos.get(0)), "upload_file"));
                    myPhotoAdapter.notifyDataSetChanged();
                }

            }
        }

    }


    @Override
    public void getSuccess(int type, ResultBean res) {
        super.getSuccess(type, res);
        switch (type) {
            case 1057:
                ToastUtil.show(res.getMsg());
                finish();
                break;
            case 1005:
                // The upload reply's data is cast to UpLoadBean, and its id replaces photoId.
                UpLoadBean upLoadBean = (UpLoadBean) res.getData();
                photoId = upLoadBean.getId();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The login prompt waits until this window gains focus; clearing isShow keeps it to one
        // prompt each time the flag is set.
        if (hasFocus) {
            mIsFous = true;
            if (isShow) {
                LoginUtil.showLogin(mContext);
                isShow = false;
            }
        }
    }


    public void selectImag() {
        // Opens the picker with request code 2457, limited to the free slots max - min.
        PhotoPickHelper.startPicker(ComplainAct.this, 2457, max - min);
    }


    public TextView titleView;
    public EditText contentEditText;
    public MyRecyclerView recyclerView;
    public TextView addressView;
    public AppCompatButton submitButton;
    public Toolbar toolbar;


    /**
     * Asks for the camera first and the gallery second, each behind a hint dialog that is
     * dismissed when the answer arrives. Denying either ends the flow silently. The picker opens
     * directly only when both are already granted.
     */
    public void checkPermission() {
        // The gallery permission depends on the API level: READ_MEDIA_IMAGES from 33 on,
        // READ_EXTERNAL_STORAGE below. If either it or the camera permission is missing, the
        // two-step request runs.
        String gallery = Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, gallery) != PackageManager.PERMISSION_GRANTED) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(ComplainAct.this, HxrPermissionEnum.PERMISSION_CAMERA);
            new RxPermissions(ComplainAct.this).request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    HxrPermissionDialogUtil.dismissPermissionHintDialog();
                    if (aBoolean) {
                        String[] permission;
                        if (Build.VERSION.SDK_INT >= 33) {
                            permission = new String[]{Manifest.permission.READ_MEDIA_IMAGES};
                        } else {
                            // Below API 33 the request also asks for write access, although the
                            // check above only tests read access. The combined request yields true
                            // only if every listed permission is granted.
                            permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                        }
                        HxrPermissionDialogUtil.showHxrPermissionHintDialog(ComplainAct.this, HxrPermissionEnum.PERMISSION_GALLERY);
                        new RxPermissions(ComplainAct.this).request(permission).subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                HxrPermissionDialogUtil.dismissPermissionHintDialog();
                                if (aBoolean) {
                                    // Both requests are granted, so the picker opens with the
                                    // current free slot count.
                                    selectImag();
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

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }

            });
        } else {
            selectImag();
        }
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        PageManger.onTracePageEnd(this, "onResume", true);
        LaunchManager.onTracePage(this, "page_onResume", false);
    }

    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Disposing here stops later bus messages from setting isShow after the screen is gone.
        // The check skips a disposable that is missing or already disposed.
        if (busDisposable != null && !busDisposable.isDisposed()) {
            busDisposable.dispose();
        }
        super.onDestroy();
    }
}
