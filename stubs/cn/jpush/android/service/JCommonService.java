// Stand-in for the JPush (Jiguang push) SDK, which no registry serves: the SDK's long-lived service, which an app subclasses and declares.
// Here it is a plain unbound service.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
