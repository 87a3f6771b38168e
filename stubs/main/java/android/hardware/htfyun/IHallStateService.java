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

public interface IHallStateService extends IInterface {

    void registerHallStateChangedListener(IHallStateChangedListener listener) throws RemoteException;

    void unregisterHallStateChangedListener(IHallStateChangedListener listener) throws RemoteException;

    boolean isHallOn() throws RemoteException;

    abstract class Stub extends Binder implements IHallStateService {
        private static final String DESCRIPTOR = "android.hardware.htfyun.IHallStateService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IHallStateService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Gives null for a binder from another process, where an AIDL-generated Stub would
            // return a Proxy around it.
            return (IHallStateService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
