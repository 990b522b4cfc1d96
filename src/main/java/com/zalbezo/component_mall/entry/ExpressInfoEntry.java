/*
 * Holds a shipment's courier name and tracking number with its list of trace steps, each a line of
 * text and a time string.
 */
package com.zalbezo.component_mall.entry;

import java.io.Serializable;
import java.util.List;

/**
 * The shipment of an order and its trace, newest first.
 */
public class ExpressInfoEntry implements Serializable {
    private String company;
    private String expressNo;
    /**
     * The first element is the newest step, so the latest status is at index 0.
     */
    private List<ExpressTraceListBean> expressTraceList;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public void setExpressNo(String expressNo) {
        this.expressNo = expressNo;
    }

    public List<ExpressTraceListBean> getExpressTraceList() {
        return expressTraceList;
    }

    public void setExpressTraceList(List<ExpressTraceListBean> expressTraceList) {
        this.expressTraceList = expressTraceList;
    }

    /**
     * One step of the shipment trace.
     */
    public static class ExpressTraceListBean implements Serializable {
        private String context;
        /**
         * Kept as text; the list order, not this value, gives the sequence of the steps.
         */
        private String ftime;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getFtime() {
            return ftime;
        }

        public void setFtime(String ftime) {
            this.ftime = ftime;
        }
    }
}
