/*
 * Requests Android runtime permissions through AndPermission and reports the outcome to an
 * OnPermissionListener. The first two overloads get the request host from ContextHandler, one
 * taking single permission names and one taking arrays of them. The last two take an explicit
 * Activity: the three-argument form builds its Option and delegates to the four-argument form. All
 * four build the same chain. A grant calls onSuccess, and a rationale request shows a dialog that
 * either resumes or aborts the request. A permanent denial shows a dialog that can open the system
 * settings page, and any other denial calls onFailed.
 */
package com.elnoria.hschefu.oa.framework.utils;

import android.app.Activity;

import com.elnoria.hschefu.oa.framework.context.ContextHandler;
import com.elnoria.hschefu.oa.framework.ui.activity.AbstractActivity;
import com.elnoria.hschefu.oa.framework.ui.fragment.AbstractFragment;
import com.elnoria.hschefu.oa.oasystem.widget.IOSTextDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.option.Option;
import com.yanzhenjie.permission.runtime.Permission;
import com.yanzhenjie.permission.runtime.option.RuntimeOption;
import com.yanzhenjie.permission.runtime.setting.SettingRequest;

public class PermissionUtil {

    /**
     * 申请权限
     */
    public static void requestPermission(OnPermissionListener onPermissionListener, String... permissions) {
        // The current context must be an AbstractActivity or an AbstractFragment; any other type
        // fails the cast in the else branch.
        RuntimeOption runtimeOption;
        if (ContextHandler.current() instanceof AbstractActivity) {
            runtimeOption = AndPermission.with((AbstractActivity) ContextHandler.current()).runtime();
        } else {
            runtimeOption = AndPermission.with((AbstractFragment) ContextHandler.current()).runtime();
        }
        // Only configures the request; nothing is asked until start() at the end of the chain.
        runtimeOption.permission(permissions)
                .onGranted(grantedPermissions -> onPermissionListener.onSuccess())
                .onDenied(deniedPermissions -> {
                    // Permissions the user denied permanently cannot be asked for again from the
                    // app, so the user is offered the settings page instead of an immediate
                    // onFailed.
                    if (AndPermission.hasAlwaysDeniedPermission(ContextHandler.currentActivity(), deniedPermissions)) {
                        StringBuilder params = new StringBuilder();
                        // transformText maps permission names to readable labels, and each label
                        // is followed by a comma.
                        for (String item : Permission.transformText(ContextHandler.currentActivity(), deniedPermissions)) {
                            params.append(item).append(",");
                        }
                        // Drops the trailing comma, so "Camera,Storage," becomes "Camera,Storage".
                        params.deleteCharAt(params.length() - 1);
                        // Taken from the same runtime option, so the settings page opens for this
                        // host.
                        SettingRequest settingRequest = runtimeOption.setting();
                        // The dialog asks the user to enable the listed permissions in settings or
                        // the app will not work properly. Confirm opens settings with request code
                        // 255 and does not call the listener; Cancel calls onFailed.
                        IOSTextDialog dialog = new IOSTextDialog.Builder(ContextHandler.currentActivity()).setContentText("请设置" + params.toString() + "权限,否则应用将无法正常运行").setConfirmText("设置").setCancelText("拒绝").setCancelListener(view -> onPermissionListener.onFailed()).setConfirmListener(view -> settingRequest.start(255)).create();
                        dialog.show();
                    } else {
                        // A plain denial that the system may still ask about later.
                        onPermissionListener.onFailed();
                    }
                })
                .rationale((context, askedPermissions, executor) -> {
                    // Runs when AndPermission wants an explanation before showing the system
                    // prompt; the same label list is built for the message.
                    StringBuilder params = new StringBuilder();
                    for (String item : Permission.transformText(ContextHandler.currentActivity(), askedPermissions)) {
                        params.append(item).append(",");
                    }
                    params.deleteCharAt(params.length() - 1);
                    // The dialog asks the user to agree to the listed permissions; Confirm calls
                    // executor.execute, which continues to the system prompt.
                    IOSTextDialog dialog = new IOSTextDialog.Builder(ContextHandler.currentActivity()).setContentText("请同意" + params.toString() + "权限,否则应用将无法正常运行").setConfirmText("同意").setCancelText("拒绝").setCancelListener(view -> {
                        // Cancels the pending request before the failure is reported.
                        executor.cancel();

                        onPermissionListener.onFailed();
                    }).setConfirmListener(view -> executor.execute()).create();
                    // The request stays paused until the user presses one of the dialog's buttons.
                    dialog.show();
                })
                .start();
    }

    /**
     * 权限申请同意回调
     */
    public interface OnPermissionListener {
        /**
         * 同意权限申请
         */
        void onSuccess();

        /**
         * 权限申请失败
         */
        void onFailed();
    }

    /**
     * 申请权限
     */
    public static void requestPermission(OnPermissionListener onPermissionListener, String[]... permissions) {
        // Same host lookup as the single-name overload; this form takes arrays of names and passes
        // them to AndPermission unchanged.
        RuntimeOption runtimeOption;
        if (ContextHandler.current() instanceof AbstractActivity) {
            runtimeOption = AndPermission.with((AbstractActivity) ContextHandler.current()).runtime();
        } else {
            runtimeOption = AndPermission.with((AbstractFragment) ContextHandler.current()).runtime();
        }
        runtimeOption.permission(permissions)
                .onGranted(grantedPermissions -> onPermissionListener.onSuccess())
                .onDenied(deniedPermissions -> {
                    // Permanent denials lead to the settings dialog, as in the single-name
                    // overload.
                    if (AndPermission.hasAlwaysDeniedPermission(ContextHandler.currentActivity(), deniedPermissions)) {
                        StringBuilder params = new StringBuilder();
                        for (String item : Permission.transformText(ContextHandler.currentActivity(), deniedPermissions)) {
                            params.append(item).append(",");
                        }
                        // Removes the comma after the last label; the list is never printed with a
                        // trailing separator.
                        params.deleteCharAt(params.length() - 1);
                        SettingRequest settingRequest = runtimeOption.setting();
                        // Confirm opens settings with request code 255 without calling the
                        // listener; Cancel reports onFailed.
                        IOSTextDialog dialog = new IOSTextDialog.Builder(ContextHandler.currentActivity()).setContentText("请设置" + params.toString() + "权限,否则应用将无法正常运行").setConfirmText("设置").setCancelText("拒绝").setCancelListener(view -> onPermissionListener.onFailed()).setConfirmListener(view -> settingRequest.start(255)).create();
                        dialog.show();
                    } else {
                        // Denials the system can still ask about again fail at once.
                        onPermissionListener.onFailed();
                    }
                })
                .rationale((context, askedPermissions, executor) -> {
                    StringBuilder params = new StringBuilder();
                    for (String item : Permission.transformText(ContextHandler.currentActivity(), askedPermissions)) {
                        params.append(item).append(",");
                    }
                    params.deleteCharAt(params.length() - 1);
                    // Confirm resumes the system prompt; Cancel aborts it and reports onFailed.
                    IOSTextDialog dialog = new IOSTextDialog.Builder(ContextHandler.currentActivity()).setContentText("请同意" + params.toString() + "权限,否则应用将无法正常运行").setConfirmText("同意").setCancelText("拒绝").setCancelListener(view -> {
                        executor.cancel();

                        onPermissionListener.onFailed();
                    }).setConfirmListener(view -> executor.execute()).create();
                    dialog.show();
                })
                .start();
    }

    /**
     * 申请权限
     */
    public static void requestPermission(Activity activity, OnPermissionListener onPermissionListener, String... permissions) {
        // Builds an Option bound to the given activity and delegates, so the request, labels and
        // dialogs all use that activity rather than ContextHandler.
        requestPermission(activity, AndPermission.with(activity), onPermissionListener, permissions);
    }

    /**
     * 申请权限
     */
    public static void requestPermission(Activity activity, Option option, OnPermissionListener onPermissionListener, String... permissions) {
        // option decides which host sends the request, while activity is used for the denial
        // check, the labels and the dialogs.
        RuntimeOption runtimeOption = option.runtime();
        runtimeOption.permission(permissions)
                .onGranted(grantedPermissions -> onPermissionListener.onSuccess())
                .onDenied(deniedPermissions -> {
                    // Checked against the given activity, not the current context.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, deniedPermissions)) {
                        StringBuilder params = new StringBuilder();
                        for (String item : Permission.transformText(activity, deniedPermissions)) {
                            params.append(item).append(",");
                        }
                        // Turns "Camera,Storage," into "Camera,Storage" for the dialog text.
                        params.deleteCharAt(params.length() - 1);
                        // Settings are opened through the caller's option, so the same host
                        // receives the result.
                        SettingRequest settingRequest = runtimeOption.setting();
                        // Confirm opens settings with request code 255 and leaves the listener
                        // uncalled; Cancel reports onFailed.
                        IOSTextDialog dialog = new IOSTextDialog.Builder(activity).setContentText("请设置" + params.toString() + "权限,否则应用将无法正常运行").setConfirmText("设置").setCancelText("拒绝").setCancelListener(view -> onPermissionListener.onFailed()).setConfirmListener(view -> settingRequest.start(255)).create();
                        dialog.show();
                    } else {
                        // Any other denial reports onFailed straight away.
                        onPermissionListener.onFailed();
                    }
                })
                .rationale((context, askedPermissions, executor) -> {
                    StringBuilder params = new StringBuilder();
                    for (String item : Permission.transformText(activity, askedPermissions)) {
                        params.append(item).append(",");
                    }
                    // Removes the trailing comma before the labels go into the message.
                    params.deleteCharAt(params.length() - 1);
                    // Dialogs are built on the given activity, so it must still be showing when
                    // AndPermission calls back.
                    IOSTextDialog dialog = new IOSTextDialog.Builder(activity).setContentText("请同意" + params.toString() + "权限,否则应用将无法正常运行").setConfirmText("同意").setCancelText("拒绝").setCancelListener(view -> {
                        // Stops the paused request first, then tells the listener it failed.
                        executor.cancel();

                        onPermissionListener.onFailed();
                    }).setConfirmListener(view -> executor.execute()).create();
                    // Until a button is pressed, neither onSuccess nor onFailed is called.
                    dialog.show();
                })
                .start();
    }


}
