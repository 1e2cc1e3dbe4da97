/*
 * Looks up app resource ids by name and type with Resources.getIdentifier in the context's own
 * package. Each public method that takes a Context first stores it in a static field, and
 * getResourceId reads that field. getStringId therefore uses whichever context was stored last,
 * and it throws NullPointerException if none has been stored yet.
 */
package com.sdk.yijie.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 资源管理工具类.
 */
public class ResourceUtil {
    private static Context context;

    /**
     * getIdentifier returns 0 when no resource has this name, and getString or getDrawable then
     * throw Resources.NotFoundException.
     */
    protected static int getResourceId(String type, String path) {
        return context.getResources().getIdentifier(path, type,
                context.getPackageName());
    }

    public static String getStringValue(Context context, String name) {
        ResourceUtil.context = context;
        return ResourceUtil.context.getResources().getString(getStringId(name));
    }

    public static int getStringId(String name) {
        return getResourceId("string", name);
    }

    /**
     * The cast is unchecked: a view of another type only fails where the caller uses it as T.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Context context, View parent, String name) {
        ResourceUtil.context = context;
        return (T) parent.findViewById(getResourceId("id", name));
    }

    public static int getColorId(Context context, String name) {

        ResourceUtil.context = context;
        return getResourceId("color", name);
    }

    public static int getDrawableId(Context context, String name) {
        ResourceUtil.context = context;
        return getResourceId("drawable", name);
    }

    public static Drawable getDrawable(Context context, String name) {
        ResourceUtil.context = context;
        return ResourceUtil.context.getResources().getDrawable(
                getDrawableId(context, name));
    }

    public static int getStyleId(Context context, String name) {
        ResourceUtil.context = context;
        return getResourceId("style", name);
    }

    public static int getLayoutId(Context context, String name) {
        ResourceUtil.context = context;
        return getResourceId("layout", name);
    }

    public static int getViewId(Context context, String name) {
        ResourceUtil.context = context;
        return getResourceId("id", name);
    }

}
