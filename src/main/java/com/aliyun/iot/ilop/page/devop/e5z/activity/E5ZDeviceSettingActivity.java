/*
 * Shows the settings page for one device, named by the "iotId" extra. Each time the page resumes
 * it starts three requests: ownership and nickname, the share member list, and device details.
 * Their callbacks post Messages to `handler`, which updates the views. Firmware upgrade state
 * comes in through the OTA callbacks `showVersion` and `showUpgradeStatus`. These set the flags
 * `isUpgradeNeeded`, `isUpgradeStart` and `needConfirm`, and `widgetClick` reads those flags to
 * choose between a confirm dialog, the completion page or a "still updating" toast. `mHandler`
 * must be created in `onCreate` before `onResume` uses it. Leaving the page returns the shown
 * device name to the caller.
 */
package com.aliyun.iot.ilop.page.devop.e5z.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTCallback;
import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.apiclient.request.IoTRequest;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devadd.event.ErrorCodeEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.page.devop.devbase.ota.activity.OTACompleteActivity;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAConnectCallBack;
import com.aliyun.iot.ilop.page.devop.devbase.ota.handler.OTAActivityHandler;
import com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces.IOTAActivity;
import com.aliyun.iot.ilop.page.devop.e5z.constants.MarsE5ErrorConstants;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.bean.DevInfoListBean;
import com.aliyun.iot.ilop.page.devop.e5z.device.business.EqShareBusiness;
import com.aliyun.iot.ilop.page.ilopmain.view.ChoiseDialogInterface;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.MarsDeviceInfoBean;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * function:设备设置页面
 */
@Route(path = "/dev/e5z/devicesetting", extras = 1)
public class E5ZDeviceSettingActivity extends E5ZDevBaseActivity implements IOTAActivity,IOTAConnectCallBack {
	/**
	 * Log tag used for the OTA status and version messages.
	 */
	private final String TAG = E5ZDeviceSettingActivity.class.getSimpleName();
	
	/**
	 * Holds the red dot drawable that marks a pending firmware update. It is set on status 0 and
	 * cleared on the status values 2, 3, 4 and 8.
	 */
	private TextView mDev_info_update_tv;
	
	/**
	 * Created once in `initOtaHandler`, used in `onResume` and `startToUpdateFirmware`, and
	 * destroyed when some terminal upgrade statuses arrive.
	 */
	private OTAActivityHandler mHandler;
	
	/**
	 * Set from `showVersion` and cleared by `startToUpdateFirmware`. On a firmware click it
	 * chooses between the update path and the completion page. On status 4 it chooses whether
	 * `newVersion` or `currentVersion` is shown.
	 */
	private boolean isUpgradeNeeded = false;
	
	/**
	 * True from the start of an upgrade until a status of 2, 3, 4 or 8 arrives. While it is true,
	 * firmware clicks only show a toast.
	 */
	private boolean isUpgradeStart = false;
	
	/**
	 * Written by both `refreshUi` and `showVersion`, so it holds whichever of them ran last. It is
	 * passed to the completion page.
	 */
	private String currentVersion;
	private String newVersion;
	
	private MarsChoiseDialog unbindDeviceDialog;
	private MarsChoiseDialog otaDialog;
	private TextView mDevice_unbind_tv;
	
	private String iotId;
	private ProgressBar mProgressBar;
	private EqShareBusiness eqShareBusiness;
	private TextView mDev_bind_time_tv;
	private TextView mDev_info_device_id_tv;
	private TextView mDev_info_ip_adds_tv;
	private TextView mDev_info_mac_adds_tv;
	private TextView mModify_device_name_tv;
	private TextView mDev_info_firmware_update_tv;
	private TextView mNetwork_offline_tv;
	private TextView mDev_share_family_tv;
	private RelativeLayout mOta_rl;
	private RelativeLayout mReconnect_network_rl;
	private RelativeLayout mDev_share_family_rl;
	private RelativeLayout mDev_product_instruction_rl;
	
	/**
	 * Static, so it is shared by every instance of this page. It lets the failure toast show once
	 * until a status of 0, 1, 2, 4 or 8 resets it.
	 */
	public static boolean isFailedAlerted = false;
	
	/**
	 * Parsed with `Integer.valueOf`, so a status string that is not a number throws
	 * `NumberFormatException` inside `showUpgradeStatus`.
	 */
	public int firmwareStatus;
	
	/**
	 * Set by message 117 or by the result returned from the share page, and handed on to that page
	 * when the share row is clicked.
	 */
	private DevInfoListBean devInfoListBean;
	
	/**
	 * Set only by `startToUpdateFirmware`. It keeps the progress bar visible when status 0 arrives
	 * after the user has started an update.
	 */
	private boolean isUpgrade = false;
	private MarsChoiseDialog giveUpDevDialog;

	/**
	 * Returns the currently displayed name under "title" with `ModifyDevNameResultCode`, so the
	 * caller can update its label even if the name was never changed. Both the toolbar back button
	 * and `onBackPressed` end here.
	 */
	private void back() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putString("title", mModify_device_name_tv.getText().toString());
		intent.putExtras(bundle);
		setResult(RouterUtil.ModifyDevNameResultCode, intent);
		finish();
		
	}
	
	/**
	 * Views in the content are looked up from `contentView`. The rows and texts register this
	 * activity as their click listener, and `widgetClick` branches on their view ids.
	 */
	private void bindViews(View contentView) {
		ToolbarHelper.setToolBarLeft(E5ZDeviceSettingActivity.this, "", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				back();
			}
		});
		
		mDev_bind_time_tv = contentView.findViewById(R.id.dev_bind_time_tv);
		mDev_info_device_id_tv = contentView.findViewById(R.id.dev_info_device_id_tv);
		mDev_info_ip_adds_tv = contentView.findViewById(R.id.dev_info_ip_adds_tv);
		mDev_info_mac_adds_tv = contentView.findViewById(R.id.dev_info_mac_adds_tv);
		
		mModify_device_name_tv = contentView.findViewById(R.id.modify_device_name_tv);
		
		mDev_info_update_tv = contentView.findViewById(R.id.dev_info_update_tv);
		mOta_rl = contentView.findViewById(R.id.ota_rl);
		mDev_info_firmware_update_tv = contentView.findViewById(R.id.dev_info_firmware_update_tv);
		mDevice_unbind_tv = contentView.findViewById(R.id.device_unbind_tv);
		mProgressBar = contentView.findViewById(R.id.progress_bar);
		mNetwork_offline_tv = contentView.findViewById(R.id.network_offline_tv);
		mDev_share_family_tv = contentView.findViewById(R.id.dev_share_family_tv);
		mReconnect_network_rl = contentView.findViewById(R.id.reconnect_network_rl);
		mDev_share_family_rl = contentView.findViewById(R.id.dev_share_family_rl);
		
		// Unlike the other rows, the instruction row opens its route string directly and never
		// reaches `widgetClick`.
		mDev_product_instruction_rl = findViewById(R.id.dev_product_instruction_rl);
		mDev_product_instruction_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				com.tortelin.mylibrary.router.RouterUtil.excuter("huofen://aftersales/devinstruction");
			}
		});
		mNetwork_offline_tv.setOnClickListener(this);
		
		mDev_share_family_rl.setOnClickListener(this);
		
		mReconnect_network_rl.setOnClickListener(this);
		
		mDevice_unbind_tv.setOnClickListener(this);
		
		mModify_device_name_tv.setOnClickListener(this);
		
		mOta_rl.setOnClickListener(this);
		
		mDev_info_firmware_update_tv.setOnClickListener(this);
		
		mNetwork_offline_tv.setOnClickListener(this);
		
	}
	
	
	
	/**
	 * The unbind label's text works as state: `widgetClick` compares it with
	 * `give_up_current_shared_dev` to choose which dialog to open.
	 */
	private void changeToAdministerUI() {
		mDev_share_family_rl.setVisibility(View.VISIBLE);
		mDevice_unbind_tv.setText(R.string.unbind_device);
	}
	
	/**
	 * Hides the share row and relabels the button, so a later click on it opens the give-up dialog
	 * instead of the unbind dialog.
	 */
	private void changeToSharedUserUI() {
		
		mDev_share_family_rl.setVisibility(View.GONE);
		
		mDevice_unbind_tv.setText(R.string.give_up_current_shared_dev);
	}
	
	
	/**
	 * On success, posts message 1176 carrying the data; `handler` casts it to `DevInfoBean` for
	 * ownership and nickname. The not-manager error switches to the shared-user UI from inside the
	 * callback, not through `handler`. A 401 starts the logout flow. An exception is ignored, so
	 * the UI keeps its last state.
	 */
	private void getByAccountAndDev() {
		eqShareBusiness.getByAccountAndDev(iotId, new OnDevCompletedListener() {
			@Override
			public void onFailed(Exception e) {
			
			}
			
			@Override
			public void onSuccess(Object data) {
				Message msg = new Message();
				msg.what = 1176;
				msg.obj = data;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailed(int errCode, String message, String localizedMsg) {
				// A user who is not the manager is treated as a shared user.
				if (errCode == MarsE5ErrorConstants.ERR_IDENTIFYID_IS_NOT_MANAGER) {//共享
					changeToSharedUserUI();
				} else if (errCode == 401) {//登录信息过期
					LoginUtil.isLoginOut(E5ZDeviceSettingActivity.this);
				}
				
			}
			
			@Override
			public void onSuccess() {
			
			}
		});
		
	}
	
	/**
	 * Success posts 117 with the member list. An exception or any error code other than 401 posts
	 * 118, which shows a toast. A 401 goes to the logout flow and posts nothing.
	 */
	private void getDevInfoFunc() {
		DevSettingBusiness.getDevInfo(iotId, new OnDevCompletedListener() {
			@Override
			public void onFailed(Exception e) {
				Message msg = new Message();
				msg.what = 118;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onSuccess(Object data) {
				DevInfoListBean devInfoListBean = (DevInfoListBean) data;
				Message msg = new Message();
				msg.what = 117;
				msg.obj = devInfoListBean;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailed(int errCode, String message, String localizedMsg) {
				if (errCode == 401) {//登录信息过期
					LoginUtil.isLoginOut(E5ZDeviceSettingActivity.this);
				} else {
					Message msg = new Message();
					msg.what = 118;
					handler.sendMessage(msg);
				}
				
			}
			
			@Override
			public void onSuccess() {
			
			}
		});
	}
	
	/**
	 * The three requests run on their own, so their replies may update the page in any order.
	 */
	private void getDeviceInfo() {
		getByAccountAndDev();
		getDevInfoFunc();
		queryDeviceInfo();
	}
	
	/**
	 * A `Handler` built with no arguments is bound to the looper of the thread that creates it,
	 * here the one building the activity. All UI updates from the request callbacks therefore run
	 * on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 117:
					devInfoListBean = (DevInfoListBean) msg.obj;
					// With a null bean, a null list or only one entry, the count falls back to 0.
					if (devInfoListBean != null && devInfoListBean.getDevInfoBean() != null && devInfoListBean.getDevInfoBean().size() > 1) {
						// Example: total 3 with three list entries shows 2 members. The size check
						// only guards the subtraction path; the number shown comes from
						// `getTotal`.
						mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, devInfoListBean.getTotal() - 1));//获取到的列表总条目数包含了所有者，减1之后为共享成员数
					} else {
						mDev_share_family_tv.setText(getString(R.string.dev_share_family_num, 0));
					}
					break;
				case 118:
					Utils.showToast(getResources().getString(R.string.get_devname_failed), E5ZDeviceSettingActivity.this);
					break;
				case 120:
					Utils.showToast(getResources().getString(R.string.get_devinfo_failed), E5ZDeviceSettingActivity.this);
					break;
				case 119:
					MarsDeviceInfoBean deviceInfoBean = (MarsDeviceInfoBean) msg.obj;
					refreshUi(deviceInfoBean);
					break;
				case 1176:
					DevInfoBean devInfoBean = (DevInfoBean) msg.obj;
					// Owned 0 means the current account is a shared user. Any other value shows
					// the administrator UI.
					if (devInfoBean.getOwned() == 0) {
						changeToSharedUserUI();
					} else {
						changeToAdministerUI();
					}
					// A null nickname leaves the current label as it is, which may be the name
					// returned from the rename page.
					if (devInfoBean.getNickName() != null) {
						mModify_device_name_tv.setText(devInfoBean.getNickName());
					}
					break;
			}
		}
	};
	
	/**
	 * Success posts 119 with `MarsDeviceInfoBean` for `refreshUi`. An exception or any error code
	 * other than 401 posts 120, which shows a toast. A 401 goes to the logout flow.
	 */
	private void queryDeviceInfo() {
		DevSettingBusiness.queryDeviceInfo(iotId, new OnDevCompletedListener() {
			@Override
			public void onFailed(Exception e) {
				Message msg = new Message();
				msg.what = 120;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onSuccess(Object data) {
				MarsDeviceInfoBean devInfoBean = (MarsDeviceInfoBean) data;
				Message msg = new Message();
				msg.what = 119;
				msg.obj = devInfoBean;
				handler.sendMessage(msg);
			}
			
			@Override
			public void onFailed(int errCode, String message, String localizedMsg) {
				if (errCode == 401) {//登录信息过期
					LoginUtil.isLoginOut(E5ZDeviceSettingActivity.this);
				} else {
					Message msg = new Message();
					msg.what = 120;
					handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onSuccess() {
			
			}
		});
	}
	
	/**
	 * Used by both the unbind and the give-up dialogs. A null response or any code other than 200
	 * counts as failure. Toasts are posted through the view so they run on its UI thread whatever
	 * thread the callback uses.
	 */
	private void unbindDevice() {
		DevSettingBusiness.requestUnbind(iotId, new IoTCallback() {
			@Override
			public void onFailure(IoTRequest ioTRequest, Exception e) {
				e.printStackTrace();
				mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
			}
			
			@Override
			public void onResponse(IoTRequest ioTRequest, IoTResponse o) {
				if (o == null || o.getCode() != 200) {
					mDevice_unbind_tv.post(() -> showToast(R.string.unbind_failed));
					return;
				}
				Log.d("EqSettingBusiness", "Success");
				mDevice_unbind_tv.post(() -> showToast(R.string.unbind_success));
				// `FinishResultCode` tells the caller the device is gone. It is set before
				// `finish` so the result is delivered.
				setResult(RouterUtil.FinishResultCode, new Intent());
				finish();
			}
		});
	}
	
	/**
	 * Each field is written only when present, so missing values keep whatever the layout or an
	 * earlier load showed. An active time of 0 counts as absent.
	 */
	private void refreshUi(MarsDeviceInfoBean deviceInfoBean) {
		if (deviceInfoBean != null) {
			if (deviceInfoBean.getActiveTime() != 0) {
				String time = getDateToString(deviceInfoBean.getActiveTime());
				mDev_bind_time_tv.setText(getString(R.string.dev_info_bind_time, time));
			}
			if (deviceInfoBean.getIotId() != null) {
				mDev_info_device_id_tv.setText(deviceInfoBean.getIotId());
			}
			if (deviceInfoBean.getNetAddress() != null) {
				mDev_info_ip_adds_tv.setText(deviceInfoBean.getNetAddress());
			}
			if (deviceInfoBean.getMac() != null) {
				mDev_info_mac_adds_tv.setText(deviceInfoBean.getMac());
			}
			if (deviceInfoBean.getFirmwareVersion() != null) {
				mDev_info_firmware_update_tv.setText(deviceInfoBean.getFirmwareVersion());
				// Keeps the shown version as the version passed to the completion page, until
				// `showVersion` overwrites it.
				currentVersion = deviceInfoBean.getFirmwareVersion();
			}
		}
	}
	
	@Override
	public int bindLayout() {
		return R.layout.activity_device_set;
	}
	
	//timestamp:表示时间的长整型值，返回String类型格式（yyyy/MM/dd）
	public String getDateToString(long timestamp) {
		// The timestamp is treated as milliseconds since the epoch and formatted in the device's
		// default time zone.
		Date date = new Date(timestamp);//Date(long date)
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(date);
		
	}
	
	@Override
	public void initData() {
		
		// Without extras or an "iotId" key, `iotId` stays null and `onResume` skips all loading
		// and OTA checks.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			iotId = bundle.getString("iotId");
		}
		eqShareBusiness = new EqShareBusiness();
	}
	
	@Override
	public void initView(View containView) {
		
		bindViews(containView);
	}
	
	/**
	 * Three result codes are handled when the request code is `RouterUtil.RequestCode`. The rename
	 * and share branches read extras from `data` and assume it is not null.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode) {
			String nickName = data.getExtras().getString("nickName");
			mModify_device_name_tv.setText(nickName);
		} else if (requestCode == RouterUtil.RequestCode && resultCode == OTACompleteActivity.OTAFinishResultCode) {
			Log.d(TAG, "OTAFinishResultCode");
			
		} else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.UpdateSharedDevResultCode) {
			// The share page returns the updated member list. Sending it back through message 117
			// reuses the same counting logic as a fresh load.
			Bundle bundle = data.getExtras();
			devInfoListBean = (DevInfoListBean) bundle.getSerializable("devInfoBeanList");
			Message msg = new Message();
			msg.what = 117;
			msg.obj = devInfoListBean;
			handler.sendMessage(msg);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		back();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LaunchManager.onTracePage(this, "page_onCreate", true);
		PageManger.onTracePageBegin(this, "onCreate", true);
		super.onCreate(savedInstanceState);
		initOtaHandler();
		PageManger.onTracePageEnd(this, "onCreate", true);
	}
	
	/**
	 * Hides each dialog that was ever created so none of them outlives this page.
	 */
	@Override
	public void onDestroy() {
		LoginUtil.dismissLogoutDialog();
		if (unbindDeviceDialog != null) {
			unbindDeviceDialog.hideDialog(this);
		}
		if (giveUpDevDialog != null) {
			giveUpDevDialog.hideDialog(this);
		}
		if(otaDialog != null){
			otaDialog.hideDialog(this);
		}
		
		super.onDestroy();
	}
	
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDevInfoEvent(UpdateDevInfoEvent mUpdateDevInfoEvent) {
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onDevStateEvent(UpdateDevStateEvent mUpdateDevStateEvent) {
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onErrorCodeEvent(ErrorCodeEvent errorCode) {
	}
	
	@Override
	public void onPause() {
		PageManger.onTracePageBegin(this, "onPause", true);
		super.onPause();
		MobclickAgent.onPause(E5ZDeviceSettingActivity.this);
		PageManger.onTracePageEnd(this, "onPause", true);
	}
	
	/**
	 * Reloads device data and checks for updates on every resume, so changes made on child pages
	 * (name, members, network) show when the user returns.
	 */
	@Override
	public void onResume() {
		PageManger.onTracePageBegin(this, "onResume", true);
		super.onResume();
		MarsBuriedUtil.getInstance().onResume(this);
		if (iotId != null && !iotId.equals("")) {
			getDeviceInfo();
			mHandler.checkIfUpdateNeeded(iotId);
		}
		LaunchManager.onTracePage(this, "page_onResume", false);
		PageManger.onTracePageEnd(this, "onResume", true);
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
	
	/**
	 * Type 1 and type 2 set different texts. Any other value shows the view with its previous
	 * text. `widgetClick` compares this text to decide where a tap on it leads.
	 */
	@Override
	public void refreshUIToOfflineMode(int offlineType) {
		mNetwork_offline_tv.setVisibility(View.VISIBLE);
		if (offlineType == 1) {
			mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
		} else if (offlineType == 2) {
			mNetwork_offline_tv.setText(R.string.hint_dev_network_err);
		}
	}
	
	@Override
	public void refreshUIToOnline() {
		
		mNetwork_offline_tv.setVisibility(View.GONE);
	}
	
	private static void goBack(E5ZDeviceSettingActivity c) {
		c.back();
	}
	
	private static void applySharedUserUI(E5ZDeviceSettingActivity c) {
		c.changeToSharedUserUI();
	}
	
	private static void applyAdministerUI(E5ZDeviceSettingActivity c) {
		c.changeToAdministerUI();
	}
	
	private static TextView getModifyDeviceNameTv(E5ZDeviceSettingActivity c) {
		return c.mModify_device_name_tv;
	}
	
	private static DevInfoListBean getDevInfoListBean(E5ZDeviceSettingActivity c) {
		return c.devInfoListBean;
	}
	
	private static DevInfoListBean setDevInfoListBean(E5ZDeviceSettingActivity c,
													  DevInfoListBean value) {
		return c.devInfoListBean = value;
	}
	
	private static TextView getDevShareFamilyTv(E5ZDeviceSettingActivity c) {
		return c.mDev_share_family_tv;
	}
	
	private static void refreshDeviceInfoUi(E5ZDeviceSettingActivity c,
											MarsDeviceInfoBean deviceInfoBean) {
		c.refreshUi(deviceInfoBean);
	}
	
	private static TextView getDeviceUnbindTv(E5ZDeviceSettingActivity c) {
		return c.mDevice_unbind_tv;
	}
	
	/**
	 * Both confirm dialogs call this to start the unbind request.
	 */
	private static void performUnbind(E5ZDeviceSettingActivity c) {
		c.unbindDevice();
	}
	
	@Override
	public void setTitle() {
	
	}
	
	/**
	 * Builds a two-button dialog. Confirming records a click event, then runs the same unbind
	 * request as the owner's unbind. Cancel does nothing.
	 */
	public void showGiveUpSharedDevDialog() {
		
		giveUpDevDialog = new MarsChoiseDialog(this, getContextView(),
				getResources().getString(R.string.hint_cancel_current_shared_dev),
				getResources().getString(R.string.ensure), getResources().getString(R.string.dev_cancel), new ChoiseDialogInterface() {
			@Override
			public void sureBtnListener() {
				MarsBuriedUtil.getInstance().onEventObject(E5ZDeviceSettingActivity.this,"E5_Share_Back-out_Click");
				performUnbind(E5ZDeviceSettingActivity.this);
			}
			
			@Override
			public void cancelBtnListener() {
			
			}
		});
	}
	
	@Override
	public void showIfUpdatedNeeded(boolean isNeeded) {
	
	}
	
	@Override
	public void showLoadError() {
		mProgressBar.setVisibility(View.GONE);
	}
	
	@Override
	public void showLoaded(String text) {
	
	}
	
	@Override
	public void showLoading() {
		mProgressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void showNoNetToast() {
		Toast.makeText(getApplicationContext(), R.string.hint_dev_offline_err, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Confirming shows the progress bar, then starts the upgrade. Cancel only records a click
	 * event.
	 */
	public void showOtaDialog(){
		otaDialog = new MarsChoiseDialog(this, getContextView(),
				getResources().getString(R.string.hint_firmware_update),
				getResources().getString(R.string.hint_firmware_update2), new ChoiseDialogInterface() {
			@Override
			public void cancelBtnListener() {
				MarsBuriedUtil.getInstance().onEventObject(E5ZDeviceSettingActivity.this,"E5_Date_up_Cancel_Click");
			}
			
			@Override
			public void sureBtnListener() {
				MarsBuriedUtil.getInstance().onEventObject(E5ZDeviceSettingActivity.this,"E5_Date_up_Ok_Click");
				showLoading();

				startToUpdateFirmware();
			}
		});
	}
	
	/**
	 * Confirming records a click event and unbinds the device. The request then finishes the page
	 * with `FinishResultCode` on success.
	 */
	public void showUnbindDeviceDialog() {
		
		unbindDeviceDialog = new MarsChoiseDialog(this, getContextView(),
				getResources().getString(R.string.hint_unbind_device),
				getResources().getString(R.string.hint_unbind_device2),
				getResources().getString(R.string.ensure_to_unbind), getResources().getString(R.string.dev_cancel), new ChoiseDialogInterface() {
			@Override
			public void sureBtnListener() {
				MarsBuriedUtil.getInstance().onEventObject(E5ZDeviceSettingActivity.this,"E5_Share_Remove_Click");
				performUnbind(E5ZDeviceSettingActivity.this);
			}
			
			@Override
			public void cancelBtnListener() {
			}
		});
	}
	
	/**
	 * Shows the toast only while `isFailedAlerted` is false and then sets it, so repeated failure
	 * statuses show one toast.
	 */
	@Override
	public void showUpgradeFailureDialog() {
		
		if (!isFailedAlerted) {
			Toast.makeText(getApplicationContext(), R.string.firmware_update_failed, Toast.LENGTH_SHORT).show();
			isFailedAlerted = true;
		}
	}
	
	@Override
	public void widgetClick(View view) {
		
		// The name row opens the rename page with the current name. Its result comes back in
		// `onActivityResult`.
		int viewId = view.getId();
		if (viewId == R.id.modify_device_name_tv) {
			RouterUtil.goToModifyDevNameActivity(E5ZDeviceSettingActivity.this, mModify_device_name_tv.getText().toString(), iotId);
		} else if (viewId == R.id.device_unbind_tv) {
			if (mDevice_unbind_tv.getText().equals(E5ZDeviceSettingActivity.this.getString(R.string.give_up_current_shared_dev))) {
				E5ZDeviceSettingActivity.this.showGiveUpSharedDevDialog();
			} else {
				E5ZDeviceSettingActivity.this.showUnbindDeviceDialog();
			}
		} else if (viewId == R.id.dev_info_firmware_update_tv || viewId == R.id.ota_rl) {
			// Example: with `isUpgradeStart` false, `isUpgradeNeeded` true and `needConfirm` true,
			// the OTA dialog opens. In every other case where no upgrade is running, the
			// completion page opens with `currentVersion`.
			if (!isUpgradeStart) {
				if (isUpgradeNeeded) {//有新固件需要更新
					if (needConfirm) {
						E5ZDeviceSettingActivity.this.showOtaDialog();
					} else {
						RouterUtil.goToOtaCompleteActivity(E5ZDeviceSettingActivity.this, currentVersion);
					}
				} else {
					RouterUtil.goToOtaCompleteActivity(E5ZDeviceSettingActivity.this, currentVersion);
				}
			} else {
				showToast(R.string.hint_firmware_updating);
			}
		} else if (viewId == R.id.network_offline_tv) {
			// The offline text decides the target: the network-error text opens the system network
			// settings, the offline text opens offline help. Any other text does nothing.
			if (mNetwork_offline_tv.getText().equals(E5ZDeviceSettingActivity.this.getString(R.string.hint_dev_network_err))) {
				RouterUtil.goToSysNetworkSetting(E5ZDeviceSettingActivity.this);
			} else if (mNetwork_offline_tv.getText().equals(E5ZDeviceSettingActivity.this.getString(R.string.hint_dev_offline_err))) {
				RouterUtil.goToOfflineHelpActivity(E5ZDeviceSettingActivity.this, "YOUR_PRODUCT_KEY");
			}
		} else if (viewId == R.id.reconnect_network_rl) {
			RouterUtil.goToSetWifiActivity(E5ZDeviceSettingActivity.this,"YOUR_PRODUCT_KEY",0);
		} else if (viewId == R.id.dev_share_family_rl) {
			// The member list last loaded, or null if none has arrived, is passed on so the share
			// page can start from it.
			MarsBuriedUtil.getInstance().onEventObject(this,"E5_Share_Click");
			RouterUtil.goToDevShareActivity(E5ZDeviceSettingActivity.this, iotId, devInfoListBean);
		}
		
	}
	
	@Override
	public void isLoading() {
	
	}
	
	@Override
	public void onConnect(boolean isConnected) {
	
	}
	
	public static boolean isFirstOut = true;
	
	@Override
	public void showUpgradeStatus(OTAStatusInfo info) {
		// Each status branch updates the progress bar, the update marker and the flags. Several
		// branches call `mHandler.destroy` so no further statuses are processed.
		Log.d(TAG, "status = " + info.upgradeStatus);
		firmwareStatus = Integer.valueOf(info.upgradeStatus);
		needConfirm = info.needConfirm;
		// Status 0: a red dot marks an available update. The progress bar is hidden unless this
		// page itself started the update.
		if (firmwareStatus == 0) {
			if(!isUpgrade){

				mProgressBar.setVisibility(View.GONE);
			}
			isFailedAlerted = false;
			Drawable updateDraw = getResources().getDrawable(R.drawable.circle_btn_red);
			mDev_info_update_tv.setCompoundDrawablePadding(10);

			mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, updateDraw, null);

		} else if (1 == firmwareStatus) {

			// Status 1: marks the upgrade as running. Because `isFirstOut` is static, the page
			// closes itself only on the first status 1 seen in this process.
			mProgressBar.setVisibility(View.VISIBLE);

			isUpgradeStart = true;

			isFailedAlerted = false;

			if (isFirstOut) {
				back();
				isFirstOut = false;
			}

		} else if (4 == firmwareStatus) {

			// Status 4: clears the running state and the dot. If an update was still flagged it
			// shows `newVersion`; otherwise it shows `currentVersion` and stops the OTA handler.
			isUpgradeStart = false;

			isFailedAlerted = false;

			mProgressBar.setVisibility(View.GONE);

			mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			if (isUpgradeNeeded) {
				if (newVersion != null) {
					mDev_info_firmware_update_tv.setText(newVersion);
				}
			} else {
				if (currentVersion != null) {
					mDev_info_firmware_update_tv.setText(currentVersion);
				}

				if (mHandler != null) mHandler.destroy();
			}

		} else if (3 == firmwareStatus) {

			// Status 3: shows the once-only failure toast and stops the OTA handler. It does not
			// reset `isFailedAlerted`, so later status 3 events stay silent.
			isUpgradeStart = false;

			mProgressBar.setVisibility(View.GONE);

			mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			showUpgradeFailureDialog();

			if (mHandler != null) mHandler.destroy();
		} else if (2 == firmwareStatus) {

			// Status 2: shows an upgrade error toast every time and stops the OTA handler.
			isUpgradeStart = false;

			isFailedAlerted = false;

			mProgressBar.setVisibility(View.GONE);

			mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			Toast.makeText(this, R.string.ota_did_upgrade_error, Toast.LENGTH_SHORT).show();

			if (mHandler != null) mHandler.destroy();
		} else if (8 == firmwareStatus) {
			// Status 8: quietly resets the UI and flags and stops the OTA handler.
			isUpgradeStart = false;

			isFailedAlerted = false;

			mProgressBar.setVisibility(View.GONE);

			mDev_info_update_tv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			if (mHandler != null) mHandler.destroy();
		}
		
	}
	
	//显示版本
	@Override
	public void showVersion(String fromVersion, String toVersion, boolean isUpgradeNeeded) {
		Log.d(TAG, "isUpgradeNeeded = " + isUpgradeNeeded + "    currentVersion = " + fromVersion + "      newVersion = " + toVersion);
		// These values are only stored here. They take effect on the next firmware click or status
		// 4.
		this.isUpgradeNeeded = isUpgradeNeeded;
		currentVersion = fromVersion;
		newVersion = toVersion;
		
	}
	
	/**
	 * 点击ＯＴＡ更新固件　
	 */
	public void startToUpdateFirmware() {
		// The flags are set before `requestUpdate` so any click during the upgrade gets the
		// "updating" toast. `isUpgradeNeeded` is cleared so status 4 later shows `currentVersion`.
		isUpgrade = true;
		isUpgradeStart = true;
		isUpgradeNeeded = false;
		mHandler.requestUpdate();
	}
	
	public void initOtaHandler() {
		// Created only once, even if this method is called again. This activity is registered as
		// the connection callback each time.
		if (mHandler == null) mHandler = new OTAActivityHandler(this);
		mHandler.setConnectMac(this);
	}
	
	/**
	 * Copied from each OTA status. Decides whether an update click opens the confirm dialog or
	 * goes straight to the completion page.
	 */
	private boolean needConfirm = false;
	
}
