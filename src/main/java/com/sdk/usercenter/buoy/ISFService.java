package com.sdk.usercenter.buoy;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the float-menu service (SFService), in the shape of an AIDL interface.
 */
public interface ISFService extends IInterface {
    void showFloatingView() throws RemoteException;

    void hideFloatingView() throws RemoteException;

    /**
     * Answered directly on the calling thread, not posted.
     */
    boolean isFloatOpen() throws RemoteException;

    /**
     * The binder SFService returns. The service runs in the caller's process, so asInterface
     * hands back the local object itself.
     */
    abstract class Stub extends Binder implements ISFService {
        /**
         * attachInterface and queryLocalInterface must use the same descriptor, or asInterface
         * finds nothing.
         */
        private static final String DESCRIPTOR = "com.sdk.usercenter.buoy.ISFService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISFService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISFService) {
                return (ISFService) local;
            }
            // A binder from another process yields null here rather than a proxy, so callers must
            // bind from the same process.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
