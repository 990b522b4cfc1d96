/*
 * Runs a Bluetooth Low Energy pairing flow in three stages: a product-specific guide view, a scan
 * list of nearby devices whose advertised names match the product's prefix, and a GATT connection
 * that opens the /dev/setwifi route. ScanCallback stores matches in mDeviceMap by address. A
 * polling task on a single-thread executor checks every 3 s and stops the scan once any match
 * exists or 10 s have passed. onIntervalScanUpdate sorts the matches by signal strength, publishes
 * them on the main thread, and drives the retry counters when the list is empty. Adapter,
 * permission and location checks must pass before scan() runs. A 15 s timer bounds each connection
 * attempt.
 */
package com.aliyun.iot.ilop.page.devadd.activity

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.core.location.LocationManagerCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.alibaba.ailabs.tg.thread.MainTaskHandler
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool
import com.aliyun.iot.ilop.R
import com.aliyun.iot.ilop.ble.BleUtil
import com.aliyun.iot.ilop.ble.OnPermissionCallBack
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum
import com.aliyun.iot.ilop.page.devadd.activity.listener.BlueToothDeviceConnectListener
import com.aliyun.iot.ilop.page.devadd.activity.listener.BluetoothListenerReceiver
import com.aliyun.iot.ilop.page.devadd.activity.listener.OnEnableClickListener
import com.aliyun.iot.ilop.page.devadd.activity.view.D50BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.E70BC01BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.E70BCZ01BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.Q6BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.X502BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.X6BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.X7BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.view.Y80BC02BLEGuideView
import com.aliyun.iot.ilop.page.devadd.activity.viewholder.BleAdapter
import com.aliyun.iot.ilop.page.devadd.event.BleDisconnectEvent
import com.aliyun.iot.ilop.router.RouterUtil
import com.aliyun.iot.ilop.utils.ToastUtil
import com.aliyun.iot.ilop.utils.ToolbarHelper
import com.aliyun.iot.ilop.utils.Utils
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil
import com.tortelin.mylibrary.permission.PermissionGroups
import com.tortelin.mylibrary.util.HxrDialog
import com.tortelin.mylibrary.util.HxrPermissionDialogUtil
import com.tortelin.mylibrary.util.HxrPermissionEnum
import com.tortelin.mylibrary.view.toast.ToastHelper
import com.efs.sdk.launch.LaunchManager
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.pagesdk.PageManger

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 蓝牙配网首页
 */
@Route(path = "/iot/bleguide")
class BlueToothGuideActivity : BaseAddDeviceActivity(), View.OnClickListener, OnEnableClickListener {

    private val TAG = BlueToothGuideActivity::class.java.simpleName
    /**
     * Request code for the system enable-Bluetooth prompt; onActivityResult re-runs the scan
     * checks when it returns, whatever the result code.
     */
    private val REQUEST_CODE_BLE = 4562
    private val REQUEST_PERMISSION = 1
    private val REQUEST_BLUFI = 16
    /**
     * Request code for the Wi-Fi setup screen; any return from it, whatever the result code, goes
     * through disconnectBle.
     */
    private val REQUEST_CLOSE_BLUFI = 17
    /**
     * Request code for the location settings screen opened from checkIfScanEnable's dialog;
     * returning from it re-checks and, if possible, moves to the scan step.
     */
    private val GPS_REQUEST_CODE = 10
    /**
     * Scan timeout in ms, compared against mScanStartTime using elapsedRealtime, so wall-clock
     * changes do not affect it.
     */
    private val TIMEOUT_SCAN = 10 * 1000L
    private var mProductKey: String? = null
    private var productImg: String? = null
    private var receiver: BluetoothListenerReceiver? = null
    private var mRefreshLayout: SwipeRefreshLayout? = null
    private var mRecyclerView: RecyclerView? = null
    private var mFrameLayout: FrameLayout? = null
    private var mStep1Scroll: ScrollView? = null
    private var mStep2_ll: LinearLayout? = null
    private var mErrorHintTv: TextView? = null
    private var mNetwork_offline_tv: TextView? = null
    private var mBluetoothAdapter: BluetoothAdapter? = null
    /**
     * Keyed by device address, so repeated advertisements from one device replace its earlier
     * ScanResult instead of adding duplicates; it is a synchronized map because the scan callback
     * writes it while the polling thread copies it.
     */
    private var mDeviceMap: MutableMap<String, ScanResult>? = null
    /**
     * List handed to BleAdapter and refilled in place, on the main thread only, from sorted
     * snapshots of mDeviceMap.
     */
    private var mBleList: MutableList<ScanResult>? = null
    private var mBleAdapter: BleAdapter? = null
    private var mScanCallback: BlueToothGuideActivity.ScanCallback? = null

    /**
     * Single-thread executor, so polling tasks run one at a time; a new scan's task waits until
     * any earlier task has ended.
     */
    private var mThreadPool: ExecutorService? = null
    /**
     * Latest polling task; stopScan cancels it with interrupt, which ends its sleep and its loop.
     */
    private var mUpdateFuture: Future<*>? = null
    private var mProgressDialog: ProgressDialog? = null

    private var deviceInfoEnum: DeviceInfoEnum? = null
    /**
     * Number of rescans used in the current round after empty, timed-out results; 7 means the
     * round is used up.
     */
    private var retryCnt = 0
    /**
     * Number of used-up rounds; reaching 3 shows the final not-found error.
     */
    private var retryTimes = 0
    /**
     * Set once a scan has produced devices or retrying has ended; a later empty update then
     * returns early instead of starting another round.
     */
    var isScanOver = false

    /**
     * Volatile because scan() writes it on the main thread while the polling task reads it on the
     * executor thread.
     */
    @Volatile
    private var mScanStartTime = 0L

    /**
     * Bounds one connection attempt; replaced on each startTimeOutCountDownTimer call.
     */
    private var mSetTimeCountDownTimer: CountDownTimer? = null


    /**
     * Must run after initData, because the adapter is built with productImg and deviceInfoEnum,
     * which initData sets.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun bindViews() {
        ToolbarHelper.setToolBar(this, resources.getString(R.string.add_mars_device))
        mFrameLayout = findViewById(R.id.frame_layout)
        mStep1Scroll = findViewById(R.id.step1_scroll)
        mStep2_ll = findViewById(R.id.ll_step2)
        mNetwork_offline_tv = findViewById(R.id.network_offline_tv)
        mNetwork_offline_tv?.setOnClickListener(this)
        mErrorHintTv = findViewById(R.id.error_hint_tv)
        mRefreshLayout = findViewById(R.id.refresh_layout)
        // A manual pull-to-refresh resets every retry counter and isScanOver, so the user gets a
        // full new retry budget.
        mRefreshLayout?.setOnRefreshListener {
            retryCnt = 0
            retryTimes = 0
            isScanOver = false
            mErrorHintTv?.visibility = View.GONE

            if (checkIfScanEnable()) {
                scan()
            }
        }
        mRecyclerView = findViewById(R.id.recycler_view)
        mBleList = LinkedList()
        mBleAdapter = BleAdapter(this, mBleList, productImg, deviceInfoEnum?.productType ?: "")
        // Item taps are debounced by isFastClick. Scanning stops before the connection attempt,
        // and the 15 s timer starts so a silent connection is still ended.
        mBleAdapter!!.setOnItemClickListener { data ->
            if (!Utils.isFastClick()) {
                stopScan()
                if (data.device != null) {
                    showLoading()
                    startTimeOutCountDownTimer()

                    BlueToothHelper.getInstance().connectDevice(this,data.device,
                            object : BlueToothDeviceConnectListener {
                                // The connect callbacks may arrive off the main thread, so dialog
                                // and navigation work is posted to the main handler; the timer is
                                // cancelled at once and again on the main thread.
                                override fun onConnectSucess() {
                                    cancelTimeOutCountDownTimer()
                                    ThreadPool.MainThreadHandler.getInstance().post {
                                        hideLoading()
                                        cancelTimeOutCountDownTimer()
                                        gotoSetWifiActivity()
                                    }

                                }

                                override fun onFailed(msg: String, errorCode: Int) {
                                    cancelTimeOutCountDownTimer()
                                    ThreadPool.MainThreadHandler.getInstance().post {
                                        hideLoading()
                                        cancelTimeOutCountDownTimer()
                                        showToast("蓝牙连接失败，请重新搜索设备进行连接")
                                    }

                                }
                            })
                }
            }
        }
        // The adapter must be set before goToStep so the list view exists when a later scan()
        // calls notifyDataSetChanged.
        mRecyclerView?.setAdapter(mBleAdapter)
        goToStep()
    }

    /**
     * Does nothing if no timer has been started yet.
     */
    fun cancelTimeOutCountDownTimer() {
        if (mSetTimeCountDownTimer != null)
            mSetTimeCountDownTimer?.cancel()
    }

    /**
     * Shared exit for a connection timeout, a return from the Wi-Fi setup screen and a
     * BleDisconnectEvent: it closes the dialog, shows a failure toast and shows the guide step
     * again.
     */
    private fun disconnectBle() {
        hideLoading()
        ToastUtil.refreshToast(this, "蓝牙连接失败，请重新搜索设备进行连接", 0)
        goToStep()
    }

    /**
     * Shows the step-one guide and hides the scan list. The frame is emptied first, so repeated
     * calls swap the guide view instead of stacking views. A product key that matches none of the
     * listed enum entries leaves the frame empty and only shows a toast.
     */
    fun goToStep() {
        mFrameLayout?.setVisibility(View.VISIBLE)
        mStep1Scroll?.setVisibility(View.VISIBLE)
        mStep2_ll!!.setVisibility(View.GONE)
        mFrameLayout?.removeAllViews()
        if (mProductKey == DeviceInfoEnum.Q6BC.productKey) {
            val q6bleGuideView = Q6BLEGuideView(this)
            q6bleGuideView.setClickListener(this)
            mFrameLayout?.addView(q6bleGuideView)
        } else if (mProductKey == DeviceInfoEnum.X6BC.productKey) {
            val x6bleGuideView = X6BLEGuideView(this)
            x6bleGuideView.setClickListener(this)
            mFrameLayout?.addView(x6bleGuideView)
        } else if (mProductKey == DeviceInfoEnum.X7BC.productKey) {
            val x7BLEGuideView = X7BLEGuideView(this)
            x7BLEGuideView.setClickListener(this)
            mFrameLayout?.addView(x7BLEGuideView)
        } else if (mProductKey == DeviceInfoEnum.D50BC.productKey) {
            val d50bleGuideView = D50BLEGuideView(this)
            d50bleGuideView.setClickListener(this)
            mFrameLayout?.addView(d50bleGuideView)
        } else if (mProductKey == DeviceInfoEnum.X5BCZ02.productKey) {
            val x5bcz02BLEGuideView = X502BLEGuideView(this)
            x5bcz02BLEGuideView.setClickListener(this)
            mFrameLayout?.addView(x5bcz02BLEGuideView)
        } else if (mProductKey == DeviceInfoEnum.E70BC01.productKey) {
            val e70BC01BLEGuideView = E70BC01BLEGuideView(this)
            e70BC01BLEGuideView.setClickListener(this)
            mFrameLayout?.addView(e70BC01BLEGuideView)
        } else if (mProductKey == DeviceInfoEnum.E70BCZ01.productKey) {
            val e70BC01BLEGuideView = E70BCZ01BLEGuideView(this)
            e70BC01BLEGuideView.setClickListener(this)
            mFrameLayout?.addView(e70BC01BLEGuideView)
        } else if (mProductKey == DeviceInfoEnum.M80BC05.productKey) {
            val y80BC02BLEGuideView = Y80BC02BLEGuideView(this)
            y80BC02BLEGuideView.setClickListener(this)
            mFrameLayout?.addView(y80BC02BLEGuideView)
        } else {
            ToastHelper.toast("当前设备无法进行蓝牙配网")
        }

    }


    /**
     * Calls scan() without checking; every caller runs checkIfScanEnable first, because scan()
     * uses the LE scanner without a null check.
     */
    private fun goToStep2() {
        ToolbarHelper.changeTitleName(this, resources.getString(R.string.ble_search));
        mFrameLayout?.visibility = View.GONE
        mStep1Scroll?.visibility = View.GONE
        mStep2_ll!!.visibility = View.VISIBLE
        mRefreshLayout!!.setRefreshing(true)
        scan()
    }

    /**
     * Passes method 2 with the product key. The found devices are cleared after navigation, so
     * returning here shows an empty list until the next scan.
     */
    fun gotoSetWifiActivity() {
        var bundle = Bundle()
        bundle.putString("productKey", mProductKey)
        bundle.putInt("method", 2)
        ARouter.getInstance().build("/dev/setwifi")
                .with(bundle)
                .navigation(this, REQUEST_CLOSE_BLUFI)
        mDeviceMap!!.clear()
        mBleList!!.clear()
        mBleAdapter!!.notifyDataSetChanged()

    }

    /**
     * Has three outcomes: no adapter gives a toast only; a disabled adapter opens the system
     * enable prompt, and onActivityResult continues from there; an enabled adapter goes to the
     * scan step if checkIfScanEnable passes.
     */
    fun initBle() {
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        mBluetoothAdapter = bluetoothAdapter
        if (bluetoothAdapter == null) {
            showToast(R.string.hint_err_ble_not_support)
        } else if (!bluetoothAdapter!!.isEnabled()) {
            val intent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
            startActivityForResult(intent, REQUEST_CODE_BLE)
        } else {
            mRefreshLayout!!.setRefreshing(true)
            if (checkIfScanEnable()) {
                goToStep2()
            }
        }

    }

    /**
     * Only adapter on/off state changes are delivered to the receiver registered in onCreate.
     */
    private fun makeFilter(): IntentFilter? {
        var filter: IntentFilter? = IntentFilter()
        filter?.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        return filter
    }

    /**
     * Runs on the polling thread. It copies the map values so sorting does not hold the
     * synchronized map, then sorts by RSSI, strongest first (-40 before -70), and hands the list
     * to the main thread.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun onIntervalScanUpdate() {
        val timedOut = SystemClock.elapsedRealtime() - mScanStartTime > TIMEOUT_SCAN
        var data = ArrayList(mDeviceMap!!.values)

        Collections.sort(data, object : Comparator<ScanResult> {
            override fun compare(o1: ScanResult?, o2: ScanResult?): Int {
                return o2!!.rssi.compareTo(o1!!.rssi)
            }
        })

        MainTaskHandler.post {
            mBleList!!.clear()
            mBleList!!.addAll(data)
            if (mBleAdapter == null) {
                mBleAdapter = BleAdapter(this, mBleList, productImg, deviceInfoEnum?.productType ?: "")
            } else {
                mBleAdapter!!.setData(mBleList);
            }
            mRecyclerView!!.setAdapter(mBleAdapter)
            mBleAdapter!!.notifyDataSetChanged()
            // An empty result at timeout triggers up to 7 rescans (retryCnt 0 to 7). Then a new round starts
            // with retryTimes incremented. The third empty round shows the final error instead of
            // scanning again.
            if (mBleList!!.size == 0) {
                // Before the 10 s timeout, an empty list only refreshes the view; it does not
                // count as a retry.
                if (!timedOut) {
                    return@post
                }
                // If scanning becomes impossible mid-retry, retryCnt is set to 7 and isScanOver to
                // true, so the next empty timed-out update returns at the isScanOver guard instead
                // of starting a new round.
                if (retryCnt < 7) {
                    retryCnt++
                    if (checkIfScanEnable()) {
                        scan()
                    } else {
                        retryCnt = 7
                        isScanOver = true
                        stopScan()
                        hideLoading()
                        cancelTimeOutCountDownTimer()
                        if (mProgressDialog != null) {
                            mProgressDialog!!.dismiss()
                        }
                    }
                } else {
                    // Keeps a late update from restarting scanning after devices were found or
                    // after retrying has ended.
                    if (isScanOver) {
                        return@post
                    }
                    retryCnt = 0
                    retryTimes++

                    if (retryTimes < 3) {
                        isScanOver = false
                        mRefreshLayout!!.setRefreshing(true)
                        showToast(R.string.hint_err_ble_dev_not_found_but_try)
                        if (checkIfScanEnable()) {
                            scan()
                        }
                    } else {
                        mRefreshLayout!!.setRefreshing(false)
                        mErrorHintTv!!.visibility = View.VISIBLE
                        mErrorHintTv!!.setText(getString(R.string.hint_err_ble_dev_not_found_but_end))

                        // retryTimes returns to 0 but retryCnt stays at 7 and isScanOver stays
                        // true, so only a pull-to-refresh or a new scan entry starts over.
                        retryTimes = 0;
                        retryCnt = 7
                        isScanOver = true
                    }
                }
            } else {
                // Any device found ends retrying for this scan; isScanOver keeps later updates
                // from restarting it.
                mErrorHintTv!!.visibility = View.GONE
                mRefreshLayout!!.setRefreshing(false)
                isScanOver = true
            }
        }
    }


    /**
     * Needs mBleAdapter from bindViews and a non-null LE scanner, which checkIfScanEnable
     * verifies. The start time is recorded before startScan so the timeout counts from the start
     * of this scan.
     */
    @SuppressLint("MissingPermission")
    private fun scan() {
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        if (mDeviceMap != null) {
            mDeviceMap!!.clear()
        } else {
            mDeviceMap = Collections.synchronizedMap(HashMap<String, ScanResult>())
        }

        if (mBleList != null) {
            mBleList!!.clear()
        } else {
            mBleList = ArrayList()
        }

        mBleAdapter!!.notifyDataSetChanged()

        mScanStartTime = SystemClock.elapsedRealtime()

        // Passing a null filter returns every advertisement; narrowing to this product happens by
        // name prefix in ScanCallback.onLeScan.
        scanner.startScan(
                null, ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), mScanCallback
        )
        // The loop ends when the executor is shut down, the thread is interrupted or the activity
        // is finishing, so a closed screen stops polling within one 3 s sleep.
        mUpdateFuture = mThreadPool!!.submit(Runnable {
            while (true) {
                if (mThreadPool!!.isShutdown) {
                    break
                }

                if (Thread.currentThread().isInterrupted) {
                    break
                }

                // check other status of the activity
                if (!checkIfActivityAlive()) {
                    break
                }

                try {
                    // stopScan's cancel(true) interrupts this sleep; the catch then leaves the
                    // loop.
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                    break
                }

                val now = SystemClock.elapsedRealtime()
                val elapsed = now - mScanStartTime
                // The first check that sees any match ends the scan. A device seen at 1 s is
                // published at the 3 s check, and devices that advertise later are not collected.
                if (null != mDeviceMap && mDeviceMap!!.size > 0) {
                    val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
                    scanner?.stopScan(mScanCallback)

                    onIntervalScanUpdate()
                    break
                }
                if (elapsed > TIMEOUT_SCAN) {
                    val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
                    scanner?.stopScan(mScanCallback)

                    onIntervalScanUpdate()
                    break
                }
                // The list is published after every 3 s check; an empty interim list only reaches
                // the retry logic in onIntervalScanUpdate once the scan has timed out.
                onIntervalScanUpdate()
            }
        })
    }

    /**
     * Stops the scanner and the polling task but leaves the retry counters and the list as they
     * are.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun stopScan() {
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        scanner?.stopScan(mScanCallback)
        if (mUpdateFuture != null) {
            mUpdateFuture?.cancel(true)
        }
    }

    /**
     * Called from the polling thread to decide whether to keep looping.
     */
    fun checkIfActivityAlive(): Boolean {
        if (this.isDestroyed || this.isFinishing) {
            return false
        }
        return true
    }

    /**
     * Checks, in order, API level, adapter enabled with a scanner present, and on API 23+ that
     * location services are on. Each failure stops the refresh spinner and returns false. A
     * location failure also returns to the guide and offers location settings, whose result
     * reaches onActivityResult through GPS_REQUEST_CODE.
     */
    fun checkIfScanEnable(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            showToast(R.string.main_bt_disable_msg)
            mRefreshLayout!!.setRefreshing(false)
            return false
        } else {
            val btAdapter = BluetoothAdapter.getDefaultAdapter()
            val scanner = btAdapter.bluetoothLeScanner
            if (!btAdapter.isEnabled() || scanner == null) {
                showToast(R.string.main_bt_disable_msg)
                mRefreshLayout!!.setRefreshing(false)
                return false

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
                if (!LocationManagerCompat.isLocationEnabled(manager)) {
                    isScanOver = false
                    goToStep()
                    HxrDialog.builder(this)
                            .setTitle("温馨提示")
                            .setContent("请确保手机的定位服务为打开状态")
                            .setLeftClick { dialogInterface, _ ->
                                dialogInterface.dismiss()
                            }
                            .setLeftTxet("取消")
                            .setRightClick { dialogInterface, _ ->
                                startActivityForResult(
                                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                                        GPS_REQUEST_CODE
                                )
                                dialogInterface.dismiss()
                            }
                            .setRightText("去设置").show()
                    mRefreshLayout!!.setRefreshing(false)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    fun hideLoading() {
        if (mProgressDialog != null) {
            if (mProgressDialog!!.isShowing) {
                mProgressDialog!!.dismiss()
            }
        }

    }

    /**
     * Must run before bindViews. productKey selects deviceInfoEnum; a missing key leaves it null,
     * so the adapter gets an empty product type.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun initData() {
        var bundle = intent.extras
        if (bundle != null) {
            mProductKey = bundle!!.getString("productKey")
            productImg = bundle!!.getString("productImg");
            if (mProductKey != null)
                deviceInfoEnum = DeviceInfoEnum.getEnumByValue(mProductKey!!)
        }
        mThreadPool = Executors.newSingleThreadExecutor()
        mDeviceMap = Collections.synchronizedMap(HashMap<String, ScanResult>())
        mScanCallback = ScanCallback()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    inner class ScanCallback : android.bluetooth.le.ScanCallback() {
        /**
         * Accepts names that start with the prefix of mProductKey's enum entry. For the one
         * product key compared here, names starting with BLUFI are also accepted.
         */
        private fun checkIfBlePrefixValid(name: String): Boolean {
            val bleNameStartStr = DeviceInfoEnum.getEnumByValue(mProductKey!!).blufiPerfix
            if (name.startsWith(bleNameStartStr)) {
                return true
            }
            if (mProductKey.equals("a17JZbZVctc") && name.startsWith("BLUFI"))
                return true
            return false
        }

        /**
         * Batch results go through the same path as single results, so both feed mDeviceMap the
         * same way.
         */
        override fun onBatchScanResults(results: MutableList<ScanResult>?) {
            for (scanResult in results!!)
                onLeScan(scanResult)
        }

        override fun onScanFailed(errorCode: Int) {
            super.onScanFailed(errorCode)
        }

        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            onLeScan(result!!)
        }

        /**
         * Advertisements without a device name are ignored; a later result from the same address
         * overwrites the stored one.
         */
        private fun onLeScan(result: ScanResult) {
            val device = result.device
            val name = device.name
            if (name == null)
                return
            Log.d("BLUETOOTH", name)
            val valid = checkIfBlePrefixValid(name)
            if (valid) {
                mDeviceMap!![device.address] = result
            }
        }
    }


    /**
     * REQUEST_BLUFI rescans in place and returns early, skipping super. The enable-Bluetooth and
     * location requests move to the scan step if checks pass. The Wi-Fi setup return resets to the
     * guide.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_BLE) {
            if (checkIfScanEnable()) {
                goToStep2()
            }
        } else if (requestCode == REQUEST_BLUFI) {
            showToast("onActivityResult REQUEST_BLUFI");
            mRefreshLayout!!.setRefreshing(true)
            if (checkIfScanEnable()) {
                scan()
            }
            return
        } else if (requestCode == GPS_REQUEST_CODE) {
            if (checkIfScanEnable()) {
                goToStep2()
            }
        } else if (requestCode == REQUEST_CLOSE_BLUFI) {
            disconnectBle()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Views are bound after initData, and the adapter-state receiver is registered here and
     * unregistered in onDestroy.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        LaunchManager.onTracePage(this, "page_onCreate", true)
        PageManger.onTracePageBegin(this, "onCreate", true);
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ble_guide)
        initData()
        bindViews()
        initNetWork()
        receiver = BluetoothListenerReceiver()
        registerReceiver(receiver, makeFilter())
        PageManger.onTracePageEnd(this, "onCreate", true);
    }

    override fun initNetWork() {
    }

    /**
     * Stops scanning and polling, closes the dialog and the timer, then unregisters the receiver
     * registered in onCreate.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onDestroy() {
        super.onDestroy()
        stopScan()
        hideLoading()
        cancelTimeOutCountDownTimer()
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
        }
        unregisterReceiver(receiver)
    }

    /**
     * Reopening this activity with a new intent always shows the guide step again and allows retry
     * updates to run.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        isScanOver = false
        goToStep()
    }

    /**
     * Back from the scan list returns to the guide; back from the guide closes the GATT connection
     * and finishes.
     */
    private fun back() {
        if (mStep2_ll!!.visibility == View.VISIBLE) {
            stopScan()
            goToStep()
        } else {
            BlueToothHelper.getInstance().disconnectGatt();
            finish()
        }
    }

    override fun showToast() {
        ToastHelper.toast("请确认图标已在闪烁")
    }

    override fun refreshUIToOnline() {
    }

    override fun refreshUIToOfflineMode(offline_mode: Int) {

    }

    /**
     * next_tv opens the search screen with empty strings in place of a missing key or image.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.next_tv -> {
                BleSearchActivity.startIntent(this, mProductKey ?: "", productImg ?: "")
            }
            R.id.network_offline_tv -> {
                RouterUtil.goToSysNetworkSetting(this);
            }
        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onResume() {
        PageManger.onTracePageBegin(this, "onResume", true);
        super.onResume()
        MarsBuriedUtil.getInstance().onResume(this);
        LaunchManager.onTracePage(this, "page_onResume", false)
        PageManger.onTracePageEnd(this, "onResume", true);
    }

    override fun onPause() {
        PageManger.onTracePageBegin(this, "onPause", true);
        MarsBuriedUtil.getInstance().onPause(this);
        super.onPause()
        PageManger.onTracePageEnd(this, "onPause", true);
    }

    override fun onStart() {
        LaunchManager.onTracePage(this, "page_onStart", true)
        PageManger.onTracePageBegin(this, "onStart", true);
        super.onStart()
        PageManger.onTracePageEnd(this, "onStart", true);
    }

    override fun onStop() {
        LaunchManager.onTracePage(this, "page_onStop", true)
        super.onStop()
    }

    override fun onRestart() {
        LaunchManager.onTracePage(this, "page_onReStart", true)
        super.onRestart()
    }

    override fun onBackPressed() {
        back()
    }


    /**
     * Delivered on the main thread, so disconnectBle can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDevInfoEvent(event: BleDisconnectEvent?) {
        disconnectBle()
    }

    /**
     * Entry from the guide views' enable action. For E70BCZ01 it goes straight to the search
     * screen. For other products it asks for location permission, then runs BleUtil's check, and
     * only initBle follows a full grant.
     */
    override fun onClick() {
        if (mProductKey != DeviceInfoEnum.E70BCZ01.productKey) {
            HxrPermissionDialogUtil.showHxrPermissionHintDialog(this, HxrPermissionEnum.PERMISSION_LOCATION)
            RxPermissions(this).request(*PermissionGroups.LOCATION)
                    .subscribe(object : Observer<Any> {
                        override fun onSubscribe(d: Disposable) {

                        }

                        override fun onNext(o: Any) {
                            HxrPermissionDialogUtil.dismissPermissionHintDialog()
                            // The RxPermissions request emits true only when every permission in
                            // the group is granted.
                            if (o as Boolean) {
                                BleUtil.blePermissionCheck(this@BlueToothGuideActivity, object : OnPermissionCallBack {
                                    override fun onGranted() { //已授权
                                        initBle()
                                    }

                                    //获取权限失败
                                    override fun onDenied() {
                                        isScanOver = false
                                        goToStep()
                                        HxrDialog.builder(this@BlueToothGuideActivity)
                                                .setTitle("权限获取失败")
                                                .setContent("设备配网需要使用附近设备权限，请在权限设置中授权")
                                                .setLeftClick { dialogInterface, _ ->
                                                    dialogInterface.dismiss()
                                                }
                                                .setLeftTxet("取消")
                                                .setRightClick { dialogInterface, _ ->
                                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                                    // Opens this app's own details page in system
                                                    // settings, where the user can grant the permission
                                                    // by hand.
                                                    val uri = Uri.fromParts("package", packageName, null)
                                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                                    intent.data = uri
                                                    startActivity(intent)
                                                    dialogInterface.dismiss()
                                                }
                                                .setRightText("去设置").show()
                                    }
                                })
                            } else {
                                // A refused location permission returns to the guide, offers the
                                // app settings page and stops the spinner.
                                isScanOver = false
                                goToStep()
                                HxrDialog.builder(this@BlueToothGuideActivity)
                                        .setTitle("温馨提示")
                                        .setContent("设备配网需要使用定位权限，请在权限设置中授权")
                                        .setLeftClick { dialogInterface, _ ->
                                            dialogInterface.dismiss()
                                        }
                                        .setLeftTxet("取消")
                                        .setRightClick { dialogInterface, _ ->
                                            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                            intent.data = Uri.fromParts("package", packageName, null)
                                            startActivity(intent)
                                            dialogInterface.dismiss()
                                        }
                                        .setRightText("去设置").show()
                                mRefreshLayout!!.setRefreshing(false)
                            }
                        }

                        override fun onComplete() {

                        }

                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                        }
                    })
        } else {
            BleSearchActivity.startIntent(this, mProductKey ?: "", productImg ?: "")
        }
    }

    /**
     * Gives a connection 15 s; the 1 s tick does nothing. On expiry it closes GATT and resets to
     * the guide through disconnectBle.
     */
    fun startTimeOutCountDownTimer() {
        mSetTimeCountDownTimer = object : CountDownTimer(15 * 1000, 1000) {
            override fun onFinish() {
                ThreadPool.MainThreadHandler.getInstance().post {
                    BlueToothHelper.getInstance().disconnectGatt()
                    disconnectBle()
                }
            }

            override fun onTick(millisUntilFinished: Long) {

            }
        }
        mSetTimeCountDownTimer?.start()
    }

    /**
     * The dialog is created once and reused; later calls only show it again if it is hidden.
     */
    fun showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialog(this)
            mProgressDialog!!.setMessage("蓝牙连接中...")
            mProgressDialog!!.setCanceledOnTouchOutside(false)
            mProgressDialog!!.show()
        } else {
            if (!mProgressDialog!!.isShowing) {
                mProgressDialog!!.show()
            }
        }
    }
}
