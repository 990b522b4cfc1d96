/*
 * Shows and changes the voice settings of a connected E5Z device: voice style, volume, repeat
 * count and broadcast scope. initData reads iotId from the launching intent, and bindViews sets
 * the activity as click listener on each control; widgetClick checks checkIfFunctionEnable,
 * records an analytics event and writes one property through the panel device, with
 * setEqPropsCallBack reporting failures. Clicks never change the highlighted buttons themselves.
 * Instead, onDevInfoEvent receives property updates on the main thread and filters them to this
 * device, and updateVocalUI highlights the matching buttons. The overridden refreshUIToOnline and
 * refreshUIToOfflineMode show or hide a banner that also opens network settings or offline help.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.callback.E5ZResponsePropDataBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.callback.E5ZResponsePropertiesBean;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.RouterUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音设置页面
 */

@Route(path = "/dev/vocalsetting", extras = 1)
public class VocalSettingActivity extends E5ZDevBaseActivity {
	private final String TAG = VocalSettingActivity.class.getSimpleName();
	private TextView mVocal_type_eng_tv;
	private TextView mVocal_type_kind_tv;
	private TextView mVocal_volume_small_tv;
	private TextView mVocal_volume_middle_tv;
	private TextView mVocal_volume_big_tv;
	private TextView mVocal_boardcast_times_1_tv;
	private TextView mVocal_boardcast_times_2_tv;
	private TextView mVocal_boardcast_times_3_tv;
	private CheckBox mVocal_boardcast_type1_cb;
	private CheckBox mVocal_boardcast_type2_cb;
	private RelativeLayout mVocal_boardcast_type1_rl;
	private RelativeLayout mVocal_boardcast_type2_rl;
	private TextView mNetwork_offline_tv;
	/**
	 * Device id taken from the launching intent; onDevInfoEvent compares it with each event so
	 * updates for other devices are ignored.
	 */
	private String iotId;
	private TextView mVocal_mode_all_tv;
	private TextView mVocal_mode_notice_tv;
	/**
	 * Shared result handler for every property write in widgetClick: it logs the raw response and
	 * shows a timeout toast when success is false. A successful write changes nothing here; the
	 * buttons are redrawn only when the device's property update arrives through onDevInfoEvent.
	 */
	private IPanelCallback setEqPropsCallBack = (success, rspJsonObj) -> {
		if (!TextUtils.isEmpty(String.valueOf(rspJsonObj))) {
			Log.d(TAG, "setEqPropsCallBack" + String.valueOf(rspJsonObj));
		}
		if (!success) {
			showToast(R.string.err_operate_failed_time_out);
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public int bindLayout() {
		return R.layout.activity_e5z_vocal_setting;
	}

	@Override
	public void initData() {
		// Without extras, iotId stays null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			iotId = bundle.getString("iotId");
		}
	}

	@Override
	public void initView(View contentView) {
		bindViews(contentView);
	}

	private void bindViews(View view) {
		ToolbarHelper.setToolBar(this, getResources().getString(R.string.mars_integrated_stove));
		mVocal_type_eng_tv = (TextView) view.findViewById(R.id.vocal_type_eng_tv);
		mVocal_type_kind_tv = (TextView) view.findViewById(R.id.vocal_type_kind_tv);

		mVocal_volume_small_tv = (TextView) view.findViewById(R.id.vocal_volume_small_tv);
		mVocal_volume_middle_tv = (TextView) view.findViewById(R.id.vocal_volume_middle_tv);
		mVocal_volume_big_tv = (TextView) view.findViewById(R.id.vocal_volume_big_tv);

		mVocal_boardcast_times_1_tv = (TextView) view.findViewById(R.id.vocal_boardcast_times_1_tv);
		mVocal_boardcast_times_2_tv = (TextView) view.findViewById(R.id.vocal_boardcast_times_2_tv);
		mVocal_boardcast_times_3_tv = (TextView) view.findViewById(R.id.vocal_boardcast_times_3_tv);

		mVocal_boardcast_type1_cb = (CheckBox) view.findViewById(R.id.vocal_boardcast_type1_cb);
		mVocal_boardcast_type2_cb = (CheckBox) view.findViewById(R.id.vocal_boardcast_type2_cb);
		mNetwork_offline_tv = (TextView) view.findViewById(R.id.network_offline_tv);

		mVocal_boardcast_type1_rl = (RelativeLayout) view.findViewById(R.id.vocal_boardcast_type1_rl);
		mVocal_boardcast_type2_rl = (RelativeLayout) view.findViewById(R.id.vocal_boardcast_type2_rl);
		mVocal_mode_all_tv = (TextView) view.findViewById(R.id.vocal_mode_all_tv);
		mVocal_mode_notice_tv = (TextView) view.findViewById(R.id.vocal_mode_notice_tv);

		// All these views register the activity itself as their click listener, so every tap is
		// dispatched by view id in widgetClick.
		mVocal_mode_all_tv.setOnClickListener(this);
		mVocal_mode_notice_tv.setOnClickListener(this);

		mVocal_boardcast_type1_rl.setOnClickListener(this);
		mVocal_boardcast_type2_rl.setOnClickListener(this);
		mNetwork_offline_tv.setOnClickListener(this);
		mVocal_type_eng_tv.setOnClickListener(this);
		mVocal_type_kind_tv.setOnClickListener(this);
		mVocal_volume_small_tv.setOnClickListener(this);
		mVocal_volume_middle_tv.setOnClickListener(this);
		mVocal_volume_big_tv.setOnClickListener(this);
		mVocal_boardcast_times_1_tv.setOnClickListener(this);
		mVocal_boardcast_times_2_tv.setOnClickListener(this);
		mVocal_boardcast_times_3_tv.setOnClickListener(this);
		mVocal_boardcast_type1_cb.setOnClickListener(this);
		mVocal_boardcast_type2_cb.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below so the analytics library can measure time spent
		// on this page.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void widgetClick(View v) {
		int id = v.getId();
		// Each setting branch follows the same order: checkIfFunctionEnable gates the write, an
		// analytics event is recorded, then the panel device is sent the numeric code listed in
		// the trailing comment. Here 1 selects the whole-area mode and the next branch sends 2.
		if (id == R.id.vocal_mode_all_tv) {//1 全场 2 有人定位
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Voice_All_Click");
				getPanelDevice().setVoiceLevel(1, setEqPropsCallBack);
			}

		} else if (id == R.id.vocal_mode_notice_tv) {//1 全场 2 有人定位
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Voice_Part_Click");
				getPanelDevice().setVoiceLevel(2, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_type_eng_tv) {//0 标准腔 1温柔腔
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Voice_Style_Standard_Click");
				getPanelDevice().setVoiceChoice(0, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_type_kind_tv) {//0 标准腔 1温柔腔
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Voice_Style_Gentle_Click");
				getPanelDevice().setVoiceChoice(1, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_volume_small_tv) {//0 小 1 中 2大
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Volume_L_Click");
				getPanelDevice().setVoiceVolume(0, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_volume_middle_tv) {
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Volume_M_Click");
				getPanelDevice().setVoiceVolume(1, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_volume_big_tv) {
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Volume_H_Click");
				getPanelDevice().setVoiceVolume(2, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_boardcast_times_1_tv) {//1×1 2×2 3×3
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Voice_Rate_1_Click");
				getPanelDevice().setVoiceTime(1, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_boardcast_times_2_tv) {
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Voice_Rate_2_Click");
				getPanelDevice().setVoiceTime(2, setEqPropsCallBack);
			}
		} else if (id == R.id.vocal_boardcast_times_3_tv) {
			if (checkIfFunctionEnable()) {
				MobclickAgent.onEvent(this, "E5_Voice_Rate_3_Click");
				getPanelDevice().setVoiceTime(3, setEqPropsCallBack);
			}
		} else if (id == R.id.network_offline_tv) {//设置-》网络 ／帮助
			// The banner's current text picks the destination. Network-error text opens the system
			// network settings, and offline text opens the help page with a fixed identifier
			// string. Any other text does nothing.
			if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err))) {
				RouterUtil.goToSysNetworkSetting(this);
			} else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err))) {
				RouterUtil.goToOfflineHelpActivity(this, "a1wJ5yI6O37");
			}
		}
	}


	/**
	 * Applies selected or unselected styling to a pair of buttons through Utils.setTvState;
	 * updateVocalUI uses it for the two-option groups (style and broadcast scope).
	 */
	private void setSelectedUI(boolean state1, TextView tv1, boolean state2, TextView tv2) {
		Utils.setTvState(VocalSettingActivity.this, state1, tv1);
		Utils.setTvState(VocalSettingActivity.this, state2, tv2);
	}

	/**
	 * Three-button variant used for volume and repeat count. updateVocalUI always passes exactly
	 * one true flag, so only one button of the group looks selected.
	 */
	private void setSelectedResultUI(boolean state1, TextView tv1, boolean state2, TextView tv2, boolean state3, TextView tv3) {
		setSelectedUI(state1, tv1, state2, tv2);
		Utils.setTvState(VocalSettingActivity.this, state3, tv3);
	}


	/**
	 * 设备在线
	 *
	 * @param deviceType
	 */
	@Override
	public void refreshUIToOnline() {
		mNetwork_offline_tv.setVisibility(View.GONE);
	}

	/**
	 * 刷新UI为1：hint_dev_offline_err  / 2：hint_dev_network_err
	 *
	 * @param state 1:离线，2:网络故障
	 */
	@Override
	public void refreshUIToOfflineMode(int state) {
		// A state other than 1 or 2 still makes the banner visible but keeps whatever text it
		// showed before.
		mNetwork_offline_tv.setVisibility(View.VISIBLE);
		if (state == 1) {
			mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
		} else if (state == 2) {
			mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDevInfoEvent(UpdateDevInfoEvent event) {
		// Events for other device types or other devices are dropped before any cast is attempted.
		if (!DevUtil.isDevTypeE5Z(event.getDevType()) || !iotId.equals(event.getIotId())) {
			return;
		}
		// Only state 1 carries property data here; events with any other state are ignored.
		if (event.getState() == 1) {
			// Two payload shapes are accepted: an event-callback wrapper whose items hold the
			// property data, or a full property response. Both are rewrapped as an
			// E5ZResponsePropertiesBean with code 200 and this iotId, so updateVocalUI handles
			// them the same way.
			if (event.getData() instanceof EventCallbackbean) {
				E5ZResponsePropDataBean propDataBean = (E5ZResponsePropDataBean) ((EventCallbackbean) event.getData()).getItems();
				E5ZResponsePropertiesBean eqPropertiesBean = new E5ZResponsePropertiesBean(200, propDataBean, "", iotId);
				updateVocalUI(eqPropertiesBean);
			} else if (event.getData() instanceof DevResponsePropertiesBean) {
				DevResponsePropertiesBean propDataBean = (DevResponsePropertiesBean) event.getData();
				E5ZResponsePropertiesBean eqPropertiesBean = new E5ZResponsePropertiesBean(200, (E5ZResponsePropDataBean) propDataBean.getData(), "", iotId);
				updateVocalUI(eqPropertiesBean);
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDevStateEvent(UpdateDevStateEvent event) {

	}

	private void updateVocalUI(E5ZResponsePropertiesBean eqPropertiesBean) {
		// Missing data skips everything, including the error-code check.
		if (null == eqPropertiesBean || null == eqPropertiesBean.getData()) {
			return;
		}
		// The error check runs before any button group is redrawn.
		refreshErrorUI(eqPropertiesBean.getData());
		// Each group is redrawn independently from its own property. A value outside the listed
		// codes leaves that group's buttons as they were; for example, a volume of 3 matches no
		// branch, so the volume buttons keep their previous styling.
		if (eqPropertiesBean.getData().getVoiceChoice().getValue() == 1) {//0 标准腔 1温柔腔
			setSelectedUI(false, mVocal_type_eng_tv, true, mVocal_type_kind_tv);

		} else if (eqPropertiesBean.getData().getVoiceChoice().getValue() == 0) {
			setSelectedUI(true, mVocal_type_eng_tv, false, mVocal_type_kind_tv);

		}
		if (eqPropertiesBean.getData().getVoiceVolume().getValue() == 0) {//0 小 1 中 2大
			setSelectedResultUI(true, mVocal_volume_small_tv, false, mVocal_volume_middle_tv, false, mVocal_volume_big_tv);

		} else if (eqPropertiesBean.getData().getVoiceVolume().getValue() == 1) {
			setSelectedResultUI(false, mVocal_volume_small_tv, true, mVocal_volume_middle_tv, false, mVocal_volume_big_tv);

		} else if (eqPropertiesBean.getData().getVoiceVolume().getValue() == 2) {
			setSelectedResultUI(false, mVocal_volume_small_tv, false, mVocal_volume_middle_tv, true, mVocal_volume_big_tv);
		}
		if (eqPropertiesBean.getData().getVoiceTime().getValue() == 1) {//1×1 2×2 3×3
			setSelectedResultUI(true, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);

		} else if (eqPropertiesBean.getData().getVoiceTime().getValue() == 2) {
			setSelectedResultUI(false, mVocal_boardcast_times_1_tv, true, mVocal_boardcast_times_2_tv, false, mVocal_boardcast_times_3_tv);

		} else if (eqPropertiesBean.getData().getVoiceTime().getValue() == 3) {
			setSelectedResultUI(false, mVocal_boardcast_times_1_tv, false, mVocal_boardcast_times_2_tv, true, mVocal_boardcast_times_3_tv);
		}
		if (eqPropertiesBean.getData().getVoiceLevel().getValue() == 1) {//1 全场 2 有人定位
			setSelectedUI(true, mVocal_mode_all_tv, false, mVocal_mode_notice_tv);

		} else if (eqPropertiesBean.getData().getVoiceLevel().getValue() == 2) {
			setSelectedUI(false, mVocal_mode_all_tv, true, mVocal_mode_notice_tv);

		}
	}


	/**
	 * Called from updateVocalUI for every property report that reaches it.
	 */
	private void refreshErrorUI(E5ZResponsePropDataBean propData) {
		// With no error-code property, nothing is checked and the page stays open.
		if (null == propData || null == propData.getErrorCode()) {
			return;
		}
		// error codes 9-12 close this page
		if (propData.getErrorCode().getValue() == 9
				|| propData.getErrorCode().getValue() == 10
				|| propData.getErrorCode().getValue() == 11
				|| propData.getErrorCode().getValue() == 12) {
			finish();
		}
	}
}
