// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.AuthService): sign-in service;
// nobody is signed in here, so logout has nothing to do.
package com.netease.nimlib.sdk.auth;

public interface AuthService {
    void logout();
}
