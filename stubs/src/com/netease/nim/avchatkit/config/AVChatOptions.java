// Stand-in for the NetEase audio/video call kit (com.netease.nim.avchatkit.config.AVChatOptions).
package com.netease.nim.avchatkit.config;

public abstract class AVChatOptions {
}
