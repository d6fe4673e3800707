package com.elnoria.hschefu.staff.utils;

import android.app.Activity;
import android.content.Intent;

/** Shares a car page: the system share sheet with its title, address and picture address. */
public class ShareHelper {

    private final Activity activity;

    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    public void showCustomDialog(String title, String url, String imageUrl) {
        if (activity == null) return;
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, title + "\n" + url + "\n" + imageUrl);
        activity.startActivity(Intent.createChooser(send, "分享"));
    }
}
