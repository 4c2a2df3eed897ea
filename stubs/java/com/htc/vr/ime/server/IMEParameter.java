package com.htc.vr.ime.server;

/**
 * Stand-in for the VR keyboard contract's keyboard request. IMEManager only passes it on; the
 * keyboard answers the request with its id.
 */
public class IMEParameter {
    public final int id;

    public IMEParameter(int id) {
        this.id = id;
    }
}
