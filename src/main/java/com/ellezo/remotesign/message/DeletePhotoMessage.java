package com.ellezo.remotesign.message;

/**
 * A photo of a form block (by its tag and slot) was deleted.
 */
public class DeletePhotoMessage {
    private final String tag;
    private final int index;

    public DeletePhotoMessage(String tag, int index) {
        this.tag = tag;
        this.index = index;
    }

    public String getTag() {
        return tag;
    }

    public int getIndex() {
        return index;
    }
}
