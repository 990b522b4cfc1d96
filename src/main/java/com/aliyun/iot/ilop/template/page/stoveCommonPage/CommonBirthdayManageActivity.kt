/*
 * Shows and edits up to five birthday slots for one cooking-appliance device, keeping the device
 * and the presenter's stored records in step. The device is looked up by the "iotId" intent extra.
 * A birthday proxy is built only when that device is found. The five BirthdayManageView slots are
 * then wired to dialog, presenter and device calls. Every date write or clear goes to the device
 * first through setManagedBirthdayArrayList, and only its success callback triggers the matching
 * presenter create, update or delete. showBirthdays does the reverse: it fills the slots from the
 * presenter's list and pushes the whole list to the device.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage

import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.device.CommonMarsDevice
import com.aliyun.iot.ilop.device.MarsDevicesManager
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.BirthdayInfoProp
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.BirthdayManageProxy
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.IBirthdayManage
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserBirthdayDTO
import com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy.UserUpdateBirthdayDTO
import com.aliyun.iot.ilop.template.views.BirthdayManageView
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.page.BizViewExtraActivity
import com.tortelin.mylibrary.util.UserLocalDataUtil
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.jzxiang.pickerview.CalendarPickerDialog
import com.jzxiang.pickerview.listener.OnCalendarDateSetListener
import com.umeng.pagesdk.PageManger
import java.util.Calendar

/**
 * ARouter path by which other screens open this page; the caller must supply the "iotId" extra for
 * device writes to happen.
 */
@Route(path = "/iot/template/birthdaymanage")
class CommonBirthdayManageActivity : BizViewExtraActivity<BirthdayManagePresenter>(), BirthdayManageContract.View {
    private var iotId: String? = null
    lateinit var mProductKey: String
    /**
     * Stays null when no device matches the iotId, which leaves mBirthdayManage null too.
     */
    private var mDevice: CommonMarsDevice? = null
    /**
     * Only set when mDevice is found; every device write below checks it and does nothing at all
     * when it is null, with no toast.
     */
    private var mBirthdayManage: IBirthdayManage? = null
    /**
     * Slot views for device indexes 1 to 5; the number passed to setListener ties each view to its
     * index.
     */
    private lateinit var mBMW1: BirthdayManageView
    private lateinit var mBMW2: BirthdayManageView
    private lateinit var mBMW3: BirthdayManageView
    private lateinit var mBMW4: BirthdayManageView
    private lateinit var mBMW5: BirthdayManageView
    /**
     * Kept across calls so showBirthdayDialog can refuse to open a second picker while one is
     * already added.
     */
    private var mCalendarPickerDialog: CalendarPickerDialog? = null
    private var inputMethodManager: InputMethodManager? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_common_birthday_manage
    }

    /**
     * Each lifecycle override wraps the super call in PageManger begin/end traces, and some also
     * send a LaunchManager page trace, so the time spent in super is measured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this,"onCreate", true)
        super.onCreate(savedInstanceState)
        PageManger.onTracePageEnd(this,"onCreate", true)
    }

    override fun onResume() {
        PageManger.onTracePageBegin(this,"onResume", true)
        super.onResume()
        PageManger.onTracePageEnd(this,"onResume", true)
        LaunchManager.onTracePage(this, "page_onResume", false)
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this,"onPause", true)
        super.onPause()
        PageManger.onTracePageEnd(this,"onPause", true)
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this,"onStart", true)
        super.onStart()
        PageManger.onTracePageEnd(this,"onStart", true)
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    /**
     * Runs the device lookup before initView, so the proxy exists before any slot callback can
     * fire.
     */
    override fun initContentView(rootView: View?) {
        super.initContentView(rootView)
        inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        val bundle = intent.extras
        // A missing extra becomes "", so the later iotId!! cannot throw; the lookup is then simply
        // made with an empty id.
        iotId = bundle?.getString("iotId") ?: ""
        val ctx = this@CommonBirthdayManageActivity
        val mdm: MarsDevicesManager = MarsDevicesManager.get()
        mDevice =
            mdm.getDeviceByIotId(ctx, iotId!!)
        // Falls back to "" when no device is found; the proxy is not created in that case anyway.
        mProductKey = mDevice?.productKey ?: ""
        if (mDevice != null) {
            mBirthdayManage = BirthdayManageProxy(mProductKey, mDevice!!)
        }
        initView()
    }

    /**
     * Sets the title bar (the text means "Birthday management") and registers five listeners that
     * differ only in the slot index.
     */
    fun initView() {
        viewExtras.titleBar.setDefaultTitleBarStyle("生日管理")
        viewExtras.titleBar.setTitleBarBottomLineColor(resources.getColor(R.color.color_F7F8FA))
        viewExtras.titleBar.setTitleBarBottomLineHeight(Utils.dp2px(5F))

        mBMW1 = findViewById<BirthdayManageView>(R.id.bmw_1)
        mBMW2 = findViewById<BirthdayManageView>(R.id.bmw_2)
        mBMW3 = findViewById<BirthdayManageView>(R.id.bmw_3)
        mBMW4 = findViewById<BirthdayManageView>(R.id.bmw_4)
        mBMW5 = findViewById<BirthdayManageView>(R.id.bmw_5)
        // Name edits go straight to the presenter with no device write, while date picks go
        // through showBirthdayDialog and reach the device first.
        mBMW1.setListener(1, object : BirthdayManageView.OnClickListener {
            override fun showDateDialog(data: UserBirthdayDTO?, deviceIndex: Int) {
                showBirthdayDialog(data, deviceIndex)
            }

            override fun createName(data: UserUpdateBirthdayDTO) {
                presenter.createBirthdayDTO(data)
            }

            override fun updateName(data: UserBirthdayDTO) {
                presenter.updateBirthdayDTO(
                    data.id, UserUpdateBirthdayDTO(
                        data.birthday, data.name, data.userId, data.deviceIndex
                    )
                )
            }

            // A slot with no stored record passes null, and a delete on it is ignored.
            override fun onDelete(data: UserBirthdayDTO?) {
                if (data != null) {
                    clearBirthday(data)
                }
            }
        })

        mBMW2.setListener(2, object : BirthdayManageView.OnClickListener {
            override fun showDateDialog(data: UserBirthdayDTO?, deviceIndex: Int) {
                showBirthdayDialog(data, deviceIndex)
            }

            override fun createName(data: UserUpdateBirthdayDTO) {
                presenter.createBirthdayDTO(data)
            }

            override fun updateName(data: UserBirthdayDTO) {
                presenter.updateBirthdayDTO(
                    data.id, UserUpdateBirthdayDTO(
                        data.birthday, data.name, data.userId, data.deviceIndex
                    )
                )
            }

            override fun onDelete(data: UserBirthdayDTO?) {
                if (data != null) {
                    clearBirthday(data)
                }
            }
        })

        mBMW3.setListener(3, object : BirthdayManageView.OnClickListener {
            override fun showDateDialog(data: UserBirthdayDTO?, deviceIndex: Int) {
                showBirthdayDialog(data, deviceIndex)
            }

            override fun createName(data: UserUpdateBirthdayDTO) {
                presenter.createBirthdayDTO(data)
            }

            override fun updateName(data: UserBirthdayDTO) {
                presenter.updateBirthdayDTO(
                    data.id, UserUpdateBirthdayDTO(
                        data.birthday, data.name, data.userId, data.deviceIndex
                    )
                )
            }

            override fun onDelete(data: UserBirthdayDTO?) {
                if (data != null) {
                    clearBirthday(data)
                }
            }
        })
        mBMW4.setListener(4, object : BirthdayManageView.OnClickListener {
            override fun showDateDialog(data: UserBirthdayDTO?, deviceIndex: Int) {
                showBirthdayDialog(data, deviceIndex)
            }

            override fun createName(data: UserUpdateBirthdayDTO) {
                presenter.createBirthdayDTO(data)
            }

            override fun updateName(data: UserBirthdayDTO) {
                presenter.updateBirthdayDTO(
                    data.id, UserUpdateBirthdayDTO(
                        data.birthday, data.name, data.userId, data.deviceIndex
                    )
                )
            }

            override fun onDelete(data: UserBirthdayDTO?) {
                if (data != null) {
                    clearBirthday(data)
                }
            }
        })
        mBMW5.setListener(5, object : BirthdayManageView.OnClickListener {
            override fun showDateDialog(data: UserBirthdayDTO?, deviceIndex: Int) {
                showBirthdayDialog(data, deviceIndex)
            }

            override fun createName(data: UserUpdateBirthdayDTO) {
                presenter.createBirthdayDTO(data)
            }

            override fun updateName(data: UserBirthdayDTO) {
                presenter.updateBirthdayDTO(
                    data.id, UserUpdateBirthdayDTO(
                        data.birthday, data.name, data.userId, data.deviceIndex
                    )
                )
            }

            override fun onDelete(data: UserBirthdayDTO?) {
                if (data != null) {
                    clearBirthday(data)
                }
            }
        })

    }

    /**
     * Each slot gets the first record whose deviceIndex matches it, or null when none matches. The
     * full list is then sent to the device in one call.
     */
    override fun showBirthdays(datas: ArrayList<UserBirthdayDTO>) {
        mBMW1.setData(getDefaultBirthdayDto(1, datas))
        mBMW2.setData(getDefaultBirthdayDto(2, datas))
        mBMW3.setData(getDefaultBirthdayDto(3, datas))
        mBMW4.setData(getDefaultBirthdayDto(4, datas))
        mBMW5.setData(getDefaultBirthdayDto(5, datas))

        val arr = arrayListOf<BirthdayInfoProp>()
        var month = "01";
        var day = "01";
        var info = BirthdayInfoProp(0, 0, month.toInt(), day.toInt());
        // Each record becomes a BirthdayInfoProp of (deviceIndex, 0, month, day). The 0 is the
        // value used for a set, where clearBirthday passes 1.
        for (item in datas) {
            val strDate = item.birthday
            month = "01"
            day = "01"
            // Expects "yyyy-MM-dd". A record with MM "03" and DD "15" sends month 3 and day 15. An
            // empty birthday sends month 1 and day 1.
            if ("" != strDate) {
                month = strDate.substring(5, 7)
                day = strDate.substring(8, 10)
            }
            info = BirthdayInfoProp(item.deviceIndex, 0, month.toInt(), day.toInt());
            arr.add(info)
        }
        if (mBirthdayManage != null) {
            mBirthdayManage!!.setManagedBirthdayArrayList(arr, object : IPanelCallback {
                override fun onComplete(isTrue: Boolean, data: Any?) {
                    // Only failure is reported; the toast means "Setting failed, please check
                    // whether the device is online". Success is silent.
                    if (!isTrue) {
                        ToastHelper.toast("设置失败，请检查设备是否联网")
                    }
                }
            })
        }
    }

    /**
     * Linear search that returns the first record with the given deviceIndex. Only indexes 1 to 5
     * can match, so any other index, or an empty list, yields null.
     */
    fun getDefaultBirthdayDto(
        deviceIndex: Int,
        dataList: ArrayList<UserBirthdayDTO>
    ): UserBirthdayDTO? {
        var target: UserBirthdayDTO? = null
        for (item in dataList) {
            if (deviceIndex == item.deviceIndex) {
                if (deviceIndex == 1 || deviceIndex == 2 || deviceIndex == 3 || deviceIndex == 4 || deviceIndex == 5) {
                    target = item;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Asks the device to clear one slot by sending a single entry with second field 1 and a
     * placeholder date of 1/1. The stored record is deleted through the presenter only after the
     * device confirms. On failure the record stays, and the user can tap delete again.
     */
    fun clearBirthday(data: UserBirthdayDTO) {
        val arr = arrayListOf<BirthdayInfoProp>()
        val month = 1;
        val day = 1;
        val info = BirthdayInfoProp(data.deviceIndex, 1, month, day);
        arr.add(info)
        if (mBirthdayManage != null) {
            mBirthdayManage!!.setManagedBirthdayArrayList(arr, object : IPanelCallback {
                override fun onComplete(isTrue: Boolean, result: Any?) {
                    if (isTrue) {
                        presenter.deleteBirthdayDTO(data.id)
                    } else {
                        //设置失败 再次点击
                        ToastHelper.toast("设置失败，请检查设备是否联网")
                    }
                }
            })
        }
    }

    /**
     * Device-first update of an existing record. The caller has already copied the picked date
     * into data.birthday, so the same string is parsed for the device and then sent to the
     * presenter under data.id.
     */
    fun setBirthDay(data: UserBirthdayDTO) {
        val strDate = data.birthday
        var month = "01";
        var day = "01";
        // Same yyyy-MM-dd slicing as showBirthdays; an empty string sends 1/1.
        if ("" != strDate) {
            month = strDate.substring(5, 7)
            day = strDate.substring(8, 10)
        }
        val arr = arrayListOf<BirthdayInfoProp>()
        val info = BirthdayInfoProp(data.deviceIndex, 0, month.toInt(), day.toInt());
        arr.add(info)
        if (mBirthdayManage != null) {
            mBirthdayManage!!.setManagedBirthdayArrayList(arr, object : IPanelCallback {
                override fun onComplete(isTrue: Boolean, result: Any?) {
                    if (isTrue) {
                        presenter.updateBirthdayDTO(
                            data.id, UserUpdateBirthdayDTO(
                                data.birthday, data.name, data.userId, data.deviceIndex
                            )
                        )
                    } else {
                        //设置失败 再次点击
                        ToastHelper.toast("设置失败，请检查设备是否联网")
                    }
                }
            })
        }
    }

    /**
     * Device-first creation for an empty slot. After the device accepts, the presenter creates a
     * record with the picked date, an empty name, the local user id parsed as an Integer and the
     * slot index. If the device call fails, no record is created.
     */
    fun createBirthDay(deviceIndex: Int, birthdaystr: String) {
        var month = "01";
        var day = "01";
        if ("" != birthdaystr) {
            month = birthdaystr.substring(5, 7)
            day = birthdaystr.substring(8, 10)
        }
        val arr = arrayListOf<BirthdayInfoProp>()
        val info = BirthdayInfoProp(deviceIndex, 0, month.toInt(), day.toInt());
        arr.add(info)
        if (mBirthdayManage != null) {
            mBirthdayManage!!.setManagedBirthdayArrayList(arr, object : IPanelCallback {
                override fun onComplete(isTrue: Boolean, data: Any?) {
                    if (isTrue) {
                        presenter.createBirthdayDTO(
                            UserUpdateBirthdayDTO(
                                birthdaystr,
                                "",
                                Integer.valueOf(UserLocalDataUtil.getUserId()),
                                deviceIndex
                            )
                        )
                    } else {
                        //设置失败 再次点击
                        ToastHelper.toast("设置失败，请检查设备是否联网")
                    }
                }
            })
        }

    }

    /**
     * Opens the date picker for one slot. It seeds the picker from the existing birthday, or from
     * January 1 of the current year when there is no record or the birthday is "" or "--". The
     * chosen date then goes to createBirthDay or setBirthDay.
     */
    fun showBirthdayDialog(data: UserBirthdayDTO?, deviceIndex: Int) {
        // Hides the keyboard first, in case a name field in a slot still has focus.
        closeSoftInput()
        var strDate =
            if (data != null && "" != data.birthday && "--" != data.birthday) data.birthday else Calendar.getInstance()
                .get(Calendar.YEAR).toString() + "-01-01"
        // Fixed offsets assume yyyy-MM-dd: 0..4 is the year, 5..7 the month and 8..10 the day,
        // matching the fallback string built above.
        var year = strDate.substring(0, 4)
        var month = strDate.substring(5, 7)
        var day = strDate.substring(8, 10)
        // Returns before a new builder is made, so repeated taps while the picker is showing open
        // no second dialog.
        if (mCalendarPickerDialog?.isAdded == true) {
            return
        }
        mCalendarPickerDialog =
            CalendarPickerDialog.Builder().setTag("CalendarPickerDialog").setYearText(year)
                .setMonthText(month).setDayText(day).setCallBack(object :
                    OnCalendarDateSetListener {
                    override fun onDateSet(dialog: CalendarPickerDialog?, datestr: String) {
                        val tag = dialog?.currentPickerConfig?.mTag
                        // Acts only on the tag set in the builder below, so a result from a dialog
                        // with another tag is ignored.
                        if ("CalendarPickerDialog" == tag) {
                            if ("" != datestr) {
                                // The choice depends on the record captured when the dialog was
                                // opened, not on what the slot shows now.
                                if (data == null) {
                                    //新建
                                    createBirthDay(deviceIndex, datestr)
                                } else {
                                    //设置参数
                                    data.birthday = datestr
                                    // setBirthDay is called after the mutation, and a failed
                                    // device write leaves the new date in this object even though
                                    // nothing was saved.
                                    setBirthDay(data)
                                }
                            }
                        }
                    }

                    // Cancelling changes nothing, neither on the device nor in the presenter.
                    override fun cancelDateSet(tag: String?) {

                    }
                }).build()
        // Shows through the activity's fragmentManager under a show tag that differs from the
        // builder tag checked in onDateSet.
        if (!(mCalendarPickerDialog!!.isAdded)) {
            mCalendarPickerDialog?.show(fragmentManager, "RightHoodTimer")
        }
    }

    /**
     * Hides the keyboard on teardown through the same helper used before opening the picker.
     */
    override fun onDestroy() {
        super.onDestroy()
        //取消键盘
        closeSoftInput();
    }

    /**
     * Hides the soft keyboard against each slot's window token with flags 0. It relies on the
     * lateinit views and inputMethodManager having been set in initContentView.
     */
    fun closeSoftInput() {
        inputMethodManager!!.hideSoftInputFromWindow(mBMW1.windowToken, 0)
        inputMethodManager!!.hideSoftInputFromWindow(mBMW2.windowToken, 0)
        inputMethodManager!!.hideSoftInputFromWindow(mBMW3.windowToken, 0)
        inputMethodManager!!.hideSoftInputFromWindow(mBMW4.windowToken, 0)
        inputMethodManager!!.hideSoftInputFromWindow(mBMW5.windowToken, 0)
    }

    /**
     * The presenter receives this activity as its View, which is how its loaded list comes back
     * through showBirthdays.
     */
    override fun createPresenter(): BirthdayManagePresenter {
        return BirthdayManagePresenter(this)
    }
}
