package com.tortelin.mylibrary.event

/**
推出--> 精致生活
 */
class ChangeToExquisiteLifeFrgEvent
