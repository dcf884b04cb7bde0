// Stand-in for Tencent HuiYan overseas face verification (service SDK with native parts, not served): only what this
// app calls. No face check can run here: every verification reports failure to the callback.
package com.tencent.could.huiyansdk.entity;

/** A passed verification. None is ever made here. */
public class HuiYanOsAuthResult {
    private final String token;

    private HuiYanOsAuthResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
