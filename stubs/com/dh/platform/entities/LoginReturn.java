// Replaces the absent DH framework: a stored login, the login server's answer.
package com.dh.platform.entities;

public class LoginReturn {
    private String accountid;
    private String token;

    public String getAccountid() {
        return accountid;
    }

    public String getToken() {
        return token;
    }
}
