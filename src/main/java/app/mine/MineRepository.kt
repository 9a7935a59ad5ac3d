/*
 * Supplies personal-center data: getFunctionData wraps a new MineFunctionData in a RespBody at
 * once, while getMineModels fetches MineModelsData with a parameterless GET through
 * RequestUtils.requestWithParams.
 */
package app.mine

import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.mine.model.MineFunctionData
import com.sybenor.sybenor.mine.model.MineModelsData
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody

import java.io.Serializable

object MineRepository {

    fun getFunctionData() : RespBody<XueError, MineFunctionData> {
        // Built locally, no request is made
        return RespBody(MineFunctionData(), null, true)
    }

    fun getMineModels():RespBody<XueError, MineModelsData>{
        return RequestUtils.requestWithParams("/app/user/personal-center.vpage", hashMapOf<String, Serializable>(), MineModelsData::class.java, HttpUtils.HttpMethod.HTTP_METHOD_GET);
    }

}
