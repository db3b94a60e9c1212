// Stand-in for the LeanCloud storage SDK: the process-wide in-memory store behind AVObject and AVQuery.
package com.avos.avoscloud;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Objects are kept per class name as JSON text, so every value read back has gone through JSON
 * (decimals come back as BigDecimal, small integers as Integer, large ones as Long).
 * Requests run one after another on a single worker thread, in the order they were made; their
 * callbacks are posted to the main thread.
 */
final class LocalStore {

    private static final String TAG = "AVOSCloud";
    private static final Object LOCK = new Object();
    /** class name -> (objectId -> JSON text of the object's fields), in insertion order. */
    private static final Map<String, LinkedHashMap<String, String>> TABLES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "avoscloud-store");
        t.setDaemon(true);
        return t;
    });
    private static volatile Handler mainHandler;
    static volatile boolean debugLog;
    static volatile String applicationId;

    private LocalStore() {
    }

    static void runInBackground(Runnable task) {
        WORKER.execute(task);
    }

    static void postToMain(Runnable task) {
        Handler handler = mainHandler;
        if (handler == null) {
            synchronized (LOCK) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                handler = mainHandler;
            }
        }
        handler.post(task);
    }

    static void log(String msg) {
        if (debugLog) {
            Log.d(TAG, (applicationId == null ? "" : "[" + applicationId + "] ") + msg);
        }
    }

    /**
     * Stores fieldsJson (a JSON object) under className. A null objectId creates a new object and
     * returns its new id; otherwise the fields are merged into the stored object with that id.
     */
    static String save(String className, String objectId, String fieldsJson) throws AVException {
        JSONObject fields = JSON.parseObject(fieldsJson);
        synchronized (LOCK) {
            LinkedHashMap<String, String> table = TABLES.get(className);
            if (table == null) {
                table = new LinkedHashMap<>();
                TABLES.put(className, table);
            }
            if (objectId == null) {
                String id;
                do {
                    id = newObjectId();
                } while (table.containsKey(id));
                table.put(id, fields.toJSONString());
                log("created " + className + " " + id + " " + fieldsJson);
                return id;
            }
            String stored = table.get(objectId);
            if (stored == null) {
                throw new AVException(AVException.OBJECT_NOT_FOUND,
                        "No " + className + " object with objectId " + objectId);
            }
            JSONObject merged = JSON.parseObject(stored);
            merged.putAll(fields);
            table.put(objectId, merged.toJSONString());
            log("updated " + className + " " + objectId + " " + fieldsJson);
            return objectId;
        }
    }

    /** Objects of className whose fields equal every condition (values already JSON-normalised). */
    static List<AVObject> find(String className, Map<String, Object> conditions) {
        List<AVObject> found = new ArrayList<>();
        synchronized (LOCK) {
            LinkedHashMap<String, String> table = TABLES.get(className);
            if (table != null) {
                for (Map.Entry<String, String> row : table.entrySet()) {
                    JSONObject fields = JSON.parseObject(row.getValue());
                    if (matches(fields, conditions)) {
                        found.add(new AVObject(className, row.getKey(), fields));
                    }
                }
            }
        }
        log("found " + found.size() + " " + className + " where " + conditions);
        return found;
    }

    /** Removes the object; returns how many were removed (0 or 1). */
    static int delete(String className, String objectId) {
        synchronized (LOCK) {
            LinkedHashMap<String, String> table = TABLES.get(className);
            int removed = table != null && table.remove(objectId) != null ? 1 : 0;
            log("deleted " + removed + " " + className + " " + objectId);
            return removed;
        }
    }

    static void clear() {
        synchronized (LOCK) {
            TABLES.clear();
        }
    }

    /** Passes value through JSON so it compares like a stored value does. */
    static Object normalise(Object value) {
        return value == null ? null : JSON.parse(JSON.toJSONString(value));
    }

    private static boolean matches(JSONObject fields, Map<String, Object> conditions) {
        Iterator<Map.Entry<String, Object>> it = conditions.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Object> condition = it.next();
            if (!sameValue(fields.get(condition.getKey()), condition.getValue())) {
                return false;
            }
        }
        return true;
    }

    private static boolean sameValue(Object stored, Object wanted) {
        if (stored == null || wanted == null) {
            return stored == wanted;
        }
        if (stored instanceof Number && wanted instanceof Number) {
            return new BigDecimal(stored.toString()).compareTo(new BigDecimal(wanted.toString())) == 0;
        }
        return stored.equals(wanted);
    }

    /** 24 hex characters: 8 for the creation time in seconds, 16 random. */
    private static String newObjectId() {
        StringBuilder sb = new StringBuilder(24);
        sb.append(String.format("%08x", (int) (System.currentTimeMillis() / 1000L)));
        sb.append(String.format("%016x", RANDOM.nextLong()));
        return sb.toString();
    }
}
