/*
 * A single-method hook that maps an incoming message to a reply string.
 */
package com.huawei.dfx;

public interface RegisterCallback {
    String getJson(String message);
}
