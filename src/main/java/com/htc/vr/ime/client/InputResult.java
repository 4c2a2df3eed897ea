/*
 * Bundles a session's id, submitted text and error code into one value passed to IMECallback.
 */
package com.htc.vr.ime.client;

public class InputResult {
    public int id = 0;
    public String inputContent = null;
    public int errorCode = 0;

    public InputResult(int inputId, String content, int error) {
        this.id = inputId;
        this.inputContent = content;
        this.errorCode = error;
    }
}
