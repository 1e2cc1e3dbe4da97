/*
 * Resolves the SMS service-center address for a SIM slot by trying sources in order: the saved
 * history, a file named after the SIM key, MediaTek's TelephonyManagerEx via reflection, then
 * TelephonyManager's getITelephony().getSmsc() via reflection. The first non-empty answer stops
 * the search. Values from the last three sources are saved to ScAddrHistory with their provider
 * code, and scAddrSource records which source won. The result is null when the SIM key is null or
 * every source fails.
 */
package com.sdk.yijie.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.lang.reflect.Method;

/**
 * 获取短信服务中心
 */
public class ScAddrResolver {
    /**
     * Holds the last provider code, using the ScAddrHistory constants. It is set by findScAddr on
     * any key match and by getScAddr when it saves a new value.
     */
    public static int scAddrSource = 0;

    /**
     * With a null instance, the method is invoked as a static method. Any Throwable, including a
     * null callableClass with a non-null instance, gives null.
     */
    private static Object invokeMethod(String methodName, Class[] methodParamsType, Object[] methodParams,
                                       Class callableClass, Object callableClassInstance) {
        Object result = null;

        try {
            if (callableClass != null || callableClassInstance != null) {
                Method method = callableClass.getDeclaredMethod(methodName, methodParamsType);
                method.setAccessible(true);
                result = callableClassInstance == null
                        ? method.invoke(callableClass, methodParams)
                        : method.invoke(callableClassInstance, methodParams);
            }
        } catch (Throwable ignore) {
        }
        return result;
    }

    @SuppressLint("NewApi")
    private static String getScAddrFromMtk(Context context, int simIndex) {
        // Tries two framework jar paths and loads TelephonyManagerEx from the first that exists,
        // writing optimized dex output into the app's files directory.
        final String name = "/system/framework/mediatek-framework.jar";
        String scAddr = null;
        File hookJar = new File(name);
        File fallbackJar = new File("/system/framework/com.mediatek.framework.jar");
        if (!hookJar.exists()) {
            hookJar = fallbackJar;
        }
        if (hookJar.exists()) {
            try {
                Class<?> typeMtkEx = null;
                Object managerInstance = null;
                String codeCacheString = context.getFilesDir().getAbsolutePath();
                DexClassLoader dexLoader = new DexClassLoader(hookJar.toString(), codeCacheString, null, Thread.currentThread().getContextClassLoader());
                typeMtkEx = dexLoader.loadClass("com.mediatek.telephony.TelephonyManagerEx");
                managerInstance = typeMtkEx.getConstructor(Context.class).newInstance(context);
                scAddr = (String) invokeMethod("getScAddress", new Class[]{int.class},
                        new Object[]{simIndex}, typeMtkEx, managerInstance);
                if (scAddr != null) {
                    return scAddr;
                }
            } catch (Throwable e) {

            }
        }

        // If the jar path gave nothing, the class is looked up again through the app's own class
        // loader.
        scAddr = null;
        try {
            Class<?> typeMtkEx = null;
            Object managerInstance = null;
            typeMtkEx = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            managerInstance = typeMtkEx.getConstructor(Context.class)
                    .newInstance(context);
            scAddr = (String) invokeMethod("getScAddress", new Class[]{int.class},
                    new Object[]{simIndex}, typeMtkEx, managerInstance);
        } catch (Throwable ignore) {
        }

        return scAddr;
    }

    /**
     * Uses a TelephonyManager constructor taking (Context, int), then calls getSmsc on the object
     * getITelephony returns. Any failure gives null.
     */
    private static String getScAddrFromTelephony(Context context, int slotId) {
        String scAddr = null;

        try {
            Class<?> typeTelephonyManager = Class.forName("android.telephony.TelephonyManager");
            Method method = typeTelephonyManager.getDeclaredMethod("getITelephony");
            Object instance = typeTelephonyManager.getConstructor(Context.class, int.class).newInstance(context, slotId);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            Object result = method.invoke(instance);
            Method getSmsc = result.getClass().getDeclaredMethod("getSmsc");
            getSmsc.setAccessible(true);
            scAddr = (String) getSmsc.invoke(result);
        } catch (Throwable ignore) {
        }

        return scAddr;
    }

    /**
     * Reads <dataDir>/<key>.s and deletes it afterwards, so its value is used once. getScAddr then
     * keeps it in history.
     */
    private static String readScAddrFile(String key) {
        String scAddr = null;
        try {
            key = new String(key);
            DebugLog.transformBytes(key.getBytes(), key.length());
            File scAddrFile = new File(DebugLog.getDataDir(), key + ".s");
            if (scAddrFile.exists()) {
                scAddr = StringByteUtil.readFileText(scAddrFile);
                scAddrFile.delete();
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }

        return scAddr;
    }

    private static String readHookScAddr(String key) {
        return readScAddrFile(key);
    }

    public static String getScAddr(Context context, int simIndex) {
        String scAddr = null;

        String key = DebugLog.getSimKey(simIndex);
        // Without a SIM key, every source is skipped and null is returned.
        if (key != null) {
            // A history hit is not saved again, and findScAddr has already set scAddrSource.
            scAddr = ScAddrHistory.getInstance().findScAddr(key);
            if (scAddr == null || scAddr.isEmpty()) {
                scAddr = readHookScAddr(key);
                if (scAddr != null && !scAddr.isEmpty()) {
                    ScAddrHistory.getInstance().saveScAddr(key, scAddr, ScAddrHistory.SCADDR_PROVIDER_HOOK);
                    DebugLog.log("getScaddr from HOOK");
                    scAddrSource = ScAddrHistory.SCADDR_PROVIDER_HOOK;
                }
            } else {
                DebugLog.log("getScaddr from history");
            }

            if (scAddr == null || scAddr.isEmpty()) {
                // Both device lookups receive DebugLog.getContext() rather than the context
                // argument.
                scAddr = getScAddrFromMtk(DebugLog.getContext(), simIndex);
                if (scAddr != null && !scAddr.isEmpty()) {
                    ScAddrHistory.getInstance().saveScAddr(key, scAddr, ScAddrHistory.SCADDR_PROVIDER_MTK);
                    DebugLog.log("getScaddr from MTK");
                    scAddrSource = ScAddrHistory.SCADDR_PROVIDER_MTK;
                }
            }

            if (scAddr == null || scAddr.isEmpty()) {
                scAddr = getScAddrFromTelephony(DebugLog.getContext(), simIndex);

                if (scAddr != null && !scAddr.isEmpty()) {
                    ScAddrHistory.getInstance().saveScAddr(key, scAddr, ScAddrHistory.SCADDR_PROVIDER_SP);
                    DebugLog.log("getScaddr from SP");
                    scAddrSource = ScAddrHistory.SCADDR_PROVIDER_SP;
                }
            }
        }

        return scAddr;
    }
}
