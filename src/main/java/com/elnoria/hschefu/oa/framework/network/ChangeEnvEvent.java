package com.elnoria.hschefu.oa.framework.network;

/**
 * 切换环境之后的事件通知
 */

public class ChangeEnvEvent {
}
