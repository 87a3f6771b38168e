/*
 * Relays hall-sensor state from a remote system service to local listeners, each run on its own
 * Handler. The first registration installs one binder callback with the service, and removing the
 * last listener unregisters it, so the service holds one callback however many local listeners
 * exist. Events arrive on a binder thread and are fanned out by posting to every mapped handler,
 * while isHallOn queries the current state directly. The singleton is built on the first
 * getInstance call and throws if the service cannot be found.
 */
package com.synero.hardware;

import android.hardware.htfyun.IHallStateChangedListener;
import android.hardware.htfyun.IHallStateService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.synero.hardware.reflect.Utils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HallStateController {

    private static final String TAG = "HallStateController";
    private static HallStateController sInstance = null;
    private IHallStateService mService = null;
    private HallStateChangedListener mHallStateChangedListener;
    /**
     * Concurrent map so the binder thread can iterate while register and unregister change it; a
     * null listener is rejected with NullPointerException, and registering the same listener twice
     * replaces its handler.
     */
    private final Map<OnHallStateChangedListener, Handler> mListenerMap = new ConcurrentHashMap<OnHallStateChangedListener, Handler>();

    /**
     * A null binder aborts construction, and the exception propagates out of getInstance with
     * sInstance still null, so a later call tries again.
     */
    private HallStateController() {
        IBinder b = Utils.getSystemServiceReflect("hallStateService");
        if (b == null) {
            throw new UnsupportedOperationException("could not retrieve keyEvent service");
        }
        mService = IHallStateService.Stub.asInterface(b);
    }

    public synchronized static HallStateController getInstance() {
        if (sInstance == null) {
            sInstance = new HallStateController();
        }

        return sInstance;
    }

    public void registerHallStateChangedListener(OnHallStateChangedListener listener) {
        registerHallStateChangedListener(listener, null);
    }

    public synchronized void registerHallStateChangedListener(OnHallStateChangedListener listener, Handler handler) {
        // Without a handler, callbacks go to the calling thread's looper, so a thread lacking one
        // must pass a handler.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalArgumentException("No handler given, and current thread has no looper!");
            }
            handler = new Handler(looper);
        }
        Log.i(TAG, "registerHallStateChangedListener");
        mListenerMap.put(listener, handler);

        if (mHallStateChangedListener == null) {
            mHallStateChangedListener = new HallStateChangedListener();
            // If registration fails, the listener stays in the map but the remote callback is
            // reset to null, so the next registration tries the remote call again.
            try {
                mService.registerHallStateChangedListener(mHallStateChangedListener);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in registerHallStateChangedListener", e);
                mHallStateChangedListener = null;
            }
        }
    }

    public synchronized void unregisterHallStateChangedListener(OnHallStateChangedListener listener) {
        Log.i(TAG, "unregisterHallStateChangedListener listener = " + listener);

        mListenerMap.remove(listener);
        Log.e(TAG, "mListenerMap count = " + mListenerMap.size());
        // Only the last removal tears down the remote callback; the finally clears it even if the
        // remote call fails, so a later registration creates a fresh one.
        if (mListenerMap.isEmpty() && mHallStateChangedListener != null) {
            try {
                mService.unregisterHallStateChangedListener(mHallStateChangedListener);
            } catch (RemoteException e) {
                Log.e(TAG, "RemoteException in unregisterKeyEventListener", e);
            } finally {
                mHallStateChangedListener = null;
            }
        }
    }

    /**
     * A failed service call returns false, the same value as a real off reading.
     */
    public boolean isHallOn() {
        try {
            return mService.isHallOn();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs on the binder thread and posts one runnable per entry, so each listener runs on its own
     * handler's thread with the hallOn value captured for this event.
     */
    private void actionOnHallStateChanged(final boolean hallOn) {

        Iterator<Map.Entry<OnHallStateChangedListener, Handler>> entries = mListenerMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry<OnHallStateChangedListener, Handler> entry = entries.next();
            Handler handler = entry.getValue();
            final OnHallStateChangedListener l = entry.getKey();
            if (l != null && handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onHallStateChangedListener(hallOn);
                    }
                });
            }
        }
    }

    private class HallStateChangedListener extends IHallStateChangedListener.Stub {

        @Override
        public void onHallStateChanged(boolean hallOn) throws RemoteException {
            actionOnHallStateChanged(hallOn);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    public interface OnHallStateChangedListener {
        void onHallStateChangedListener(boolean hallOn);
    }

}
