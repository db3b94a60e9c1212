/*
 * Holds network and image helpers for disaster reporting: uploading an image request, loading
 * crops grouped by key, and shrinking local images into thumbnails. Loading and thumbnailing run
 * on a background thread through doAsync, and their results are delivered on the UI thread.
 */
package com.alrira.zhnyqx.service.disaster

import android.media.ThumbnailUtils

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.TypeReference
import com.alrira.zhnyqx.model.Crop
import com.alrira.zhnyqx.service.user.resp.CropResp
import com.zalvidor.appbase.BaseApplication
import com.zalvidor.appbase.network.WebDataApi
import com.zalvidor.appbase.network.common.basetask.BaseTask
import com.zalvidor.appbase.network.common.basetask.CallBack
import com.zalvidor.appbase.network.common.resp.BaseResp
import com.zalvidor.appbase.utils.BitmapUtils

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

object DistasterService {

    @JvmStatic
    fun uploadImage(req: ImageUploadReq, callback: CallBack<BaseResp>): BaseTask<Void, BaseResp> {
        val webDataApi = WebDataApi()
        return webDataApi.postRequestTask("http://smart.weather-service.example/dataservice.asmx/ImageUpload", req, BaseResp::class.java, callback)
    }

    @JvmStatic
    fun getCrops(callback: (CropResp) -> Unit) {
        val webDataApi = WebDataApi()
        doAsync {
            val result = webDataApi.postRequest("http://smart.weather-portal.example/zyfw/zhnyqx/json/crops.json", "")
            uiThread {
                // A null response skips parsing, and the callback is not called.
                result?.let {
                    // The JSON is an object whose values are arrays; each array becomes a Crop
                    // list stored under the same key in CropResp.
                    val map: Map<String, JSONArray> = JSON.parseObject(result, object : TypeReference<Map<String, JSONArray>>() {})
                    val cropRes = CropResp()
                    for ((k, v) in map) {
                        cropRes[k] = v.toJavaList(Crop::class.java)
                    }
                    callback(cropRes)
                }
            }
        }
    }

    @JvmStatic
    fun thumbnail(array: ArrayList<String>, callback: CallBack<SmallResp>) {
        doAsync {
            // Paths are resized in input order, so imgs matches the input index for index, with
            // null wherever conversion failed.
            val thumbPaths = array.map { smallimg(it) }
            uiThread {
                val smallRes = SmallResp()
                smallRes.imgs = thumbPaths
                callback.onSuccess(smallRes)
            }
        }
    }

    // Scales the image down to at most 800px wide and saves it, returning the saved path or null
    private fun smallimg(localPath: String): String? {
        var savedPath: String? = null
        val bitmap = BitmapUtils.convertToBitmap(localPath)
        bitmap?.let {
            var w = it.width
            var h = it.height
            // For example, 1600x1200 becomes 800x600, while images up to 800px wide keep their
            // size; multiplying before dividing keeps the integer height accurate.
            if (w > 800) {
                h = h * 800 / w
                w = 800
            }
            val resultBitmap = ThumbnailUtils.extractThumbnail(bitmap,w,h)
            savedPath = BitmapUtils.saveBitmap(resultBitmap, BaseApplication.getBaseAppContext())
        }
        return savedPath
    }
}
