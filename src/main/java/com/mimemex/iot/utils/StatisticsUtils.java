/*
 * Process-wide relay for analytics events: the host registers a StatisticsListener on the
 * singleton, and the static write helpers pass page events on to it. While no listener is set the
 * helpers do nothing, so events raised before registration are dropped, not queued. The singleton
 * also holds an int, netwifi_source, which this code only stores and returns.
 */
package com.mimemex.iot.utils;

import android.content.Context;

import org.json.JSONObject;

public class StatisticsUtils {
    private int netwifi_source;
    /**
     * volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    private static volatile com.mimemex.iot.utils.StatisticsUtils instance;

    private StatisticsUtils(){}

    public static com.mimemex.iot.utils.StatisticsUtils getInstance(){
        if(instance == null){
            synchronized (com.mimemex.iot.utils.StatisticsUtils.class){
                // This second check, made inside the lock, stops two threads that both saw null
                // from creating two instances.
                if(instance == null){
                    instance =new com.mimemex.iot.utils.StatisticsUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Null until setListener is called; setting it back to null turns forwarding off.
     */
    private StatisticsListener listener;
    /**
     * Only the five event methods that take event, page and param have static forwarders.
     * writeStatistics and uploadStatistics must be called through getListener().
     */
    public interface StatisticsListener{
        void writeStatistics(Context context,String eventName);
        void writePopStatistics(String event,String page,JSONObject param);
        void writeClickStatistics(String event,String page,JSONObject param);
        void writeShowStatistics(String event,String page,JSONObject param);
        void writeHideStatistics(String event,String page,JSONObject param);
        void writeCloseStatistics(String event,String page,JSONObject param);
        void uploadStatistics(Context context);
    }

    /**
     * Each static helper looks up the singleton's listener and calls it on the caller's thread,
     * passing event, page and param on as received, nulls included.
     */
    public static void writeClickStatistics(String event,String page,JSONObject param){
        if(com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener() != null) {
            com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener().writeClickStatistics(event, page,param);
        }
    }
    public static void writeCloseStatistics(String event,String page,JSONObject param){
        if(com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener() != null) {
            com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener().writeCloseStatistics(event, page,param);
        }
    }
    public static void writeHideStatistics(String event,String page,JSONObject param){
        if(com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener() != null) {
            com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener().writeHideStatistics(event, page,param);
        }
    }
    public static void writePopStatistics(String event,String page,JSONObject param){
        if(com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener() != null) {
            com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener().writePopStatistics(event, page,param);
        }
    }
    public static void writeShowStatistics(String event,String page,JSONObject param){
        if(com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener() != null) {
            com.mimemex.iot.utils.StatisticsUtils.getInstance().getListener().writeShowStatistics(event, page,param);
        }
    }

    public StatisticsListener getListener() {
        return listener;
    }

    public int getNetwifi_source() {
        return netwifi_source;
    }

    public void setListener(StatisticsListener listener) {
        this.listener = listener;
    }

    public void setNetwifi_source(int netwifi_source) {
        this.netwifi_source = netwifi_source;
    }
}
