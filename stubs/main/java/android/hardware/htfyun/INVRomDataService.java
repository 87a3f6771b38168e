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

public interface INVRomDataService extends IInterface {

    String getAllIntegerInfo(int startOffset, int count) throws RemoteException;

    int getCountOfAllIntegerInfo() throws RemoteException;

    String getAllStringInfo(int startOffset, int count) throws RemoteException;

    int getCountOfAllStringInfo() throws RemoteException;

    boolean removeIntegerNVRomData(String key) throws RemoteException;

    boolean removeStringNVRomData(String key) throws RemoteException;

    int getNVRomInt(String key, int defValue) throws RemoteException;

    boolean setNVRomInt(String key, int value) throws RemoteException;

    boolean setNVRomString(String key, String value) throws RemoteException;

    String getNVRomString(String key) throws RemoteException;

    abstract class Stub extends Binder implements INVRomDataService {
        private static final String DESCRIPTOR = "android.hardware.htfyun.INVRomDataService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static INVRomDataService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Casts whatever queryLocalInterface returns, so a binder from another process gives
            // null. An AIDL-generated Stub would return a Proxy around that binder instead.
            return (INVRomDataService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
