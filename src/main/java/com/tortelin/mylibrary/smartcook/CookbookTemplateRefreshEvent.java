package com.tortelin.mylibrary.smartcook;

/**
 * @program: 菜谱模板刷新事件
 **/
public final class CookbookTemplateRefreshEvent {
}
