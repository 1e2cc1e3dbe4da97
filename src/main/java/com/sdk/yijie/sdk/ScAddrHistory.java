/*
 * Keeps a singleton list of JSON records keyed by "i". Each record holds a service-center address
 * "s", a save time in epoch seconds "t" and a provider code "p". getInstance loads the list from a
 * file in DebugLog's data directory the first time it is called. saveScAddr updates the list in
 * memory and rewrites the whole file encrypted with ByteCipher. findScAddr returns the stored
 * address and also sets ScAddrResolver.scAddrSource to that record's provider.
 */
package com.sdk.yijie.sdk;

import com.sdk.utils.MD5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取短信服务中心的记录列表
 */
public class ScAddrHistory {
    public static final int SCADDR_PROVIDER_MTK = 0;
    public static final int SCADDR_PROVIDER_SP = 1;
    public static final int SCADDR_PROVIDER_HOOK = 2;
    public static final int SCADDR_PROVIDER_HISTORY = 3;

    /**
     * In seconds: 14 × 24 × 3600. Only records with provider 3 expire.
     */
    private static final int MAX_HISTORY_AVAILABLE_DURATION = 1209600;//14 * 24*3600; 14 days

    private static ScAddrHistory instance;

    private JSONArray records = new JSONArray();

    public static synchronized ScAddrHistory getInstance() {
        if (instance == null) {
            instance = new ScAddrHistory();
            instance.loadHistory();
        }

        return instance;
    }

    /**
     * Any record with a matching key sets scAddrSource, even when it turns out expired. Providers
     * 0–2 never expire. For provider 3, t = 1000 is still valid while now < 1000 + 1209600. An
     * expired record or unknown provider only breaks the switch, so the loop continues. A missing
     * field is logged and null is returned.
     */
    public String findScAddr(String key) {
        try {
            long now = System.currentTimeMillis() / 1000;

            String itemKey;
            int provider;
            long timestamp;
            for (int i = 0, size = records.length(); i < size; ++i) {
                JSONObject record = records.getJSONObject(i);
                itemKey = record.getString("i");
                timestamp = record.getLong("t");
                provider = record.getInt("p");
                if (itemKey.equals(key)) {
                    ScAddrResolver.scAddrSource = provider;
                    switch (provider) {
                        case SCADDR_PROVIDER_MTK:
                        case SCADDR_PROVIDER_SP:
                        case SCADDR_PROVIDER_HOOK:
                            return record.getString("s");
                        case SCADDR_PROVIDER_HISTORY:
                            if (timestamp + MAX_HISTORY_AVAILABLE_DURATION > now) {
                                return record.getString("s");
                            }
                            break;
                    }
                }
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }

        return null;
    }

    /**
     * An existing key is updated in place, so keys never repeat in the list.
     */
    public void saveScAddr(String key, String scAddr, int provider) {
        try {
            JSONObject record;
            String itemKey;
            for (int i = 0, size = records.length(); i < size; ++i) {
                record = records.getJSONObject(i);
                itemKey = record.getString("i");

                if (itemKey.equals(key)) {
                    record.put("s", scAddr);
                    record.put("t", System.currentTimeMillis() / 1000);
                    record.put("p", provider);
                    saveHistory();
                    return;
                }
            }

            record = new JSONObject();
            record.put("i", key);
            record.put("s", scAddr);
            record.put("t", System.currentTimeMillis() / 1000);
            record.put("p", provider);
            records.put(record);
            saveHistory();
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    /**
     * The file name is the MD5 of a fixed string, so it stays the same across runs.
     */
    private String getHistoryFileName() {
        return MD5Util.MD5("com.snowfish.android.framework.utils.ScaddrHelper");
    }

    private void loadHistory() {
        FileInputStream fis = null;
        File history = null;

        try {
            history = new File(DebugLog.getDataDir(), "/" + getHistoryFileName());
            // If the hashed file is missing, an older file named scaddrHistory.data is renamed to
            // take its place. With neither file, records stays empty.
            if (!history.exists()) {
                File oldHistory = new File(DebugLog.getDataDir(), "/scaddrHistory.data");
                if (oldHistory.exists()) {
                    oldHistory.renameTo(history);
                } else {
                    return;
                }
            }

            fis = new FileInputStream(history);
            int size = (int) history.length();

            byte[] buffer = new byte[size];

            // The whole file must arrive in one read. A short read deletes the file and leaves
            // records empty.
            int read = fis.read(buffer);
            if (size == read) {
                // The 7 must match the argument saveHistory passes to encrypt. new String uses the
                // same default charset that saveHistory's getBytes used.
                byte[] data = ByteCipher.decrypt(buffer, 7);
                String text = new String(data);
                records = new JSONArray(text);
            } else {
                DebugLog.closeInputStream(fis);
                history.delete();
            }

        } catch (Exception e) {
            // A bad decrypt or bad JSON deletes the file, and the list restarts empty.
            if (history != null) {
                history.delete();
            }

            e.printStackTrace();

            records = new JSONArray();
        } finally {
            DebugLog.closeInputStream(fis);
        }
    }

    private void saveHistory() {
        // An empty list never overwrites the file.
        if (records.length() == 0) {
            return;
        }

        FileOutputStream fos = null;
        try {
            File history = new File(DebugLog.getDataDir(), "/" + getHistoryFileName());
            fos = new FileOutputStream(history, false);
            byte[] data = records.toString().getBytes();

            data = ByteCipher.encrypt(data, 7, DebugLog.getCipherRandom());
            fos.write(data);
        } catch (Throwable e) {
            DebugLog.logError(e);
        } finally {
            DebugLog.closeOutputStream(fos);
        }
    }
}
