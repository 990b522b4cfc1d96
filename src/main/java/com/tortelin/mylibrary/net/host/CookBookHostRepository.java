/*
 * Holds the selectable base URLs and the one in use, seeded from a built-in two-entry list or from
 * JSON stored through CookBookHostShared. The constructor loads the list first and then picks the
 * selection, so getHost and isEnvZS work once it returns. setSelectUrl changes the selection in
 * memory only; saveHost also writes the whole list back, which the next instance reads.
 */
package com.tortelin.mylibrary.net.host;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class CookBookHostRepository {
    // APP中使用的url，最终使用的只有getHost()方法返回的这一个
    private String currentSelectUrl;
    private List<HostItem> hostItems;
    public final String URL_PRODUCET = "https://cookbook.example/";

    public CookBookHostRepository() {
        hostItems = new ArrayList<>();
        initHostItems();
        initSelect();
    }

    /**
     * 初始化固定的列表
     */
    private void initHostItems() {
        // 内置的默认列表
        // 当APP第一次安装使用此列表
        List<HostItem> defaultHostItems = new ArrayList<>();
        defaultHostItems.add(new HostItem("测试:", "https://cookbook-test.example/", false));
        defaultHostItems.add(new HostItem("线上:", URL_PRODUCET, true));

        // An empty string means nothing is stored yet; a parse failure is swallowed and leaves
        // items null.
        String hostJson = CookBookHostShared.getHost();
        List<HostItem> items = null;
        if (!TextUtils.isEmpty(hostJson)) {
            try {
                items = new Gson().fromJson(hostJson
                        , new TypeToken<List<HostItem>>() {
                        }.getType());
            } catch (Exception e) {
                // 解析失败时使用内置列表
            }
        }

        // The stored list wins only when it has at least as many entries as the defaults, two. A
        // stored list of one entry is replaced by the defaults and overwritten, keeping hostItems
        // at two or more entries for the get(1) calls below.
        if (items == null || items.size() == 0
                || defaultHostItems.size() > items.size()) {
            // 如果SP中map没有数据，或者map数据小于内置数据，
            // 向SP中添加list，更新hostItems
            hostItems = defaultHostItems;
            CookBookHostShared.saveHost(new Gson().toJson(hostItems));
        } else {
            hostItems = items;
        }
    }

    private void initSelect() {
        // If several entries are marked selected, the last one in the list wins.
        for (HostItem hostItem : hostItems) {
            if (hostItem.select) {
                currentSelectUrl = hostItem.host;
            }
        }
        // The fallback is the second entry, which in the built-in list is the one labelled 线上.
        if (TextUtils.isEmpty(currentSelectUrl)) {
            // 用户第一次使用APP，使用默认host
            hostItems.get(1).select = true;
            currentSelectUrl = hostItems.get(1).host;
        }
    }

    /**
     * 获取列表，用户可使用的全部环境，包括本地环境
     */
    public List<HostItem> getAllHost() {
        return hostItems;
    }

    /**
     * 获取url
     */
    public String getHost() {
        return currentSelectUrl;
    }

    public void selectItem() {

    }

    /**
     * True only when the current URL equals the host at index 1, whichever entry a stored list
     * puts there.
     */
    public boolean isEnvZS() {
        if (currentSelectUrl.equals(hostItems.get(1).host)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 保存当前选择的url，显示列表名和完整的url
     * 最终使用的只有url
     *
     * @param url 完整的url
     */
    public void saveHost(String url) {
        setSelectUrl(url);
        // Runs after setSelectUrl so the stored JSON carries the new select flags and any appended
        // entry.
        CookBookHostShared.saveHost(new Gson().toJson(hostItems));
    }

    /**
     * 保存当前要用的url，如果列表中不存在，添加到自定义
     * 保存到列表中
     *
     * @param url 完整的url
     */
    public void setSelectUrl(String url) {
        boolean exist = false;
        // Each entry whose host equals url is selected and every other cleared, so duplicates of
        // url all end up selected. Example: a new address turns a two-entry list into three.
        for (HostItem item : hostItems) {
            if (item.host.equals(url)) {
                item.select = true;
                exist = true;
            } else {
                item.select = false;
            }
        }
        if (!exist) {
            HostItem item = new HostItem("自定义", url, true);
            hostItems.add(item);
        }

        currentSelectUrl = url;
    }


}
