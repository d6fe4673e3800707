// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.AuthService): sign-in service. login
// signs in the account it is given (kept by NIMClient as who is signed in), logout signs it out.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
