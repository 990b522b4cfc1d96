package com.aliyun.iot.ilop.changebind.utils

/** Posted when the user retries the BLE connection to the board. */
class BindBleRetryEvent
