/*
 * Drives the recipe bookmark popup, where a recipe is saved to app bookmarks and to device
 * bookmarks. Loading runs findbookmarklist, then the current device list from the one-key-start
 * service, then findMenuDefaultArithmetic, then changeToCollectionItemList, which hands typed
 * items to the callback. Saving compares the old* snapshots with the edited lists in
 * getChangedDevBookmarkProps, which fills the selected and unselected lists. subscribeDevOnly then
 * fills the shared cookBookCollection, fetches deletions for unselected devices when needed, and
 * sends everything through collectDevMenu. getChangedDevBookmarkProps must therefore run before
 * any device save, and subscribeDevOnly's response must arrive before collectDevMenu reads
 * cookBookCollection.
 */
package com.torsavio.menu.collection;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.tortelin.mylibrary.buriedpoint.MarsBuriedUtil;
import com.tortelin.mylibrary.dev.CookBookCollectInfo;
import com.tortelin.mylibrary.dev.CookBookCollection;
import com.tortelin.mylibrary.dev.CookBookDeleteCollectInfo;
import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.IOneKeyStartModuleService;
import com.tortelin.mylibrary.dev.OnGetCurrentDevListener;
import com.tortelin.mylibrary.dev.OnSetCollectDevResultListener;
import com.tortelin.mylibrary.dev.netprop.AppBookmark;
import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp;
import com.tortelin.mylibrary.dev.netprop.CollectionItem;
import com.tortelin.mylibrary.dev.netprop.CollectionRequestDataProp;
import com.tortelin.mylibrary.dev.netprop.DeviceBookmark;
import com.tortelin.mylibrary.dev.netprop.DeviceBookmarkProp;
import com.tortelin.mylibrary.main.App;
import com.tortelin.mylibrary.page.ViewPresenter;
import com.torsavio.menu.bean.response.SubscribeBean;
import com.torsavio.menu.data.CookBookBizCommonObserver;
import com.torsavio.menu.utils.BusinessUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CollectionPopPresenter extends ViewPresenter<CollectionPopContract.View,CollectionPopContract.Model>
        implements CollectionPopContract.Presenter {

    /**
     * Shared recipe payload for device bookmarking: subscribeDevOnly writes it and collectDevMenu
     * sends it, so one instance is reused across saves.
     */
    private CookBookCollection cookBookCollection = new CookBookCollection();
    /**
     * Baseline app bookmark state, set from outside this class; checkIfAppBookmarkChanged compares
     * the edited list against it.
     */
    public ArrayList<AppBookmarkProp> oldAppBookmarkProps;
    /**
     * Baseline device bookmark state; getChangedDevBookmarkProps produces no changes while this is
     * null.
     */
    public ArrayList<DeviceBookmarkProp> oldDeviceBookmarkProps;
    public ArrayList<CollectionItem> oldBookmarkProps;
    /**
     * Devices switched from included to excluded; null until getChangedDevBookmarkProps first
     * runs, and replaced on each call.
     */
    public ArrayList<DeviceBookmarkProp> unSelecteddeviceBookmarkProps;
    /**
     * Devices switched from excluded to included; their MACs are what collectDevMenu sends to the
     * service.
     */
    public ArrayList<DeviceBookmarkProp> selecteddeviceBookmarkProps;
    public FragmentActivity mContext;
    /**
     * Reset to false when a save ends with an empty names list or an empty app bookmark id array.
     */
    public boolean isShowMore = false;

    public CollectionPopPresenter(CollectionPopContract.View view) {
        setView(view);
        setModel(new CollectionPopModel());
    }

    @Override
    public void onViewCreated(Bundle savedInstanceState) {
        super.onViewCreated(savedInstanceState);
    }

    /**
     * Passes the selected device MACs, the shared cookBookCollection and the entries to delete to
     * the one-key-start service looked up through ARouter. The delete list is null when
     * subscribeDevOnly found no unselected devices. Success reports names through
     * modifyResultCallback, and failure reports through collectResultCallback with false and an
     * error message.
     */
    public void collectDevMenu (List<CookBookDeleteCollectInfo> cookBookDeleteCollectInfos, final ArrayList<String> names, final CollectionCallback callback) {
        ARouter.getInstance().navigation(IOneKeyStartModuleService.class).collectDevMenu(BusinessUtils.getDevBookmarkMacs(selecteddeviceBookmarkProps), cookBookCollection, cookBookDeleteCollectInfos,
                new OnSetCollectDevResultListener() {
                    @Override
                    public void OnSetCollectDevResult(boolean collectDevsuceess) {
                        // Posting to the main handler makes the callback and the isShowMore change
                        // run on the main thread, whichever thread delivered the result.
                        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (names.size() == 0) {
                                    isShowMore = false;
                                }
                                if (collectDevsuceess) {
                                    callback.modifyResultCallback(names);
                                } else {
                                    callback.collectResultCallback(false, "收藏到设备失败");
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void findMenuNoInDeviceBookmark(String[] macs, int deviceTypeNumber, final ArrayList<String> names, final CollectionCallback collectCallback) {
        // Fetches the entries stored on the given (unselected) devices, then passes them to
        // collectDevMenu, so removals and the new additions go out in one service call.
        getModel().findMenuNoInDeviceBookmark(macs,deviceTypeNumber).subscribe(new CookBookBizCommonObserver<ArrayList<CookBookDeleteCollectInfo>>(getView(), this) {
            @Override
            public void onResponse(ArrayList<CookBookDeleteCollectInfo> deletes) {
                collectDevMenu(deletes,names,collectCallback);
            }
        });
    }
    /**
     * 对比新旧设备收藏，分出新选中和取消选中的设备收藏
     */
    public void getChangedDevBookmarkProps(ArrayList<DeviceBookmarkProp> deviceBookmarkProps) {
        //dev
        selecteddeviceBookmarkProps = new ArrayList<>();
        // Both lists are rebuilt on every call, and they stay empty when either input list is
        // null. Items are paired by bookmark id, and only a flipped include flag counts. For
        // example, old {1:false, 2:true} and new {1:true, 2:false} give selected [new 1] and
        // unselected [new 2]. Both lists hold the objects from the new list.
        unSelecteddeviceBookmarkProps = new ArrayList<>();
        if (oldDeviceBookmarkProps != null) {
            for (int i = 0; i < oldDeviceBookmarkProps.size(); i++) {
                if (deviceBookmarkProps != null) {
                    for (int j = 0; j < deviceBookmarkProps.size(); j++) {
                        if (oldDeviceBookmarkProps.get(i).getDeviceBookmarkId() == deviceBookmarkProps.get(j).getDeviceBookmarkId()) {
                            if (oldDeviceBookmarkProps.get(i).getIsMenuInclude() ==false && deviceBookmarkProps.get(j).getIsMenuInclude()==true) {
                                selecteddeviceBookmarkProps.add(deviceBookmarkProps.get(j));
                            }
                            else  if (oldDeviceBookmarkProps.get(i).getIsMenuInclude() && deviceBookmarkProps.get(j).getIsMenuInclude() ==false) {
                                unSelecteddeviceBookmarkProps.add(deviceBookmarkProps.get(j));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * True when the last getChangedDevBookmarkProps call found any device change; false when it
     * has never run, because both lists are still null.
     */
    public boolean checkIfDeviceBookmarkChanged () {
        if (selecteddeviceBookmarkProps !=null && selecteddeviceBookmarkProps.size() > 0) {
           return true;
        }
        if (unSelecteddeviceBookmarkProps !=null && unSelecteddeviceBookmarkProps.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 检测收藏到APP属性是否改变
     * @param appBookmarkProps
     * @return 收藏到APP属性是否改变
     */
    public boolean checkIfAppBookmarkChanged(ArrayList<AppBookmarkProp> appBookmarkProps) {
        // Returns true at the first pair with the same id whose include flag differs. An id
        // present in only one list does not count, and a null list on either side gives false.
        if (oldAppBookmarkProps != null && appBookmarkProps != null) {
            //app
            for (int i = 0; i < oldAppBookmarkProps.size(); i++) {
                for (int j = 0; j < appBookmarkProps.size(); j++) {
                    if (oldAppBookmarkProps.get(i).getId() == appBookmarkProps.get(j).getId()) {
                        if (oldAppBookmarkProps.get(i).getIsMenuInclude() ==false && appBookmarkProps.get(j).getIsMenuInclude() ==true) {
                            return true;
                        }
                        else  if (oldAppBookmarkProps.get(i).getIsMenuInclude() ==true && appBookmarkProps.get(j).getIsMenuInclude() ==false) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    /**
     * 添加自定义收藏
     */
    @Override
    public void addBookMark(String bookmarkName, String cookbookParams, CollectionCallback collectCallback) {
        // The callback only learns whether the server returned a bookmark. The buried-point event
        // is logged on every response, including a null bookmark.
        getModel().addBookMark(bookmarkName,cookbookParams).subscribe(new CookBookBizCommonObserver<AppBookmarkProp>(getView(), this) {
            @Override
            public void onResponse(AppBookmarkProp bookmark) {
                collectCallback.addFileResultCallback(bookmark!=null);
               MarsBuriedUtil.getInstance().onEventObjectWithUser(App.getContext(),"SMARTCOOK_FAVORITES_CREATE");
            }
        });
    }

    @Override
    public void subscribeDevOnly(String cookBookId, int deviceTypeNumber, final ArrayList<String> names, final CollectionCallback collectCallback) {
        // Proceeds only when the recipe has non-null collect parameters; otherwise it reports
        // failure. The shared collection always gets slot number 0. With unselected devices, their
        // deletions are fetched first; otherwise collectDevMenu runs with a null delete list.
        getModel().subscribeDevOnly(cookBookId,deviceTypeNumber).subscribe(new CookBookBizCommonObserver<CookBookCollectInfo>(getView(), this) {
            @Override
            public void onResponse(CookBookCollectInfo cookBookCollectInfo) {
                if (cookBookCollectInfo != null && cookBookCollectInfo.getCollectCbParams() != null) {
                    cookBookCollection.setCbid(cookBookCollectInfo.getCollectCbId());
                    // 名称最多保留8个字符
                    if (cookBookCollectInfo.getCollectCbName() != null && cookBookCollectInfo.getCollectCbName().length() > 8){
                        cookBookCollection.setCollectCbName(cookBookCollectInfo.getCollectCbName().substring(0,8));
                    }
                    else{
                        cookBookCollection.setCollectCbName(cookBookCollectInfo.getCollectCbName());
                    }

                    cookBookCollection.setCollectCbNo(0);
                    cookBookCollection.setCollectCbParams(cookBookCollectInfo.getCollectCbParams());
                    // Depends on getChangedDevBookmarkProps having run for this save; with a null
                    // list it takes the no-deletion branch.
                    if (unSelecteddeviceBookmarkProps!=null && unSelecteddeviceBookmarkProps.size()>0) {
                        List<String> macList=new ArrayList<>();
                        for (int i = 0; i < unSelecteddeviceBookmarkProps.size(); i++) {
                            macList.add(unSelecteddeviceBookmarkProps.get(i).getDeviceMac());
                        }
                        // Gathers the MACs of all unselected devices in list order.
                        String[] macs = macList.toArray(new String[macList.size()]);
                        findMenuNoInDeviceBookmark(macs,deviceTypeNumber,names,collectCallback);
                    }
                   else{
                        collectDevMenu(null, names, collectCallback);
                    }
                }
                else{
                    collectCallback.collectResultCallback(false,"菜谱默认算法为空，无法收藏到设备");
                }
            }
        });
    }


    @Override
    public void subscribeAppOnly(String cookBookId,  int deviceTypeNumber, int[] bookmarkIds, final ArrayList<String> names, final CollectionCallback collectCallback) {
        // Reports names on every response. An empty bookmarkIds array means the recipe is in no
        // app bookmark, so the popup is also hidden and isShowMore is reset.
        getModel().subscribeAppOnly(cookBookId,deviceTypeNumber,bookmarkIds).subscribe(new CookBookBizCommonObserver<SubscribeBean>(getView(), this) {
            @Override
            public void onResponse(SubscribeBean subscribeBean) {
                collectCallback.modifyResultCallback(names);
                if (bookmarkIds.length == 0) {
                    isShowMore = false;
                    getView().hidePopDialog();
                }
            }
        });
    }

    @Override
    public void subscribeBothAppAndDev(String cookBookId,  int deviceTypeNumber, int[] bookmarkIds, final ArrayList<String> names, final CollectionCallback collectCallback) {
       // Saves the app side first, then starts the device save. modifyResultCallback and the popup
       // hiding from subscribeAppOnly do not run here, so the device path alone reports the
       // result.
       getModel().subscribeAppOnly(cookBookId,deviceTypeNumber,bookmarkIds).subscribe(new CookBookBizCommonObserver<SubscribeBean>(getView(), this) {
           @Override
           public void onResponse(SubscribeBean subscribeBean) {
               subscribeDevOnly(cookBookId,deviceTypeNumber,names,collectCallback);
           }
       });
    }

    @Override
    public void findbookmarklist(final String cookbookId, final int deviceTypeNumber, final String[] macs, final HashMap<Object, Object> names, final String cookbookName, final CollectionModifyCallback collectCallback) {
        // Three chained requests: bookmarks for the recipe and MACs, then the current device list
        // (empty-string argument), then the default algorithm lookup. names maps a device iotId to
        // its MAC, and changeToCollectionItemList relies on that mapping.
        getModel().findbookmarklist(cookbookId,deviceTypeNumber,macs).subscribe(new CookBookBizCommonObserver<CollectionRequestDataProp>(getView(), this) {
            @Override
            public void onResponse(CollectionRequestDataProp collectionRequestDataProp) {
                ARouter.getInstance().navigation(IOneKeyStartModuleService.class).getCurrentDevInfo("", new OnGetCurrentDevListener() {
                    @Override
                    public void onGetCurrentDev(boolean isSuccess, List<DeviceInfoBean> deviceInfoBeanList, String s) {
                        // The device list is forwarded as received, without checking isSuccess,
                        // and a null list is handled downstream.
                        findMenuDefaultArithmetic(cookbookId,deviceTypeNumber,cookbookName,names,deviceInfoBeanList,collectionRequestDataProp,collectCallback);
                    }
                });
            }
        });
    }


    @Override
    public void findMenuDefaultArithmetic(String cookbookId, int deviceTypeNumber, String cookbookName, HashMap<Object, Object> names, List<DeviceInfoBean> deviceInfoBeans,  CollectionRequestDataProp collectionRequestDataProp, final CollectionModifyCallback collectCallback) {
        // A non-null response means the recipe has a default algorithm. Only that boolean is
        // carried into changeToCollectionItemList.
        getModel().findMenuDefaultArithmetic(cookbookId,deviceTypeNumber).subscribe(new CookBookBizCommonObserver<CookBookCollectInfo>(getView(), this) {
            @Override
            public void onResponse(CookBookCollectInfo cookBookCollectInfo) {
                boolean isHasDefaultArithmetic = false;
                if (cookBookCollectInfo != null) {
                    CookBookCollection cookBookCollection = new CookBookCollection();
                    cookBookCollection.setCbid(cookBookCollectInfo.getCollectCbId());
                    cookBookCollection.setCollectCbName(cookBookCollectInfo.getCollectCbName());
                    cookBookCollection.setCollectCbNo(0);
                    cookBookCollection.setCollectCbParams(cookBookCollectInfo.getCollectCbParams());
                    isHasDefaultArithmetic = true;
                }
                ArrayList<CollectionItem>  collectionItems = changeToCollectionItemList(collectionRequestDataProp,deviceInfoBeans,names,isHasDefaultArithmetic);
                collectCallback.onSuccess(collectionItems);
            }
        });

    }

    /**
     * Builds device items (type 0) first, then app items (type 1), each in server order. A null
     * response gives an empty list, and a null names map skips device items entirely.
     */
    public static ArrayList<CollectionItem>  changeToCollectionItemList(CollectionRequestDataProp collectionRequestDataProp,List<DeviceInfoBean> deviceInfoBeans,HashMap<Object, Object> names, boolean isHasDefaultArithmetic) {
        ArrayList<CollectionItem> collectionItems = new ArrayList<CollectionItem>();
        if (collectionRequestDataProp != null) {
            AppBookmark appBookmark = collectionRequestDataProp.getAppBookmark();
            DeviceBookmark deviceBookmark = collectionRequestDataProp.getDeviceBookmark();
            if (names != null && deviceBookmark!=null && deviceBookmark.getData()!=null) {
                for (DeviceBookmarkProp deviceBookmarkProp : deviceBookmark.getData()) {
                    if (deviceInfoBeans != null) {
                        for (int i = 0; i < deviceInfoBeans.size(); i++) {
                            // Matches a device bookmark to a live device by comparing its MAC with
                            // names[iotId]. With no default algorithm the status is forced to 3;
                            // otherwise the device's own status is copied. The name is the
                            // nickname, or the product name when the nickname is null or "".
                            if (deviceBookmarkProp.getDeviceMac().equals(names.get(deviceInfoBeans.get(i).getIotId()))) {
                                //保证Iot状态与收藏接口status协议一致
                                if (!isHasDefaultArithmetic) {
                                    deviceBookmarkProp.setStatus(3);
                                }
                                else {
                                    deviceBookmarkProp.setStatus(deviceInfoBeans.get(i).getStatus());
                                }
                                if (deviceInfoBeans.get(i).getNickName() == null || deviceInfoBeans.get(i).getNickName().equals("")) {
                                    deviceBookmarkProp.setName(deviceInfoBeans.get(i).getProductName());
                                } else {
                                    deviceBookmarkProp.setName(deviceInfoBeans.get(i).getNickName());
                                }
                            }
                        }
                        // Every device bookmark gets an item, matched or not; an unmatched one
                        // keeps the status and name the server sent.
                        CollectionItem<DeviceBookmarkProp> collectionItem = new CollectionItem<>();
                        collectionItem.setType(0);
                        collectionItem.setData(deviceBookmarkProp);
                        collectionItems.add(collectionItem);
                    }
                    else {
                        //没设备情况也应考虑未设置默认算法，或设备离线等情况
                        if (!isHasDefaultArithmetic) {
                            deviceBookmarkProp.setStatus(3);
                        }
                        CollectionItem<DeviceBookmarkProp> collectionItem = new CollectionItem<>();
                        collectionItem.setType(0);
                        collectionItem.setData(deviceBookmarkProp);
                        collectionItems.add(collectionItem);
                    }
                }
            }
            // App bookmarks are appended after all device items, whether or not device items were
            // added.
            if (appBookmark != null && appBookmark.getData()!=null) {
                for (AppBookmarkProp appBookmarkProp : appBookmark.getData()) {
                    CollectionItem<AppBookmarkProp> collectionItem = new CollectionItem<>();
                    collectionItem.setType(1);
                    collectionItem.setData(appBookmarkProp);
                    collectionItems.add(collectionItem);
                }
            }
        }
        return collectionItems;
    }
}
