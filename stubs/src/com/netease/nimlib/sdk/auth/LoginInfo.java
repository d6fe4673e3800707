// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.auth.LoginInfo): the IM account and its token
// to sign in with.
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String account;
    private final String token;

    public LoginInfo(String account, String token) {
        this.account = account;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }
}
