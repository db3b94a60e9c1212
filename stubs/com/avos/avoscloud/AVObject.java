// Stand-in for the LeanCloud storage SDK: one stored object (class name, objectId, fields), kept in LocalStore.
package com.avos.avoscloud;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class AVObject {

    private static final String OBJECT_ID = "objectId";

    private final String className;
    private volatile String objectId;
    private final Map<String, Object> fields = Collections.synchronizedMap(new LinkedHashMap<String, Object>());

    /** A new object of the given class; it gets its objectId on its first save. */
    public AVObject(String className) {
        if (className == null || className.isEmpty()) {
            throw new IllegalArgumentException("className must not be empty");
        }
        this.className = className;
    }

    /** An object read back from the store. */
    AVObject(String className, String objectId, Map<String, Object> storedFields) {
        this(className);
        this.objectId = objectId;
        this.fields.putAll(storedFields);
    }

    /** Points at the stored object with this id without reading it; saving it updates that object. */
    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = new AVObject(className);
        object.objectId = objectId;
        return object;
    }

    public String getObjectId() {
        return objectId;
    }

    String getClassName() {
        return className;
    }

    /** Sets a field; "objectId" is kept by the store and cannot be set this way. */
    public void put(String key, Object value) {
        if (key == null || key.isEmpty()) {
            throw new IllegalArgumentException("key must not be empty");
        }
        if (OBJECT_ID.equals(key)) {
            Log.w("AVOSCloud", "objectId is assigned by the store, put ignored");
            return;
        }
        fields.put(key, value);
    }

    /** The field's value, or null when it is not set. */
    public Object get(String key) {
        if (OBJECT_ID.equals(key)) {
            return objectId;
        }
        return fields.get(key);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * Saves the fields as they are now: a new object is added to its class and gets an objectId;
     * an object that has one is merged into the stored object. callback (may be null) runs on the
     * main thread.
     */
    public void saveInBackground(final SaveCallback callback) {
        final String json;
        synchronized (fields) {
            json = JSON.toJSONString(fields);
        }
        final String idAtCall = objectId;
        LocalStore.runInBackground(() -> {
            AVException error = null;
            try {
                objectId = LocalStore.save(className, idAtCall, json);
            } catch (AVException e) {
                error = e;
            } catch (RuntimeException e) {
                error = new AVException(AVException.OTHER_CAUSE, String.valueOf(e));
            }
            if (callback != null) {
                final AVException result = error;
                LocalStore.postToMain(() -> callback.done(result));
            } else if (error != null) {
                Log.w("AVOSCloud", "save of " + className + " failed: " + error.getMessage());
            }
        });
    }

    @Override
    public String toString() {
        return "AVObject{" + className + ", objectId=" + objectId + ", " + fields + "}";
    }
}
