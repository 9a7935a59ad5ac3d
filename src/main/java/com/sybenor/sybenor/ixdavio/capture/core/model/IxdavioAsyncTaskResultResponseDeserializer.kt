package com.sybenor.sybenor.ixdavio.capture.core.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import app.response.IxdavioAsyncTaskResultData as AsyncTaskResultData
import java.lang.reflect.Type

/**
 * Builds the response from "data" alone; success, code, message and result keep their defaults.
 */
class IxdavioAsyncTaskResultResponseDeserializer : JsonDeserializer<IxdavioAsyncTaskResultResponse> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext,
    ): IxdavioAsyncTaskResultResponse {
        // The root must be a JSON object or asJsonObject throws. get returns null when "data" is
        // absent.
        val dataElement = json.asJsonObject.get("data")
        return when {
            dataElement == null || dataElement.isJsonNull -> IxdavioAsyncTaskResultResponse(data = null)
            // A plain string in "data" is taken as the status
            dataElement.isJsonPrimitive && dataElement.asJsonPrimitive.isString ->
                IxdavioAsyncTaskResultResponse(
                    data = AsyncTaskResultData(status = dataElement.asString, data = null),
                )
            // Numbers and booleans come through as text. A member that is an object makes
            // asString throw. An absent or JSON null member gives null.
            dataElement.isJsonObject -> {
                val dataObject = dataElement.asJsonObject
                IxdavioAsyncTaskResultResponse(
                    data = AsyncTaskResultData(
                        status = dataObject.get("status")?.takeUnless { it.isJsonNull }?.asString,
                        data = dataObject.get("data")?.takeUnless { it.isJsonNull }?.asString,
                    ),
                )
            }
            else -> IxdavioAsyncTaskResultResponse(data = null)
        }
    }
}
