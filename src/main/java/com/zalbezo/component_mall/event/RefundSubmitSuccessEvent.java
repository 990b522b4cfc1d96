/*
 * Payload-free marker event; ApplyRefundActivity finishes itself whenever one reaches it.
 */
package com.zalbezo.component_mall.event;

public class RefundSubmitSuccessEvent {
    public RefundSubmitSuccessEvent() {
    }
}
