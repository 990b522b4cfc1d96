/*
 * Pushes a managed list of birthday entries through the device panel SDK and reports the outcome
 * to that SDK's panel callback.
 */
package com.aliyun.iot.ilop.template.page.stoveCommonPage.birthdayproxy;

import com.aliyun.alink.linksdk.tmp.device.panel.listener.IPanelCallback;
import com.aliyun.iot.ilop.device.properties.integratedstove.bean.BirthdayInfoProp;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public interface IBirthdayManage {

    /**
     * Both the list and the IPanelCallback are non-null, and the callback is where the result of
     * the push arrives.
     */
    void setManagedBirthdayArrayList(@NotNull ArrayList<BirthdayInfoProp> arrayList,@NotNull IPanelCallback callback);

}
