/*
 * One receiver instance is registered on the application context for CONNECTIVITY_ACTION, and
 * sReceiver prevents registering or unregistering it twice. On each broadcast, onReceive stores
 * whether any network exists in sConnected. It then calls onNetConnected, with the network type,
 * or onNetDisConnect on every observer in the static list. The list holds observers by strong
 * reference until they are removed.
 */
package com.tortelin.mylibrary.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.renlano.huofen.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The app-wide connectivity receiver (registered by MainAppStartTask): every registered observer
 * hears when the phone connects (with the kind of network) or loses its connection.
 */
public class NetStateReceiver extends BroadcastReceiver {

    public interface NetChangeObserver {
        void onNetConnected(NetworkUtils.NetworkType type);

        void onNetDisConnect();
    }

    /**
     * Guarded by synchronizing on the list itself; registerObserver refuses null and duplicate
     * observers.
     */
    private static final List<NetChangeObserver> sObservers = new ArrayList<>();
    private static NetStateReceiver sReceiver;
    /**
     * Starts as true, so isNetworkAvailable reports connected until the first broadcast arrives.
     */
    private static boolean sConnected = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType(context);
        sConnected = type != NetworkUtils.NetworkType.NETWORK_NO;
        List<NetChangeObserver> observers;
        synchronized (sObservers) {
            // Observers are called from a copy taken under the lock. One can therefore register or
            // remove itself inside its callback without a ConcurrentModificationException, and the
            // callbacks run without holding the lock.
            observers = new ArrayList<>(sObservers);
        }
        for (NetChangeObserver observer : observers) {
            if (sConnected) {
                observer.onNetConnected(type);
            } else {
                observer.onNetDisConnect();
            }
        }
    }

    public static boolean isNetworkAvailable() {
        return sConnected;
    }

    public static void registerNetworkStateReceiver(Context context) {
        if (sReceiver != null) {
            return;
        }
        sReceiver = new NetStateReceiver();
        // Registering on the application context ties the receiver to the app's lifetime rather
        // than to one Activity.
        context.getApplicationContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public static void unRegisterNetworkStateReceiver(Context context) {
        if (sReceiver == null) {
            return;
        }
        try {
            // IllegalArgumentException is thrown when the receiver is not registered. It is
            // ignored so that sReceiver is still cleared and a later register works.
            context.getApplicationContext().unregisterReceiver(sReceiver);
        } catch (IllegalArgumentException ignored) {
        }
        sReceiver = null;
    }

    public static void registerObserver(NetChangeObserver observer) {
        if (observer == null) {
            return;
        }
        synchronized (sObservers) {
            if (!sObservers.contains(observer)) {
                sObservers.add(observer);
            }
        }
    }

    /**
     * Removing an observer that is not in the list, or null, changes nothing.
     */
    public static void removeRegisterObserver(NetChangeObserver observer) {
        synchronized (sObservers) {
            sObservers.remove(observer);
        }
    }
}
