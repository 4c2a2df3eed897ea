/*
 * Receives the result of a finished keyboard input session as one object.
 */
package com.htc.vr.ime.client;

public interface IMECallback {
    void onInputCompletedwithObject(InputResult inputResult);
}
