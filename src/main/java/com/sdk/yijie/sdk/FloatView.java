/*
 * Floating-window content that holds one HotspotIconView and handles touches according to
 * BuoyWindow.state. When closed, a drag moves the window by raw-screen deltas and reports each
 * step to the delegate. On release, the touch is either reported as a click or the window snaps to
 * the nearer screen edge. When open, only a short tap inside the icon bounds is reported. The mode
 * flags, the icon and the hide timer are static and shared with FloatHideTimer and
 * HotspotIconView, and each new FloatView replaces the static icon and context.
 */
package com.sdk.yijie.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

/**
 * 悬浮窗视图，包含悬浮窗的热区图标
 */
@SuppressLint("ViewConstructor")
public class FloatView extends RelativeLayout {
    @SuppressLint("StaticFieldLeak")
    static Context appContext;

    public Point position;

    /**
     * Static mode flags, read by FloatHideTimer and HotspotIconView to pick drawables. Auto-hidden
     * and docked are set when the hide timer fires, and the next touch clears them.
     */
    public static Boolean isHotspotMode = true;
    public static Boolean isAutoHidden = false;
    public static Boolean isDocked = false;

    /**
     * True while a closed-state drag is moving; the hide timer does nothing while it is set.
     */
    public static Boolean isTouching = false;
    /**
     * Window y saved when a release reaches the snap path.
     */
    public static int lastYPosition = 10;

    /**
     * One timer shared by all instances; startHideTimer creates it on first use and restarts it
     * after that.
     */
    static CountDownTimer hideTimer = null;

    /**
     * Replaced by every constructor call, so static users see the icon of the newest FloatView.
     */
    @SuppressLint("StaticFieldLeak")
    static HotspotIconView icon;

    //events
    float downX;
    float downY;
    /**
     * Down position and time decide whether a release counts as a tap; touchX and touchY hold the
     * last position, for incremental moves.
     */
    float touchX;
    float touchY;
    long downTime;
    private HotspotViewDelegate delegate;
    /**
     * A release counts as a tap only if it comes less than 200 ms after the down and moves less
     * than 10 pixels on each axis. For example, 150 ms and 4 px is a tap, while 250 ms is not.
     */
    private final int tapTimeout = 200;
    private final float tapSlop = 10;

    public FloatView(Context context) {
        super(context);
        FloatView.appContext = context;
        icon = new HotspotIconView(getContext());
        LayoutParams layoutParams = new LayoutParams(BuoyWindow.hotspotSize, BuoyWindow.hotspotSize);
        icon.setLayoutParams(layoutParams);
        this.addView(icon);

        position = new Point(0, 0);

        // Starts the auto-hide countdown unless the icon is already hidden.
        if (!isAutoHidden)
            startHideTimer();
    }

    /**
     * Cancelling and starting again resets the full 7 s countdown. The 4 s tick interval has no
     * effect, because onTick is empty.
     */
    public static void startHideTimer() {
        if (hideTimer == null) {
            hideTimer = new FloatHideTimer(7000, 4000);
        } else {
            hideTimer.cancel();
        }
        hideTimer.start();
    }

    /**
     * 显示/隐藏折叠视图
     */
    public void onStateChanged(State state, boolean showAnim) {
        // Close from Open only changes the shared state, while Close when already closed re-adds
        // the icon with zero margins. Open changes the state only from Close, so Animating is left
        // alone.
        if (state == State.Close) {
            if (BuoyWindow.state == State.Open) {
                BuoyWindow.state = State.Close;
            } else if (BuoyWindow.state == State.Close) {
                //window is already close, switch view directly
                LayoutParams params = (LayoutParams) icon.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
                this.removeAllViews();
                this.addView(icon, params);
            }
        } else if (state == State.Open) {
            if (BuoyWindow.state == State.Close) {
                BuoyWindow.state = State.Open;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches during animation are consumed and ignored.
        if (BuoyWindow.state == State.Animating) return true;
        switch (BuoyWindow.state) {
            case Open: {
                // Any touch while open returns the icon to the hotspot drawable and clears
                // auto-hide.
                isHotspotMode = true;
                isAutoHidden = false;
                icon.setBackgroundResource(ResourceUtil.getDrawableId(appContext,"hotspot"));
                icon.invalidate();
                return onHotspotTouch(event);
            }
            case Close: {
                isAutoHidden = false;
                // A docked icon switches back to the hotspot drawable on its first touch.
                if (isDocked) {
                    isHotspotMode = true;
                    isDocked = false;
                    icon.setBackgroundResource(ResourceUtil.getDrawableId(appContext,"hotspot"));
                    icon.invalidate();
                }
                return onFloatTouch(event);
            }
        }
        return true;
    }

    /**
     * Uses raw screen coordinates, because the window moves under the finger and view-local
     * coordinates would shift with it.
     */
    private boolean onFloatTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:{
                touchX = event.getRawX();
                touchY = event.getRawY();
                downX = event.getRawX();
                downY = event.getRawY();
                downTime = System.currentTimeMillis();
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                isTouching = true;
                // Deltas are measured from the previous move, not from the down point. Moves at x
                // 100 and then x 112 shift the window by 12. The window layout params are changed
                // in place, and only the resulting rect goes to the delegate; this method does not
                // call updateViewLayout.
                int x = (int) (event.getRawX() - touchX);
                int y = (int) (event.getRawY() - touchY);

                WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();

                params.x += x;
                params.y += y;
                Rect rect = BuoyWindow.toRect(params);
                touchX = event.getRawX();
                touchY = event.getRawY();

                if (delegate != null) {
                    delegate.onFloatMoved(rect, false);
                }
            }
            break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                // Stores the last tracked raw touch y, not the window y.
                BuoyWindow.posY = (int)touchY;
                if (!isAutoHidden)
                    startHideTimer();
                // fall through
            case MotionEvent.ACTION_CANCEL: {
                // A drag the system cancels ends the touch and restarts the hide timer as a release does.
                if (isTouching) {
                    isTouching = false;
                    startHideTimer();
                }
                touchX = event.getRawX();
                touchY = event.getRawY();
                int spanX = (int) Math.abs(event.getRawX() - downX);
                int spanY = (int) Math.abs(event.getRawY() - downY);

                long tapTime = System.currentTimeMillis() - downTime;

                // A long press, a move past the slop, or a window with no direction yet takes the
                // snap path. Any other release is reported as a click.
                if (tapTime >= tapTimeout || spanX >= tapSlop || spanY >= tapSlop || BuoyWindow.direction == Direction.Invalid) {
                    // must be moving, apply window.x corner align by animation

                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) getLayoutParams();
                    lastYPosition = params.y;
                    Rect rect = BuoyWindow.toRect(params); //get current bounds

                    int deltaW = rect.width();
                    // A window already touching or past either edge is left where it is, and the
                    // delegate is not called.
                    if (rect.left <= 0 || rect.right >= BuoyWindow.getInstance().getScreenWidth()) {
                        break;
                    }
                    // On a 1080-wide screen, a 100-wide window with left 700 has its center at
                    // 750, which is more than 540. Its left becomes 980 and posX becomes 980. A
                    // center at or left of 540 snaps to left 0.
                    if (rect.centerX() > BuoyWindow.getInstance().getScreenWidth() / 2) {
                        rect.right = BuoyWindow.getInstance().getScreenWidth();
                        rect.left = rect.right - deltaW;
                        BuoyWindow.posX = rect.left;
                    } else {
                        BuoyWindow.posX = 0;
                        rect.left = 0;
                        rect.right = rect.left + deltaW;
                    }

                    if (delegate != null) {
                        delegate.onFloatMoved(rect, true);
                    }
                } else {
                    if (delegate != null) {
                        delegate.onFloatClick(true);
                    }
                }
            }
            break;
        }
        return true;
    }

    /**
     * Uses view-local coordinates; only the up event triggers any action.
     */
    private boolean onHotspotTouch(MotionEvent event) {
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downX = event.getX();
                downY = event.getY();
                downTime = System.currentTimeMillis();
                touchX = event.getX();
                touchY = event.getY();
            }
            break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP: {
                touchX = event.getX();
                touchY = event.getY();

                int spanX = (int) Math.abs(event.getX() - downX);
                int spanY = (int) Math.abs(event.getY() - downY);

                long tapTime = System.currentTimeMillis() - downTime;

                // On a short tap, a point inside the icon rect goes to onIconClick, and a point
                // outside falls back to RelativeLayout handling and its result. A release that is
                // not a tap returns true and does nothing.
                if (tapTime < tapTimeout && spanX < tapSlop && spanY < tapSlop) {

                    ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                    Rect rect = BuoyWindow.toRect(layoutParams);
                    RectF iconRect = new RectF(rect);

                    if (iconRect.contains(event.getX(), event.getY())) {
                        if (delegate != null) {
                            delegate.onIconClick(true);
                        }
                    } else {
                        result = super.onTouchEvent(event);
                    }
                }
            }
            break;
        }
        return result;
    }

    /**
     * The delegate is told before the superclass handles the change.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        if (delegate != null) {
            delegate.onConfigChanged(newConfig);
        }

        super.onConfigurationChanged(newConfig);
    }

    public void setHotspotViewDelegate(HotspotViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * State of the float window.
     */
    public enum State {Open, Close, Animating}

    /**
     * Screen side the window is docked to; Invalid until BuoyWindow places it.
     */
    public enum Direction {Invalid, Left, Right}
}
