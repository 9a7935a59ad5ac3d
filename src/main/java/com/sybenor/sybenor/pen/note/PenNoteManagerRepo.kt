/*
 * Wraps the server's study-image folder endpoints: listing, adding and renaming folders, adding,
 * removing and moving images in folders, renaming images, fetching image details, and reading
 * image positions in a folder. Each function sends one request through
 * RequestUtils.requestWithParams and returns a RespBody that pairs a result with the request's
 * XueError. Every field of every response type has a default, so each type can be built with no
 * arguments. removeImgFromFolder, addImgToFolder, moveImg and renameImg ignore any parsed result
 * and report true only when the raw response text has a true "success" field.
 */
package com.sybenor.sybenor.pen.note

import com.sybelio.network.HttpUtils
import com.sybelio.utils.GsonUtils
import com.sybenor.sybenor.model.BaseObject
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import org.json.JSONObject
import java.io.Serializable

object PenNoteManagerRepo {

    data class StudyImgFolder(
            val id: String = "",
            val name: String = "",
            val studentId: Long = 0,
            val type: String = "",
            val hidden: Boolean = false,
            val ct: Long = 0,
            val ut: Long = 0,
    ) : BaseObject()

    /**
     * name is the only nullable, mutable field here, so it can be changed on an existing instance
     * without copying it.
     */
    data class StudyImg(
            val id: String = "",
            val studentId: Long? = null,
            val pageId: String = "",
            val outlinePageExt: OutlinePageExt? = null,
            var name: String? = null,
            val url: String = "",
            val ct: Long = 0,
            val ut: Long = 0,
    ) : BaseObject()

    data class OutlinePageExt(
            val paperWidth: String = "",
            val paperHeight: String = "",
            val pixelWidth: String = "",
            val pixelHeight: String = "",
    ) : BaseObject()

    data class EnumItem(
            val name: String = "",
            val desc: String = "",
    ) : BaseObject()

    /**
     * defaultOutlinePageExt maps string keys to page size data in the same shape as
     * StudyImg.outlinePageExt.
     */
    data class CommonEnumsResponse(
            val spenStudyImgFolderType: List<EnumItem> = emptyList(),
            val defaultOutlinePageExt: Map<String, OutlinePageExt> = mapOf(),
    ) : BaseObject()

    /**
     * Ties one image to a position record (positionId, position) and to the ids in hotFolderIds,
     * which can be reassigned because it is a var.
     */
    data class ImgPositionItem(
            val img: StudyImg = StudyImg(),
            val positionId: String = "",
            val position: String = "",
            var hotFolderIds: List<String> = emptyList()
    ) : BaseObject()

    data class ImgDetailResponse(
            val img: StudyImg = StudyImg(),
            val hotFolderIds: List<String> = emptyList()
    ) : BaseObject()

    /**
     * scrollPosition is a String, the same type as the scrollPosition argument of loopImgPosition.
     */
    data class LoopImgPositionResponse(
            val scrollPosition: String = "",
            val data: List<ImgPositionItem> = emptyList(),
    ) : BaseObject()

    /**
     * Holds one focused item together with the items listed before and after it.
     */
    data class PositionAroundData(
        val focus: ImgPositionItem = ImgPositionItem(),
        val beforeList: List<ImgPositionItem> = emptyList(),
        val afterList: List<ImgPositionItem> = emptyList(),
    ) : BaseObject()

    /**
     * firstPosition and lastPosition come as strings alongside the folder and the items around a
     * position.
     */
    data class PositionAroundResponse(
        val firstPosition: String = "",
        val lastPosition: String = "",
        val folder: StudyImgFolder = StudyImgFolder(),
        val data: PositionAroundData = PositionAroundData()
    ) : BaseObject()

    fun listFolders(): RespBody<XueError, List<StudyImgFolder>> {
        // Passing List::class.java leaves the element type unknown, so each element arrives as an
        // untyped map rather than a StudyImgFolder.
        val resp: RespBody<XueError, List<*>> = RequestUtils.requestWithParams(
            "/app/spen/studyImg/folder/all.vpage",
            hashMapOf<String, Serializable>(),
            List::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_GET
        )
        // The folder list arrives as raw maps; convert each entry by hand
        val list = (resp.result as? List<*>)?.mapNotNull { item ->
            val m = item as? Map<*, *> ?: return@mapNotNull null
            // Missing keys become "" or 0, and entries that are not maps are dropped by
            // mapNotNull. Numbers are read through Number, so a studentId parsed as 12.0 still
            // becomes 12L, while a "hidden" value that is not a Boolean counts as false.
            StudyImgFolder(
                id = m["id"]?.toString().orEmpty(),
                name = m["name"]?.toString().orEmpty(),
                studentId = (m["studentId"] as? Number)?.toLong() ?: 0L,
                type = m["type"]?.toString().orEmpty(),
                hidden = (m["hidden"] as? Boolean) == true,
                ct = (m["ct"] as? Number)?.toLong() ?: 0L,
                ut = (m["ut"] as? Number)?.toLong() ?: 0L
            )
        }
        // If the result is not a list, list is null, and the caller gets a null result along with
        // whatever error the request produced.
        return RespBody(list, resp.error)
    }

    fun fetchPositionAround(positionId: String): RespBody<XueError, PositionAroundResponse> {
        val resp: RespBody<XueError, Any> = RequestUtils.requestWithParams(
                "/app/spen/studyImg/folder/fetchPositionAround.vpage",
                hashMapOf<String, Serializable>(
                    "positionId" to positionId
                ),
                null,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        val gson = GsonUtils.getGsson()
        // The whole response body is mapped onto PositionAroundResponse, so its fields are read
        // from the top-level JSON object; Gson returns null when originData is null.
        val parsed = gson.fromJson(resp.originData, PositionAroundResponse::class.java)
        return RespBody(parsed, resp.error)
    }

    fun addFolder(name: String): RespBody<XueError, StudyImgFolder> {
        // The parsed folder and any error are returned exactly as RequestUtils produces them.
        return RequestUtils.requestWithParams(
                "/app/spen/studyImg/folder/add.vpage",
                hashMapOf<String, Serializable>("name" to name),
                StudyImgFolder::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }

    fun renameFolder(id: String, name: String): RespBody<XueError, Boolean> {
        // Unlike the other boolean operations, this returns the parsed Boolean directly and does
        // not check a "success" field.
        return RequestUtils.requestWithParams(
                "/app/spen/studyImg/folder/rename.vpage",
                hashMapOf<String, Serializable>(
                        "id" to id,
                        "name" to name,
                ),
                Boolean::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }

    fun removeImgFromFolder(folderId: String, imgId: String): RespBody<XueError, Boolean> {
        val resp: RespBody<XueError, Any> = RequestUtils.requestWithParams(
                "/app/spen/studyImg/folder/img/del.vpage",
                hashMapOf<String, Serializable>(
                    "folderId" to folderId,
                    "imgId" to imgId
                ),
                null,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        val originData = resp.originData
        // A null or empty body gives false while keeping the request's error.
        if (originData.isNullOrEmpty()) {
            return RespBody(false, resp.error)
        }
        // The JSONObject constructor throws on text that is not a JSON object, and getBoolean
        // throws if "success" is missing or not boolean-like.
        return if (JSONObject(resp.originData).getBoolean("success")) {
            RespBody(true, resp.error)
        } else {
            RespBody(false, resp.error)
        }
    }

    fun addImgToFolder(folderId: String, imgId: String): RespBody<XueError, Boolean> {
        // The parsed Boolean in resp.result is never returned; only the "success" field in
        // originData decides the result.
        val resp: RespBody<XueError, Boolean> = RequestUtils.requestWithParams(
                "/app/spen/studyImg/folder/img/add.vpage",
                hashMapOf<String, Serializable>(
                        "folderId" to folderId,
                        "imgId" to imgId
                ),
            Boolean::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        val originData = resp.originData
        if (originData.isNullOrEmpty()) {
            return RespBody(false, resp.error)
        }
        return if (JSONObject(resp.originData).getBoolean("success")) {
            RespBody(true, resp.error)
        } else {
            RespBody(false, resp.error)
        }
    }

    fun fetchImgDetail(imgId: String): RespBody<XueError, ImgDetailResponse> {
        // The parsed detail and error are passed through unchanged.
        val resp: RespBody<XueError, ImgDetailResponse> = RequestUtils.requestWithParams(
                "/app/spen/studyImg/folder/img/detail.vpage",
                hashMapOf<String, Serializable>(
                    "imgId" to imgId
                ),
                ImgDetailResponse::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_GET
        )
        return resp
    }

    fun loopImgPosition(
        folderId: String,
        scrollPosition: String,
        scrollBefore: Boolean = false,
        size: Int = 10,
    ): RespBody<XueError, LoopImgPositionResponse> {
        val req = hashMapOf<String, Serializable>(
            "folderId" to folderId,
            "scrollPosition" to scrollPosition,
        )
        // scrollBefore is sent only when it is true, so a false value is left to the server's own
        // default.
        if (scrollBefore) {
            req["scrollBefore"] = true
        }
        // size is always sent; for example, loopImgPosition("f1", "p5") sends folderId=f1,
        // scrollPosition=p5 and size=10, with no scrollBefore.
        req["size"] = size
        return RequestUtils.requestWithParams(
            "/app/spen/studyImg/folder/loopImgPosition.vpage",
            req,
            LoopImgPositionResponse::class.java,
            HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
    }

    fun moveImg(
            folderId: String,
            imgId: String,
            prevPositionId: String? = null,
    ): RespBody<XueError, Boolean> {
        val params = hashMapOf<String, Serializable>(
                "folderId" to folderId,
                "imgId" to imgId,
        )
        // Only a null prevPositionId is left out, and an empty string is still sent as a value.
        if (prevPositionId != null) {
            params["prevPositionId"] = prevPositionId
        }
        val resp: RespBody<XueError, Boolean> = RequestUtils.requestWithParams(
                "/app/spen/studyImg/folder/img/move.vpage",
                params,
                Boolean::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        val originData = resp.originData
        // This follows the same success check as removeImgFromFolder, so an empty body again gives
        // false.
        if (originData.isNullOrEmpty()) {
            return RespBody(false, resp.error)
        }
        return if (JSONObject(resp.originData).getBoolean("success")) {
            RespBody(true, resp.error)
        } else {
            RespBody(false, resp.error)
        }
    }

    // 如果 id 为空则使用 pageId 进行查询
    fun renameImg(id: String? = null, pageId: String? = null, name: String): RespBody<XueError, Boolean> {
        val params = hashMapOf<String, Serializable>(
                "name" to name,
        )
        // id takes priority over pageId. For example, id="" and pageId="pg1" sends pageId, and if
        // both are null or empty, only name is sent.
        if (!id.isNullOrEmpty()) {
            params["id"] = id
        } else if (!pageId.isNullOrEmpty()) {
            params["pageId"] = pageId
        }
        val resp: RespBody<XueError, Any> = RequestUtils.requestWithParams(
                "/app/spen/studyImg/img/rename.vpage",
                params,
                null,
                HttpUtils.HttpMethod.HTTP_METHOD_POST
        )
        // The result is read from the raw body in the same way as moveImg, and unparseable text
        // throws instead of returning false.
        val originData = resp.originData
        if (originData.isNullOrEmpty()) {
            return RespBody(false, resp.error)
        }
        return if (JSONObject(resp.originData).getBoolean("success")) {
            RespBody(true, resp.error)
        } else {
            RespBody(false, resp.error)
        }
    }
}
