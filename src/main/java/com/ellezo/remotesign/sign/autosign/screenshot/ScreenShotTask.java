package com.ellezo.remotesign.sign.autosign.screenshot;

import java.util.TimerTask;

/**
 * Timer task that asks for a screenshot of the sign when its time comes.
 */
public class ScreenShotTask extends TimerTask {

    public interface onTimeEndLisenter {
        void onStartScreenShot();
    }

    private final onTimeEndLisenter lisenter;

    public ScreenShotTask(onTimeEndLisenter lisenter) {
        this.lisenter = lisenter;
    }

    @Override
    public void run() {
        if (lisenter != null) {
            lisenter.onStartScreenShot();
        }
    }
}
