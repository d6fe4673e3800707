// Stand-in for AndPermission (com.yanzhenjie.permission): explains denied permissions before they are
// asked again; the executor goes on (execute) or gives up (cancel).
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
