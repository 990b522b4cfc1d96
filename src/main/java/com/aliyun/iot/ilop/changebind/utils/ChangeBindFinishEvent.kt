package com.aliyun.iot.ilop.changebind.utils

/** Posted when the change-bind tool is done: its pages close. */
class ChangeBindFinishEvent
