/*
 * The keyboard API is handed out only under the name UnityPlugin_IMEService at version 1. submit
 * needs an earlier showKeyboard, because it answers with mShown's id. hideKeyboard, submit and
 * reportError each set the state to 0 and notify every added callback.
 */
package com.htc.vr.ime.server;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for an IME service app: a keyboard that keeps the shown request, its state (1 shown,
 * 0 hidden), position, rotation, back shadow and size. Its caller plays the user, who submits
 * text, or the keyboard failing.
 */
public class IMEServiceStandIn extends IIMEServiceAgent.Stub {
    private final List<IIMESCallbackApi1> mCallbacks = new ArrayList<>();
    private IMEParameter mShown;
    private int mState = 0;
    private double[] mPosition = new double[3];
    private double[] mRotation = new double[3];
    private int mBackShadow = 0;
    private int[] mSize = new int[2];

    private final IIMEServiceApi1.Stub mApi = new IIMEServiceApi1.Stub() {
        @Override
        public void addCallback(IIMESCallbackApi1 callback) {
            mCallbacks.add(callback);
        }

        @Override
        public void delCallback(IIMESCallbackApi1 callback) {
            mCallbacks.remove(callback);
        }

        @Override
        public int showKeyboard(IMEParameter parameter) {
            mShown = parameter;
            mState = 1;
            return 0;
        }

        @Override
        public void hideKeyboard() throws RemoteException {
            mState = 0;
            for (IIMESCallbackApi1 callback : mCallbacks) {
                callback.onFinishInput();
            }
        }

        @Override
        public int getState() {
            return mState;
        }

        @Override
        public void setPosition(double[] pos, boolean isWorld) {
            mPosition = pos;
        }

        @Override
        public double[] getPosition() {
            return mPosition;
        }

        @Override
        public void setRotation(double[] rot) {
            mRotation = rot;
        }

        @Override
        public double[] getRotation() {
            return mRotation;
        }

        @Override
        public void setBackShadow(int size) {
            mBackShadow = size;
        }

        @Override
        public int getBackShadow() {
            return mBackShadow;
        }

        @Override
        public void setKeyboardSize(int width, int height) {
            mSize = new int[] {width, height};
        }

        @Override
        public int[] getKeyboardSize() {
            return mSize;
        }
    };

    @Override
    public IBinder getApi(String name, int version) {
        return "UnityPlugin_IMEService".equals(name) && version == 1 ? mApi : null;
    }

    /**
     * The user submits the typed text: the keyboard closes and answers the shown request.
     */
    public void submit(String text) throws RemoteException {
        mState = 0;
        for (IIMESCallbackApi1 callback : mCallbacks) {
            callback.onInputSubmit(mShown.id, text);
        }
    }

    /**
     * The keyboard fails with an error code.
     */
    public void reportError(int error) throws RemoteException {
        mState = 0;
        for (IIMESCallbackApi1 callback : mCallbacks) {
            callback.onServiceError(error);
        }
    }
}
