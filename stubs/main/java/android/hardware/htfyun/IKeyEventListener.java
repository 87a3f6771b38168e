/*
 * Stand-in for the robot firmware's binder interface of the same name: no registry serves it, so
 * only the members that this library calls are here. The device has its own copy; this one is
 * kept out of the built jar.
 */
package android.hardware.htfyun;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IKeyEventListener extends IInterface {

    void onKeyEvent(KeyEvent event) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this one has no onTransact that turns incoming transactions
     * into onKeyEvent calls.
     */
    abstract class Stub extends Binder implements IKeyEventListener {
        private static final String DESCRIPTOR = "android.hardware.htfyun.IKeyEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
