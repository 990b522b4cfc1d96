/*
 * Returns the app's "UMENG_CHANNEL" meta-data value through PhoneUtils.getMetaData.
 */
package com.tortelin.mylibrary.util;

import android.content.Context;

public class ChannelUtil {
    public static String getChannel(Context context) {
       return  PhoneUtils.getMetaData(context,"UMENG_CHANNEL");
    }

}
