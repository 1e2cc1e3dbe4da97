/*
 * Singleton entry point for the user-center features. init stores the context, binds the float
 * service and starts the SDK helpers, and later calls rely on that binding and on SdkUtils state.
 * login opens a manual login dialog or an auto-login dialog, depending on whether a saved session
 * exists, and keeps the listener. Floating-menu calls go through floatService, which
 * FloatServiceConnection sets and clears. While floatService is null they log and do nothing.
 * Without overlay permission, a tip is posted to the main thread.
 */
package com.sdk.yijie.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.widget.Toast;

import com.sdk.helper.YJInfoListener;
import com.sdk.usercenter.YJLoginListener;
import com.sdk.usercenter.YJRoleInfo;
import com.sdk.usercenter.YJSubmitRoleListener;
import com.sdk.usercenter.activity.UserCenterActivity;
import com.sdk.usercenter.buoy.ISFService;
import com.sdk.usercenter.buoy.SFService;
import com.sdk.usercenter.thirdlogin.ThirdLoginInfo;

public class UserCenterManager {
    private static UserCenterManager instance;
    private Context context;
    /**
     * This connection's callbacks set and clear floatService.
     */
    private ServiceConnection serviceConnection = new FloatServiceConnection(this);
    /**
     * Null until the service connects and again after it disconnects; each remote call checks it
     * first.
     */
    ISFService floatService;
    /**
     * Static, so dismissLoading can reach the auto-login dialog without an instance; only the
     * latest dialog is held.
     */
    private static AutoLoginDialog loadingDialog = null;
    private YJLoginListener loginListener;

    private UserCenterManager() {
    }

    public static synchronized UserCenterManager getInstance() {
        if (instance == null) {
            instance = new UserCenterManager();
        }
        return instance;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the activity.
     */
    public void openUserCenter(Context context) {
        Intent intent = new Intent(context, UserCenterActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Needs init to have set context first. The connection arrives asynchronously, so floatService
     * is still null right after this call.
     */
    private void bindFloatService() {
        Intent floatServiceIntent = new Intent(context, SFService.class);
        context.bindService(floatServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    public void init(Context context) {
        // Configures the singleton rather than this object; the private constructor makes them the
        // same whenever getInstance was used.
        UserCenterManager instance = UserCenterManager.getInstance();
        instance.context = context;
        instance.bindFloatService();
        SdkBootstrap.start(context);
        SdkUtils.init(context);
        ThirdLoginInfo.init(context);
    }

    public void login(Activity activity, YJLoginListener listener) {

        // Login goes ahead only when SdkUtils.isInitialized() returns true. Otherwise it shows the
        // restart toast and keeps the old listener.
        boolean isInitialized = SdkUtils.isInitialized();
        if (!isInitialized) {
            Toast.makeText(activity, "初始化失败，请重新启动游戏", Toast.LENGTH_LONG).show();
        } else {
            // The listener is stored before any dialog appears; getLoginListener exposes it for
            // later callbacks.
            loginListener = listener;
            UserLoginStorage.loadUserLoginInfo(activity);
            String session = GlobalState.getSessionId();
            Logger.log("login #session=" + session);
            // With no saved session (null or empty), the manual login dialog opens. Any other
            // session starts auto-login with a loading dialog that dismissLoading closes.
            if (session == null || session.equals("")) {
                MessageDialog dialog = new MessageDialog(activity,
                        "Login");
                dialog.show();
            } else {
                loadingDialog = new AutoLoginDialog(activity);
                loadingDialog.show();
            }
        }
    }

    /**
     * Does nothing unless the dialog is showing, so a dialog that was created but never shown
     * stays referenced.
     */
    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * LogoutHelper is built with a null second argument and is not kept.
     */
    public void logout(Activity activity) {
        new LogoutHelper(activity, null);
    }

    public void openPanel(Activity activity) {
    }

    public void hideFloatView(Activity activity) {
        if (floatService != null) {
            try {
                floatService.hideFloatingView();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("dismiss floating menu before initialization completed.");
        }
    }


    public void exit(Activity activity) {
    }


    public void onPause(Activity activity) {
        hideFloatView(activity);
    }

    public void showFloatIfAllowed(Activity activity) {
        // Shows the menu only when isLoggedIn() is true and the service does not report it already
        // open. While unbound, isFloatOpen returns false.
        if (isLoggedIn() && !getInstance().isFloatOpen()) {
            showFloatView(activity, 0);
        }
    }

    public void onStop(Activity activity) {
    }

    /**
     * Hides the menu, then clears the login flag, so showFloatIfAllowed shows nothing until the
     * flag becomes true again.
     */
    public void hideFloatAndDisable(Activity activity) {
        hideFloatView(activity);
        SdkUtils.setLoggedIn(false);
    }

    public void showRealNameRegister(Activity activity) {
        RealNameRegisterDialog dialog = new RealNameRegisterDialog(activity);
        dialog.show();
    }

    public void queryAntiAddiction(Activity activity, YJInfoListener listener) {
        new AntiAddictionQuery(activity, listener);
    }

    @SuppressWarnings("SameParameterValue")
    public void showFloatView(Activity activity, int type) {
        // Returns early while SdkUtils.enabled is true, so the menu is shown only while that flag
        // is false; type is not used.
        if (activity == null || SdkUtils.enabled) return;
        // With overlay permission, the service is asked on the calling thread. Without it, a tip
        // is posted instead.
        if (OverlayPermission.hasOverlayPermission(activity)) {
            if (floatService != null) {
                try {
                    floatService.showFloatingView();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                Logger.log("show floating view before initialization completed.");
            }
        } else {
            showFloatPermissionTip(activity);
        }
    }

    /**
     * Posting to the main looper lets callers on any thread trigger the alert; ShowFloatRunnable
     * checks permission again when it runs.
     */
    private void showFloatPermissionTip(Activity activity) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new ShowFloatRunnable(this, activity));
    }

    public YJLoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * A RemoteException is printed, and the menu is reported as closed (false).
     */
    public boolean isFloatOpen() {
        boolean isOpen = false;
        if (floatService != null) {
            try {
                isOpen = floatService.isFloatOpen();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            Logger.log("isFloatOpen get float status before initialization completed.");
        }
        return isOpen;
    }

    /**
     * The login state comes from SdkUtils.isLoggedIn(). hideFloatAndDisable sets it to false.
     */
    public boolean isLoggedIn() {
        return SdkUtils.isLoggedIn();
    }

    /**
     * The submission is handed to a RoleInfoSubmitter, which is not kept.
     */
    public void submitRoleInfo(Activity activity,
                               YJRoleInfo roleInfo,
                               YJSubmitRoleListener listener) {
        new RoleInfoSubmitter(activity, roleInfo, listener);
    }
}
