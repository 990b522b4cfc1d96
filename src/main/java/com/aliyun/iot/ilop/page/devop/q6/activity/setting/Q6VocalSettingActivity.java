/*
 * Screen for adjusting a device's voice broadcast: a volume slider, three broadcast-count options
 * and three voice-mode options. Each user action first passes checkIfDevCtrlEnable, which looks at
 * the inherited devStatus, the latest property snapshot and the device's error codes. Only then is
 * a setter called on the panel device. On an accepted reply the chosen option is highlighted
 * through MainTaskHandler. Property snapshots arrive as UpdateDevInfoEvent, are filtered by iotId
 * and product key, stored in q6ResponsePropDataBean and drawn by updateui. Offline and online
 * notices from the base class show or hide a banner, and the banner's text decides where a tap on
 * it leads.
 */
package com.aliyun.iot.ilop.page.devop.q6.activity.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.q6.activity.Q6DevBaseActivity;
import com.aliyun.iot.ilop.page.devop.q6.consts.Q6DevUtil;
import com.aliyun.iot.ilop.page.devop.q6.device.tsl.Q6ResponsePropDataBean;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.TextThumbSeekBar;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with the router under this path; the caller is expected to put an "iotId" string in
 * the extras, which initData reads.
 */
@Route(path = "/dev/q6/vocalsetting", extras = 1)
public class Q6VocalSettingActivity extends Q6DevBaseActivity {
    private final String TAG = Q6VocalSettingActivity.class.getSimpleName();
    private ImageView mBack_btn;
    private RelativeLayout mVocal_boardcast_type1_rl;
    private RelativeLayout mVocal_boardcast_type2_rl;
    private TextView mSweet_warning_tv;
    private TextView mNetwork_offline_tv;
    private TextThumbSeekBar mSeekbar;
    private TextView mVocal_boardcast_times_1_tv;
    private TextView mVocal_boardcast_times_2_tv;
    private TextView mVocal_boardcast_times_3_tv;
    private TextView mVocal_mode_mute_tv;
    private TextView mVocal_mode_notice_tv;
    private TextView mVocal_mode_all_tv;
    /**
     * Identifier of the device this screen controls; it stays null if initData finds no extras,
     * and while it is null every UpdateDevInfoEvent is ignored.
     */
    private String iotId;
    /**
     * Latest property snapshot, null until the first one arrives; it is replaced by each matching
     * event and, inside checkIfDevCtrlEnable, by the inherited responsePropertiesBean data.
     */
    private Q6ResponsePropDataBean q6ResponsePropDataBean;
    /**
     * Shared by volume changes only: it logs the reply and shows a time-out toast on failure, but
     * unlike the mode and count buttons it never changes the UI. String.valueOf turns a null
     * result into "null", so the log line is written even then.
     */
    private IPanelCallback setEqPropsCallBack = (success, result) -> {
        if (!TextUtils.isEmpty(String.valueOf(result))) {
            Log.d(TAG, "setEqPropsCallBack" + result);
        }
        if (!success) {
            showToast(R.string.err_operate_failed_time_out);
        }
    };

    /**
     * Looks up the controls by id and passes the activity itself as the click listener for the six
     * option views; widgetClick handles their ids.
     */
    private void bindViews(View view) {
        // Runs first so the toolbar and the two hidden banners are set up before the options are
        // bound.
        initHeader();
        mSeekbar = findViewById(R.id.seekbar);
        mVocal_boardcast_times_1_tv = findViewById(R.id.vocal_boardcast_times_1_tv);
        mVocal_boardcast_times_2_tv = findViewById(R.id.vocal_boardcast_times_2_tv);
        mVocal_boardcast_times_3_tv = findViewById(R.id.vocal_boardcast_times_3_tv);
        mVocal_mode_mute_tv = findViewById(R.id.vocal_mode_mute_tv);
        mVocal_mode_notice_tv = findViewById(R.id.vocal_mode_notice_tv);
        mVocal_mode_all_tv = findViewById(R.id.vocal_mode_all_tv);

        mVocal_mode_mute_tv.setOnClickListener(this);
        mVocal_mode_all_tv.setOnClickListener(this);
        mVocal_mode_notice_tv.setOnClickListener(this);
        mVocal_boardcast_times_1_tv.setOnClickListener(this);
        mVocal_boardcast_times_2_tv.setOnClickListener(this);
        mVocal_boardcast_times_3_tv.setOnClickListener(this);

        // Only onStopTrackingTouch acts, so a drag sends one volume command when the finger is
        // lifted rather than one per progress step.
        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When control is refused, the slider keeps the position the user dragged to; it
                // returns to the device's value only when the next snapshot reaches updateui.
                if (!checkIfDevCtrlEnable(118)) {
                    return;
                } else {
                    // The raw progress value is sent as the volume, with no scaling.
                    getPanelDevice().setVoiceVolume(seekBar.getProgress(), setEqPropsCallBack);
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_q6_vocal_setting;
    }

    @Override
    public void initData() {
        // Extras may be absent, in which case iotId stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.iotId = bundle.getString("iotId");
        }
    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    /**
     * Sets the toolbar title and starts both banners hidden; refreshUIToOfflineMode later reveals
     * the offline banner.
     */
    private void initHeader() {
        ToolbarHelper.setToolBar(this, getResources().getString(R.string.vocal_boardcast_setting));
        mSweet_warning_tv = findViewById(R.id.sweet_warning_tv);
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
        mSweet_warning_tv.setOnClickListener(this);
        mNetwork_offline_tv.setOnClickListener(this);
        mSweet_warning_tv.setVisibility(View.GONE);
        mNetwork_offline_tv.setVisibility(View.GONE);

    }

    /**
     * Gate for every command. It returns false after a toast explaining why when the device is
     * offline, when no usable property data exists, or when an active error code blocks the
     * operation given by eqviry; otherwise it returns true. Each check returns at once, so at most
     * one toast is shown.
     */
    private boolean checkIfDevCtrlEnable(int eqviry) {
        boolean enable = true;
        // 3 = device offline
        if (devStatus == 3) {
            showToast(R.string.hint_dev_offline);
            enable = false;
            return enable;
        }

        // If the stored snapshot fails the check, it is replaced by the inherited
        // responsePropertiesBean data when that exists and is checked once more; only a second
        // failure blocks the command.
        if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
            //先第一时间用最新数据，没有再用轮询属性数据结果
            if (null != responsePropertiesBean) {
                this.q6ResponsePropDataBean = responsePropertiesBean.getData();
            }
            if (!DevUtil.checkIfOperationEnable(panelDevice, q6ResponsePropDataBean)) {
                showToast(R.string.err_operate_failed_time_out);
                enable = false;
                return enable;
            }

        }
        // Error codes are looked at only when the snapshot reports a non-zero error code. With
        // error code 0, or none, the method returns true without calling Q6DevUtil.getErrorCode.
        List<Integer> integerList = new ArrayList<>();
        if (null != q6ResponsePropDataBean && null != q6ResponsePropDataBean.getErrorCode() && q6ResponsePropDataBean.getErrorCode().getValue() != 0) {
            integerList = Q6DevUtil.getErrorCode(q6ResponsePropDataBean);
            // eqviry is passed through unchanged together with the product key and the expanded
            // code list; a false result blocks the command with a warning toast.
            if (!DevUtil.checkIfDevErrorEnable("a17JZbZVctc", eqviry, integerList)) {
                showToast(R.string.hint_error_warning);
                enable = false;
                return enable;
            }
        }

        return enable;
    }

    /**
     * Every option button follows the same order: gate with checkIfDevCtrlEnable(118), send the
     * setter, and only when resultCallback accepts the reply, highlight that option and clear its
     * two siblings. The highlight is posted through MainTaskHandler rather than applied inside
     * onComplete.
     */
    @Override
    public void widgetClick(View view) {

        int id = view.getId();
        if (id == R.id.vocal_mode_mute_tv) {
            if (checkIfDevCtrlEnable(118)) {
                // Mode value 2 marks the mute view. updateui uses the same mapping (0 all, 1
                // notice, 2 mute), so a reply and a later snapshot highlight the same view.
                getPanelDevice().setVoiceMode(2, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object o) {
                        // If the reply is rejected, nothing changes on screen and the previous
                        // selection stays highlighted.
                        if (resultCallback(success, o)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_mode_all_tv, false, mVocal_mode_notice_tv, true, mVocal_mode_mute_tv);
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.vocal_mode_all_tv) {
            if (checkIfDevCtrlEnable(118)) {
                getPanelDevice().setVoiceMode(0, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object o) {
                        if (resultCallback(success, o)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.setSelectedResultUI(Q6VocalSettingActivity.this, true, mVocal_mode_all_tv, false, mVocal_mode_notice_tv, false, mVocal_mode_mute_tv);
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.vocal_mode_notice_tv) {
            if (checkIfDevCtrlEnable(118)) {
                getPanelDevice().setVoiceMode(1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object o) {
                        if (resultCallback(success, o)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_mode_all_tv, true, mVocal_mode_notice_tv, false, mVocal_mode_mute_tv);
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.vocal_boardcast_times_1_tv) {
            if (checkIfDevCtrlEnable(118)) {
                // Count values 1 to 3 map straight to the three count views, the same mapping
                // updateui uses.
                getPanelDevice().setVoiceCount(1, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object o) {
                        if (resultCallback(success, o)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.setSelectedResultUI(Q6VocalSettingActivity.this, true, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.vocal_boardcast_times_2_tv) {
            if (checkIfDevCtrlEnable(118)) {
                getPanelDevice().setVoiceCount(2, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object o) {
                        if (resultCallback(success, o)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_boardcast_times_1_tv, true, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.vocal_boardcast_times_3_tv) {
            if (checkIfDevCtrlEnable(118)) {
                getPanelDevice().setVoiceCount(3, new IPanelCallback() {
                    @Override
                    public void onComplete(boolean success, @Nullable Object o) {
                        if (resultCallback(success, o)) {
                            MainTaskHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, true, mVocal_boardcast_times_3_tv);
                                }
                            });
                        }
                    }
                });
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner's current text, set by refreshUIToOfflineMode, picks the action: the
            // network-error text opens system network settings, the offline text opens offline
            // help for this product key, and any other text does nothing.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a17JZbZVctc");
            }
        }
    }

    /**
     * EventBus delivers this on the main thread, so updateui can touch views directly. Events are
     * accepted only for this device's iotId and product key. Both payload shapes are unwrapped and
     * cast to Q6ResponsePropDataBean, and a payload of any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
        Log.i(TAG, "message is " + event.getMessage());
        if (this.iotId != null && this.iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a17JZbZVctc")) {
            if (event.getData() instanceof EventCallbackbean) {
                q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((EventCallbackbean) event.getData()).getItems();
                updateui(q6ResponsePropDataBean);
            } else    if (event.getData() instanceof DevResponsePropertiesBean) {
                q6ResponsePropDataBean = (Q6ResponsePropDataBean) ((DevResponsePropertiesBean) event.getData()).getData();
                updateui(q6ResponsePropDataBean);
            }
        }
    }

    /**
     * Closes the screen when the snapshot's error code is 9, 10, 11 or 12; any other code, or a
     * null snapshot or error code, leaves it open.
     */
    private void updateErrorUI(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        if (null != q6ResponsePropDataBean && null != q6ResponsePropDataBean.getErrorCode()) {
            switch (q6ResponsePropDataBean.getErrorCode().getValue()) {
                case 9:
                case 10:
                case 11:
                case 12:
                    finish();
                    break;
            }
        }
    }

    /**
     * Each property is applied only when present, so a partial snapshot leaves the other controls
     * as they were. A count outside 1 to 3 or a mode outside 0 to 2 also leaves that selection
     * unchanged. Example: a snapshot with voiceCount 2 and no voiceMode highlights the second
     * count view and keeps the current mode highlight.
     */
    public void updateui(Q6ResponsePropDataBean q6ResponsePropDataBean) {
        if (null == q6ResponsePropDataBean) {
            return;
        }
        if (null != q6ResponsePropDataBean.getVoiceVolume()) {
            // Setting progress from code does not fire onStopTrackingTouch, so drawing a snapshot
            // sends no volume command back to the device.
            mSeekbar.setProgress(q6ResponsePropDataBean.getVoiceVolume().getValue());
        }
        if (null != q6ResponsePropDataBean.getVoiceCount()) {

            if (q6ResponsePropDataBean.getVoiceCount().getValue() == 1) {
                Utils.setSelectedResultUI(Q6VocalSettingActivity.this, true, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);
            } else if (q6ResponsePropDataBean.getVoiceCount().getValue() == 2) {
                Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_boardcast_times_1_tv, true, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);
            } else if (q6ResponsePropDataBean.getVoiceCount().getValue() == 3) {
                Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, true, mVocal_boardcast_times_3_tv);

            }
        }
        if (null != q6ResponsePropDataBean.getVoiceMode()) {

            if (q6ResponsePropDataBean.getVoiceMode().getValue() == 0) {
                Utils.setSelectedResultUI(Q6VocalSettingActivity.this, true, mVocal_mode_all_tv, false, mVocal_mode_notice_tv, false, mVocal_mode_mute_tv);
            } else if (q6ResponsePropDataBean.getVoiceMode().getValue() == 1) {
                Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_mode_all_tv, true, mVocal_mode_notice_tv, false, mVocal_mode_mute_tv);
            } else if (q6ResponsePropDataBean.getVoiceMode().getValue() == 2) {
                Utils.setSelectedResultUI(Q6VocalSettingActivity.this, false, mVocal_mode_all_tv, false, mVocal_mode_notice_tv, true, mVocal_mode_mute_tv);

            }
        }
    }

    @Override
    public void refreshUIToOfflineMode(int reason) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        if (reason == 1) {
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (reason == 2) {
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    /**
     * The trace begin and end markers wrap super.onStart, so the traced span covers the base
     * class's work.
     */
    @Override
    public void onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true);
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart();
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    /**
     * The page is traced before super.onCreate, and the begin and end markers wrap it so the base
     * class's setup falls inside the span.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        // The analytics resume call comes after super.onResume, once the base class has finished
        // resuming.
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        // The analytics pause call follows super.onPause, inside the traced span.
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    /**
     * Restart and stop record a single trace point before calling super, with no begin or end
     * markers.
     */
    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
    }

    @Override
    public void onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true);
        super.onStop();
    }
}
