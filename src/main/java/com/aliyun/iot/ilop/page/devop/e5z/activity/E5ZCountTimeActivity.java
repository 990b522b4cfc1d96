/*
 * Lets the user keep up to three reminder times, in minutes, for a cooking run whose length
 * arrives with the launching intent, then hands them back as the activity result. initData loads
 * the three times and the cooking time from the extras. refreshUi, run on every resume and after
 * each edit, sorts the non-zero times, packs them into the first slots and sets counttime_status.
 * Add, delete and picker callbacks change one slot and call refreshUi again. back() writes the
 * three slots into the result, and a banner reports device-offline or network errors.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers this screen with the ARouter path that other pages use to open it.
 */
@Route(path = "/dev/e5z/counttime", extras = 1)
public class E5ZCountTimeActivity extends E5ZDevBaseActivity implements OnDateSetListener{

    private TextView mError_no_counttime_tv;
    private FrameLayout mCount_time1_fl;
    private TextView mCount_time1_no_tv;
    private TextView mCount_time1_tv;
    private FrameLayout mCount_time2_fl;
    private TextView mCount_time2_no_tv;
    private TextView mCount_time2_tv;
    private FrameLayout mCount_time3_fl;
    private TextView mCount_time3_no_tv;
    private TextView mCount_time3_tv;
    private FrameLayout mCount_time4_fl;
    private TextView mCount_time4_tv;
    private ImageView mDel1_iv;
    private ImageView mDel2_iv;
    private ImageView mDel3_iv;

    private ImageView mAdd_counttime_iv;

    // 设备offline，network提示
    private TextView mNetwork_offline_tv;

    /**
     * Reminder times in minutes; 0 marks an empty slot, and refreshUi keeps the non-zero ones
     * ascending and ahead of any zeros.
     */
    private int notificationTime = 0, notificationTime2 =0, notificationTime3 = 0;

    /**
     * Total cooking minutes from the intent; a reminder may not exceed it, and it is shown in the
     * total-time row.
     */
    private int cookingTime = 0;

    // 0(initial value), 1, 2, 3, 4
    private int counttime_status = 0;

    // 选择时间对话框
    private TimePickerDialog mTimeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LaunchManager.onTracePage(this, "page_onCreate", true);
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState);
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_e5z_counttime;
    }

    @Override
    public void initView(final View contentView) {
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        ToolbarHelper.setToolBarLeft(this, getResources().getString(R.string.steam_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(E5ZCountTimeActivity.this);
            }
        });

        mCount_time4_fl = (FrameLayout) contentView.findViewById(R.id.count_time4_fl);
        mCount_time4_tv = (TextView) contentView.findViewById(R.id.total_time4_tv);

        mAdd_counttime_iv = (ImageView) contentView.findViewById(R.id.add_counttime_iv);

        mCount_time3_fl = (FrameLayout) contentView.findViewById(R.id.count_time3_fl);
        mCount_time3_tv = (TextView) contentView.findViewById(R.id.count_time3_tv);
        mDel3_iv = (ImageView) contentView.findViewById(R.id.del3_iv);
        mCount_time2_fl = (FrameLayout) contentView.findViewById(R.id.count_time2_fl);
        mCount_time2_tv = (TextView) contentView.findViewById(R.id.count_time2_tv);
        mDel2_iv = (ImageView) contentView.findViewById(R.id.del2_iv);
        mCount_time1_fl = (FrameLayout) contentView.findViewById(R.id.count_time1_fl);
        mCount_time1_tv = (TextView) contentView.findViewById(R.id.count_time1_tv);
        mDel1_iv = (ImageView) contentView.findViewById(R.id.del1_iv);

        //设备offline，network提示
        mNetwork_offline_tv = (TextView) contentView.findViewById(R.id.network_offline_tv);
        mNetwork_offline_tv.setOnClickListener(this);

        //无倒计时
        mError_no_counttime_tv = (TextView) contentView.findViewById(R.id.error_no_counttime_tv);

        mDel3_iv.setOnClickListener(this);
        mDel2_iv.setOnClickListener(this);
        mDel1_iv.setOnClickListener(this);

        mAdd_counttime_iv.setOnClickListener(this);

        mNetwork_offline_tv.setOnClickListener(this);

        // 初始化时间对话框
        TimePickerDialog.Builder tameDialogBuilder = new TimePickerDialog.Builder();
        // The tag set here is the one onDateSet checks before it accepts a value. The maximum is
        // cookingTime - 1, read when the dialog is built, so it uses cookingTime as it stands at
        // this call.
        mTimeDialog = tameDialogBuilder.setTag(getResources().getString(R.string.steam_count_time_broadcast)).setTitle(getResources().getString(R.string.steam_count_time_broadcast))
                .setType(Type.MINS)
                .setCallBack(this)
                .setMaxValue(cookingTime - 1).build();
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            // Bundle.getInt gives 0 for a missing key, so an absent extra becomes an empty slot.
            notificationTime = bundle.getInt("notificationTime");
            notificationTime2 = bundle.getInt("notificationTime2");
            notificationTime3 = bundle.getInt("notificationTime3");
            cookingTime = bundle.getInt("cookingTime");

        }
    }

    /**
     * Rebuilds the slots and the screen from the three fields; because the slots are repacked, the
     * four branches below cover every case.
     */
    private void refreshUi() {

        List<Integer> counttimeList = new ArrayList<>();

        // Zeros are left out so that empty slots end up at the back after sorting.
        if (notificationTime != 0) {
            counttimeList.add(notificationTime);
        }
        if (notificationTime2 != 0) {
            counttimeList.add(notificationTime2);
        }
        if (notificationTime3 != 0) {
            counttimeList.add(notificationTime3);
        }

        if (counttimeList.size() > 0) {
            Collections.sort(counttimeList);
        }

        // Example: 10, 0, 5 gives the list [10, 5], sorted to [5, 10], so the slots become 5, 10,
        // 0.
        notificationTime = counttimeList.size() > 0 ? counttimeList.get(0) : 0;
        notificationTime2 = counttimeList.size() > 1 ? counttimeList.get(1) : 0;
        notificationTime3 = counttimeList.size() > 2 ? counttimeList.get(2) : 0;

        // 重置Add图标
        mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_pressed);

        if (notificationTime != 0 && notificationTime2 != 0 && notificationTime3 != 0) {
            mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_disabled);

            // counttime_status is one more than the number of filled slots (1 to 4);
            // checkIfTimeValidAndSetTime uses it to choose the first empty slot.
            counttime_status = 4;

            mError_no_counttime_tv.setVisibility(View.GONE);

            mCount_time4_tv.setText(getString(R.string.cooking_total_time, cookingTime));

            mCount_time1_fl.setVisibility(View.VISIBLE);
            mCount_time1_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime)));
            mCount_time2_fl.setVisibility(View.VISIBLE);
            mCount_time2_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime2)));
            mCount_time3_fl.setVisibility(View.VISIBLE);
            mCount_time3_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime3)));

        } else if (notificationTime != 0 && notificationTime2 != 0 && notificationTime3 == 0) {
            counttime_status = 3;

            getString(R.string.num_minites, Integer.toString(cookingTime));

            mError_no_counttime_tv.setVisibility(View.GONE);

            mCount_time4_tv.setText(getString(R.string.cooking_total_time, cookingTime));
            mCount_time1_fl.setVisibility(View.VISIBLE);
            mCount_time1_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime)));
            mCount_time2_fl.setVisibility(View.VISIBLE);
            mCount_time2_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime2)));
            mCount_time3_fl.setVisibility(View.GONE);

        } else if (notificationTime != 0 && notificationTime2 == 0 && notificationTime3 == 0) {
            counttime_status = 2;

            mError_no_counttime_tv.setVisibility(View.GONE);

            mCount_time4_tv.setText(getString(R.string.cooking_total_time, cookingTime));
            mCount_time1_fl.setVisibility(View.VISIBLE);
            mCount_time1_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime)));
            mCount_time2_fl.setVisibility(View.GONE);
            mCount_time3_fl.setVisibility(View.GONE);

        } else if (notificationTime == 0 && notificationTime2 == 0 && notificationTime3 == 0) {
            // Only this branch sets the total-time row visible; the other branches just update its
            // text.
            counttime_status = 1;

            mError_no_counttime_tv.setVisibility(View.VISIBLE);

            mCount_time1_fl.setVisibility(View.GONE);
            mCount_time2_fl.setVisibility(View.GONE);
            mCount_time3_fl.setVisibility(View.GONE);

            mCount_time4_fl.setVisibility(View.VISIBLE);
            mCount_time4_tv.setText(getString(R.string.cooking_total_time, cookingTime));
        }
    }

    /**
     * Checks run in this order: zero, longer than cookingTime, then duplicate. Zero is tested
     * first because empty slots hold 0 and would otherwise match as a duplicate. A value equal to
     * cookingTime passes.
     */
    private void checkIfTimeValidAndSetTime(int time) {

        if (time == 0) {
            Toast toast = Toast.makeText(E5ZCountTimeActivity.this, R.string.error_counttime_equals_zero, Toast.LENGTH_SHORT);
            toast.show();
        } else if (time > cookingTime) {
            Toast toast = Toast.makeText(E5ZCountTimeActivity.this, R.string.error_counttime_too_long, Toast.LENGTH_SHORT);
            toast.show();
        } else if (time == notificationTime || time == notificationTime2 || time == notificationTime3) {
            Toast toast = Toast.makeText(E5ZCountTimeActivity.this, R.string.error_counttime_already_existed, Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // 刷新，设置倒计时时间
            switch (counttime_status) {
                case 1:
                    notificationTime = time;
                    refreshUi();
                    break;
                case 2:
                    notificationTime2 = time;
                    refreshUi();
                    break;
                case 3:
                    notificationTime3 = time;
                    refreshUi();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Static entry for the toolbar's back listener, which goes through the same result path as the
     * system back key.
     */
    public static void goBack(E5ZCountTimeActivity act) {
        act.back();
    }

    /**
     * Reuses the launching intent as the result, so its original extras, such as cookingTime, go
     * back together with the three updated times.
     */
    private void back() {
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        bundle.putInt("notificationTime", this.notificationTime);
        bundle.putInt("notificationTime2", this.notificationTime2);
        bundle.putInt("notificationTime3", this.notificationTime3);
        data.putExtras(bundle);
        setResult(E5ZSteamActivity.countTimeResultCode, data);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public void refreshUIToOfflineMode(int offlineStatus) {
        mNetwork_offline_tv.setVisibility(View.VISIBLE);
        // Status 1 means the device is offline and 2 means the network is unavailable; any other
        // value shows the banner with whatever text it already holds.
        if (offlineStatus == 1) {
            // 设备离线
            mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
        } else if (offlineStatus == 2) {
            // 网络不可用
            mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
        }
    }

    @Override
    public void refreshUIToOnline() {
        mNetwork_offline_tv.setVisibility(View.GONE);
    }

    @Override
    public void widgetClick(View v) {
        // Clearing a slot and refreshing moves the later times up. Example: deleting slot 1 of 5,
        // 7, 10 gives 0, 7, 10, which becomes 7, 10, 0.
        if (v.getId() == R.id.del1_iv) {
            notificationTime = 0;
            refreshUi();

        } else if (v.getId() == R.id.del2_iv) {
            notificationTime2 = 0;
            refreshUi();

        } else if (v.getId() == R.id.del3_iv) {
            notificationTime3 = 0;
            refreshUi();

        } else if (v.getId() == R.id.add_counttime_iv) {
            // With all three slots full, the picker is not opened; the icon is set to disabled and
            // a toast explains why.
            if (notificationTime != 0 && notificationTime2 != 0 && notificationTime3 != 0) {
                mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_disabled);

                Toast toast = Toast.makeText(E5ZCountTimeActivity.this, R.string.hint_time_boardcast_too_much, Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_pressed);
            // 显示最新时间选择对话框
            mTimeDialog.show(getFragmentManager(), "Time");

        } else if (v.getId() == R.id.network_offline_tv) {
            // Chooses the action by comparing the banner text with the two strings set in
            // refreshUIToOfflineMode, so those texts and these comparisons must stay the same.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);

            } else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                // Opens the offline help page, passing a fixed identifier string.
                RouterUtil.goToOfflineHelpActivity(this, "a1wJ5yI6O37");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevInfoEvent(UpdateDevInfoEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevStateEvent(UpdateDevStateEvent event) {
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Handles only results from the dialog carrying the countdown tag built in bindViews.
        if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_count_time_broadcast))) {
            // The picker is set to Type.MINS, and the value is used directly as a minute count
            // without conversion from milliseconds.
            int time = (int) millseconds;
            checkIfTimeValidAndSetTime(time);
        }
    }

    @Override
    public void cancelDateSet(long millseconds) {
        // DO NOTHING
    }

    @Override
    public void onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true);
        super.onRestart();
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
    public void onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume();
        MarsBuriedUtil.getInstance().onResume(this);
        // Runs refreshUi on each resume; this fills the views on first display and sets
        // counttime_status, which stays 0 before this first call.
        refreshUi();
        LaunchManager.onTracePage(this, "page_onResume", false);
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    @Override
    public void onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        super.onPause();
        MobclickAgent.onPause(this);
        PageManger.onTracePageEnd(this, "onPause", true);
    }

}
