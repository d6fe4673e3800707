package com.ellezo.remotesign.sign.launch.multiple.ICBC;

import com.ellezo.remotesign.sign.photo.BigPhotoActivity;

/**
 * 工行材料查看: shows a material photo; its slot index comes as "icbc_pic_index".
 */
public class ICBCCheckPicActivity extends BigPhotoActivity {

    @Override
    protected int index() {
        return getIntent().getIntExtra("icbc_pic_index", 0);
    }
}
