package com.sdk.yijie.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Float menu window: adds the FloatView icon through the WindowManager as an overlay, moves it as
 * it is dragged and docked, and opens the user centre when it is clicked. Runs on the main thread.
 */
public class BuoyWindow implements HotspotViewDelegate {
    /**
     * Icon size in px, set when the window is first shown.
     */
    static int hotspotSize;
    /**
     * These are static so that the position and the dock side survive hide and a later show.
     */
    static FloatView.State state = FloatView.State.Close;
    static FloatView.Direction direction = FloatView.Direction.Invalid;
    /**
     * posX 0 means docked left; any other value is read as docked right.
     */
    static int posX;
    static int posY;

    private static BuoyWindow instance;
    private Context context;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private FloatView floatView;

    /**
     * Created lazily; synchronized so that two threads cannot create two instances.
     */
    public static synchronized BuoyWindow getInstance() {
        if (instance == null) {
            instance = new BuoyWindow();
        }
        return instance;
    }

    /**
     * Bounds of a window (x, y, width, height) or of a view placed by margins.
     */
    static Rect toRect(ViewGroup.LayoutParams layoutParams) {
        int left = 0;
        int top = 0;
        if (layoutParams instanceof WindowManager.LayoutParams) {
            left = ((WindowManager.LayoutParams) layoutParams).x;
            top = ((WindowManager.LayoutParams) layoutParams).y;
        } else if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            left = ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin;
            top = ((ViewGroup.MarginLayoutParams) layoutParams).topMargin;
        }
        // width and height must be real pixel sizes; a MATCH_PARENT or WRAP_CONTENT value would
        // give a wrong rect.
        return new Rect(left, top, left + layoutParams.width, top + layoutParams.height);
    }

    int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void show(Context context) {
        // Showing again while visible does nothing and keeps the first context.
        if (floatView != null) {
            return;
        }
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // For example, 48 dp is 144 px at density 3.
        hotspotSize = SdkUtils.dpToPx(context, 48);
        // From Android 8.0 on, overlays must use TYPE_APPLICATION_OVERLAY; older versions use
        // TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(hotspotSize, hotspotSize, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-left gravity makes x and y plain offsets from the screen corner, which is what
        // toRect and the docking rules assume.
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.x = posX;
        // y is taken from FloatView.lastYPosition, not from posY.
        params.y = FloatView.lastYPosition;
        // The side is derived from posX by the same rule onFloatMoved uses.
        direction = posX == 0 ? FloatView.Direction.Left : FloatView.Direction.Right;
        state = FloatView.State.Close;

        floatView = new FloatView(context);
        floatView.setHotspotViewDelegate(this);
        windowManager.addView(floatView, params);
        floatView.onStateChanged(FloatView.State.Close, false);
    }

    public void hide() {
        if (floatView != null) {
            // Removed before the field is cleared. Calling hide when nothing is shown does
            // nothing.
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    public boolean isShowing() {
        return floatView != null;
    }

    @Override
    public void onFloatClick(boolean expandOnRight) {
        UserCenterManager.getInstance().openUserCenter(context);
    }

    /**
     * Moves the window to the bounds; a docking move (animation) also records the side.
     */
    @Override
    public void onFloatMoved(Rect bounds, boolean animation) {
        // params is updated even with no view; only the layout call needs one.
        params.x = bounds.left;
        params.y = bounds.top;
        if (animation) {
            // Only a docking move sets the side: left edge 0 means left, anything else means
            // right. A drag leaves the side unchanged.
            direction = bounds.left == 0 ? FloatView.Direction.Left : FloatView.Direction.Right;
        }
        if (floatView != null) {
            windowManager.updateViewLayout(floatView, params);
        }
    }

    @Override
    public void onIconClick(boolean expandOnRight) {
        UserCenterManager.getInstance().openUserCenter(context);
    }

    /**
     * Keeps a window docked right at the right edge when the screen width changes.
     */
    @Override
    public void onConfigChanged(Configuration newConfiguration) {
        // A window docked left stays at 0. One docked right is moved to the new edge: for example,
        // a width of 1080 with a 144 px icon gives 936.
        if (posX != 0 && floatView != null) {
            posX = getScreenWidth() - hotspotSize;
            params.x = posX;
            windowManager.updateViewLayout(floatView, params);
        }
    }
}
