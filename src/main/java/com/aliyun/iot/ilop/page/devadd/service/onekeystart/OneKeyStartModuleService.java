/*
 * Exposes one-key menu start, menu collection, bound-device-type listing and device-status queries
 * as a routable service. Most calls pass straight through to the OneKeyStartServiceManager
 * singleton, and the type list comes from BindDeviceHelper. init creates the DeviceProvider that
 * the CookBookInfoNew start overload uses, so init must run before that overload. That overload
 * chooses between DeviceProvider and the manager by matching iotId against fixed product keys.
 */
package com.aliyun.iot.ilop.page.devadd.service.onekeystart;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.aliyun.iot.ilop.constdata.DeviceInfoEnum;
import com.aliyun.iot.ilop.helper.BindDeviceHelper;
import com.aliyun.iot.ilop.service.DeviceProvider;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.CookBookInfo;
import com.tortelin.mylibrary.dev.CookBookInfoNew;
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService;
import com.tortelin.mylibrary.dev.OnDefaultDevResultListener;
import com.tortelin.mylibrary.dev.OnGetCurrentDevListener;
import com.tortelin.mylibrary.dev.OnSetCollectDevResultListener;
import com.tortelin.mylibrary.dev.OneKeyStartCallback;
import com.tortelin.mylibrary.main.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path this implementation is registered and looked up under; callers must use this
 * exact string.
 */
@Route(path = "/dev/onekeystart")
public class OneKeyStartModuleService implements IOneKeyStartModuleService {
    /**
     * Null until init runs; only the CookBookInfoNew overload of setOneKeyStartRequest reads it.
     */
    private DeviceProvider deviceProvider;

    @Override
    public void collectDevMenu(ArrayList<String> iotIdArrayList, CookBookCollection mCookBookCollection, List<CookBookDeleteCollectInfo> deleteCollectInfoList, OnSetCollectDevResultListener listener) {
        OneKeyStartServiceManager.getInstance().collectDevMenu(iotIdArrayList, mCookBookCollection, deleteCollectInfoList, listener);
    }

    @Override
    public ArrayList<String> getBindDevTypeList() {
        return BindDeviceHelper.get().getBindDevTypeList();
    }

    @Override
    public void getCurrentDevInfo(String iotId, OnGetCurrentDevListener listener) {
        OneKeyStartServiceManager.getInstance().getCurrentDevInfo(iotId, listener);
    }

    @Override
    public void init(Context context) {
        // Each init call builds a new provider, replacing any earlier instance.
        deviceProvider = new DeviceProvider();
    }

    @Override
    public void isRelatedDevRuning(String loginToken, String productKey, OnDefaultDevResultListener listener) {
        OneKeyStartServiceManager.getInstance().isRelatedDevRuning(loginToken, productKey, listener);
    }

    /**
     * The CookBookInfo overload always goes to the manager, with no product-key check.
     */
    @Override
    public void setOneKeyStartRequest(String loginToken, String iotId, int menuType, CookBookInfo mCookBookInfo, OneKeyStartCallback oneKeyStartCallback) {
        OneKeyStartServiceManager.getInstance().setOneKeyStartRequest(loginToken, iotId, menuType, mCookBookInfo, oneKeyStartCallback);
    }

    @Override
    public void setOneKeyStartRequest(String loginToken, String iotId, int menuType, CookBookInfoNew mCookBookInfo, OneKeyStartCallback oneKeyStartCallback) {
        // iotId is compared against product keys and must be non-null, since equals is called on
        // it. For example, an iotId equal to X5BD02's product key fails this test, matches the
        // next one, and goes to the manager.
        if (iotId.equals(DeviceInfoEnum.E70BC01.getProductKey())
                || iotId.equals(DeviceInfoEnum.E70BCZ01.getProductKey())
                || iotId.equals(DeviceInfoEnum.X8BC01.getProductKey())
                || iotId.equals(DeviceInfoEnum.X8GCZ01.getProductKey())
                || iotId.equals(DeviceInfoEnum.T70BC01.getProductKey())
                || iotId.equals(DeviceInfoEnum.X5BC03.getProductKey())
                || iotId.equals(DeviceInfoEnum.X5BCZ03.getProductKey())
                || iotId.equals(DeviceInfoEnum.T70BCZ01.getProductKey())
                || iotId.equals(DeviceInfoEnum.F59BCZ01.getProductKey())
                || iotId.equals(DeviceInfoEnum.F59BC01.getProductKey())
                || iotId.equals(DeviceInfoEnum.ET50BC.getProductKey())
                || iotId.equals(DeviceInfoEnum.X5BW03.getProductKey())
                || iotId.equals(DeviceInfoEnum.Q50BC01.getProductKey())
                || iotId.equals(DeviceInfoEnum.ET50BCZ.getProductKey())){
            // These fourteen keys take the DeviceProvider route, the same one as the final else,
            // using the App context rather than a passed-in one.
            deviceProvider.startMenu(App.getContext(), loginToken, iotId, menuType, mCookBookInfo, oneKeyStartCallback);
        }else if (iotId.equals(DeviceInfoEnum.E5Z.getProductKey())
                || iotId.equals(DeviceInfoEnum.Q6BC.getProductKey())
                || iotId.equals(DeviceInfoEnum.X5BD02.getProductKey())
                || iotId.equals(DeviceInfoEnum.X6BC.getProductKey())
                || iotId.equals(DeviceInfoEnum.X7BC.getProductKey())
                || iotId.equals(DeviceInfoEnum.X50BCZ.getProductKey())
                || iotId.equals(DeviceInfoEnum.X5BCZ02.getProductKey())) {
            // Only these seven keys reach the manager, which receives the CookBookInfoNew object
            // unchanged.
            OneKeyStartServiceManager.getInstance().setOneKeyStartRequest(loginToken, iotId, menuType, mCookBookInfo, oneKeyStartCallback);
        } else {
            // Any key in neither list falls back to DeviceProvider; if init was skipped,
            // deviceProvider is null here and the call throws.
            deviceProvider.startMenu(App.getContext(), loginToken, iotId, menuType, mCookBookInfo, oneKeyStartCallback);
        }
    }
}
