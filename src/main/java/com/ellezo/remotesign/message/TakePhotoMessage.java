package com.ellezo.remotesign.message;

/**
 * A photo for a form block (by its tag and slot) was taken and uploaded: its local path and its
 * address on the server.
 */
public class TakePhotoMessage {
    private final String tag;
    private final int index;
    private final String picPath;
    private final String picUrl;

    public TakePhotoMessage(String tag, int index, String picPath, String picUrl) {
        this.tag = tag;
        this.index = index;
        this.picPath = picPath;
        this.picUrl = picUrl;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
