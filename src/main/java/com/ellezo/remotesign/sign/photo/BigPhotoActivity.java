/*
 * Builds its layout in code, sets it, and then loads the path with Glide into a full-screen image.
 * Tapping the image only closes the screen and posts nothing.
 */
package com.ellezo.remotesign.sign.photo;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ellezo.remotesign.message.DeletePhotoMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a photo of the launch form full size ("big_pic_path"); when it may be deleted
 * ("pic_delete"), "删除" posts a DeletePhotoMessage for its slot ("pic_tag", "pic_index").
 */
public class BigPhotoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        ImageView image = new ImageView(this);
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setOnClickListener(v -> finish());
        // Without the flag the screen is view-only and has no delete button.
        if (getIntent().getBooleanExtra("pic_delete", false)) {
            Button delete = new Button(this);
            delete.setText("删除");
            delete.setOnClickListener(v -> {
                // The slot comes from index(), so a subclass that reads another extra posts the
                // right slot; a missing pic_tag is posted as null.
                EventBus.getDefault().post(new DeletePhotoMessage(getIntent().getStringExtra("pic_tag"), index()));
                finish();
            });
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
        setContentView(root);
        Glide.with(this).load(getIntent().getStringExtra("big_pic_path")).into(image);
    }

    /**
     * Defaults to slot 0 when the extra is missing; subclasses override this to read their own
     * key.
     */
    protected int index() {
        return getIntent().getIntExtra("pic_index", 0);
    }
}
