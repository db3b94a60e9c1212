/*
 * Maps plain model objects to and from AVOSCloud AVObjects by reflection, using the Java simple
 * class name as the cloud class and each declared field name as a key. Only fields declared
 * directly on the runtime class are read, and null values are never written. Loading ties a model
 * to its cloud row through BaseVo's objectId, which updates and CQL deletes then target.
 */
package com.alrira.zhnyqx.common

import com.avos.avoscloud.AVCloudQueryResult
import com.avos.avoscloud.AVObject
import com.avos.avoscloud.AVQuery
import com.avos.avoscloud.CloudQueryCallback
import com.avos.avoscloud.SaveCallback
import com.alrira.zhnyqx.model.BaseVo
import com.zalvidor.appbase.utils.Log
import java.math.BigDecimal

object AVObjectUtil {
   @JvmStatic
    fun <T:Any> saveObj(t:T,callback: SaveCallback){
        val clazz = t::class.java
        val avObj = AVObject(clazz.simpleName)
        val fields = clazz.declaredFields
        for (field in fields) {
            field.isAccessible = true
            val value = field.get(t)
            Log.w("name=" + field.name + ",value="+value)
            if(value != null){
                avObj.put(field.name, field.get(t))
            }
        }
        avObj.saveInBackground(callback)
    }

    @JvmStatic
    fun <T:BaseVo> getObj(avObject: AVObject,clazz: Class<T>): T {
        // newInstance needs a public no-argument constructor. BigDecimal values are stored as
        // Double, so the matching field must be a Double.
        val t = clazz.newInstance()
        val fields = clazz.declaredFields
        for (field in fields) {
            field.isAccessible = true
            val obj = avObject.get(field.name)
            if(obj != null ){
                if(obj is BigDecimal){
                    field.set(t, obj.toDouble())
                } else field.set(t, obj)
            }
        }
        // objectId is set after the loop because it comes from the AVObject's own id, not from a
        // stored key.
        t.objectId = avObject.objectId
        return t
    }

    @JvmStatic
    fun <T:BaseVo> getList(avObjects: List<AVObject>?,clazz: Class<T>): List<T>{
        val list = ArrayList<T>()
        if(avObjects == null || avObjects.isEmpty()) return list
        for(item in avObjects){
            list.add(getObj(item,clazz))
        }
        return list
    }

    @JvmStatic
    fun delFromCQLByObjectId(className: String,objectId: String,callback: CloudQueryCallback<AVCloudQueryResult>){
        // The id is bound to the ? placeholder, while the class name is inserted into the query
        // text as is.
        val cql = "delete from $className where objectId=?"
        AVQuery.doCloudQueryInBackground(cql,callback,objectId)
    }

    @JvmStatic
    fun <T:BaseVo> updateByObjectId(t:BaseVo){
        val clazz = t::class.java
        // createWithoutData points at the existing row, so saving overwrites only the keys put
        // below. Fields that are null leave the stored values unchanged.
        val avObj = AVObject.createWithoutData(clazz.simpleName,t.objectId)
        val fields = clazz.declaredFields
        for (field in fields) {
            field.isAccessible = true
            val value = field.get(t)
            Log.w("name=" + field.name + ",value="+value)
            if(value != null){
                avObj.put(field.name, value)
            }
        }
        avObj.saveInBackground()
    }

}
