// Stand-in for the Umeng push SDK (com.umeng.message.UmengNotifyClickActivity): the Activity that
// vendor-channel notification clicks open. With no push service here, onMessage is never called by
// the SDK; subclasses may override it.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

public class UmengNotifyClickActivity extends Activity {
    public void onMessage(Intent intent) {
    }
}
