/*
 * Keeps UserCenterManager.floatService in step with the bound float service. On connection it
 * wraps the binder in the ISFService proxy; on disconnection it clears the field, so callers see
 * null and skip remote calls.
 */
package com.sdk.yijie.sdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sdk.usercenter.buoy.ISFService;

class FloatServiceConnection implements ServiceConnection {
    final UserCenterManager owner;

    FloatServiceConnection(UserCenterManager owner) {
        this.owner = owner;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.floatService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        owner.floatService = ISFService.Stub.asInterface(service);
    }
}
