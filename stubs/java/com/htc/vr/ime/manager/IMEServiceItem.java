package com.htc.vr.ime.manager;

/**
 * Stand-in for the VR keyboard contract's description of one installed IME service. IMEManager
 * only passes it on, so it has no members; an item is told apart by identity.
 */
public class IMEServiceItem {
}
