// Stand-in for AndPermission (com.yanzhenjie.permission): the granted or denied callback.
package com.yanzhenjie.permission;

public interface Action<T> {
    void onAction(T data);
}
