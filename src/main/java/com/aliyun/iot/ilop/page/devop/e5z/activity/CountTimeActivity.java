/*
 * Lets the user keep up to three reminder offsets, in minutes, for one cooking run, starting from
 * values and a total cooking time passed in the launching intent. refreshUi packs the three fields
 * into ascending order with empty (zero) slots at the end, shows one row per set value and records
 * the fill level in counttime_status. onDateSet uses that level to decide which field a newly
 * picked minute count fills, then calls refreshUi again to re-sort. Delete icons zero one field,
 * and the add icon opens a minute picker whose upper bound comes from the cooking time. Leaving
 * through back() returns the three values to the caller with a fixed result code and finishes.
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
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/counttime", extras = 1)
public class CountTimeActivity extends E5ZDevBaseActivity implements OnDateSetListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_e5z_counttime;
	}

	/**
	 * Reminder offsets in minutes, where zero means the slot is empty, so zero can never be kept
	 * as a real reminder. After refreshUi the non-zero values sit in the lowest slots in ascending
	 * order.
	 */
	private int notificationTime = 0, notificationTime2 = 0, notificationTime3 = 0;
	/**
	 * Total cooking time in minutes from the intent, 0 if absent; it bounds the picker and
	 * checkIfTimeValid and fills the total row.
	 */
	private int cookingTime = 0;
	/**
	 * Built once in bindViews, so its max value uses cookingTime as it is at that moment.
	 */
	private TimePickerDialog mTimeDialog;

	@Override
	public void initData() {
		// Without extras every value stays 0, which refreshUi shows as the empty state.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			notificationTime = bundle.getInt("notificationTime", 0);
			notificationTime2 = bundle.getInt("notificationTime2", 0);
			notificationTime3 = bundle.getInt("notificationTime3", 0);
			cookingTime = bundle.getInt("cookingTime", 0);
		}
	}

	@Override
	public void initView(View mMainView) {
		bindViews(mMainView);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Redrawing on each resume also gives the first display after creation, since the rows
		// start unfilled.
		refreshUi();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void widgetClick(View v) {
	    int id = v.getId();
	    // Each delete icon clears one field, and refreshUi shifts the rest down; e.g. 5, 10, 15
	    // with the first deleted becomes 10, 15, 0.
	    if (id == R.id.del1_iv) {
            notificationTime = 0;
            refreshUi();
        } else if (id == R.id.del2_iv) {
            notificationTime2 = 0;
            refreshUi();
        } else if (id == R.id.del3_iv) {
            notificationTime3 = 0;
            refreshUi();
        } else if (id == R.id.add_counttime_iv) {
            // With all three slots in use the icon is shown disabled and a toast explains, and no
            // picker opens.
            if (notificationTime != 0 && notificationTime2 != 0 && notificationTime3 != 0) {
                mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_disabled);
                Toast.makeText(this, R.string.hint_time_boardcast_too_much, Toast.LENGTH_SHORT).show();
            } else {
                mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_pressed);
                mTimeDialog.show(getFragmentManager(), "Time");
            }
        } else if (id == R.id.network_offline_tv) {
            // The banner's current text, set by refreshUIToOfflineMode, picks the action: network
            // error opens system network settings, and device offline opens offline help for a
            // fixed product key.
            if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
                RouterUtil.goToSysNetworkSetting(this);
            }
            else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
                RouterUtil.goToOfflineHelpActivity(this, "a1wJ5yI6O37");
            }
        }
	}

	@Override
	public void refreshUIToOnline() {
		mNetwork_offline_tv.setVisibility(View.GONE);
	}

	@Override
	public void refreshUIToOfflineMode(int notifyid) {
		mNetwork_offline_tv.setVisibility(View.VISIBLE);
		if (notifyid == 1) {
			mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
		}
		else if (notifyid == 2) {
			mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
		}
	}

	private FrameLayout mCount_time1_fl;
	private TextView mCount_time1_tv;
	private FrameLayout mCount_time2_fl;
	private TextView mCount_time2_tv;
	private FrameLayout mCount_time3_fl;
	private TextView mCount_time3_tv;
	private FrameLayout mCount_time4_fl;
	private TextView mCount_time4_tv;
	private ImageView mDel1_iv;
	private ImageView mDel2_iv;
	private ImageView mDel3_iv;
	private ImageView mAdd_counttime_iv;
	private TextView mError_no_counttime_tv;
	private TextView mNetwork_offline_tv;
	private TextView mCount_time1_no_tv, mCount_time2_no_tv, mCount_time3_no_tv;

	// 按从小到大排列提醒时间，并按已设置的数量刷新界面
	private void refreshUi(){
		// Only non-zero values are collected, so empty slots take no part in the sort.
		ArrayList<Integer> list = new ArrayList<>();
		if(notificationTime != 0)list.add(notificationTime);
		if(notificationTime2 != 0)list.add(notificationTime2);
		if(notificationTime3 != 0)list.add(notificationTime3);
		if(list.size() > 0)Collections.sort(list);
		// Values are written back in ascending order with zeros after them; e.g. 20, 0, 7 becomes
		// 7, 20, 0.
		notificationTime = list.size() > 0 ? list.get(0).intValue() : 0;
		notificationTime2 = list.size() > 1 ? list.get(1).intValue() : 0;
		notificationTime3 = list.size() > 2 ? list.get(2).intValue() : 0;
		// The add icon is reset to enabled first, so a delete from a full list makes it usable
		// again.
		mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_pressed);
		// Because of the packing above, only four patterns can occur and each branch matches one:
		// three set gives status 4, two gives 3, one gives 2, none gives 1.
		if(notificationTime != 0 && notificationTime2 != 0 && notificationTime3 != 0){
			mAdd_counttime_iv.setImageResource(R.mipmap.icon_add_disabled);
			counttime_status = 4;
			mError_no_counttime_tv.setVisibility(View.GONE);
			mCount_time4_tv.setText(getString(R.string.cooking_total_time,cookingTime));
			mCount_time1_fl.setVisibility(View.VISIBLE);
			mCount_time1_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime)));
			mCount_time2_fl.setVisibility(View.VISIBLE);
			mCount_time2_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime2)));
			mCount_time3_fl.setVisibility(View.VISIBLE);
			mCount_time3_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime3)));
		}else if(notificationTime != 0 && notificationTime2 != 0 && notificationTime3 == 0){
			counttime_status = 3;
			mError_no_counttime_tv.setVisibility(View.GONE);
			getString(R.string.num_minites, Integer.toString(cookingTime));
			mCount_time4_tv.setText(getString(R.string.cooking_total_time,cookingTime));
			mCount_time1_fl.setVisibility(View.VISIBLE);
			mCount_time1_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime)));
			mCount_time2_fl.setVisibility(View.VISIBLE);
			mCount_time2_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime2)));
			mCount_time3_fl.setVisibility(View.GONE);

		}else if(notificationTime != 0 && notificationTime2 == 0 && notificationTime3 == 0){
			counttime_status = 2;
			mError_no_counttime_tv.setVisibility(View.GONE);
			mCount_time4_tv.setText(getString(R.string.cooking_total_time,cookingTime));
			mCount_time1_fl.setVisibility(View.VISIBLE);
			mCount_time1_tv.setText(getString(R.string.minites_later, Integer.toString(notificationTime)));
			mCount_time2_fl.setVisibility(View.GONE);
			mCount_time3_fl.setVisibility(View.GONE);
		}else if(notificationTime == 0 && notificationTime2 == 0 && notificationTime3 == 0){
			counttime_status = 1;
			// With no reminders the empty hint is shown; this is the only branch that sets the
			// total row visible, and the others leave its visibility unchanged.
			mError_no_counttime_tv.setVisibility(View.VISIBLE);
			mCount_time1_fl.setVisibility(View.GONE);
			mCount_time2_fl.setVisibility(View.GONE);
			mCount_time3_fl.setVisibility(View.GONE);
			mCount_time4_fl.setVisibility(View.VISIBLE);
			mCount_time4_tv.setText(getString(R.string.cooking_total_time,cookingTime));
		}

	}
	
	private void bindViews(View mMainView) {
		ToolbarHelper.setToolBarLeft(this, getResources().getString(R.string.steam_title), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		mCount_time4_fl = (FrameLayout) mMainView.findViewById(R.id.count_time4_fl);
		mCount_time4_tv = (TextView) mMainView.findViewById(R.id.total_time4_tv);

		mAdd_counttime_iv = (ImageView) mMainView.findViewById(R.id.add_counttime_iv);
		
		mCount_time3_fl = (FrameLayout) mMainView.findViewById(R.id.count_time3_fl);
		mCount_time3_tv = (TextView) mMainView.findViewById(R.id.count_time3_tv);
		mDel3_iv = (ImageView) mMainView.findViewById(R.id.del3_iv);
		
		mCount_time2_fl = (FrameLayout) mMainView.findViewById(R.id.count_time2_fl);
		mCount_time2_tv = (TextView) mMainView.findViewById(R.id.count_time2_tv);
		mDel2_iv = (ImageView) mMainView.findViewById(R.id.del2_iv);
		
		mCount_time1_fl = (FrameLayout) mMainView.findViewById(R.id.count_time1_fl);
		mCount_time1_tv = (TextView) mMainView.findViewById(R.id.count_time1_tv);
		mDel1_iv = (ImageView) mMainView.findViewById(R.id.del1_iv);
		
		mNetwork_offline_tv = (TextView) mMainView.findViewById(R.id.network_offline_tv);
		mNetwork_offline_tv.setOnClickListener(this);
		mError_no_counttime_tv = (TextView) mMainView.findViewById(R.id.error_no_counttime_tv);
		
		mDel3_iv.setOnClickListener(this);
		mDel2_iv.setOnClickListener(this);
		mDel1_iv.setOnClickListener(this);
		mAdd_counttime_iv.setOnClickListener(this);
		mNetwork_offline_tv.setOnClickListener(this);
		
		// Tag and title use the same string, and onDateSet compares the tag to recognise this
		// picker; the maximum is one below the cooking time.
		mTimeDialog = new TimePickerDialog.Builder()
                .setTag(getResources().getString(R.string.steam_count_time_broadcast))
                .setTitle(getResources().getString(R.string.steam_count_time_broadcast))
				.setType(Type.MINS)
				.setCallBack(this)
				.setMaxValue(cookingTime-1)
				.build();

	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		// The launching intent is reused, so its extras travel back together with the three
		// updated values.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putInt("notificationTime", notificationTime);
		bundle.putInt("notificationTime2", notificationTime2);
		bundle.putInt("notificationTime3", notificationTime3);
		intent.putExtras(bundle);
		// The caller identifies this result by E5ZSteamActivity.countTimeResultCode.
		setResult(E5ZSteamActivity.countTimeResultCode, intent);
		finish();
	}

    /**
     * Set by refreshUi to one more than the number of set reminders; it stays 0 until the first
     * refresh.
     */
    private int counttime_status = 0 ;
	
    /**
     * Rejects with a toast any zero, any value above cookingTime and any duplicate. E.g. with
     * cookingTime 30 and reminders 10 and 20, the picks 0, 31 and 20 fail and 15 passes.
     */
    private boolean checkIfTimeValid(int mins) {
    	boolean ret = true;
		if(mins == 0){
			ret = false;
			Toast.makeText(this, R.string.error_counttime_equals_zero, Toast.LENGTH_SHORT).show();
		}else if(mins > cookingTime){
			ret = false;
			Toast.makeText(this, R.string.error_counttime_too_long, Toast.LENGTH_SHORT).show();
		}else if(mins == notificationTime || mins == notificationTime2 || mins == notificationTime3){
			ret = false;
			Toast.makeText(this, R.string.error_counttime_already_existed, Toast.LENGTH_SHORT).show();
		}
		return ret;
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// Only picks from the dialog carrying the broadcast tag are handled.
		if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_count_time_broadcast))) {
			// The picker's value is used directly as a minute count.
			int mins = (int) millseconds;
			if(!checkIfTimeValid(mins)) return;
			// The pick goes into the first empty slot named by counttime_status, and status 4 has
			// no case, so a pick with all slots full changes nothing. refreshUi then re-sorts;
			// e.g. 10, 20 plus a pick of 15 fills slot three and becomes 10, 15, 20.
			switch (counttime_status) {
                case 1:
                    notificationTime = mins;
                    refreshUi();
                    break;
			case 2:
				notificationTime2 = mins;
                refreshUi();
				break;
			case 3:
				notificationTime3 = mins;
                refreshUi();
				break;
			}
		}
	}

	@Override
	public void cancelDateSet(long millseconds) {

	}

	/**
	 * Both event handlers run on the main thread and have empty bodies, so device info and state
	 * events change nothing on this screen.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDevInfoEvent(UpdateDevInfoEvent eventDevInfo) {
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDevStateEvent(UpdateDevStateEvent eventDevState) {
	}

}
