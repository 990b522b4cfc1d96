/*
 * Screen for starting a cook on one device: three wheels pick mode, temperature and time, and an
 * optional appointment comes from a time-picker dialog. Pressing start validates the device
 * (offline, operation enabled, error codes, door, running state), then sends a two-step start
 * command. When the second step succeeds, it records an analytics event and returns the mode and
 * latest property bean to the caller through the activity result. EventBus subscribers keep the
 * shared property bean, door label, running state and online/offline banner current while the
 * screen is open; initView renders whatever bean initData read from the intent extras.
 */
package com.aliyun.iot.ilop.page.devop.x7.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.R;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevInfoEvent;
import com.aliyun.iot.ilop.page.devadd.event.UpdateDevStateEvent;
import com.aliyun.iot.ilop.page.devop.devbase.bean.DevResponsePropertiesBean;
import com.aliyun.iot.ilop.page.devop.devbase.bean.EventCallbackbean;
import com.aliyun.iot.ilop.page.devop.x7.activity.view.X7WheelPickerHelper;
import com.aliyun.iot.ilop.page.devop.x7.consts.X7DevUtil;
import com.aliyun.iot.ilop.page.devop.x7.device.tsl.X7ResponsePropDataBean;
import com.aliyun.iot.ilop.page.ilopmain.view.MarsChoiseDialog;
import com.aliyun.iot.ilop.router.DevX7RouterUtil;
import com.aliyun.iot.ilop.router.RouterUtil;
import com.aliyun.iot.ilop.utils.DevUtil;
import com.aliyun.iot.ilop.utils.ToolbarHelper;
import com.aliyun.iot.ilop.utils.Utils;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.efs.sdk.launch.LaunchManager;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jzxiang.pickerview.listener.OnKeyListener;
import com.jzxiang.pickerview.wheel.WheelView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.pagesdk.PageManger;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dev/x7/cook", extras = 1)
public class X7CookActivity extends X7DevBaseActivity implements OnDateSetListener {
  private final String TAG = X7CookActivity.class.getSimpleName();
  private String iotId;
  /**
   * Placeholder mode until start is pressed; widgetClick overwrites it from the mode wheel before
   * validation and sending.
   */
  private int mDefaultCookMode = 1;
  private int mCookTime = 0;

  private int mTemp = 0;
  private TimePickerDialog mBookTimeDialog;
  private WheelView mMode_wv;
  private WheelView mTemp_wv;
  private WheelView mMinute_wv;
  private TextView mMulti_step_steam_tv;
  private TextView mAppointment_tv;
  private TextView mStart_to_cook_tv;
  private TextView mSweet_warning_tv;
  private TextView mNetwork_offline_tv;

  /**
   * Appointment delay fed to the device; 0 (and -1 in the result callback) counts as no
   * appointment.
   */
  private int appointmenttime = 0;
  private MarsChoiseDialog cookAlreadyExistDialog;
  private X7WheelPickerHelper x7WheelPickerHelper;
  private X7ResponsePropDataBean X7ResponsePropDataBean;
  private TextView mCook_door_state_tv;
  private TextView mCook_door_title_tv;
  private DevResponsePropertiesBean<X7ResponsePropDataBean> X7ResponsePropDataBeanDevResponsePropertiesBean;
  private EventCallbackbean<X7ResponsePropDataBean> X7EventCallbackbean;


  /**
   * The callback is built here rather than at its field declaration; that field has no
   * initializer, so this assignment is the value the second start step receives.
   */
  public X7CookActivity()
  {
    // Once cooking has started, report it and hand the cook mode and state back to the caller
    setSteamCookingTimeCallBack = new IPanelCallback()
    {
      @Override
      public void onComplete(boolean success, @Nullable Object data)
      {
        if (!TextUtils.isEmpty(String.valueOf(data)))
        {
          Log.d(TAG, "setSteamCookingTimeCallBack" + data);
        }
        if (success)
        {
          Intent intent = new Intent();
          Bundle bundle = new Bundle();
          // The result is only set and the screen only finished when a property bean is known;
          // without one, success leaves the screen open.
          if (X7ResponsePropDataBean != null)
          {
            HashMap<String, String> map = new HashMap<>();
            // Worked example: appointmenttime 0 or -1 records isBook "0", while 30 records isBook
            // "1".
            if (0 == appointmenttime || -1 == appointmenttime)
            {
              map.put("isBook","0");
            }
            else
            {
              map.put("isBook","1");
            }
            map.put("deviceType", "X7BC");
            map.put("mode", String.valueOf(mDefaultCookMode));
            if (!TextUtils.isEmpty(iotId)) map.put("iotId", iotId);
            MarsBuriedUtil.getInstance().onEventObjectWithUser("SMART_CONTROL_STEAM_TOAST_START", map);

            bundle.putInt("CookMode", mDefaultCookMode);
            bundle.putSerializable("responsePropertiesBean", X7ResponsePropDataBean);
            intent.putExtras(bundle);
            setResult(RouterUtil.SteamResultCode, intent);
            finish();
          }
        }
        else
        {
          // Failure of the second start step, not the first, ends up here.
          showToast(R.string.error_start_steam_power_failed);
        }

      }
    };
  }

  @Override
  public int bindLayout()
  {
    return R.layout.activity_x7_cook;
  }

  @Override
  public void initView(View convertView)
  {
    bindViews(convertView);
    updateui(X7ResponsePropDataBean);
  }

  @Override
  public void initData()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null)
    {
      iotId = extras.getString("iotId");
      X7ResponsePropDataBean = (X7ResponsePropDataBean) extras.getSerializable("X7ResponsePropDataBean");
    }
  }


  private void bindViews(View convertView)
  {
    initHeader();
    mMode_wv = findViewById(R.id.mode_wv);
    mTemp_wv = findViewById(R.id.temp_wv);
    mMinute_wv = findViewById(R.id.minute_wv);
    mMulti_step_steam_tv = findViewById(R.id.multi_step_tv);
    mAppointment_tv = findViewById(R.id.appointment_tv);
    mStart_to_cook_tv = findViewById(R.id.start_to_cook_tv);
    mCook_door_state_tv = findViewById(R.id.steam_door_state_tv);
    mCook_door_title_tv = findViewById(R.id.door_title_tv);
    mCook_door_title_tv.setText(getString(R.string.dev_door_state));

    mMulti_step_steam_tv.setOnClickListener(this);

    x7WheelPickerHelper = new X7WheelPickerHelper(this, mMode_wv, mTemp_wv, mMinute_wv);
    x7WheelPickerHelper.initConfig();

    mAppointment_tv.setOnClickListener(this);
    mStart_to_cook_tv = convertView.findViewById(R.id.start_to_cook_tv);
    mStart_to_cook_tv.setOnClickListener(this);

  }

  private void back()
  {
    finish();

  }

  /**
   * Returns true only when the device is not offline (status 3), operations are enabled, and any
   * current error is allowed for the given warning code; each failure shows its own toast.
   */
  private boolean checkIfDevCtrlEnable(int warnningcode)
  {
    if (devStatus == 3)
    {
      showToast(R.string.hint_dev_offline);
      return false;
    }
    // The operation check runs twice: if it fails with the held bean, the bean is refreshed from
    // the base class's responsePropertiesBean and checked again before giving up with a timeout
    // toast.
    if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", X7ResponsePropDataBean))
    {
      if (responsePropertiesBean != null)
      {
        X7ResponsePropDataBean = responsePropertiesBean.getData();
      }
      if (!DevUtil.checkIfOperationEnable(panelDevice, "a1JJavuosYo", X7ResponsePropDataBean))
      {
        showToast(R.string.err_operate_failed_time_out);
        return false;
      }
    }
    // Only a non-zero device error code is checked; the warning code passed in decides whether
    // that error still allows this operation.
    if (X7ResponsePropDataBean != null && X7ResponsePropDataBean.getErrorCode() != null
            && X7ResponsePropDataBean.getErrorCode().getValue() != 0)
    {
      if (!DevUtil.checkIfDevErrorEnable("a1JJavuosYo", warnningcode, DevUtil.getErrorCode(X7ResponsePropDataBean.getErrorCode().getValue())))
      {
        showToast(R.string.hint_error_warning);
        return false;
      }
    }
    return true;
  }

  private void initHeader()
  {
    ToolbarHelper.setToolBarRightImg(this, getResources().getString(R.string.cook_setting), R.mipmap.icon_more_dark,
            new View.OnClickListener()
            {
              @Override
              public void onClick(View v)
              {
                back();
              }
            }, new View.OnClickListener()
            {
              @Override
              public void onClick(View v)
              {
                DevX7RouterUtil.goToX7DeviceSettingActivity(X7CookActivity.this, iotId);
              }
            });


    // Both banners start hidden; refreshUIToOfflineMode shows the offline one and sets its text.
    mSweet_warning_tv = findViewById(R.id.sweet_warning_tv);
    mNetwork_offline_tv = findViewById(R.id.network_offline_tv);

    mSweet_warning_tv.setOnClickListener(this);
    mNetwork_offline_tv.setOnClickListener(this);

    mSweet_warning_tv.setVisibility(View.GONE);
    mNetwork_offline_tv.setVisibility(View.GONE);

  }

  /**
   * The dialog is rebuilt on each open so setCurrentTime picks up the latest appointmenttime;
   * hours are capped at 12. Its tag is matched later in onDateSet.
   */
  private void initTimePickerDialog()
  {
    mBookTimeDialog = new TimePickerDialog.Builder()
            .setTag(getResources().getString(R.string.steam_book_title))
            .setTitle("")
            .setHourMaxValue(12)
            .setCurrentTime(appointmenttime)
            .setType(Type.HOURS_MINS_24_SUFFIX3)
            .setOnKeyListener(new OnKeyListener()
            {
              @Override
              public boolean onKeyListener(DialogInterface dialog, int keyCode, KeyEvent event)
              {
                // Returns false for every key.
                return false;
              }
            })
            .setCallBack(this)
            .build();

  }

  private void showAppointmentDialog()
  {
    initTimePickerDialog();
    // Guards against showing the same fragment twice if it is already attached.
    if (!mBookTimeDialog.isAdded())
    {
      mBookTimeDialog.show(getFragmentManager(), "BookTime");
    }

  }

  private IPanelCallback setSteamCookingTimeCallBack;

  private void startCooking()
  {
    mTemp = x7WheelPickerHelper.getTemp();
    mCookTime = x7WheelPickerHelper.getTime();
    // The appointment is parsed from the label text unless it equals the literal below or the
    // closed text; in that case appointmenttime keeps the value last set by the picker.
    if (mAppointment_tv.getText() != null && !mAppointment_tv.getText().equals("\u5173\u95ed")
            && !mAppointment_tv.getText().toString().equals(getString(R.string.close)))
        appointmenttime = Utils.getStringToIntTime3(mAppointment_tv.getText().toString());

    // Step one sends the cook settings; on success the device is told to continue
    getPanelDevice().startCookingStep1(mDefaultCookMode, mTemp, mCookTime, appointmenttime,
            new IPanelCallback()
            {
              @Override
              public void onComplete(boolean success, @Nullable Object data)
              {
                if (!TextUtils.isEmpty(String.valueOf(data)))
                {
                  Log.d(TAG, "setSteamCookingTimeCallBack" + data);
                }
                if (success)
                {
                  getPanelDevice().continueCooking(setSteamCookingTimeCallBack);
                }
              }
            });
  }

  /**
   * Picks the warning code from appointment state and mode: appointment with steam 131,
   * appointment without steam 132, no appointment with steam 111, otherwise 112. Then it requires
   * a closed door and a zero TempStOvState.
   */
  public boolean checkIfDevCookValid(int cookmode)
  {
    if (X7DevUtil.getInstance().checkIfDevStartAppointmentTime(mAppointment_tv.getText().toString()))
    {
      if (X7DevUtil.getInstance().checkIfModeIsSteam(cookmode))
      {
        if (!checkIfDevCtrlEnable(131))
        {
          return false;
        }
      }
      else if (!checkIfDevCtrlEnable(132))
      {
        return false;
      }
    }
    else
    {
      if (X7DevUtil.getInstance().checkIfModeIsSteam(cookmode))
      {
        if (!checkIfDevCtrlEnable(111))
        {
          return false;
        }
      }
      else if (!checkIfDevCtrlEnable(112))
      {
        return false;
      }

    }
    if (!checkIfDoorClosed(X7ResponsePropDataBean, true))
    {
      return false;
    }
    // Any non-zero recorded oven state blocks a new start.
    if (TempStOvState != 0)
    {
      showToast(R.string.hint_cookmenu_dev_running_stop);
      return false;
    }
    return true;
  }

  @Override
  public void widgetClick(View v)
  {
    int id = v.getId();
    if (id == R.id.start_to_cook_tv)
    {
      // Rapid repeat taps are dropped so the start sequence is not sent twice.
      if (Utils.isFastClick())
        return;
      mDefaultCookMode = x7WheelPickerHelper.getCookMode();
      if (checkIfDevCookValid(mDefaultCookMode))
      {
        startCooking();
      }
    }
    else if (id == R.id.network_offline_tv)
    {
      // The banner's current text chooses the target: network error opens system network settings,
      // offline error opens the offline help page for this product key.
      if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_network_err)))
      {
        RouterUtil.goToSysNetworkSetting(this);
      }
      else if (mNetwork_offline_tv.getText().equals(getString(R.string.hint_dev_offline_err)))
      {
        RouterUtil.goToOfflineHelpActivity(this, "a1JJavuosYo");
      }
    }
    else if (id == R.id.appointment_tv)
    {
      if (Utils.isFastClick())
        return;
      showAppointmentDialog();
    }
  }

  /**
   * Stores the picked value as the appointment; 0 shows the closed text, any other value is
   * formatted as a time string, e.g. a non-zero pick replaces "closed" with that time.
   */
  private void updateTimePicker(long millseconds)
  {
    appointmenttime = (int) millseconds;
    if (millseconds == 0)
    {
      mAppointment_tv.setText(getString(R.string.close));
      mAppointment_tv.setVisibility(View.VISIBLE);
    }
    else
    {
      String time = Utils.getIntMinsToString4(appointmenttime);
      mAppointment_tv.setText(time);
      mAppointment_tv.setVisibility(View.VISIBLE);
    }

  }

  @Override
  public void onDateSet(TimePickerDialog timePickerView, long millseconds)
  {
    // Only reacts to dialogs carrying the tag set in initTimePickerDialog.
    if (timePickerView.getCurrentPickerConfig().mTag.equals(getResources().getString(R.string.steam_book_title)))
    {
      updateTimePicker(millseconds);
    }

  }

  @Override
  public void cancelDateSet(long millseconds)
  {
    // Re-applies the current appointment, so cancelling leaves the label consistent with the
    // stored value.
    updateTimePicker(appointmenttime);
  }

  @Override
  public void refreshUIToOnline()
  {
    mNetwork_offline_tv.setVisibility(View.GONE);
    mStart_to_cook_tv.setClickable(true);

  }

  /**
   * errorType 1 shows the device-offline text and 2 the network-error text; other values show the
   * banner with its previous text. Start is made unclickable in all cases.
   */
  @Override
  public void refreshUIToOfflineMode(int errorType)
  {
    mNetwork_offline_tv.setVisibility(View.VISIBLE);
    mStart_to_cook_tv.setClickable(false);
    if (errorType == 1)
      mNetwork_offline_tv.setText(R.string.hint_dev_offline_err);
    else if (errorType == 2)
    {
      mNetwork_offline_tv.setText(R.string.hint_dev_network_err);

    }
  }

  @Override
  public void onDestroy()
  {
    if (cookAlreadyExistDialog != null)
    {
      cookAlreadyExistDialog.dismiss();
      cookAlreadyExistDialog = null;
    }
    if (mBookTimeDialog != null)
    {
      mBookTimeDialog.dismiss();
      mBookTimeDialog = null;
    }
    super.onDestroy();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);

    // A child screen asking to finish is passed up: this screen ends with the same result code so
    // its caller can react too. The other two codes are accepted without action.
    if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.FinishResultCode)
    {
      Intent intent = new Intent();
      setResult(RouterUtil.FinishResultCode, intent);
      this.finish();
    }
    else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.ModifyDevNameResultCode)
    {

    }
    else if (requestCode == RouterUtil.RequestCode && resultCode == RouterUtil.QuitSteamErrorCode)
    {

    }

  }


  /**
   * Door value 0 means closed; every other value is shown as open.
   */
  public void getDoorState(int doorstate)
  {
    if (doorstate == 0)
    {
      mCook_door_state_tv.setText(getString(R.string.closed));
    }
    else
    {
      mCook_door_state_tv.setText(getString(R.string.opened));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDevInfoEvent(UpdateDevInfoEvent event)
  {
    Log.i(TAG, "message is " + event.getMessage());
    // Events for other devices or products are ignored. Both payload shapes replace the shared
    // bean that validation and the result intent use.
    if (iotId.equals(event.getIotId()) && DevUtil.isEqual(event.getProductKey(), "a1JJavuosYo"))
    {
      if (event.getData() instanceof EventCallbackbean)
      {
        X7EventCallbackbean = (EventCallbackbean) event.getData();
        X7ResponsePropDataBean = X7EventCallbackbean.getItems();


        updateui(X7ResponsePropDataBean);
      }
      else if (event.getData() instanceof DevResponsePropertiesBean)
      {
        X7ResponsePropDataBeanDevResponsePropertiesBean = (DevResponsePropertiesBean) event.getData();

        X7ResponsePropDataBean = X7ResponsePropDataBeanDevResponsePropertiesBean.getData();

        updateui(X7ResponsePropDataBean);
      }
    }
  }

  /**
   * Last oven state reported with a non-zero time; checkIfDevCookValid refuses to start while it
   * is non-zero.
   */
  private int TempStOvState = 0;

  private void updateui(X7ResponsePropDataBean x7ResponsePropDataBean)
  {
    if (x7ResponsePropDataBean != null)
    {

      if (x7ResponsePropDataBean.getStOvDoorState() != null)
        getDoorState(x7ResponsePropDataBean.getStOvDoorState().getValue());
      if (x7ResponsePropDataBean.getStOvState() != null)
      {
        // Updates whose state time is 0 leave the recorded oven state untouched.
        if (x7ResponsePropDataBean.getStOvState().getTime() != 0)
        {
          TempStOvState = x7ResponsePropDataBean.getStOvState().getValue();
        }
      }
    }


  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDevStateEvent(UpdateDevStateEvent event)
  {
    Log.i(TAG, "message is " + event.getMessage());
    devStatus = event.getStatusBean();
    // Status 1 restores the online UI and 3 shows the device-offline banner; other statuses are
    // stored for checkIfDevCtrlEnable but change nothing on screen.
    if (devStatus == 1)
    {
      refreshUIToOnline();
    }
    else if (devStatus == 3)
    {
      refreshUIToOfflineMode(1);
    }
  }

  @Override
  public void onPause()
  {
    // Each lifecycle override brackets the super call with page trace begin/end markers so the
    // tracer measures the framework work in between.
    PageManger.onTracePageBegin(this, "onPause", true);
    super.onPause();
    MobclickAgent.onPause(this);
    PageManger.onTracePageEnd(this, "onPause", true);
  }

  @Override
  public void onRestart()
  {
    LaunchManager.onTracePage(this, "page_onReStart", true);
    super.onRestart();
  }

  @Override
  public void onStop()
  {
    LaunchManager.onTracePage(this, "page_onStop", true);
    super.onStop();
  }

  @Override
  public void onStart()
  {
    LaunchManager.onTracePage(this, "page_onStart", true);
    PageManger.onTracePageBegin(this, "onStart", true);
    super.onStart();
    PageManger.onTracePageEnd(this, "onStart", true);
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    LaunchManager.onTracePage(this, "page_onCreate", true);
    PageManger.onTracePageBegin(this, "onCreate", true);
    super.onCreate(savedInstanceState);
    PageManger.onTracePageEnd(this, "onCreate", true);
  }

  @Override
  public void onResume()
  {
    PageManger.onTracePageBegin(this, "onResume", true);
    super.onResume();
    MarsBuriedUtil.getInstance().onResume(this);
    LaunchManager.onTracePage(this, "page_onResume", false);
    PageManger.onTracePageEnd(this, "onResume", true);
  }

  @Override
  public void onBackPressed()
  {
    back();
  }
}
