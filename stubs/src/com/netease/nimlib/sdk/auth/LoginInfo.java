// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.LoginInfo): the IM account and its token
// to sign in with (the stand-in keeps the account; any token signs in).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;

    public LoginInfo(String account, String token) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
