/*
 * Caches one Retrofit service proxy per interface in a shared concurrent map, creating each proxy
 * on first request through the RetrofitManager getter that the chosen method names. All methods
 * share one map keyed only by interface class, so whichever method creates an interface first
 * fixes its base URL and client for later calls of any method. clear() empties the map;
 * RetrofitManager.clear() alone leaves the old proxies here.
 */
package com.tortelin.mylibrary.net;

import com.tortelin.mylibrary.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;

/***
 * 所有的接口都在这里，都是一次创建
 */
public class ServiceManager {

    private static final ConcurrentHashMap<Class, Object> mServiceMap = new ConcurrentHashMap<>();

    /***
     * 这种方式最基本的就是通过 map 缓存数据，避免重复创建
     */
    public static <T> T create(Class<T> service) {
        // get and put are separate steps, so two threads asking for a new interface at once may
        // each build a proxy; the later put replaces the earlier one.
        Object serviceImpl = mServiceMap.get(service);
        if (serviceImpl == null) {
            serviceImpl = RetrofitManager.INSTANCE.net().create(service);
            mServiceMap.put(service, serviceImpl);
        }
        return (T) serviceImpl;
    }

    /***
     *  基础
     */
    public static <T> T createBase(Class<T> service) {
        Object serviceImpl = mServiceMap.get(service);
        if (serviceImpl == null) {

            serviceImpl = RetrofitManager.INSTANCE.netBase().create(service);
            // Calling netBase() again returns the instance just built, so logging its path
            // triggers no rebuild.
            Logger.d("=path===" + RetrofitManager.INSTANCE.netBase().baseUrl().encodedPath());
            mServiceMap.put(service, serviceImpl);
        }
        return (T) serviceImpl;
    }


    public static <T> T createNew(Class<T> service) {
        Object serviceImpl = mServiceMap.get(service);
        if (serviceImpl == null) {
            serviceImpl = RetrofitManager.INSTANCE.netNew().create(service);
            Logger.d("=path===" + RetrofitManager.INSTANCE.netNew().baseUrl().encodedPath());
            mServiceMap.put(service, serviceImpl);
        }
        return (T) serviceImpl;
    }


    public static <T> T createCookBook(Class<T> service) {
        Object serviceImpl = mServiceMap.get(service);
        if (serviceImpl == null) {
            serviceImpl = RetrofitManager.INSTANCE.netCookBook().create(service);
            Logger.d("=path===" + RetrofitManager.INSTANCE.netCookBook().baseUrl().encodedPath());
            mServiceMap.put(service, serviceImpl);
        }
        return (T) serviceImpl;
    }

    public static <T> T createChanCe(Class<T> service) {
        Object serviceImpl = mServiceMap.get(service);
        if (serviceImpl == null) {
            serviceImpl = RetrofitManager.INSTANCE.ChanCeNew().create(service);
            Logger.d("=path===" + RetrofitManager.INSTANCE.ChanCeNew().baseUrl().encodedPath());
            mServiceMap.put(service, serviceImpl);
        }
        return (T) serviceImpl;
    }

    public static <T> T createZJH(Class<T> service) {
        Object serviceImpl = mServiceMap.get(service);
        if (serviceImpl == null) {
            serviceImpl = RetrofitManager.INSTANCE.ZJHNew().create(service);
            Logger.d("=path===" + RetrofitManager.INSTANCE.ZJHNew().baseUrl().encodedPath());
            mServiceMap.put(service, serviceImpl);
        }
        return (T) serviceImpl;
    }


    public static void clear() {
        // Pair this with RetrofitManager.clear() so the next create builds proxies against new
        // Retrofit instances.
        mServiceMap.clear();
    }
}
