// Stand-in for the Aliyun Link SDK mobile channel (com.aliyun.alink.linksdk.channel.mobile.api), which no registry serves:
// the push channel from the IoT cloud to the phone. It is connected while an account is signed in to the
// in-memory VirtualCloud and delivers what the stand-in devices report.
package com.aliyun.alink.linksdk.channel.mobile.api;

import com.aliyun.alink.linksdk.channel.core.base.AError;
import com.aliyun.iot.aep.sdk.standin.VirtualCloud;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MobileChannel {
    private static final MobileChannel INSTANCE = new MobileChannel();
    private final List<IMobileDownstreamListener> downstreamListeners = new CopyOnWriteArrayList<>();
    private final List<IMobileConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private volatile MobileConnectState state;

    private MobileChannel() {
        VirtualCloud cloud = VirtualCloud.get();
        state = cloud.isLogin() ? MobileConnectState.CONNECTED : MobileConnectState.DISCONNECTED;
        cloud.addDownstream(new VirtualCloud.Downstream() {
            @Override
            public void onMessage(String topic, String message) {
                if (state != MobileConnectState.CONNECTED) {
                    return;
                }
                for (IMobileDownstreamListener l : downstreamListeners) {
                    if (l.shouldHandle(topic)) {
                        l.onCommand(topic, message);
                    }
                }
            }
        });
        cloud.addLoginListener(new VirtualCloud.LoginListener() {
            @Override
            public void onLoginChanged(boolean loggedIn) {
                state = loggedIn ? MobileConnectState.CONNECTED : MobileConnectState.DISCONNECTED;
                for (IMobileConnectListener l : connectListeners) {
                    l.onConnectStateChange(state);
                }
            }
        });
    }

    public static MobileChannel getInstance() {
        return INSTANCE;
    }

    public MobileConnectState getMobileConnectState() {
        return state;
    }

    /**
     * uiSafety is ignored here, and listeners run on whatever thread VirtualCloud calls back on,
     * whereas the real SDK posts the callbacks to the main thread when it is true.
     */
    public void registerConnectListener(boolean uiSafety, IMobileConnectListener listener) {
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void unRegisterConnectListener(IMobileConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void registerDownstreamListener(boolean uiSafety, IMobileDownstreamListener listener) {
        if (listener != null && !downstreamListeners.contains(listener)) {
            downstreamListeners.add(listener);
        }
    }

    public void unRegisterDownstreamListener(IMobileDownstreamListener listener) {
        downstreamListeners.remove(listener);
    }

    /**
     * The topic is never recorded or sent. The listener hears success at once on the caller's
     * thread whenever the channel is connected, needUISafety is not consulted, and downstream
     * messages reach every listener whose shouldHandle accepts the topic, whatever was subscribed.
     */
    public void subscrbie(String topic, IMobileSubscrbieListener listener) {
        if (listener == null) {
            return;
        }
        if (state == MobileConnectState.CONNECTED) {
            listener.onSuccess(topic);
        } else {
            listener.onFailed(topic, new AError(4101, "channel is not connected"));
        }
    }
}
