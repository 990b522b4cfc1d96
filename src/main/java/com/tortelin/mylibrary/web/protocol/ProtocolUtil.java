/*
 * Static registry collecting ProtocolBean entries in one shared list in insertion order;
 * getProtocols returns that same list, so callers see later additions.
 */
package com.tortelin.mylibrary.web.protocol;

import com.syvilor.common.web.dispatch.bean.ProtocolBean;

import java.util.ArrayList;
import java.util.List;

public class ProtocolUtil {

    public static List<ProtocolBean> sProtocolBeanList = new ArrayList<>();

    public static void addProtocol(ProtocolBean protocolBean) {
        sProtocolBeanList.add(protocolBean);
    }

    public static List<ProtocolBean> getProtocols() {
        return sProtocolBeanList;
    }
}
