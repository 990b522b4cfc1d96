package com.torsavio.menu.event;

/**
 * 修改用户菜单成功后发送此事件
 */
public final class ModifyMenuSuccessEvent {
}
