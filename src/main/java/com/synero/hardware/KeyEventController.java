/*
 * Forwards key events from a remote system service to KeyEvent.Callback objects, each delivered on
 * its own Handler. One binder listener is registered with the service when the first callback is
 * added and unregistered when the last is removed, and mLock guards both the callback map and that
 * listener. Incoming events are dispatched through one shared KeyEvent.DispatcherState. The class
 * also passes key-state queries and recovery requests straight to the service.
 */
package com.synero.hardware;

import android.hardware.htfyun.IKeyEventListener;
import android.hardware.htfyun.IKeyEventService;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;

import com.synero.hardware.reflect.Utils;

public class KeyEventController {

    private static final String TAG = "KeyEventManager";
    private static KeyEventController sInstance = null;

    private IKeyEventService mService = null;
    private KeyEventListener mKeyEventListener;
    private final Object mLock = new Object();
    /**
     * Maps each callback to the handler that runs it; guarded by mLock because ArrayMap is not
     * thread-safe and the binder thread reads it.
     */
    private final ArrayMap<KeyEvent.Callback, Handler> mCallbackMap = new ArrayMap<KeyEvent.Callback, Handler>();

    private KeyEventController() {
        IBinder b = Utils.getSystemServiceReflect("keyEventService");
        if (b == null) {
            throw new UnsupportedOperationException("could not retrieve keyEvent service");
        }

        mService = IKeyEventService.Stub.asInterface(b);
    }

    public synchronized static KeyEventController getInstance() {
        if (sInstance == null) {
            sInstance = new KeyEventController();
        }

        return sInstance;
    }

    public void registerKeyEventListener(KeyEvent.Callback cb, Handler handler) {

        // The handler is resolved outside the lock; with no handler given, the calling thread must
        // have a looper or registration throws.
        if (handler == null) {
            Looper looper = Looper.myLooper();
            if (looper == null) {
                throw new IllegalArgumentException("No handler given, and current thread has no looper!");
            }
            handler = new Handler(looper);
        }

        synchronized (mLock) {

            Log.i(TAG, "addTouchEventListener");


            mCallbackMap.put(cb, handler);

            if (mKeyEventListener == null) {
                mKeyEventListener = new KeyEventListener();
                // On RemoteException the callback stays mapped but the listener is cleared, so the
                // next registration retries the remote call.
                try {
                    mService.registerKeyEventListener(mKeyEventListener);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException in registerKeyEventListener", e);
                    mKeyEventListener = null;
                }
            }
        }

    }

    public void unregisterKeyEventListener(KeyEvent.Callback cb) {
        synchronized (mLock) {

            Log.i(TAG, "unregisterKeyEventListener");


            mCallbackMap.remove(cb);


            // The listener is cleared whether or not unregistering succeeds, so the next
            // registration registers a new one.
            if (mCallbackMap.isEmpty() && mKeyEventListener != null) {
                try {
                    mService.unregisterKeyEventListener(mKeyEventListener);
                } catch (RemoteException e) {
                    Log.e(TAG, "RemoteException in unregisterKeyEventListener", e);
                }

                mKeyEventListener = null;
            }
        }

    }


    private class KeyEventListener extends IKeyEventListener.Stub {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void onKeyEvent(final KeyEvent event) {
            // Holding mLock while posting keeps the index loop consistent with concurrent register
            // or unregister calls; the callbacks themselves run later on their handlers, outside
            // the lock.
            synchronized (mLock) {
                final int callbackCount = mCallbackMap.size();
                for (int i = 0; i < callbackCount; i++) {
                    Handler handler = mCallbackMap.valueAt(i);
                    final KeyEvent.Callback cb = mCallbackMap.keyAt(i);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // All callbacks share mKeyDispatchState, which KeyEvent.dispatch uses
                            // to track down and up sequences such as long presses.
                            event.dispatch(cb, mKeyDispatchState, cb);
                        }
                    });
                }
            }
        }
    }

    public boolean getKeyState(int keyCode) {
        try {
            // A failed service call returns false, the same value as a false reply from the
            // service.
            return mService.getKeyState(keyCode);
        } catch (RemoteException e) {
            return false;
        }
    }

    /**
     * A RemoteException is swallowed, so the caller cannot tell whether the request reached the
     * service.
     */
    public void startRecovery() {
        try {
            mService.startRecovery();
        } catch (RemoteException e) {
        }
    }

    public void startRecoveryDialog() {
        try {
            mService.startRecoveryDialog();
        } catch (RemoteException e) {

        }
    }

    public boolean getKeyState(RK_KEY key) {
        return getKeyState(key.getKeyCode());
    }

    /**
     * Linear search over the enum; for example, 26 returns power, and a code that matches no
     * constant returns null.
     */
    public RK_KEY getRKKeyByKeyCode(int keycode) {
        for (RK_KEY keysAttr : RK_KEY.values()) {
            if (keysAttr.getKeyCode() == keycode) {
                return keysAttr;
            }
        }
        return null;
    }

    private KeyEvent.DispatcherState mKeyDispatchState = new KeyEvent.DispatcherState();

    /**
     * Pairs each labelled key with the key code the service reports; power uses Android's
     * KEYCODE_POWER value 26.
     */
    public enum RK_KEY {
        top("top", 0x83),
        left("left", 0x84),
        right("right", 0x85),
        recovery("recovery", 0x88),
        power("power", 26);

        private final int key_code;
        private final String key_label;

        private RK_KEY(String key_label, int key_code) {
            this.key_label = key_label;
            this.key_code = key_code;
        }

        public int getKeyCode() {
            return key_code;
        }

        public String getKeyLabel() {
            return key_label;
        }
    }

}
