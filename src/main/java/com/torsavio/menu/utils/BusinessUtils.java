/*
 * Turns bookmark responses into one flat list of CollectionItem wrappers and pulls typed subsets
 * back out of such lists. The two conversion methods add device bookmarks first as type 0, after
 * matching each to a device through an iotId-to-MAC map to fill in status and name, then app
 * bookmarks as type 1. The two list filters select one type code and return fresh copies. The
 * remaining helpers read MACs, names or ids from those typed lists, keeping input order
 * throughout.
 */
package com.torsavio.menu.utils;

import com.tortelin.mylibrary.dev.DeviceInfoBean;
import com.tortelin.mylibrary.dev.netprop.AppBookmark;
import com.tortelin.mylibrary.dev.netprop.AppBookmarkProp;
import com.tortelin.mylibrary.dev.netprop.CollectionItem;
import com.tortelin.mylibrary.dev.netprop.CollectionRequestDataProp;
import com.tortelin.mylibrary.dev.netprop.CollectionRequestProp;
import com.tortelin.mylibrary.dev.netprop.DeviceBookmark;
import com.tortelin.mylibrary.dev.netprop.DeviceBookmarkProp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 内部逻辑的小插件
 */
public class BusinessUtils {
    /**
     * 从服务器返回的数据中合并设备和收藏夹数据
     *
     * @param collectionRequestDataProp 书签数据
     * @param deviceInfoBeans           设备的信息集合
     * @param map                       设备iotId与MAC的对应集合
     */
    public static ArrayList<CollectionItem> changeToCollectionItemDataList(CollectionRequestDataProp collectionRequestDataProp, List<DeviceInfoBean> deviceInfoBeans, HashMap<Object, Object> map,boolean useDeviceStatus) {
        // Never null; stays empty when the response is null.
        ArrayList<CollectionItem> result = new ArrayList<>();
        if (collectionRequestDataProp != null) {
            AppBookmark appBookmark = collectionRequestDataProp.getAppBookmark();
            DeviceBookmark deviceBookmark = collectionRequestDataProp.getDeviceBookmark();
            //读取设备数据
            if (map != null && deviceBookmark != null && deviceBookmark.getData() != null) {
                for(DeviceBookmarkProp deviceBookmarkProp: deviceBookmark.getData()) {
                    //加载真实设备数据
                    if(deviceInfoBeans!=null) {
                        // Every device is checked rather than stopping at the first match, so if
                        // two devices map to the same MAC the later one's status and name win.
                        for (int i = 0; i < deviceInfoBeans.size(); i++) {
                            // The map turns the device's iotId into a MAC to compare with the
                            // bookmark's, e.g. map {"a" to "M1"} and a device with iotId "a" match
                            // the bookmark whose MAC is "M1".
                            if (deviceBookmarkProp.getDeviceMac().equals(map.get(deviceInfoBeans.get(i).getIotId()))) {
                                // With useDeviceStatus false a matched bookmark gets the fixed
                                // status 3 instead of the device's; bookmarks with no match keep
                                // their received status in this branch.
                                if (!useDeviceStatus) deviceBookmarkProp.setStatus(3);
                                else deviceBookmarkProp.setStatus(deviceInfoBeans.get(i).getStatus());

                                // A null or empty nickname falls back to the product name, e.g.
                                // nickname "" and product name "P" gives "P".
                                if (deviceInfoBeans.get(i).getNickName() != null && !deviceInfoBeans.get(i).getNickName().equals("")) {
                                    deviceBookmarkProp.setName(deviceInfoBeans.get(i).getNickName());
                                } else {
                                    deviceBookmarkProp.setName(deviceInfoBeans.get(i).getProductName());

                                }
                            }
                        }
                        // Added whether or not any device matched, so each device bookmark appears
                        // exactly once, as type 0.
                        CollectionItem<DeviceBookmarkProp> collectionItem = new CollectionItem<>();
                        collectionItem.setType(0);
                        collectionItem.setData(deviceBookmarkProp);
                        result.add(collectionItem);
                    }else{
                        // With no device list nothing can match; status 3 is still forced when
                        // useDeviceStatus is false, and the name stays as received.
                        if (!useDeviceStatus) deviceBookmarkProp.setStatus(3);

                        CollectionItem<DeviceBookmarkProp> collectionItem = new CollectionItem<>();

                        collectionItem.setType(0);
                        collectionItem.setData(deviceBookmarkProp);
                        result.add(collectionItem);
                    }

                }
            }
            //读取APP数据
            if (appBookmark!=null&&appBookmark.getData()!=null){
                // App bookmarks follow all device bookmarks and are wrapped unchanged as type 1.
                for (AppBookmarkProp appBookmarkProp:appBookmark.getData()){
                    CollectionItem<AppBookmarkProp> collectionItem = new CollectionItem<>();
                    collectionItem.setType(1);
                    collectionItem.setData(appBookmarkProp);
                    result.add(collectionItem);
                }
            }
        }
        return result;
    }

    /**
     * 从服务器返回的数据中合并设备和收藏夹数据
     * @param collectionRequestProp 书签数据
     * @param deviceInfoBeans       设备的信息集合
     * @param map                   设备iotId与MAC的对应集合
     */
    public static ArrayList<CollectionItem> changeToCollectionItemList(CollectionRequestProp collectionRequestProp, List<DeviceInfoBean> deviceInfoBeans, HashMap<Object, Object> map,boolean useDeviceStatus) {
        ArrayList<CollectionItem> result = new ArrayList<>();
        // Same merge as changeToCollectionItemDataList, but both bookmark groups are read from the
        // response's data object; a null response or null data yields an empty list.
        if (collectionRequestProp!=null&&collectionRequestProp.getData() != null) {
            AppBookmark appBookmark = collectionRequestProp.getData().getAppBookmark();
            DeviceBookmark deviceBookmark = collectionRequestProp.getData().getDeviceBookmark();
            //读取设备数据
            if (map != null && deviceBookmark != null && deviceBookmark.getData() != null) {
                for(DeviceBookmarkProp deviceBookmarkProp: deviceBookmark.getData()) {
                    //加载真实设备数据
                    if(deviceInfoBeans!=null) {
                        for (int i = 0; i < deviceInfoBeans.size(); i++) {
                            // As above, the bookmark MAC is compared with the MAC the map gives
                            // for each device's iotId, and a later match overwrites an earlier
                            // one.
                            if (deviceBookmarkProp.getDeviceMac().equals(map.get(deviceInfoBeans.get(i).getIotId()))) {
                                if (!useDeviceStatus) deviceBookmarkProp.setStatus(3);
                                else deviceBookmarkProp.setStatus(deviceInfoBeans.get(i).getStatus());

                                if (deviceInfoBeans.get(i).getNickName() != null && !deviceInfoBeans.get(i).getNickName().equals("")) {
                                    deviceBookmarkProp.setName(deviceInfoBeans.get(i).getNickName());
                                } else {
                                    deviceBookmarkProp.setName(deviceInfoBeans.get(i).getProductName());

                                }
                            }
                        }
                        CollectionItem<DeviceBookmarkProp> collectionItem = new CollectionItem<>();
                        collectionItem.setType(0);
                        collectionItem.setData(deviceBookmarkProp);
                        result.add(collectionItem);
                    }else{
                        // No devices to match, so only the status override applies; the name is
                        // left as sent.
                        if (!useDeviceStatus) deviceBookmarkProp.setStatus(3);

                        CollectionItem<DeviceBookmarkProp> collectionItem = new CollectionItem<>();

                        collectionItem.setType(0);
                        collectionItem.setData(deviceBookmarkProp);
                        result.add(collectionItem);
                    }

                }
            }
            //读取APP数据
            if (appBookmark!=null&&appBookmark.getData()!=null){
                for (AppBookmarkProp appBookmarkProp:appBookmark.getData()){
                    CollectionItem<AppBookmarkProp> collectionItem = new CollectionItem<>();
                    collectionItem.setType(1);
                    collectionItem.setData(appBookmarkProp);
                    result.add(collectionItem);
                }
            }
        }
        return result;
    }

    /**
     * 筛选数据
     * @param datas CollectionItem 的集合，最好保证当前集合有序
     * @return AppBookmarkProp 的集合，并且保证同样的顺序
     */
    public static ArrayList<AppBookmarkProp> getAppBookmarkPropList(ArrayList<CollectionItem> datas){
        ArrayList<AppBookmarkProp> list = new ArrayList<>();
        for(int i = 0; i < datas.size(); i++) {
            // Type 1 items must hold an AppBookmarkProp or the cast throws ClassCastException;
            // type 0 items are skipped.
            if(datas.get(i).getType() == 1) {
                AppBookmarkProp prop = (AppBookmarkProp) datas.get(i).getData();
                // A new object with the listed fields copied, so editing the result leaves the
                // CollectionItem data untouched; fields not copied keep AppBookmarkProp's
                // defaults.
                AppBookmarkProp prop1 = new AppBookmarkProp();
                prop1.setId(prop.getId());
                prop1.setCreateTime(prop.getCreateTime());
                prop1.setDeletable(prop.getDeletable());
                prop1.setIsMenuInclude(prop.getIsMenuInclude());
                prop1.setMenuId(prop.getMenuId());
                prop1.setParentId(prop.getParentId());
                prop1.setTotalSubscribe(prop.getTotalSubscribe());
                prop1.setName(prop.getName());
                prop1.setUserId(prop.getUserId());
                list.add(prop1);
            }
        }
        return list;
    }

    /**
     * 获取设备的mac地址数组
     * @param datas 集合源数据
     * @return 设备的mac地址数组
     */
    public static ArrayList<String> getDevBookmarkMacs(ArrayList<DeviceBookmarkProp> datas) {
        // One entry per input element in the same order, with duplicates and null MACs kept as
        // they are; empty input gives an empty list.
        ArrayList<String> devMacField = new ArrayList<>();
        for(int i = 0; i <datas.size();i++){
            devMacField.add(datas.get(i).getDeviceMac());
        }
        return devMacField;
    }

    /**
     * 筛选数据
     * @param datas CollectionItem 的集合，最好保证当前集合有序
     * @return DeviceBookmarkProp 的集合，并且保证同样的顺序
     */
    public static ArrayList<DeviceBookmarkProp> getDevBookmarkPropList(ArrayList<CollectionItem> datas) {
        ArrayList<DeviceBookmarkProp> list = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Type 0 is the code the conversion methods give device bookmarks; the cast below
            // requires a DeviceBookmarkProp.
            if(datas.get(i).getType() == 0){
                DeviceBookmarkProp prop = (DeviceBookmarkProp) datas.get(i).getData();
                // Copies into a new object so the caller can change the result without touching
                // the wrapped bookmark; fields not listed keep their defaults.
                DeviceBookmarkProp prop1 = new DeviceBookmarkProp();
                prop1.setStatus(prop.getStatus());
                prop1.setCreateTime(prop.getCreateTime());
                prop1.setDeviceBookmarkId(prop.getDeviceBookmarkId());
                prop1.setDeviceMac(prop.getDeviceMac());
                prop1.setIsMenuInclude(prop.getIsMenuInclude());
                prop1.setMenuId(prop.getMenuId());
                prop1.setMid(prop.getMid());
                prop1.setDeviceType(prop.getDeviceType());
                prop1.setParentId(prop.getParentId());
                prop1.setHasFull(prop.isHasFull());
                prop1.setName(prop.getName());
                prop1.setUpdateTime(prop.getUpdateTime());
                prop1.setCollectAble(prop.isCollectAble());
                prop1.setTotalSubscribe(prop.getTotalSubscribe());

                list.add(prop1);
            }
        }
        return list;
    }

    /**
     * 获取 AppBookmarkProp 集合中标记了 IsMenuInclude 的名字集合
     * @param datas AppBookmarkProp 的源数据集合
     * @return 标记了的名字集合
     */
    public static ArrayList<String> getSelectedAppBookmarkNames(ArrayList<AppBookmarkProp> datas) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Only entries flagged by getIsMenuInclude contribute a name, in input order; e.g.
            // flags [true, false] keep only the first name.
            if(datas.get(i).getIsMenuInclude()){
                names.add(datas.get(i).getName());
            }
        }
        return names;
    }

    /**
     * 获取 AppBookmarkProp 集合中标记了 IsMenuInclude 的id集合
     * @param datas AppBookmarkProp 的源数据集合
     * @return 标记了的id集合
     */
    public static int[] getSelectedAppBookmarkParentIds(ArrayList<AppBookmarkProp> datas) {
        ArrayList<Integer> ids = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Collects each flagged entry's getId(); flags [true, false, true] with ids [4, 7, 9]
            // return {4, 9}.
            if(datas.get(i).getIsMenuInclude()){
                ids.add(datas.get(i).getId());
            }
        }
        // No flagged entries returns a zero-length array, never null.
        if(ids.size() == 0){
            return new int[0];
        }
        // Unboxes the collected Integer values into a primitive array of the same length and
        // order.
        int[] indexs = new int[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            indexs[i] = ids.get(i);
        }
        return indexs;
    }

    /**
     * 获取 DeviceBookmarkProp 集合中标记了 IsMenuInclude 的名字集合
     * @param datas DeviceBookmarkProp 的源数据集合
     * @return 标记了的名字集合
     */
    public static ArrayList<String> getSelectedDevBookmarkNames(ArrayList<DeviceBookmarkProp> datas) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            // Same selection as for app bookmarks: names of flagged device bookmarks in input
            // order, empty when none are flagged.
            if(datas.get(i).getIsMenuInclude()){
                names.add(datas.get(i).getName());
            }
        }
        return names;
    }
}
