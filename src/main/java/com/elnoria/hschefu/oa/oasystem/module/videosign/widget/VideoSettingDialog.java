package com.elnoria.hschefu.oa.oasystem.module.videosign.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.elnoria.hschefu.oa.R;
import com.elnoria.hschefu.oa.oasystem.module.videosign.constant.ServiceMode;
import com.qualerex.cloudroomvideosdk.model.Size;
import com.qualerex.cloudroomvideosdk.model.VideoCfg;

/**
 * The camera settings of a face-sign session: the capture size picked from R.array.videosizes
 * ("W*H" entries, the first by default) and the frame rate picked from R.array.videofps.
 */
public class VideoSettingDialog extends Dialog {

    /** The mode of the session the settings are for; set before the dialog is made. */
    public static ServiceMode mServiceMode = ServiceMode.REMOTE_REC;

    private final Spinner mSizeSpinner;
    private final Spinner mFpsSpinner;

    public VideoSettingDialog(Context context) {
        super(context, R.style.VideoFullScreenTheme);
        setContentView(R.layout.dialog_video_setting);
        mSizeSpinner = findViewById(R.id.sp_video_size);
        mFpsSpinner = findViewById(R.id.sp_video_fps);
        mSizeSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                context.getResources().getStringArray(R.array.videosizes)));
        mFpsSpinner.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item,
                context.getResources().getStringArray(R.array.videofps)));
        findViewById(R.id.btn_setting_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public VideoCfg getVideoCfg() {
        String[] size = ((String) mSizeSpinner.getSelectedItem()).split("\\*");
        VideoCfg cfg = new VideoCfg();
        cfg.size = new Size(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
        cfg.fps = Integer.parseInt((String) mFpsSpinner.getSelectedItem());
        return cfg;
    }
}
