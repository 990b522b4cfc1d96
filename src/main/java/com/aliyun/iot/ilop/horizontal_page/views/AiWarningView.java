package com.aliyun.iot.ilop.horizontal_page.views;

/**
 * AI预警
 */
public final class AiWarningView {

}
