/*
 * Polls a form on a background thread every 500 ms until its required fields are filled in, then
 * calls a listener on that same thread. The static mIsRunning flag is shared by every loop, but
 * mThread tracks only the most recently started worker. Calling stop clears the flag, which ends
 * every loop still waiting, and interrupts only the tracked thread.
 */
package com.elnoria.hschefu.staff.utils;

import android.text.TextUtils;

import com.elnoria.hschefu.staff.core.business.dto.SearchCarInfoDto;
import com.elnoria.hschefu.staff.core.business.form.OrderInfoForm;

public class FormLooperUtil {

    private static boolean mIsRunning;
    private static Thread mThread;

    /**
     * Empty: it starts no thread and changes no state.
     */
    public static void loopCreatOrderInfoForm() {

    }

    public static void loopCarInfoForm(final SearchCarInfoDto form, final OnFinishListener onFinishListener) {
        // This flag is set before the thread starts, so isRunning reads true right after a loop
        // is started.
        mIsRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    // carVin, carVinImg, carName and carImg must all be non-empty; if any of them
                    // is null or empty, the wait continues.
                    if (!TextUtils.isEmpty(form.carVin)
                            && !TextUtils.isEmpty(form.carVinImg)
                            && !TextUtils.isEmpty(form.carName)
                            && !TextUtils.isEmpty(form.carImg)) {
                        break;
                    }
                    try {
                        // The interrupt from stop wakes this sleep early; the exception is logged,
                        // and the loop then reads the cleared flag and exits.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Runs both when the form is complete and after a stop. Inside the listener,
                // isRunning still reads true when the form completed and false after a stop,
                // unless another loop has set the flag again since.
                onFinishListener.onFinish();
                if (mThread == Thread.currentThread()) {
                    stop();
                }
            }
        });
        mThread.start();
    }

    public static void loopOrderInfoForm(final OrderInfoForm form, final OnFinishListener onFinishListener) {
        mIsRunning = true;
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (mIsRunning) {
                    // actualPrice, downpayment and downEffectHour must each be at least 1, and
                    // payType must not be -1; for example, actualPrice 0 keeps the loop waiting.
                    if (form.actualPrice < 1 || form.downpayment < 1 || form.downEffectHour < 1 || form.payType == -1) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    // Only payType 1 also needs leftEffectHour and leftPayment to be at least 1.
                    // With payType 0 and the first three values at 1 or more, the loop finishes on
                    // its next check.
                    if (form.payType == 1) {
                        if (form.leftEffectHour < 1 || form.leftPayment < 1) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            continue;
                        }
                    }
                    break;
                }
                onFinishListener.onFinish();
                if (mThread == Thread.currentThread()) {
                    stop();
                }
            }
        });
        mThread.start();
    }

    public static boolean isRunning() {
        return mIsRunning;
    }

    /**
     * A stop from outside ends the wait loop, and onFinish still runs afterwards. The worker also
     * calls this itself once onFinish returns, unless a later loop has replaced it.
     */
    public static void stop() {
        // With no tracked thread this does nothing, and the flag keeps its value, so calling stop
        // a second time has no effect.
        if (mThread != null) {
            mIsRunning = false;
            mThread.interrupt();
            mThread = null;
            System.gc();
        }
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
