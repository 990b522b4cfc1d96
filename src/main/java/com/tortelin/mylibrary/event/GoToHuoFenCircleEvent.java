package com.tortelin.mylibrary.event;

/**
 * 前往火粉圈的事件
 */
public class GoToHuoFenCircleEvent {
}
