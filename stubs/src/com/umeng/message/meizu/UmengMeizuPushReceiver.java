// Stand-in for the Umeng Meizu channel (com.umeng.message.meizu.UmengMeizuPushReceiver): a receiver
// that ignores what it gets, as no Meizu push service exists here.
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
