/*
 * Handles the outcome of a request and passes a state code to onStateChanged on the owner's b
 * field: the ack's code on success, or the error code on failure.
 */
package com.vivo.push.d;

import com.vivo.push.util.t;

final class f implements com.vivo.push.restructure.request.c_2 {

    public final e a;

    public f(e owner) {
        this.a = owner;
    }

    @Override
    public final void a(com.vivo.push.restructure.request.a.a.b_2 response) {
        i ack = (i) response;
        // A null response is still reported, as 10000, instead of being dropped.
        if (ack == null) {
            this.a.b.onStateChanged(10000);
            return;
        }
        t.d("NotifyGuideDialogManage", "onReceiveAck:" + ack.a());
        this.a.b.onStateChanged(ack.a());
    }

    @Override
    public final void a(int errorCode) {
        t.d("NotifyGuideDialogManage", "onError:".concat(String.valueOf(errorCode)));
        this.a.b.onStateChanged(errorCode);
    }
}
