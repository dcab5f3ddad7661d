package com.lannevel.box.message;

/**
 * 功能：刷新任务页的消息
 */
public class TaskRefreshMessageEvent {
}
