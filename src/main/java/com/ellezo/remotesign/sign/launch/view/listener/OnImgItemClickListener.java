package com.ellezo.remotesign.sign.launch.view.listener;

/**
 * Clicks on a picture slot: take a photo for an empty slot, or show the photo of a filled one.
 */
public interface OnImgItemClickListener {

    void onTakePhotoClick(int position);

    void onShowPhotoClick(int position);
}
