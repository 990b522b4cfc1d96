package com.mimemex.iot.bean;

import java.util.List;

/** The devices that can be added by quick connection, as the Yunmi cloud lists them. */
public class FlashConnectionDevicesInfo {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String model;
        private int pid;

        public String getModel() {
            return model;
        }

        public int getPid() {
            return pid;
        }
    }
}
