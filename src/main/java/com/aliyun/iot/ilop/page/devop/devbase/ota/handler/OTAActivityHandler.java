/*
 * Drives an over-the-air upgrade screen. The public methods start requests through
 * OTAActivityBusiness, which is built with this handler, and results come back as Messages that
 * handleMessage turns into calls on IOTAActivity. Incoming messages chain further requests: 69637
 * rebuilds the manager and asks for device info; 69635 stores the detail info and asks for the OTA
 * list; 69633 checks that list for the device and then compares versions. The fields iotId,
 * otaDeviceDetailInfo and isUpgradeNeeded carry state between these steps. After destroy,
 * handleMessage and the request methods return early.
 */
package com.aliyun.iot.ilop.page.devop.devbase.ota.handler;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceDetailInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTADeviceSimpleInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.bean.OTAStatusInfo;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.OTAActivityBusiness;
import com.aliyun.iot.ilop.page.devop.devbase.ota.business.listener.IOTAConnectCallBack;
import com.aliyun.iot.ilop.page.devop.devbase.ota.interfaces.IOTAActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Binds to the main looper, so every result is handled on the UI thread, whichever thread builds
 * or posts to it.
 */
public class OTAActivityHandler extends Handler {
    private static final String TAG = "OTAActivityHandler";

    private IOTAActivity mIActivity;
    private OTAActivityBusiness mBusiness;
    /**
     * Set to true by message 69634 or by a match in the OTA list. It is reassigned from the
     * version comparison and gates whether status updates are shown.
     */
    private boolean isUpgradeNeeded = false;
    /**
     * Saved from message 69635 and read once message 69633 delivers the OTA list. If 69633 comes
     * first, it is still null, so the detail step logs and returns.
     */
    private OTADeviceDetailInfo otaDeviceDetailInfo;
    private String iotId;
    /**
     * Set through setConnectMac and only called for status messages whose desc is "breeze_ble".
     */
    public IOTAConnectCallBack connectCallBack;

    public OTAActivityHandler(IOTAActivity iActivity) {
        super(Looper.getMainLooper());
        mIActivity = iActivity;
        // The business object gets this handler so it can post its results back as messages.
        mBusiness = new OTAActivityBusiness(this);
    }

    /**
     * Shows a status only when an upgrade was judged needed; otherwise the status is dropped
     * without a log.
     */
    private void showCurrentUpgradeStatus(boolean isUpgradeNeeded, Object obj) {
        OTAStatusInfo otaStatusInfo = (OTAStatusInfo) obj;
        if (otaStatusInfo == null) {
            Log.e(TAG, "info is null");
            return;
        }
        if (otaStatusInfo != null) {
            if (isUpgradeNeeded) {
                mIActivity.showUpgradeStatus(otaStatusInfo);
            }

        }
    }

    private void showCurrentUpgradeVersionDetail(boolean isUpgradeNeeded, Object obj) {
        OTADeviceDetailInfo otaDeviceDetailInfo = (OTADeviceDetailInfo) obj;
        if (otaDeviceDetailInfo == null) {
            Log.e(TAG, "info is null");
            return;
        }
        if (otaDeviceDetailInfo != null) {
            String version = otaDeviceDetailInfo.version;
            String currentVersion = otaDeviceDetailInfo.currentVersion;
            // Example: target "1.2", current "1.1" and the flag true give true. Equal strings, or
            // a false flag, give false. TextUtils.equals also treats two nulls as equal.
            if (isUpgradeNeeded && !TextUtils.equals(version, currentVersion)) {
                this.isUpgradeNeeded = true;
            } else {
                this.isUpgradeNeeded = false;
            }
            // Status for the target version is requested whether or not an upgrade is needed.
            mBusiness.requestUpgradeStatus(version);
            if (!TextUtils.isEmpty(otaDeviceDetailInfo.timestamp)) {
                try {
                    // The string is read as epoch milliseconds. A non-numeric value throws
                    // NumberFormatException, which is caught and logged.
                    long newtsl = Long.valueOf(otaDeviceDetailInfo.timestamp);
                    Date nnD = new Date(newtsl);
                    Resources resources = AApplication.getInstance().getResources();
                    Configuration config = resources.getConfiguration();
                    Locale locale = config.locale;
                    SimpleDateFormat sdf = new SimpleDateFormat("YYYY/MM/dd", locale);
                    String nds = sdf.format(nnD);
                } catch (Exception e) {
                    Log.e(TAG, "format new version date error" + e);
                }
            }
            if (!TextUtils.isEmpty(otaDeviceDetailInfo.currentTimestamp)) {
                try {
                    long tsl = Long.valueOf(otaDeviceDetailInfo.currentTimestamp);
                    Date d = new Date(tsl);
                    Resources resources = AApplication.getInstance().getResources();
                    Configuration config = resources.getConfiguration();
                    Locale locale = config.locale;
                    SimpleDateFormat sdf = new SimpleDateFormat("YYYY/MM/dd", locale);
                    String ds = sdf.format(d);
                } catch (Exception e) {
                    Log.e(TAG, "format current date error" + e);
                }
            }
            // Passes the current version first and the target version second.
            mIActivity.showVersion(currentVersion, version, this.isUpgradeNeeded);
        }
    }

    private void checkIfUpdateNeeded(Object obj) {
        List<OTADeviceSimpleInfo> dataList = (List<OTADeviceSimpleInfo>) obj;
        if (dataList == null) {
            Log.e(TAG, "info is null");
            return;
        }

        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                OTADeviceSimpleInfo mOTADeviceSimpleInfo = dataList.get(i);
                // The flag is only set to true here and never cleared. The version comparison that
                // follows then decides its final value.
                if (iotId.equals(mOTADeviceSimpleInfo.iotId)) {
                    isUpgradeNeeded = true;
                }
            }
        }
        // Runs even when the list is empty, using whatever value the flag already holds.
        showCurrentUpgradeVersionDetail(isUpgradeNeeded, otaDeviceDetailInfo);
    }

    public void checkIfUpdateNeeded(String iotId) {
        if (null == mBusiness) {
            return;
        }
        this.iotId = iotId;
        // Passes the fixed "NET_WIFI" as the third argument, where message 69637 passes the
        // message payload instead.
        mBusiness.generateOTAManager(this, iotId, "NET_WIFI");
        mBusiness.requestProductInfo(iotId);
    }

    public void destroy() {
        // Drops queued results for each listed code, so none arrive after the business and
        // activity are released.
        removeMessages(69699);
        removeMessages(135171);
        removeMessages(69635);
        removeMessages(69636);
        removeMessages(135939);
        removeMessages(70403);
        removeMessages(69637);
        removeMessages(135173);
        removeMessages(69634);
        removeMessages(135170);
        removeMessages(1);

        if (null != mBusiness) {
            mBusiness.destroy();
            mBusiness = null;
        }
        mIActivity = null;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive after destroy are ignored.
        if (null == mIActivity) {
            return;
        }
        if (null == mBusiness) {
            return;
        }
        int messageWhat = msg.what;
        if (70403 == messageWhat) {
            showCurrentUpgradeStatus(isUpgradeNeeded, msg.obj);
        } else if (69635 == messageWhat) {
            otaDeviceDetailInfo = (OTADeviceDetailInfo) msg.obj;
            mBusiness.requestOTAList();
        } else if (69633 == messageWhat) {
            //请求设备是否需要升级
            checkIfUpdateNeeded(msg.obj);
        } else if (69637 == messageWhat) {
            // The payload string, or "" if null, becomes the third argument. The stored field, not
            // this local, is passed as the device id.
            String iotId = msg.obj != null ? msg.obj.toString() : "";
            mBusiness.generateOTAManager(this, this.iotId, iotId);
            mBusiness.requestDeviceInfo();
        } else if (69634 == messageWhat) {
            if (msg.obj != null) {
                String iotId = (String) msg.obj;
                // The payload is only null-checked. The flag is forced true before device info is
                // requested again.
                isUpgradeNeeded = true;
                mBusiness.requestDeviceInfo();
            }
        } else if (69636 == messageWhat) {
            try {
                if (msg.obj != null) {
                    OTAStatusInfo otaStatusInfo = (OTAStatusInfo) msg.obj;
                    // A non-numeric upgradeStatus or a null desc throws, and the outer catch logs
                    // it, so nothing is shown.
                    int status = Integer.parseInt(otaStatusInfo.upgradeStatus);
                    if (otaStatusInfo.desc.equals("breeze_ble")) {
                        //蓝牙设备通过回调通知连接状态
                        if (status == 6) {
                            connectCallBack.onConnect(false);
                        } else if (status == 5) {
                            connectCallBack.onConnect(true);
                            mIActivity.showUpgradeStatus(otaStatusInfo);
                        } else if (status == 7) {
                            connectCallBack.isLoading();
                        }
                    } else {
                        mIActivity.showUpgradeStatus(otaStatusInfo);
                    }
                }
            } catch (Exception ex) {

                Log.e(TAG, "get status error", ex);
            }
        } else if (69697 == messageWhat) {
            // Builds a status of 8 with no confirmation and sends it to the same display path as
            // real statuses.
            OTAStatusInfo otaStatusInfo = new OTAStatusInfo();
            otaStatusInfo.needConfirm = false;
            otaStatusInfo.upgradeStatus = String.valueOf(8);
            mIActivity.showUpgradeStatus(otaStatusInfo);
        } else if (1 == messageWhat || 135173 == messageWhat || 135171 == messageWhat) {
            // Three codes share the load-error view.
            mIActivity.showLoadError();
        } else if (135170 == messageWhat) {
            if (msg.obj != null) {
                mIActivity.showLoaded(msg.obj.toString());
            }
            // After the optional loaded text, a status of 3 with no confirmation is always pushed.
            OTAStatusInfo otaStatusInfo = new OTAStatusInfo();
            otaStatusInfo.needConfirm = false;
            otaStatusInfo.upgradeStatus = String.valueOf(3);
            mIActivity.showUpgradeStatus(otaStatusInfo);
        }
    }

    /**
     * 请求升级
     */
    public void requestUpdate() {
        if (null == mBusiness) {
            return;
        }
        // Does nothing once destroy has cleared the business object.
        mBusiness.requestUpgrade();
    }

    /**
     * 刷新数据
     */
    public void refreshData(String iotId) {
        if (null == mBusiness) {
            return;
        }
        this.iotId = iotId;
        // Unlike checkIfUpdateNeeded, this does not rebuild the OTA manager; it only re-requests
        // product info.
        mBusiness.requestProductInfo(iotId);
    }

    public void setConnectMac(IOTAConnectCallBack iotaConnectCallBack) {
        // Stored without a null check, and read later by the "breeze_ble" status branch.
        connectCallBack = iotaConnectCallBack;
    }
}
