/*
 * Maps model objects to and from AVOSCloud records by reflection over each class's own declared
 * fields, matching field names to record keys and the simple class name to the record class. Saves
 * and updates send only non-null fields in the background. Reads build a fresh instance and copy
 * the matching keys back, and getList applies that to each record. Deletion goes through a
 * parameterized cloud query.
 */
package com.zalsazo.android.intelligentagriculture.common

import com.avos.avoscloud.AVCloudQueryResult
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.AVQuery
import com.avos.avoscloud.CloudQueryCallback
import com.avos.avoscloud.SaveCallback
import com.alrira.zhnyqx.model.BaseVo
import com.zalvidor.appbase.utils.Log

import java.lang.reflect.Field
import java.math.BigDecimal

object AVObjectUtil {

    // Saves all non-null declared fields of t into a new AVObject named after its class
    @JvmStatic
    fun <T: Any> saveObj(t: T, callback: SaveCallback) {
        var clz: Class<*> = t::class.java
        var avObj: AVObject = AVObject(clz.simpleName)
        for (field: Field in clz.declaredFields) {
            field.isAccessible = true
            Log.w("name=" + field.name + ",value=" + field[t])
            if (field[t] != null) {
                avObj.put(field.name, field[t])
            }
        }

        avObj.saveInBackground(callback)
    }

    @JvmStatic
    fun <T: BaseVo> getObj(avObject: AVObject, clazz: Class<T>): T {
        // clazz needs an accessible no-argument constructor.
        var t : T = clazz.newInstance()
        for (field: Field in clazz.declaredFields) {
            field.isAccessible = true
            var obj = avObject.get(field.name)
            if (obj != null) {
                // Numbers from the server can arrive as BigDecimal, so they are turned into Double
                // before being set on the field.
                if (obj is BigDecimal) {
                    field.set(t, obj.toDouble())
                } else {
                    field.set(t, obj)
                }
            }
        }
        t.objectId = avObject.objectId

        return t
    }

    @JvmStatic
    fun <T: BaseVo> getList(avObjects: List<AVObject>?, clazz: Class<T>): MutableList<T> {
        var list = mutableListOf<T>()
        // Null or empty input yields an empty list.
        if (avObjects != null && avObjects.isNotEmpty()) {
            for (item : AVObject in avObjects) {
                list.add(getObj(item, clazz))
            }
        }

        return list
    }

    @JvmStatic
    fun delFromCQLByObjectId(className: String, objectId: String, callback: CloudQueryCallback<AVCloudQueryResult>) {
        val cql = "delete from $className where objectId=?"
        // objectId is bound to the ? placeholder, while className is inserted into the query text
        // directly.
        AVQuery.doCloudQueryInBackground(cql, callback, objectId)
    }


    @JvmStatic
    fun <T: BaseVo> updateByObjectId(t: BaseVo) {
        var clz: Class<*> = t::class.java
        // Points at the existing record with t's objectId, so the save overwrites its fields
        // instead of creating a new record; the save result is not reported.
        var avObj: AVObject = AVObject.createWithoutData(clz.simpleName, t.objectId)
        for (field: Field in clz.declaredFields) {
            field.isAccessible = true
            Log.w("name=" + field.name + ",value=" + field[t])
            if (field[t] != null) {
                avObj.put(field.name, field[t])
            }
        }

        avObj.saveInBackground()
    }


}
