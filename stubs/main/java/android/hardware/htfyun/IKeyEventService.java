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

public interface IKeyEventService extends IInterface {

    void registerKeyEventListener(IKeyEventListener listener) throws RemoteException;

    void unregisterKeyEventListener(IKeyEventListener listener) throws RemoteException;

    boolean getKeyState(int keyCode) throws RemoteException;

    void startRecovery() throws RemoteException;

    void startRecoveryDialog() throws RemoteException;

    abstract class Stub extends Binder implements IKeyEventService {
        private static final String DESCRIPTOR = "android.hardware.htfyun.IKeyEventService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IKeyEventService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Gives null for a binder from another process, where an AIDL-generated Stub would
            // return a Proxy around it.
            return (IKeyEventService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
