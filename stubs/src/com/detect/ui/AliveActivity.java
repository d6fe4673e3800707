// Stand-in for the bank liveness-detection screen (com.detect.ui.AliveActivity): no camera check
// can be done here, so it ends at once with RESULT_CANCELED (not verified).
package com.detect.ui;

import android.app.Activity;
import android.os.Bundle;

public class AliveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
