/*
 * Stores byte arrays as strings in Android SharedPreferences, using the space as the preferences
 * file name and the key as the entry name. Bytes are converted with the platform default charset
 * in both directions, so only data that survives that charset comes back unchanged.
 */
package com.tortelin.mylibrary.cache.core.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceStorage implements IStorage {
    private Context mContext;

    public SharePreferenceStorage(Context context){
        mContext = context;
    }
    private SharedPreferences getSharedPreferences(String space){
        return mContext.getSharedPreferences(space, Context.MODE_PRIVATE);
    }

    @Override
    public synchronized byte[] get(String space, String key) {
        SharedPreferences mPrefs = getSharedPreferences(space);
        // An absent key returns null.
        String value = mPrefs.getString(key, null);

        if(value == null){
            return null;
        }
        return value.getBytes();
    }

    @Override
    public synchronized boolean put(String space, String key, byte[] data) {
        SharedPreferences mPrefs = getSharedPreferences(space);
        SharedPreferences.Editor mPrefsEditor = mPrefs.edit();
        mPrefsEditor.putString(key, new String(data));
        // commit writes synchronously and returns whether the write reached storage, which becomes
        // put's result.
        return mPrefsEditor.commit();
    }

    @Override
    public synchronized boolean clear(String space) {
        SharedPreferences mPrefs = getSharedPreferences(space);
        // Clearing wipes every entry in the preferences file named by space, including keys not
        // written through this class.
        SharedPreferences.Editor mPrefsEditor = mPrefs.edit().clear();
        return mPrefsEditor.commit();
    }

    @Override
    public synchronized boolean remove(String space, String key) {
        SharedPreferences mPrefs = getSharedPreferences(space);
        SharedPreferences.Editor mPrefsEditor = mPrefs.edit().remove(key);
        return mPrefsEditor.commit();
    }
}
