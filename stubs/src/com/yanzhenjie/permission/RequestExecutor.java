// Stand-in for AndPermission (com.yanzhenjie.permission): continues or cancels a permission request
// after its rationale was shown.
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();

    void cancel();
}
