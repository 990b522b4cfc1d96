package com.tortelin.mylibrary.event

/**
退出
 */
class OnPopNavigation
