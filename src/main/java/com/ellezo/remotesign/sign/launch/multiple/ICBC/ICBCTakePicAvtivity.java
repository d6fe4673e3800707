package com.ellezo.remotesign.sign.launch.multiple.ICBC;

import com.ellezo.remotesign.sign.photo.TakePhotoAvtivity;

/**
 * 工行材料拍照: takes and uploads a material photo for a picture slot, as TakePhotoAvtivity does.
 */
public class ICBCTakePicAvtivity extends TakePhotoAvtivity {
}
