package com.aliyun.iot.ilop.changebind

/** The result page reads only what the tool hands it, so its model holds nothing. */
class BleChangeBindResultModel : BleChangeBindResultContract.Model
