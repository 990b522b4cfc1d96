/*
 * Runs a service-booking form that creates a new order or, when opened with a service id, loads
 * and edits an existing one. Pickers, text watchers and the data callbacks each fill a field and
 * then call checkoutSubmit, which enables the submit button only once every required field holds
 * text. Photos, an optional video and an optional voice note are attached through an adapter and a
 * recorder. On submit, new media is uploaded in a fixed chain: photos, then the video, then the
 * voice note. Each success lands in getSuccess, which starts the next upload or calls submitInfo
 * to send the form to the presenter.
 */
package com.tortelin.zalbezo.ui.service;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.tortelin.zalbezo.R;
import com.tortelin.zalbezo.ui.coupon.CouponFrgContract;
import com.tortelin.zalbezo.ui.reputation.DetailsPhotoMagnifyAct;
import com.tortelin.zalbezo.ui.reputation.choosevideo.VideoChooseActivity;
import com.tortelin.zalbezo.ui.service.adp.AddImgAdapter;
import com.tortelin.zalbezo.ui.service.entry.PicVideoDO;
import com.tortelin.zalbezo.ui.service.serviceappointment.AppointmentActContract;
import com.tortelin.zalbezo.ui.service.serviceappointment.AppointmentActPresenter;
import com.tortelin.zalbezo.util.CheckPermissionObserver;
import com.tortelin.zalbezo.util.ChooseCityUtil;
import com.tortelin.zalbezo.util.FileUtil;
import com.tortelin.zalbezo.util.StringUtils;
import com.tortelin.zalbezo.util.ToolbarHelper;
import com.tortelin.zalbezo.util.download.DownloadManager;
import com.tortelin.zalbezo.widge.AudioRecordView;
import com.tortelin.zalbezo.widge.MyDialog;
import com.tortelin.zalbezo.widge.MyPopWindow;
import com.tortelin.zalbezo.widge.MyRecyclerView;
import com.tortelin.zalbezo.widge.NoEquipDialog;
import com.tortelin.zalbezo.widge.VoiceValueView;
import com.tortelin.mylibrary.base.BaseActivity;
import com.tortelin.mylibrary.bean.AddressBean;
import com.tortelin.mylibrary.bean.FileuploadBean;
import com.tortelin.mylibrary.bean.LoginBean;
import com.tortelin.mylibrary.bean.MediaBean;
import com.tortelin.mylibrary.bean.MyEquipmentBean;
import com.tortelin.mylibrary.bean.ResOrderBean;
import com.tortelin.mylibrary.bean.ResultBean;
import com.tortelin.mylibrary.bean.ServiceTypeBean;
import com.tortelin.mylibrary.bean.TimeSlotBean;
import com.tortelin.mylibrary.bean.UpLoadBean;
import com.tortelin.mylibrary.bean.UploadMoreBean;
import com.tortelin.mylibrary.cache.CacheUtils;
import com.tortelin.mylibrary.kefu.KefuHelper;
import com.tortelin.mylibrary.logger.Logger;
import com.tortelin.mylibrary.photopicker.PhotoPickHelper;
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.util.DateUtil;
import com.tortelin.mylibrary.util.DensityUtil;
import com.tortelin.mylibrary.util.MyTools;
import com.tortelin.mylibrary.util.ToastUtil;
import com.tortelin.mylibrary.util.UIUtils;
import com.tortelin.mylibrary.util.UserLocalDataUtil;
import com.tortelin.mylibrary.view.DividerItemWidthDecoration;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.efs.sdk.launch.LaunchManager;
import com.zalbezo.videorecoder.AudioManager;
import com.zalbezo.videorecoder.MediaUtils;
import com.zalbezo.videorecoder.VideoPlayAct;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.pagesdk.PageManger;
import com.zhaoss.weixinrecorded.activity.RecordedActivity;
import com.zhihu.matisse.Matisse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 服务预约
 */
@Route(path = "/home/serviceReservation", extras = 1)
public class AppointmentAct extends BaseActivity<AppointmentActPresenter> implements AppointmentActContract.View, CouponFrgContract.View {
    /**
     * Request codes for the video screens. REQUEST_PATH_CODE is the album chooser and
     * REQUEST_RECODE_CODE is the camera recorder; onActivityResult matches on them. The photo
     * picker uses its own literal code instead.
     */
    public static final int REQUEST_PATH_CODE = 1;//视频采集路径
    public static final int REQUEST_RECODE_CODE = 2;
    public static final int REQUEST_COUPON_CODE = 3;
    /**
     * Holds the two labels of the video source popup. selectVideo maps index 0 to recording and
     * index 1 to choosing from the album.
     */
    private List<String> nativeVideoList;
    public ImageView mIvKefu;
    //语音播放
    private AudioManager audioManager;
    /**
     * Local path of the current voice note, either just recorded or downloaded from an existing
     * order. An empty value means there is no voice note, so nothing is uploaded and nothing can
     * be played or deleted.
     */
    private String audioPath = "";//录制或下载的

    private RxPermissions mPermissions;
    public MyRecyclerView mRvAddImg;
    private AddImgAdapter mAddImgAdapter;
    /**
     * This same list instance is handed to AddImgAdapter, so adding or removing items here and
     * calling notifyDataSetChanged is how the thumbnail strip changes. Video items are inserted at
     * index 0 and images are appended.
     */
    private ArrayList<PicVideoDO> selectedPhotos = new ArrayList<>();
    /**
     * Upper bound on images. selectImag asks the picker for MAX_IMG_SIZE - min more, so with one
     * image already attached the picker allows 3 - 1 = 2.
     */
    private final int MAX_IMG_SIZE = 3;


    public Button mBtnSubmit;
    public AudioRecordView mBtnRecordAudio;
    public RelativeLayout mRlVoice;
    public LinearLayout mLlVoice;
    public TextView mBtnPlayAudio;
    public ImageView mIvDeleteVoice;
    public VoiceValueView mIvVoiceLevel;
    public RelativeLayout mRLService;
    public RelativeLayout mRLEquipment;
    public TextView mTVBuyDate;
    public TextView mTVYuyueDate;
    public TextView mTVYuyueTime;
    public EditText mEtDetailAddr;
    public EditText mEtPhone;
    public EditText mEtName;
    public EditText mEtInrtoduce;
    public TextView mTVServiceType;
    public TextView mTVEquipment;
    public TextView mTVInputAddr;
    //输入的信息
    private String mSelectService;
    private String mSelectServiceID;
    private String mSelectEquipment;
    private String mSelectEquipmentID;
    private String mIntroduce;
    private String mName;
    private String mPhone;
    private String mAddr;
    private String mDetailAddr;
    private String mBuyData;//购买日期
    private String mYuyueData;//预约日期
    private String mYuyueTime;//预约时间
    /**
     * Used by submitInfo for the ptype and pmodel parameters. It is set either by the equipment
     * picker or, in edit mode, rebuilt from the loaded order in showView.
     */
    private MyEquipmentBean.ResBean mSelectEquipmentBean;
    private String mSelectServiceType;


    //时间选择器
    private TimePickerView buyTime;
    private TimePickerView yuyueDate;
    private OptionsPickerView yuyueTimePick;
    private OptionsPickerView equipmentsPick;
    private OptionsPickerView addrPickerView;
    private OptionsPickerView servicesPick;

    /**
     * Image count cached from the adapter after every change to the list. It limits how many more
     * images the picker may return.
     */
    private int min;
    private String photoIds = "";
    private String region = "";
    private String privice;
    private String city;
    private String area;
    /**
     * Three parallel levels for the address picker, filled in the case 1010 result. option1 holds
     * provinces, option2 holds the city names of each province, and option3 holds the area names
     * of each city of each province. All three are indexed by the picker's selected positions.
     */
    private List<AddressBean> option1;
    private List<List<String>> option2;
    private List<ArrayList<ArrayList<String>>> option3;
    private ArrayList<String> timeList = new ArrayList<>();
    private ArrayList<MyEquipmentBean.ResBean> equipments = new ArrayList<>();
    private ArrayList<String> equipmentNames = new ArrayList<>();
    private ArrayList<ServiceTypeBean> serviceList = new ArrayList<>();
    private ArrayList<String> serviceNameList = new ArrayList<>();

    private String mServiceId;

    //编辑时
    private MediaBean oldVoiceBean = null;
    /**
     * Comma-separated upload ids sent on submit. Once an upload or the adapter fills one of them,
     * later submits keep that value, because submitInfo only falls back to the adapter when it is
     * empty.
     */
    private String picUrlIDs = "";
    private String uploadAudioPathID = "";
    private String videoPathID = "";
    /**
     * Path of a remote video after download, reused when that video is played again.
     */
    private String videoPath = "";//记录一个下载到本地视频路径

    /**
     * 校验提交的信息
     */
    private void checkoutSubmit() {

        // The button is enabled only when StringUtils.isAnyEmpty reports none of these ten values
        // empty. Every field setter calls this again, so the button tracks the form state live.
        boolean isEnabled = !StringUtils.isAnyEmpty(mSelectEquipment, mSelectService, mIntroduce, mName,
                mPhone,
                mAddr, mDetailAddr, mBuyData, mYuyueData, mYuyueTime);

        mBtnSubmit.setEnabled(isEnabled);
    }

    @Override
    public void initData() {
        super.initData();
        // Extras decide the mode. A non-empty serviceId means an existing order is edited.
        // selectServiceId and selectServiceName preselect a service for a new booking.
        if (getIntent().getExtras() != null) {
            mServiceId = getIntent().getExtras().getString("serviceId", "");
            mSelectServiceID = getIntent().getExtras().getString("selectServiceId", "");
            mSelectService = getIntent().getExtras().getString("selectServiceName", "");
        }

        nativeVideoList = new ArrayList<>();
        nativeVideoList.add("拍摄");
        nativeVideoList.add("相册");
    }

    @Override
    public void initEvent() {
        // Depends on initView having run first, because audioManager is only created there. The
        // recorder's onend callback delivers the finished file path, and clearing oldVoiceBean
        // marks the new recording as one that must be uploaded.
        audioManager.setOnRecordListener(new AudioManager.OnRecordListener() {
            @Override
            public void onstart() {

            }

            @Override
            public void onend(final String recordPath) {
                audioPath = recordPath;
                oldVoiceBean = null;
            }

            @Override
            public void onfail() {

            }

            @Override
            public void onVoice(final int voice) {
                // Volume levels arrive from the recorder's side, so the update is posted to the UI
                // thread. It is applied only while the level overlay is visible.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIvVoiceLevel.getVisibility() == View.VISIBLE) {
                            mIvVoiceLevel.setLevel(voice);
                            Log.d("voice_value", "----" + voice);
                        }
                    }
                });
            }
        });
        // Press-and-hold recording. onStartRecord checks both permissions and starts recording, or
        // only requests the permissions, so the user has to press again after granting them.
        mBtnRecordAudio.setRecordListener(new AudioRecordView.OnRecordListener() {
            @Override
            public void onSuccessRecord() {
                if (hasAudioPermission()) {
                    long endTime = System.currentTimeMillis();
                    // Elapsed whole seconds, truncated by integer division. For example, 2500 ms
                    // gives 2 and the button reads 2″, while 900 ms gives 0 and the recording is
                    // cancelled instead of kept.
                    mVoiceTime = (int) (endTime - startTime) / 1000;
                    startTime = 0;
                    mRlVoice.setVisibility(View.GONE);
                    if (mVoiceTime < 1) {
                        audioManager.cancle();
                    } else {
                        mBtnPlayAudio.setVisibility(View.VISIBLE);
                        mBtnPlayAudio.setText(mVoiceTime + "″");
                        mIvDeleteVoice.setVisibility(View.VISIBLE);
                        mLlVoice.setVisibility(View.VISIBLE);
                        // Only stops the recorder. audioPath is filled later by the onend
                        // callback, not here.
                        endRecord();
                    }
                }

            }

            @Override
            public void onError() {
                if (hasAudioPermission()) {
                    mRlVoice.setVisibility(View.GONE);
                    audioManager.stopRecord();

                }
            }

            @Override
            public void onStartRecord() {
                if (hasAudioPermission()) {
                    mRlVoice.setVisibility(View.VISIBLE);
                    startTime = System.currentTimeMillis();
                    startRecord();
                } else {
                    mPermissions.request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe();

                }


            }

            @Override
            public void onRecording(int time) {

            }
        });
        throttledClicks(mIvKefu).subscribe(o -> {
            KefuHelper.enterCommonKefu(this, "在线客服");
        });
        throttledClicks(mBtnPlayAudio).subscribe(o -> {
            playAudio();
        });
        // Removing the voice note deletes its local file, whether recorded or downloaded, and
        // clears the path, the uploaded id and oldVoiceBean. After that, submitInfo sends an empty
        // voice_url.
        throttledClicks(mIvDeleteVoice).subscribe(o -> {
            if (!TextUtils.isEmpty(audioPath)) {
                File file = new File(audioPath);
                if (file.exists()) {
                    file.delete();
                }
                audioPath = "";
                uploadAudioPathID = "";
                oldVoiceBean = null;
                mBtnPlayAudio.setVisibility(View.GONE);
                mIvDeleteVoice.setVisibility(View.GONE);
                mLlVoice.setVisibility(View.GONE);
            }
        });
        throttledClicks(mTVInputAddr).subscribe(o -> {
            closeKeybord(mTVInputAddr, this);
            selectAddr();
        });
        throttledClicks(mTVBuyDate).subscribe(o -> {
            closeKeybord(mTVBuyDate, this);
            selectBuyData();
        });
        throttledClicks(mTVYuyueDate).subscribe(o -> {
            closeKeybord(mTVYuyueDate, this);
            selectYuyueData();
        });
        throttledClicks(mTVYuyueTime).subscribe(o -> {
            closeKeybord(mTVYuyueTime, this);
            selectYuyueTime();
        });
        throttledClicks(mRLEquipment).subscribe(o -> {
            closeKeybord(mRLEquipment, this);
            selectEquipment();
        });
        throttledClicks(mRLService).subscribe(o -> {
            closeKeybord(mRLService, this);
            selectServices();
        });
        // Submit begins the upload chain at the first pending kind of media. Photos are scaled
        // through MyTools.scal before upload, and the case 1029 result continues with the video or
        // voice. A pending video goes next and continues in case 1094. Otherwise only a new voice
        // note is uploaded, continuing in case 1005. When nothing is pending, including an
        // unchanged old voice note, the form is submitted directly.
        throttledClicks(mBtnSubmit).subscribe(o -> {
            if (mAddImgAdapter.getNeedUploadPhotos().size() > 0) {
                ArrayList<String> needUploadPhotos = mAddImgAdapter.getNeedUploadPhotos();
                List<File> list = new ArrayList<>();
                for (String s : needUploadPhotos) {
                    File file = MyTools.scal(s);
                    list.add(file);
                }
                mPresenter.uploadPhotos(update1(list));
            } else if (mAddImgAdapter.hasNeedUploadVideo()) {
                mPresenter.uploadVideo(mAddImgAdapter.getVideoPath());
            } else {
                if (mAddImgAdapter.getNeedUploadPhotos().size() <= 0
                        && !mAddImgAdapter.hasNeedUploadVideo()
                        && !TextUtils.isEmpty(audioPath)) {
                    if (oldVoiceBean == null) {
                        mPresenter.upload(audioPath);
                    } else {
                        submitInfo();
                    }
                } else {
                    submitInfo();
                }
            }


        });
        // Each watcher copies the edited text into its field and re-checks the submit button. This
        // also fires when showView or initView sets the text programmatically.
        mEtDetailAddr.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mDetailAddr = mEtDetailAddr.getText().toString();
                checkoutSubmit();
            }
        });
        mEtName.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mName = mEtName.getText().toString();
                checkoutSubmit();
            }
        });
        mEtPhone.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mPhone = mEtPhone.getText().toString();
                checkoutSubmit();
            }
        });
        mEtInrtoduce.addTextChangedListener(new CustomTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mIntroduce = mEtInrtoduce.getText().toString();
                checkoutSubmit();
            }
        });

    }

    @Override
    public boolean deleteFile(String filePath) {

        return super.deleteFile(filePath);
    }

    @Override
    public void initNetData() {
        // Only edit mode loads data up front. The order detail comes back as case 1082 in
        // getSuccess and fills the form through showView.
        if (!TextUtils.isEmpty(mServiceId)) {
            mPresenter.getOrderDetail(UserLocalDataUtil.getToken(), mServiceId);
        }
    }

    @Override
    public void initView() {

        mIvKefu = findViewById(R.id.iv_right);
        mIvVoiceLevel = findViewById(R.id.iv_voice_value);
        mRlVoice = findViewById(R.id.rl_voice_level);
        mBtnSubmit = findViewById(R.id.btn_submit);
        mRLService = findViewById(R.id.rl_service);
        mRLEquipment = findViewById(R.id.rl_equipment);
        mEtDetailAddr = findViewById(R.id.tv_input_detail_addr);
        mEtPhone = findViewById(R.id.tv_input_phone);
        mEtName = findViewById(R.id.tv_input_name);
        mEtInrtoduce = findViewById(R.id.et_introduce);
        mTVServiceType = findViewById(R.id.tv_service_type);
        mTVEquipment = findViewById(R.id.tv_bind_equ);
        mTVYuyueTime = findViewById(R.id.tv_input_yuyue_time);
        mTVYuyueDate = findViewById(R.id.tv_input_yuyue_date);
        mTVBuyDate = findViewById(R.id.tv_input_buy_date);
        mTVInputAddr = findViewById(R.id.tv_input_addr);
        mRvAddImg = findViewById(R.id.rv_add_img);
        mBtnRecordAudio = findViewById(R.id.tv_touch_btn);
        mIvDeleteVoice = findViewById(R.id.iv_delete_voice);
        mLlVoice = findViewById(R.id.ll_voice);
        mBtnPlayAudio = findViewById(R.id.tv_play_voice);

        ToolbarHelper.setToolBar(this, "服务预约");
        mIvKefu.setImageResource(R.mipmap.hxr_icon_home_kefu);

        // The recorder and the presenter are created here, and initEvent uses both, so this method
        // must run before initEvent.
        audioManager = new AudioManager();
        initPhoto();

        mPresenter = new AppointmentActPresenter(this);
        mPermissions = new RxPermissions(this);

        // Prefills the contact name and phone from the stored login. The fields are assigned as
        // well, so checkoutSubmit sees them even before any edit.
        LoginBean userInfo = UserLocalDataUtil.getUserInfo();
        if (userInfo != null) {
            UIUtils.setText(mEtName, userInfo.getRealname());
            UIUtils.setText(mEtPhone, userInfo.getUname());
            mName = userInfo.getRealname();
            mPhone = userInfo.getUname();
        }
    }

    private void initPhoto() {
        // One touch callback routes every tap on the strip. The add-image and add-video slots
        // request permissions and then open a chooser. A tap on the v_selected view removes that
        // item and refreshes the image count. Any other tap previews the item: images open the
        // zoom viewer, local videos play directly, and already-uploaded videos go through
        // playVideo, which may download first.
        mAddImgAdapter = new AddImgAdapter(this, selectedPhotos, MAX_IMG_SIZE, new AddImgAdapter.OnTouchListener() {

            @Override
            public void onTouch(View v, final int position) {

                if (mAddImgAdapter.addImgPosition(position)) {
                    requestMediaPermission(true);
                } else if (mAddImgAdapter.addVideoPosition(position)) {
                    requestMediaPermission(false);
                } else {
                    if (v.getId() == R.id.v_selected) {
                        selectedPhotos.remove(position);
                        min = mAddImgAdapter.getImgCount();
                        mAddImgAdapter.notifyDataSetChanged();
                    } else {
                        PicVideoDO pvdo = selectedPhotos.get(position);
                        if (pvdo.isImg()) {
                            showBigPic(mAddImgAdapter.getImgList(), pvdo);
                        } else {//视频
                            if (pvdo.needUpload()) {
                                VideoPlayAct.enterPlayVideo(AppointmentAct.this, pvdo.videoPath);
                            } else {//网络视频
                                playVideo(pvdo.videoPath);
                            }
                        }
                    }
                }
            }

        });

        mRvAddImg.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mRvAddImg.addItemDecoration(new DividerItemWidthDecoration(mContext, LinearLayout.HORIZONTAL, DensityUtil.dip2px(10f), R.color.transparent));
        mRvAddImg.setAdapter(mAddImgAdapter);
    }

    /**
     * 查看视频
     */
    private void playVideo(String videoUrl) {
        // Only URLs ending in "mp4" are accepted. The file is cached in the external download
        // directory under its URL file name, so a second play of the same video skips the
        // download.
        if (TextUtils.isEmpty(videoUrl) || !videoUrl.endsWith("mp4")) {
            ToastUtil.show("文件格式错误");
            return;
        }
        File file = CacheUtils.STORAGE_EXTERNAL.getDownloadFile(FileUtil.getFileNameWithExtension(videoUrl));
        if (file.exists()) {
            videoPath = file.getAbsolutePath();
            VideoPlayAct.enterPlayVideo(this, videoPath);
        } else {
            showLoading();
            videoPath = file.getAbsolutePath();
            DownloadManager manager = new DownloadManager();
            manager.startMultThreadDownload(videoUrl, videoPath);
            manager.setDownloadListener(new DownloadManager.OnDownloadListener() {
                @Override
                public void onSucceed() {

                    VideoPlayAct.enterPlayVideo(AppointmentAct.this, videoPath);
                    hideLoading();
                }

                @Override
                public void onFailed() {
                    if (file.exists()) {
                        file.delete();
                    }
                    videoPath = "";
                    ToastUtil.show("播放失败");
                    hideLoading();
                }
            });
        }
    }

    /**
     * 播放录制的音频文件
     */
    private void playAudio() {
        // Does nothing if the file is missing, for example while a downloaded voice note is still
        // arriving. Playback events arrive off the UI thread, so each one posts the animation
        // change back to it.
        if (FileUtil.isFileExist(audioPath)) {
            audioManager.playAudio(audioPath, new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onNext(final Boolean aBoolean) {
                    Log.d("audio_debug_", "palying");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playVoice(true);
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playVoice(false);
                        }
                    });
                }

                @Override
                public void onComplete() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            playVoice(false);
                        }
                    });
                }
            });
        }
    }

    /**
     * 显示大图查看
     *
     * @param pics
     * @param indexPic
     */
    private void showBigPic(ArrayList<PicVideoDO> pics, PicVideoDO indexPic) {
        // Builds the viewer list from the adapter's images and finds the start page by matching
        // imgUrl. For example, tapping the second of three images opens page 1. If two images
        // share a URL, the later index wins.
        if (pics != null && !pics.isEmpty()) {
            if (indexPic != null && indexPic.imgUrl != null) {
                ArrayList<FileuploadBean> showStr = new ArrayList<>();
                int index = 0;
                for (int i = 0; i < pics.size(); i++) {
                    FileuploadBean bean = new FileuploadBean();
                    bean.setUrl(pics.get(i).imgUrl);
                    if (indexPic.imgUrl.equals(pics.get(i).imgUrl)) {
                        index = i;
                    }
                    showStr.add(bean);
                }
                DetailsPhotoMagnifyAct.enterBigPicShow(this, showStr, index);
            }
        }
    }

    /**
     * 判断是否有录音和文件读写权限
     *
     * @return
     */
    private boolean hasAudioPermission() {
        // Recording needs both RECORD_AUDIO and WRITE_EXTERNAL_STORAGE. Every recorder callback
        // checks this first.
        boolean granted = mPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
        boolean externalGranted = mPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted && externalGranted) return true;
        return false;
    }

    private void endRecord() {
        audioManager.stopRecord();
    }

    private void startRecord() {
        // The recording directory is taken from the external download cache and created if absent,
        // and its absolute path is handed to the recorder.
        File downloadFile = CacheUtils.STORAGE_EXTERNAL.getDownloadFile("");
        if (!downloadFile.exists()) {
            downloadFile.mkdir();
        }
        audioManager.startRecord(downloadFile.getAbsolutePath());
    }

    private void playVoice(boolean on) {
        // The play button's first compound drawable, the left one, is used as a frame animation.
        // It runs during playback and is reset to frame 0 when playback ends or fails.
        Drawable[] drawables = mBtnPlayAudio.getCompoundDrawables();
        if (drawables != null && drawables.length != 0) {
            AnimationDrawable drawable = (AnimationDrawable) drawables[0];
            if (on) {
                drawable.start();
            } else {
                drawable.selectDrawable(0);
                drawable.stop();
            }
        }

    }

    private void stopAudio() {
        audioManager.stopAudio();
    }

    private long startTime;
    private int mVoiceTime;

    public void requestMediaPermission(final boolean isImage) {
        RxPermissions rxPermissions = new RxPermissions(this);
        // RxPermissions emits a single result for the whole request, true only when all four
        // permissions are granted. The chooser then opens for images or videos depending on
        // isImage.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new CheckPermissionObserver() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtil.show("缺少相关权限，无法选择图片");
                        } else {
                            if (isImage) selectImag();
                            else selectVideo();
                        }
                    }
                });
    }

    /**
     * 选择预约日期
     */
    private void selectYuyueData() {
        // Built once and reused. The earliest selectable day is tomorrow, from today plus one day
        // of month with no upper bound, and only year, month and day columns are shown.
        if (yuyueDate == null) {
            Calendar selectData = Calendar.getInstance();
            selectData.setTime(new Date());
            selectData.add(Calendar.DAY_OF_MONTH, 1);
            yuyueDate = new TimePickerView.Builder(AppointmentAct.this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = DateUtil.getTimeData2(date);
                    mYuyueData = time;

                    mTVYuyueDate.setText(time);
                    checkoutSubmit();
                }
            })
                    .setTitleText("日期")
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(selectData, null)

                    .build();
            yuyueDate.setDate(Calendar.getInstance());

        }
        yuyueDate.show();
    }

    /**
     * 选择购买日期
     */
    private void selectBuyData() {
        // The buy-date picker is capped at today, with no lower bound, so a future purchase date
        // cannot be chosen.
        if (buyTime == null) {
            Calendar selectData = Calendar.getInstance();
            selectData.setTime(new Date());
            buyTime = new TimePickerView.Builder(AppointmentAct.this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    String time = DateUtil.getTimeData2(date);
                    mBuyData = time;
                    mTVBuyDate.setText(time);
                    checkoutSubmit();
                }
            })
                    .setTitleText("日期")
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setRangDate(null, selectData)

                    .build();
            buyTime.setDate(Calendar.getInstance());

        }
        buyTime.show();
    }

    /**
     * 选择预约时间
     */
    private void selectYuyueTime() {
        // When no time slots are loaded yet, they are fetched. Case 1098 fills timeList and calls
        // this method again to open the picker. The slot text itself is stored as mYuyueTime.
        if (timeList != null && !timeList.isEmpty()) {

            if (yuyueTimePick == null) {
                yuyueTimePick = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        mYuyueTime = timeList.get(options1);
                        mTVYuyueTime.setText(mYuyueTime);
                        checkoutSubmit();
                    }
                }).setTitleText("预约时间段").build();
                yuyueTimePick.setPicker(timeList);
                yuyueTimePick.show();
            }
            yuyueTimePick.show();
        } else {
            mPresenter.getTimeslot();

        }
    }

    /**
     * 选择设备型号
     */
    private void selectEquipment() {
        // Equipment names are rebuilt on every open as ptype followed by pmodel, and the picker is
        // re-fed each time. Index options1 therefore addresses equipmentNames and equipments
        // alike. An empty list triggers a fetch whose result arrives in showEquipments.
        if (equipments != null && !equipments.isEmpty()) {
            equipmentNames.clear();
            for (MyEquipmentBean.ResBean bean : equipments) {
                equipmentNames.add(bean.getPtype() + bean.getPmodel());

            }
            if (equipmentsPick == null) {
                equipmentsPick = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        String s = equipmentNames.get(options1);
                        mSelectEquipmentBean = equipments.get(options1);
                        mSelectEquipment = s;
                        mSelectEquipmentID = equipments.get(options1).getId();
                        mTVEquipment.setText(mSelectEquipment);
                        checkoutSubmit();
                    }
                }).setTitleText("选择设备").build();
            }
            equipmentsPick.setPicker(equipmentNames);
            equipmentsPick.show();
        } else {
            mPresenter.getEquipments(UserLocalDataUtil.getToken(), 1);
        }

    }

    /**
     * 选择服务类型
     */
    private void selectServices() {
        // Like the time slots, an empty service list triggers a fetch (case 1077) that reopens
        // this picker. The picker's names are set only when it is first built.
        if (serviceList != null && !serviceList.isEmpty()) {
            serviceNameList.clear();
            for (ServiceTypeBean bean : serviceList) {
                serviceNameList.add(bean.getName());
            }
            if (servicesPick == null) {
                servicesPick = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        mSelectService = serviceNameList.get(options1);
                        mSelectServiceID = serviceList.get(options1).getId();
                        mTVServiceType.setText(mSelectService);
                        checkoutSubmit();
                        mSelectServiceType = serviceList.get(options1).getType();
                    }
                }).setTitleText("服务方式").build();
                servicesPick.setPicker(serviceNameList);
                servicesPick.show();
            }
            servicesPick.show();
        } else {
            mPresenter.getServices();
        }
    }

    /**
     * 选择购买地点
     */
    private void selectAddr() {
        // The address picker is only built after the region data arrives in case 1010, so the
        // first tap fetches and later taps reuse the picker.
        if (addrPickerView == null) {
            mPresenter.getAddress();
        } else {
            addrPickerView.show();
        }
    }

    public void selectImag() {
        // Requests up to MAX_IMG_SIZE - min images under request code 2457, which onActivityResult
        // matches.
        PhotoPickHelper.startPicker(AppointmentAct.this, 2457, MAX_IMG_SIZE - min);
    }

    public void selectVideo() {
        closeKeybord(mTVInputAddr, this);
        MyPopWindow myPopWindow = new MyPopWindow(mContext, nativeVideoList);
        myPopWindow.setOnDismiss(new MyPopWindow.OnDismiss() {
            @Override
            public void onDismiss(int index) {
                // Popup index 0 opens the camera recorder and index 1 opens the album chooser. Any
                // other dismissal starts nothing.
                if (index == 0) {
                    AppointmentAct.this.startActivityForResult(new Intent(mContext, RecordedActivity.class), REQUEST_RECODE_CODE);
                } else if (index == 1) {
                    AppointmentAct.this.startActivityForResult(new Intent(mContext, VideoChooseActivity.class), REQUEST_PATH_CODE);
                }
            }
        });
        myPopWindow.show(mRvAddImg);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picked image paths are appended as new images needing upload, and min is refreshed. When
        // nothing comes back, the strip is simply redrawn.
        if (resultCode == RESULT_OK && requestCode == 2457) {
            List<String> list = null;
            if (data != null) {
                list = Matisse.obtainPathResult(data);
                Logger.d(list.get(0));
            }

            if (list == null || list.size() == 0) {
                mAddImgAdapter.notifyDataSetChanged();
                return;
            } else {
                for (String path : list) {
                    PicVideoDO pvdo = PicVideoDO.createImgDO(path);
                    selectedPhotos.add(pvdo);
                }
                min = mAddImgAdapter.getImgCount();
                mAddImgAdapter.notifyDataSetChanged();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_PATH_CODE) {//视频采集界面
            String path = data.getStringExtra("path");
            // The duration is read asynchronously and a message is shown when it exceeds 10
            // seconds; the video item below is added without waiting for that check. The path also
            // serves as the thumbnail, and the item goes to index 0.
            MediaUtils.getMediaDuration(path, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    int duration = mp.getDuration() / 1000;
                    if (duration > 10) {
                        ToastUtil.show("视频时长不能超过10s");
                    }
                }
            });

            PicVideoDO pvdo = PicVideoDO.createVideoDO(path);
            pvdo.imgUrl = path;
            selectedPhotos.add(0, pvdo);
            mAddImgAdapter.notifyDataSetChanged();
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_RECODE_CODE) {// 录制界面回调
            // The recorder returns a type flag. Type 1 carries a video path that is added like an
            // album video. Type 2 carries an image path, which is not attached; the
            // recording-failure message is shown instead.
            int intExtra = data.getIntExtra("result_data_type", 1);
            if (intExtra == 1) {
                final String videoPath = data.getStringExtra("intent_path");
                Logger.d("视频地址：" + videoPath);
                PicVideoDO pvdo = PicVideoDO.createVideoDO(videoPath);
                pvdo.imgUrl = videoPath;
                selectedPhotos.add(0, pvdo);
                mAddImgAdapter.notifyDataSetChanged();
            } else if (intExtra == 2) {
                String imgPath = data.getStringExtra("intent_path");
                Logger.d("图片地址:" + imgPath);
                ToastHelper.toast("录制失败");
            }

        }
    }

    /**
     * Joins the ids with commas and no trailing separator. Ids 5, 7 and 9 give "5,7,9", and an
     * empty list gives an empty string.
     */
    public String getIds(ArrayList<UploadMoreBean> data1) {
        String uids = "";
        for (int i = 0; i < data1.size(); i++) {
            if (i == data1.size() - 1) {
                uids += data1.get(i).getId();
            } else {
                uids = uids + data1.get(i).getId() + ",";
            }
        }
        return uids;

    }

    /**
     * 提交预约表单
     */
    private void submitInfo() {
        // The phone check counts characters in the field and requires exactly 11. Anything else
        // stops the submit with a message and no request is sent.
        if (mEtPhone.length() != 11) {
            ToastUtil.show("手机号码错误");
            return;
        }
        // An unchanged old voice note submits its existing id. Video and photo ids fall back to
        // the adapter's already-uploaded items when no upload in this chain set them.
        if (oldVoiceBean != null) {
            uploadAudioPathID = oldVoiceBean.getId();
        }
        if (TextUtils.isEmpty(videoPathID)) {
            videoPathID = mAddImgAdapter.getHasUploadVideo();
        }
        if (TextUtils.isEmpty(picUrlIDs)) {
            picUrlIDs = mAddImgAdapter.getHasUploadPhotos();
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", UserLocalDataUtil.getToken());
        params.put("equ_id", mSelectEquipmentID);
        params.put("ptype", mSelectEquipmentBean.getPtype());
        params.put("pmodel", mSelectEquipmentBean.getPmodel());
        params.put("servicetype_id", mSelectServiceID);
        params.put("pic_url", picUrlIDs);
        params.put("voice_url", uploadAudioPathID);//录音文件
        params.put("video", videoPathID);//视频
        params.put("pro_desc", mIntroduce);  //介绍，故障描述
        params.put("uname", mName);  // 预约人联系人
        params.put("phone", mPhone);  //联系人电话
        params.put("addr", mAddr); //地区
        params.put("addr_detail", mDetailAddr);  //具体地址
        params.put("buy_time", mBuyData); //购买时间
        params.put("reserve_time", mYuyueData);//预约时间
        params.put("reserve_time_slot", mYuyueTime);//预约时间段
        // Without a service id the form creates an order, and the result arrives as case 1078.
        // With one, the same parameters plus order_id update the order, and the result arrives as
        // case 1087.
        if (TextUtils.isEmpty(mServiceId)) {
            mPresenter.submit(params);
        } else {
            params.put("order_id", mServiceId);
            mPresenter.update(params);
        }


    }

    @Override
    public void showEquipments(ArrayList<MyEquipmentBean.ResBean> resBeans) {
        // A null result is ignored. An empty list means the user has no equipment, so a dialog is
        // shown instead of the picker.
        if (resBeans != null) {
            equipments = resBeans;
            if (!resBeans.isEmpty()) {
                selectEquipment();
            } else {
                NoEquipDialog dialog = new NoEquipDialog(this);
                dialog.show();
            }
        }

    }

    @Override
    public void getSuccess(int type, ResultBean o) {
        super.getSuccess(type, o);
        switch (type) {
            case 1010://地址
                // The three levels are reset before rebuilding. option1 is then replaced by the
                // returned province list itself.
                if (option3 != null) {
                    option3.clear();
                } else {
                    option3 = new ArrayList<>();
                }
                if (option1 != null) {
                    option1.clear();
                } else {
                    option1 = new ArrayList<>();
                }
                if (option2 != null) {
                    option2.clear();
                } else {
                    option2 = new ArrayList<>();
                }
                List<AddressBean> data = (List<AddressBean>) o.getData();
                option1 = data;
                for (int i = 0; i < data.size(); i++) {//遍历省份
                    ArrayList<String> options2Items_01 = new ArrayList<String>();//该省的城市列表（第二级）
                    ArrayList<ArrayList<String>> options3Items_01 = new ArrayList<ArrayList<String>>();
                    for (int c = 0; c < data.get(i).getCity().size(); c++) {
                        options2Items_01.add(data.get(i).getCity().get(c).getName());
                        ArrayList<String> cityAreaList = new ArrayList<>();//该城市的所有地区列表
                        // A city with no areas gets a single empty entry, so the third picker
                        // column always has a row and the lookup at options3 returns an empty
                        // string.
                        if (data.get(i).getCity().get(c).getArea() == null || data.get(i).getCity().get(c).getArea().size() == 0) {
                            cityAreaList.add("");
                        } else {
                            for (int k = 0; k < data.get(i).getCity().get(c).getArea().size(); k++) {//该城市对应地区所有数据
                                String AreaName = data.get(i).getCity().get(c).getArea().get(k);
                                cityAreaList.add(AreaName);
                            }
                        }
                        options3Items_01.add(cityAreaList);
                    }
                    option2.add(options2Items_01);
                    option3.add(options3Items_01);
                }
                addrPickerView = ChooseCityUtil.initPickView(mContext, option1, option2, option3, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // 最终是个地址
                        privice = option1.get(options1).getName();
                        city = option2.get(options1).get(options2);
                        area = option3.get(options1).get(options2).get(options3);
                        // Province, city and area are joined with no separator, and the result
                        // becomes both the displayed text and the submitted addr.
                        region = privice + city + area;
                        mAddr = region;
                        mTVInputAddr.setText(region);
                        checkoutSubmit();
                    }
                });
                addrPickerView.show();

                break;
            case 1098://预约时间段
                ArrayList<TimeSlotBean> slotBeans = (ArrayList<TimeSlotBean>) o.getData();
                if (slotBeans != null) {
                    timeList.clear();
                    for (TimeSlotBean bean : slotBeans) {
                        timeList.add(bean.getName());
                    }
                    selectYuyueTime();
                }
                break;
            case 1078://预约提交
                showSuccessDialog("预约成功，售后工程师将与您联系，请保持手机畅通");
                break;
            case 1077://服务类型
                ArrayList<ServiceTypeBean> data1 = (ArrayList<ServiceTypeBean>) o.getData();
                if (data1 != null) {
                    serviceList = data1;
                    selectServices();
                }
                break;
            case 1087://订单修改
                showSuccessDialog("订单修改成功，请确认");
                break;
            case 1094://视频上传成功
                // After the video upload, the chain continues to a voice upload only when there is
                // a new local recording. Otherwise the form is submitted.
                videoPathID = "" + ((UpLoadBean) o.getData()).getId();

                if (oldVoiceBean == null && !TextUtils.isEmpty(audioPath)) {
                    mPresenter.upload(audioPath);
                } else {
                    submitInfo();
                }
                break;

            case 1005://录音上传成功
                uploadAudioPathID = "" + ((UpLoadBean) o.getData()).getId();
                submitInfo();
                break;
            case 1029://图片上传成功
                ArrayList<UploadMoreBean> data1s = (ArrayList<UploadMoreBean>) o.getData();
                // Newly uploaded photo ids come first, followed by the ids of photos the order
                // already had. New 12 and 13 plus an existing "4" give "12,13,4".
                if (TextUtils.isEmpty(mAddImgAdapter.getHasUploadPhotos())) {
                    picUrlIDs = getIds(data1s);
                } else {
                    picUrlIDs = getIds(data1s) + "," + mAddImgAdapter.getHasUploadPhotos();
                }
                if (mAddImgAdapter.hasNeedUploadVideo()) {
                    mPresenter.uploadVideo(mAddImgAdapter.getVideoPath());
                } else {
                    if (oldVoiceBean == null && !TextUtils.isEmpty(audioPath)) {
                        mPresenter.upload(audioPath);
                    } else {
                        submitInfo();
                    }
                }

                break;
            case 1082://编辑时订单信息
                ResOrderBean orderDetails = (ResOrderBean) o.getData();
                showView(orderDetails);
                break;
        }
    }

    /**
     * 显示编辑表单
     *
     * @param resOrderBean
     */
    private void showView(ResOrderBean resOrderBean) {
        // Rebuilds an equipment entry from the order so that submitInfo can read ptype and pmodel
        // without the equipment list ever being loaded.
        mSelectEquipmentBean = new MyEquipmentBean.ResBean();
        mSelectEquipmentBean.setPmodel(resOrderBean.getPmodel());
        mSelectEquipmentBean.setPtype(resOrderBean.getPtype());
        mSelectEquipmentBean.setId(resOrderBean.getEqu_id());
        mSelectEquipmentID = resOrderBean.getEqu_id();
        mSelectEquipment = resOrderBean.getPtype() + resOrderBean.getPmodel();
        mTVEquipment.setText(resOrderBean.getPtype() + resOrderBean.getPmodel());

        mSelectService = resOrderBean.getServicetype_name();
        mSelectServiceID = resOrderBean.getServicetype_id();
        mTVServiceType.setText(mSelectService);
        mIntroduce = resOrderBean.getPro_desc();
        mEtInrtoduce.setText(mIntroduce);
        mEtName.setText(resOrderBean.getContact());
        mEtPhone.setText(resOrderBean.getContact_num());
        mAddr = resOrderBean.getAddr();
        mTVInputAddr.setText(mAddr);
        mDetailAddr = resOrderBean.getAddr_detail();
        mEtDetailAddr.setText(resOrderBean.getAddr_detail());
        mBuyData = resOrderBean.getBuy_time();
        mTVBuyDate.setText(mBuyData);

        mYuyueData = resOrderBean.getReserve_time();
        mTVYuyueDate.setText(mYuyueData);
        mYuyueTime = resOrderBean.getReserve_time_slot();
        mTVYuyueTime.setText(mYuyueTime);

        // Existing images keep their server id so the adapter can report them as already uploaded.
        // min is taken before the video is inserted at index 0.
        if (resOrderBean.getPic_url_arr() != null && resOrderBean.getPic_url_arr().size() != 0) {
            for (MediaBean bean : resOrderBean.getPic_url_arr()) {
                PicVideoDO pvdo = PicVideoDO.createImgDO(bean.getUrl());
                pvdo.id = bean.getId();
                selectedPhotos.add(pvdo);
            }
        }

        min = mAddImgAdapter.getImgCount();
        mAddImgAdapter.notifyDataSetChanged();
        // Only the first voice note and the first video of the order are shown. The voice file is
        // downloaded for playback, and its bean is kept so submit reuses its id.
        if (resOrderBean.getVoice_url_arr() != null && !resOrderBean.getVoice_url_arr().isEmpty()) {
            downLoadAudio(resOrderBean.getVoice_url_arr().get(0).getUrl());
            oldVoiceBean = resOrderBean.getVoice_url_arr().get(0);
        }
        if (resOrderBean.getVideo_arr() != null && !resOrderBean.getVideo_arr().isEmpty()) {
            PicVideoDO pvdo = PicVideoDO.createVideoDO(resOrderBean.getVideo_arr().get(0).getUrl());
            pvdo.imgUrl = resOrderBean.getThumb();
            pvdo.id = resOrderBean.getVideo_arr().get(0).getId();
            selectedPhotos.add(0, pvdo);
        }

        checkoutSubmit();
    }

    /**
     * 下载音频
     *
     * @param downLoadUrl
     */
    private void downLoadAudio(String downLoadUrl) {
        String name = FileUtil.getFileNameWithExtension(downLoadUrl);
        File file = CacheUtils.STORAGE_EXTERNAL.getDownloadFile(name);
        // A cached copy with the same file name is used directly. Otherwise it is downloaded in a
        // single thread, and a failed download deletes any partial file.
        if (file.exists()) {
            showDownLoadAudio(file.getAbsolutePath());
        } else {
            DownloadManager manager = new DownloadManager();
            manager.startSingleThreadDownload(downLoadUrl, file.getPath());
            manager.setDownloadListener(new DownloadManager.OnDownloadListener() {
                @Override
                public void onSucceed() {
                    showDownLoadAudio(file.getAbsolutePath());
                }

                @Override
                public void onFailed() {
                    if (file.exists()) {
                        file.delete();
                    }
                }
            });
        }

    }

    private void showDownLoadAudio(String path) {
        audioPath = path;
        // The shown length is truncated to whole seconds, so 4700 ms reads 4″. The voice controls
        // become visible only after the media has been prepared.
        MediaUtils.getMediaDuration(audioPath, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                int duration = mp.getDuration() / 1000;
                mBtnPlayAudio.setVisibility(View.VISIBLE);
                mBtnPlayAudio.setText(duration + "″");
                mIvDeleteVoice.setVisibility(View.VISIBLE);
                mLlVoice.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showSuccessDialog(String msg) {
        MyDialog dialog = new MyDialog(this);
        dialog.show();
        dialog.setRight("我知道了");
        dialog.hideLeft();
        dialog.setContentVisible(View.GONE);
        dialog.setTopTitle(msg);
        // The dialog has a single button, which closes the screen, and outside taps do not dismiss
        // it, so the user must confirm.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButtonListener(new MyDialog.ButtonListener() {
            @Override
            public void onRight() {
                finish();
            }

            @Override
            public void onLeft() {

            }
        });
    }

    /**
     * Opens the screen in edit mode for an existing order. initData reads this id, and initNetData
     * then loads the order.
     */
    public static void enterServiceAppointment(Context context, String serviceId) {
        Intent intent = new Intent(context, AppointmentAct.class);
        intent.putExtra("serviceId", serviceId);
        context.startActivity(intent);
    }

    /**
     * Opens a new booking with the service preselected. initData reads selectServiceId and
     * selectServiceName.
     */
    public static void enterServiceAppointment(Context context, String selectServiceId, String selectServiceName, String couponName, String couponId) {
        Intent intent = new Intent(context, AppointmentAct.class);
        intent.putExtra("selectServiceId", selectServiceId);
        intent.putExtra("selectServiceName", selectServiceName);
        intent.putExtra("couponName", couponName);
        intent.putExtra("couponId", couponId);
        context.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_service_appointment;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The page tracers wrap each lifecycle super call with begin and end markers, so the time
        // spent inside the framework call is measured.
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(bundle);
        PageManger.onTracePageEnd(this, "onCreate", true);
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
        // Stops any voice playback before teardown so that audio does not keep playing after the
        // screen closes.
        stopAudio();
        super.onDestroy();
    }
}
