/*
 * Lets the user name a device right after quick binding: it suggests a unique default name, saves
 * it as the nickname, and then leaves the screen. onPostCreate reads the device id and product key
 * from the intent, loads the account's device list and only then binds the views. filterDevice
 * picks out the current device and keeps the other devices of the same product. showInfo then
 * fills in the image and a name made unique with a numeric suffix. The isPass flag, set by the
 * Skip and Next buttons, tells the save callbacks whether to open the share page or the device
 * page.
 */
package com.aliyun.iot.ilop.page.devadd.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.alibaba.ailabs.tg.thread.MainTaskHandler;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.constdata.DeviceImgEnum;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.event.BindDevSuccessEvent;
import com.aliyun.iot.ilop.helper.QuickDeviceInfoHelper;
import com.aliyun.iot.ilop.page.devadd.business.AccountBusiness;
import com.aliyun.iot.ilop.page.devadd.business.DevSettingBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.OnDevCompletedListener;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DeviceNameShowUtil;
import com.aliyun.iot.ilop.utils.DevicePageJumpUtil;
import com.aliyun.iot.ilop.utils.HxrDeviceProductModelUtil;
import com.aliyun.iot.ilop.utils.LoginUtil;
import com.aliyun.iot.ilop.utils.StringUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.aliyun.iot.ilop.view.EditTextWithDelNewStyle;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.utils.HxrDeviceProductModelManage;
import com.tortelin.mylibrary.page.SimpleObsever;
import com.tortelin.mylibrary.util.CustomTextWatcher;
import com.tortelin.mylibrary.util.ImageUtils;
import com.tortelin.mylibrary.view.toast.ToastHelper;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 快速配网给设备重命名页面
 */
@Route(path = "/iot/quickmodifydn", extras = 4)
public class QuickModifyDevNameActivity extends BaseAddDeviceActivity implements View.OnClickListener {

	private String TAG = QuickModifyDevNameActivity.class.getSimpleName();
	private InputMethodManager inputMethodManager;

	/**
	 * Device id from the "iotId" extra, used for the nickname call, for filtering the list and for
	 * routing.
	 */
	private String iotId;

	private ImageView mDevImg;
	private TextView mDev_modify_name_title_tv;
	private TextView mNetwork_offline_tv;
	private TextView mNext_tv;
	private EditTextWithDelNewStyle mModify_name_et;
	private DevSettingBusiness devSettingBusiness;
	/**
	 * Read from the "productKey" extra; filterDevice calls equals on it, so it must be present
	 * once the device list arrives.
	 */
	private String productKey;


	/**
	 * Other devices of the same product, not including this one; getNickNameSuffix scans their
	 * nicknames.
	 */
	private List<DeviceInfoBean> mDevices;

	/**
	 * True after Skip and false after Next; the save callbacks read it to choose where to go.
	 */
	private boolean isPass = false;

	private View view;
	/**
	 * List entry whose iotId matches; stays null if none matches, and then product-key defaults
	 * are used for the name and image.
	 */
	private DeviceInfoBean currentDevice;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LaunchManager.onTracePage(this, "page_onCreate", true);
		PageManger.onTracePageBegin(this, "onCreate", true);
		super.onCreate(savedInstanceState);
		// The root view is kept because its window token is needed to hide the soft keyboard when
		// leaving.
		view = LayoutInflater.from(this).inflate(R.layout.activity_quick_modify_dn, null);
		setContentView(view);
		PageManger.onTracePageEnd(this, "onCreate", true);
	}

	@Override
	public void onStart() {
		LaunchManager.onTracePage(this, "page_onStart", true);
		PageManger.onTracePageBegin(this, "onStart", true);
		super.onStart();
		PageManger.onTracePageEnd(this, "onStart", true);
	}

	@Override
	public void onResume() {
		PageManger.onTracePageBegin(this, "onResume", true);
		super.onResume();
		MarsBuriedUtil.getInstance().onResume(this);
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


	@Override
	public void onStop() {
		LaunchManager.onTracePage(this, "page_onStop", true);
		super.onStop();
	}


	@Override
	public void onRestart() {
		LaunchManager.onTracePage(this, "page_onReStart", true);
		super.onRestart();
	}

	@Override
	public void onPostCreate(@Nullable Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The device list load starts before the views are bound; showInfo posts its work to the
		// main thread and checks the text field for null.
		initData();
		bindViews();
	}

	@Override
	public void onDestroy() {
		LoginUtil.dismissLogoutDialog();
		super.onDestroy();
	}

	public void initData() {
		Bundle extras = getIntent().getExtras();
		if (null != extras) {
			iotId = extras.getString("iotId");
			productKey = extras.getString("productKey");
		}
		getDevices();
	}

	private void bindViews() {

		// Skip still saves whatever name is in the field, but on success it goes to the device
		// page instead of the share page.
		ToolbarHelper.setToolBarRightTvClick(this, "", "跳过", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isPass = true;
				modifyDevName();
			}
		});

		mDevImg = findViewById(R.id.img_dev);

		mModify_name_et = (EditTextWithDelNewStyle) findViewById(R.id.modify_name_et);
		mModify_name_et.addTextChangedListener(new CustomTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				super.onTextChanged(s, start, before, count);
				String nameStr = s.toString();

				// Over 16 units by StringUtil's measure, the text is cut back, the cursor moved to
				// the end and the length hint shown.
				if (StringUtil.calculateLength(nameStr) > 16) {
					nameStr = StringUtil.returnLimitStr(nameStr, 16);

					mModify_name_et.setText(nameStr);
					mModify_name_et.setSelection(mModify_name_et.getText().length());
					ToastHelper.toast("名称长度需在2-16个字符之间");
					return;
				}
			}
		});
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Flag 1 is InputMethodManager.SHOW_IMPLICIT.
		inputMethodManager.showSoftInput(view, 1);
		devSettingBusiness = new DevSettingBusiness();
		mDev_modify_name_title_tv = findViewById(R.id.dev_modify_name_title_tv);
		mNext_tv = findViewById(R.id.next_tv);
		mNext_tv.setOnClickListener(this);
		mDev_modify_name_title_tv.getPaint().setFakeBoldText(true);
		mNetwork_offline_tv = findViewById(R.id.network_offline_tv);
		mNetwork_offline_tv.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back leaves without saving a name, but still posts BindDevSuccessEvent.
		EventBus.getDefault().post(new BindDevSuccessEvent());
		finish();
	}

	private void modifyDevName() {
		// An invalid name does nothing here: no request is sent and no message is shown.
		final boolean vaildName = Utils.isModifiedNameValidNew(mModify_name_et.getText().toString());
		if (vaildName) {
			final String name = mModify_name_et.getText().toString();
			DevSettingBusiness.setDeviceNickName(iotId, mModify_name_et.getText().toString(), new OnDevCompletedListener() {
				@Override
				public void onSuccess(Object o) {

				}

				@Override
				public void onSuccess() {
					modifyDevNameFinished(name);
				}

				@Override
				public void onFailed(Exception e) {
					// After a failed save from Next the screen stays open so the user can retry;
					// from Skip it closes anyway.
					if (isPass) {
						inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
						EventBus.getDefault().post(new BindDevSuccessEvent());
						finish();
					}

				}

				@Override
				public void onFailed(int code, String message, String localizedMsg) {
					// 401 triggers the logged-out handling and 28882 shows the server's localized
					// message; other codes stay silent.
					if (401 == code) {
						LoginUtil.isLoginOut(QuickModifyDevNameActivity.this);
					} else if (28882 == code) {
						showToast(localizedMsg);
					}
					if (isPass) {
						inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
						EventBus.getDefault().post(new BindDevSuccessEvent());
						finish();
					}
				}
			});
		}
	}

	private void modifyDevNameFinished(String name) {
		if (!isPass) {
			// The share page gets an empty image string when the current device was not found.
			String productImage = "";
			if(currentDevice!=null){
				productImage = currentDevice.getProductImage();
			}
			RouterUtil.goToQuickDevShareActivityNew(QuickModifyDevNameActivity.this, iotId, productKey, productImage, name);
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			finish();
		} else {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			// The device page check runs asynchronously, and the activity finishes without waiting
			// for it.
			gotoDeviceActivity();
			EventBus.getDefault().post(new BindDevSuccessEvent());
			finish();
		}
	}



	/**
	 * Returns the same-product devices other than this one and, as a side effect, sets
	 * currentDevice to the last entry with a matching iotId; with a null iotId every same-product
	 * device lands in the result.
	 */
	private List<DeviceInfoBean> filterDevice(List<DeviceInfoBean> devices) {

		List<DeviceInfoBean> result = new ArrayList<>();
		if (devices != null && devices.size() > 0) {
			for (int i = 0; i < devices.size(); i++) {
				if(productKey.equals(devices.get(i).getProductKey())){
					if (!devices.get(i).getIotId().equals(iotId)) {
						result.add(devices.get(i));

					} else {
						currentDevice = devices.get(i);
					}
				}

			}
		}

		return result;
	}


	private void getDevices() {
		QuickDeviceInfoHelper.getInstance().getDeviceInfoBeanList(new QuickDeviceInfoHelper.DeviceInfoListCallback() {
			@Override
			public void onSuccess(List<DeviceInfoBean> deviceInfoBeans) {
				mDevices = filterDevice(deviceInfoBeans);

				if (currentDevice != null) {
					// The model is looked up only when it is not already cached; success and
					// failure both go on to showInfo, and getDeviceName reads the model again from
					// HxrDeviceProductModelManage.
					if (TextUtils.isEmpty(HxrDeviceProductModelManage.get().getProductModel(currentDevice.getProductKey(), currentDevice.getDeviceName()))) {
						HxrDeviceProductModelUtil.getProductModel(DeviceInfoEnum.getEnumByValue(currentDevice.getProductKey()).getProductId(), currentDevice.getDeviceName(), new HxrDeviceProductModelUtil.OnModelSearchCallBack() {
							@Override
							public void onResult(String model) {
								showInfo();
							}

							@Override
							public void onError() {
								showInfo();
							}
						});
					} else {
						showInfo();
					}

				} else {
					showInfo();
				}

			}
		});
	}


	/**
	 * True only for one or more ASCII digits, so "", "-1" and "3a" give false.
	 */
	public boolean canParseInt(String value) {
		if (value == null) {
			return false;
		}
		String regex = "\\d+";
		return value.matches(regex);
	}


	/**
	 * The base is the product's default nickname, or the category plus the display name of the
	 * model when a model is known. A suffix is then appended if needed, e.g. base "Oven" with
	 * others "Oven" and "Oven-3" gives "Oven-4".
	 */
	private String getDeviceName() {
		String deviceName = DeviceInfoEnum.getDefaultNicknameByProductKey(productKey);
		if (currentDevice != null) {
			DeviceInfoEnum deviceInfoEnum = DeviceInfoEnum.getEnumByValue(productKey);
			String productModel = HxrDeviceProductModelManage.get().getProductModel(currentDevice.getProductKey(), currentDevice.getDeviceName());
			if (!TextUtils.isEmpty(productModel)) {
				deviceName = deviceInfoEnum.getCategory() + DeviceNameShowUtil.Companion.checkDeviceShowName(productModel);
			}
		}

		String suffix = getNickNameSuffix(deviceName);
		if ("".equals(suffix)) {
			return deviceName;
		} else {
			deviceName = deviceName + "-" + suffix;
		}
		return deviceName;
	}

	/**
	 * Every other device of the product adds a number: 0 if its nickname does not start with the
	 * name, 1 if it equals the name, N if it is the name, a dash and digits N. Any other
	 * form of the nickname adds nothing. The suffix is the largest number plus 1, or empty when
	 * that number is 0 or there are none. For example, "Oven" and "Oven-3" give "4".
	 */
	private String getNickNameSuffix(String deviceName) {
		List<Integer> numbers = new ArrayList<>();
		// With "Oven", only nicknames of the form "Oven-<digits>" count by number.
		String checkDeviceName = deviceName + "-";
		if (mDevices != null && mDevices.size() > 0) {
			for (int i = 0; i < mDevices.size(); i++) {
				String nickName = mDevices.get(i).getNickName();

				if (nickName != null && nickName.startsWith(deviceName)) {
					if (nickName.equals(deviceName)) {
						numbers.add(1);
					} else {
						// The nickname is longer than deviceName here, so the start index is at
						// most its length. "OvenX" yields "", which fails canParseInt and adds
						// nothing.
						String suffixStr = nickName.substring(checkDeviceName.length(), nickName.length());
						if (nickName.startsWith(checkDeviceName) && canParseInt(suffixStr)) {
							int suffixIndex = Integer.parseInt(suffixStr);
							numbers.add(suffixIndex);
						}
					}
				} else {
					// Unrelated names add 0, so a list made only of them still gives no suffix.
					numbers.add(0);
				}
			}
		}

		if (numbers.size() == 0) {
			return "";
		}

		// Only unrelated names give max 0 and no suffix; a single "Oven" gives 1, so the new name
		// becomes "Oven-2".
		if (Collections.max(numbers) == 0) {
			return "";
		} else {
			return String.valueOf(Collections.max(numbers) + 1);
		}
	}

	/**
	 * 校验设备绑定后跳转到设备页面
	 */
	private void gotoDeviceActivity() {
		// Confirms the account still has this device: success opens its control page, and an error
		// shows a "device unbound" toast instead.
		AccountBusiness.getByAccountAndDev(iotId, new SimpleObsever<Object>() {
			@Override
			public void onError(Throwable error) {
				super.onError(error);
				ToastHelper.toast("设备已被解绑");
			}

			@Override
			public void onResponse(Object result) {
				DevicePageJumpUtil.INSTANCE.jumpDeviceControlPage(QuickModifyDevNameActivity.this, iotId, productKey, "");
			}
		});
	}

	private void showInfo() {
		// The name and image are applied through MainTaskHandler because they touch views. Setting
		// the text runs the length watcher on the suggested name.
		MainTaskHandler.post(new Runnable() {
			@Override
			public void run() {
				showDeviceImg();
				if(mModify_name_et!=null){
					mModify_name_et.setText(getDeviceName());
				}
			}
		});
	}

	private void showDeviceImg() {
		// With no current device the image comes from the product key's enum entry; otherwise the
		// device's own product image is used.
		if(currentDevice==null){
			ImageUtils.showImageWithDefault(this, mDevImg, DeviceImgEnum.getEnumByProductKey(productKey).getImgurl());
		}else{
			ImageUtils.showImageWithDefault(QuickModifyDevNameActivity.this, mDevImg, currentDevice.getProductImage());
		}

	}

	@Override
	public void refreshUIToOfflineMode(int code) {
		mNetwork_offline_tv.setVisibility(View.VISIBLE);
	}

	@Override
	public void refreshUIToOnline() {
		mNetwork_offline_tv.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.network_offline_tv) {
			RouterUtil.goToSysNetworkSetting(this);
		} else if (id == R.id.next_tv) {
			// Clearing isPass makes a successful save open the share page.
			isPass = false;
			modifyDevName();
		}
	}

	@Override
	public void showToast(String msg) {
	// Empty or null messages are ignored, so a failure without a localized message shows nothing.
	if(!TextUtils.isEmpty(msg)){
		Toast.makeText(QuickModifyDevNameActivity.this, msg, Toast.LENGTH_SHORT).show();
	}
	}
}
