package regions

import com.sybelio.network.HttpUtils.HttpMethod
import com.sybenor.sybenor.model.AddressModel
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import java.io.Serializable

/** The region tree: the children of [code] at [level] (code 0, level 1: the provinces). */
object RegionApi {

    fun getRegions(code: Int, level: Int): RespBody<XueError, AddressModel> =
        RequestUtils.requestWithParams("/app/user/regions.vpage", hashMapOf<String, Serializable>("code" to code, "level" to level),
            AddressModel::class.java, HttpMethod.HTTP_METHOD_GET)
}
