/*
 * Keeps one user record in a memory cache backed by shared preferences, where it is stored as JSON
 * under a single key. Reads load lazily from storage when the cache is empty. Save and delete
 * update the cache, the shared config manager's user info and storage together, so the three stay
 * in step.
 */
package com.mimemex.iot.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mimemex.baselib.data.UserInfo;
import com.mimemex.baselib.manager.VIotConfigManager;
import com.mimemex.iot.bean.MimemexUser;
import com.mimemex.iot.utils.Keys;
import com.mimemex.iot.utils.SharedPreferencesHelper;

public class MimemexUserManagerImpl implements IMimemexUserManager {

    private Context mContext;
    /**
     * Null means either not loaded yet or no user stored; getMimemexUser fills it on demand.
     */
    private MimemexUser mMimemexUser;

    public MimemexUserManagerImpl(Context context) {
        this.mContext = context;
    }

    @Override
    public void deleteMimemexUser() {
        // Clearing the cache first makes the next read fall back to storage, which the last step
        // empties, so it returns null.
        mMimemexUser = null;
        VIotConfigManager.getINSTANCE().setUserInfo(null);
        SharedPreferencesHelper.getInstance(mContext).remove(Keys.KEY_MIMEMEX_USER);
    }

    @Override
    public MimemexUser getMimemexUser() {
        // While the cache is null, each call re-reads storage, so an absent or empty entry keeps
        // returning null.
        if (mMimemexUser == null) {
            String userString = SharedPreferencesHelper.getInstance(mContext).getStringValue(Keys.KEY_MIMEMEX_USER);
            if (!TextUtils.isEmpty(userString)) {
                final Gson gson = new Gson();
                mMimemexUser = gson.fromJson(userString, MimemexUser.class);
            }
        }
        return mMimemexUser;
    }

    @Override
    public void saveMimemexUser(MimemexUser mimemexUser) {
        this.mMimemexUser = mimemexUser;
        // mimemexUser must not be null, because its id and token are pushed to the config manager
        // before it is stored as JSON.
        VIotConfigManager.getINSTANCE().setUserInfo(new UserInfo(mimemexUser.getUserId(), mimemexUser.getToken()));
        SharedPreferencesHelper.getInstance(mContext).putStringValue(Keys.KEY_MIMEMEX_USER, new Gson().toJson(mimemexUser));
    }
}
