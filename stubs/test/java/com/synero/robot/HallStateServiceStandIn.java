/*
 * Stand-in for the robot firmware's hall state service: the robot is not rebuilt here. It keeps
 * the hall state and its listeners in memory; a change of state goes to every listener.
 */
package com.synero.robot;

import android.hardware.htfyun.IHallStateChangedListener;
import android.hardware.htfyun.IHallStateService;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public class HallStateServiceStandIn extends IHallStateService.Stub {

    public final List<IHallStateChangedListener> listeners = new ArrayList<IHallStateChangedListener>();
    private boolean mHallOn;

    public void setHallOn(boolean hallOn) throws RemoteException {
        if (mHallOn == hallOn) {
            return;
        }
        mHallOn = hallOn;
        for (IHallStateChangedListener listener : new ArrayList<IHallStateChangedListener>(listeners)) {
            listener.onHallStateChanged(hallOn);
        }
    }

    @Override
    public void registerHallStateChangedListener(IHallStateChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unregisterHallStateChangedListener(IHallStateChangedListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean isHallOn() {
        return mHallOn;
    }
}
