package com.tortelin.mylibrary.event

/**
Start 成功
 */
class StartSuccessEvent
