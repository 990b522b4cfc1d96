package com.aliyun.iot.ilop.changebind.utils

/** Posted when the user retries the change-bind from the SN step. */
class BindRetryEvent
