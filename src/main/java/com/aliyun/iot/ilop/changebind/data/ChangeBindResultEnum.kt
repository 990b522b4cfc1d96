package com.aliyun.iot.ilop.changebind.data

/**
 * How a change-bind run ended; type is what the result page receives.
 */
enum class ChangeBindResultEnum(val type: Int) {
    SUCCESS(0),
    FAIL_CHANGE_BIND(1),
    FAIL_BLE_CONNECT(2),
    FAIL_CHECK(3),
    FAIL_RETURN(4)
}
