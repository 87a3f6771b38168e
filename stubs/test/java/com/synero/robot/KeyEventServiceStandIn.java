/*
 * Stand-in for the robot firmware's key event service: the robot is not rebuilt here. It keeps its
 * listeners in memory and is told, as the robot's buttons would, that a key went down or up.
 */
package com.synero.robot;

import android.hardware.htfyun.IKeyEventListener;
import android.hardware.htfyun.IKeyEventService;
import android.os.RemoteException;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KeyEventServiceStandIn extends IKeyEventService.Stub {

    public final List<IKeyEventListener> listeners = new ArrayList<IKeyEventListener>();
    private final Set<Integer> mKeysDown = new HashSet<Integer>();
    /** On the robot these reboot into recovery or show its dialog; here they are only counted. */
    public int recoveryStarts;
    public int recoveryDialogs;

    public void pressKey(int keyCode) throws RemoteException {
        mKeysDown.add(keyCode);
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    public void releaseKey(int keyCode) throws RemoteException {
        mKeysDown.remove(keyCode);
        sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void sendKeyEvent(KeyEvent event) throws RemoteException {
        for (IKeyEventListener listener : new ArrayList<IKeyEventListener>(listeners)) {
            listener.onKeyEvent(event);
        }
    }

    @Override
    public void registerKeyEventListener(IKeyEventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterKeyEventListener(IKeyEventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean getKeyState(int keyCode) {
        return mKeysDown.contains(keyCode);
    }

    @Override
    public void startRecovery() {
        recoveryStarts++;
    }

    @Override
    public void startRecoveryDialog() {
        recoveryDialogs++;
    }
}
