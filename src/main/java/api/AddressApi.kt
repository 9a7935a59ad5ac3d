/*
 * Wraps five address endpoints as plain calls that each return a RespBody of XueError and the
 * parsed class. list and detail are GETs, remove is a POST with the id as a parameter, and update
 * posts JSON. regions hands off to RegionApi.
 */
package api

import com.sybelio.network.HttpUtils.HttpMethod
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.address_manage.body.AddressListResponse
import com.sybenor.sybenor.address_manage.body.ResponseAddress
import com.sybenor.sybenor.address_manage.body.UpdateAddressReqBody
import com.sybenor.sybenor.model.AddressModel
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import regions.RegionApi
import java.io.Serializable

/**
 * The signed-in child's delivery addresses (address management). Each call blocks; the view
 * models run them on IO.
 */
object AddressApi {

    /**
     * No parameters are sent, only an empty map.
     */
    fun list(): RespBody<XueError, AddressListResponse> =
        RequestUtils.requestWithParams("/app/user/address/list.vpage", HashMap(), AddressListResponse::class.java, HttpMethod.HTTP_METHOD_GET)

    /**
     * The id is boxed as a Serializable Long because the params map requestWithParams takes holds
     * Serializable values.
     */
    fun detail(id: Long): RespBody<XueError, ResponseAddress> =
        RequestUtils.requestWithParams("/app/user/address/detail.vpage", hashMapOf<String, Serializable>("id" to id),
            ResponseAddress::class.java, HttpMethod.HTTP_METHOD_GET)

    /**
     * The result is parsed as Any, so only success or the XueError matters to callers.
     */
    fun remove(id: Long): RespBody<XueError, Any> =
        RequestUtils.requestWithParams("/app/user/address/remove.vpage", hashMapOf<String, Serializable>("id" to id),
            Any::class.java, HttpMethod.HTTP_METHOD_POST)

    /** Adds the address (id 0) or edits it; sent as a JSON body. */
    fun update(body: UpdateAddressReqBody): RespBody<XueError, ResponseAddress> =
        RequestUtils.postJson("/app/user/address/update.vpage", GsonUtils.getGsson().toJson(body), ResponseAddress::class.java)

    /**
     * code and level are passed straight to RegionApi.getRegions, unchanged.
     */
    fun regions(code: Int, level: Int): RespBody<XueError, AddressModel> = RegionApi.getRegions(code, level)
}
