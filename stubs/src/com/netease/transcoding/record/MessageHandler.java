// Stand-in for the NetEase short-video SDK (com.netease.transcoding.record.MessageHandler): events of
// a MediaRecord (-1 app key refused, 4 preview started, 5 recording started, 6 recording stopped, ...).
package com.netease.transcoding.record;

public interface MessageHandler {
    void handleMessage(int messageWhat, Object obj);
}
