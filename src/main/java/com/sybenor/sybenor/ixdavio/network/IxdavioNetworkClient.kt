/*
 * Exposes student-service endpoints as suspend functions that move blocking OkHttp calls onto
 * Dispatchers.IO, turn the JSON reply into a RespBody and then unwrap it. Form and query requests
 * go through requestWithParams, and raw JSON bodies go through postJson. Both hand the body text
 * to parseResponse, which builds a success or failure RespBody without throwing. extractResult
 * then returns the result or throws IxdavioNetworkException, and safeApiCall can wrap any public
 * call to turn those exceptions into ApiResult values. customGson is built once and shared across
 * calls.
 */
package com.sybenor.sybenor.ixdavio.network

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sybelio.network.HttpManager
import com.sybelio.network.HttpUtils
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncOperationResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponse
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioAsyncTaskResultResponseDeserializer
import com.sybenor.sybenor.ixdavio.capture.core.model.IxdavioSimpleMessageResponse
import com.sybenor.sybenor.ixdavio.capture.homework.model.IxdavioCreateUserPaperResponse
import com.sybenor.sybenor.request.RequestUtils
import com.sybenor.sybenor.request.XueError
import com.sybenor.sybenor.request.body.RespBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import app.ixdavio.preview.QueryCorrectResultResponse
import app.ixdavio.preview.QueryUserPaperDetailResponse
import app.urls.ApiConfig.STUDENT_URL
import java.io.Serializable
import java.net.URLEncoder
import java.util.HashMap

object IxdavioNetworkClient {

    private const val TAG = "IxdavioNetworkClient"

    // 创建自定义的 Gson Builder
    private val customGson: Gson = GsonBuilder()
        // 注册自定义的 JSON 反序列化器
        .registerTypeAdapter(
            IxdavioAsyncTaskResultResponse::class.java,
            IxdavioAsyncTaskResultResponseDeserializer()
        )
        .create()


    private fun <T> sendJsonRequest(
        api: String,
        jsonData: String,
        clazz: Class<T>,
        serviceUrl: String
    ): RespBody<*, T> {
        val fullUrl = serviceUrl + api
        val mediaType = "application/json;charset=UTF-8".toMediaTypeOrNull()
        val requestBody = RequestBody.create(mediaType, jsonData)

        val config = RequestUtils.RequestConfig<T>().apply {
            this.api = fullUrl
            this.params = hashMapOf()
            this.responseClass = clazz
            this.method = HttpUtils.HttpMethod.HTTP_METHOD_POST
            this.postBody = requestBody
            this.headers = hashMapOf("Content-Type" to "application/json;charset=UTF-8")
            this.useBaseUrl = false
        }

        // 调用 RequestUtils 的例程处理请求
        return RequestUtils.executeRequest(config)
    }

    /**
     * Sends jsonData unchanged as the POST body and blocks on execute(), so it must run off the
     * main thread; each public caller wraps it in withContext(Dispatchers.IO). Unlike
     * requestWithParams, it does not call RequestUtils.fillCommonParams, so no common parameters
     * are added. An IOException from execute() is not caught here and reaches the caller.
     */
    private fun <T> postJson(
        api: String,
        jsonData: String,
        clazz: Class<T>,
        serviceUrl: String
    ): RespBody<*, T> {
        val fullUrl = serviceUrl + api

        val mediaType = "application/json;charset=UTF-8".toMediaTypeOrNull()
        val requestBody = RequestBody.create(mediaType, jsonData)

        val request = Request.Builder()
            .url(fullUrl)
            .post(requestBody)
            .addHeader("Content-Type", "application/json;charset=UTF-8")
            .build()

        val response = getClient().newCall(request).execute()

        // The HTTP status code is not checked, so whatever body comes back is parsed. A missing
        // body becomes an empty string, which parseResponse turns into a failure RespBody with
        // code -1 because it is not a JSON object.
        val responseBody = response.body?.string() ?: ""

        return parseResponse(responseBody, clazz)
    }

    /**
     * Builds either a query-string GET or a form-encoded POST from params and executes it
     * synchronously on the calling thread. It then parses the body the same way postJson does.
     */
    private fun <T> requestWithParams(
        api: String,
        params: HashMap<String, Serializable>,
        clazz: Class<T>,
        method: HttpUtils.HttpMethod,
        serviceUrl: String
    ): RespBody<*, T> {

        // Runs before the URL or form body is built, so anything it puts into params is sent along
        // with the caller's values.
        RequestUtils.fillCommonParams(params)

        val fullUrl = serviceUrl + api

        val requestBuilder = Request.Builder()

        // Only GET and POST are handled. Any other method throws IllegalArgumentException, which
        // extractResult does not catch and safeApiCall maps to code -1.
        when (method) {
            HttpUtils.HttpMethod.HTTP_METHOD_GET -> {
                val urlBuilder = StringBuilder(fullUrl)
                // With empty params no '?' is added. Keys and values (via toString) are
                // URL-encoded, and their order follows HashMap iteration, so it is not fixed.
                // Example: {paperId=42} gives base/api?paperId=42& and the trimEnd below removes
                // the final '&'.
                if (params.isNotEmpty()) {
                    urlBuilder.append("?")
                    params.forEach { (key, value) ->
                        urlBuilder.append(URLEncoder.encode(key, "UTF-8")).append("=")
                            .append(URLEncoder.encode(value.toString(), "UTF-8")).append("&")
                    }
                }
                val url = urlBuilder.toString().trimEnd('&')
                requestBuilder.url(url).get()
            }

            HttpUtils.HttpMethod.HTTP_METHOD_POST -> {
                // FormBody encodes names and values itself, so no URLEncoder call is needed on
                // this branch.
                val formBodyBuilder = FormBody.Builder()
                params.forEach { (key, value) ->
                    formBodyBuilder.add(key, value.toString())
                }
                requestBuilder.url(fullUrl).post(formBodyBuilder.build())
            }

            else -> throw IllegalArgumentException("不支持的请求方法: $method")
        }

        val response = getClient().newCall(requestBuilder.build()).execute()

        val responseBody = response.body?.string() ?: ""

        return parseResponse(responseBody, clazz)
    }


    private fun getClient(): OkHttpClient = HttpManager.getOkHttpClient()

    /**
     * Requires success to be exactly true and result to be non-null; a null success counts as
     * failure. On failure the message and code come from error when it is a XueError, otherwise
     * they fall back to the default message and -1. In both cases IxdavioNetworkException is
     * thrown.
     */
    private fun <T> extractResult(response: RespBody<*, T>): T {
        if (response.success == true && response.result != null) {
            return response.result!!
        } else {
            val errorMessage = (response.error as? XueError)?.mErrorMessage ?: "网络请求失败"
            val errorCode = (response.error as? XueError)?.mErrorCode ?: -1
            throw IxdavioNetworkException(errorMessage, errorCode)
        }
    }


    /**
     * Never throws, because every parse problem is caught and becomes a failure RespBody. The body
     * is read twice: first as a tree to check success, then mapped whole into clazz. The response
     * class therefore has to model the full envelope rather than a nested data field.
     */
    private fun <T> parseResponse(responseBody: String, clazz: Class<T>): RespBody<*, T> {
        return try {
            val jsonObject = JsonParser.parseString(responseBody).asJsonObject

            // A missing or non-true success field takes the failure branch. If the body is not a
            // JSON object, for example an array or empty text, asJsonObject throws and the catch
            // below produces '响应解析失败' with code -1.
            if (jsonObject.get("success")?.asBoolean == true) {

                // Only IxdavioAsyncTaskResultResponse goes through the registered deserializer.
                // Every other type is mapped by a plain Gson with default rules.
                val gson = when (clazz) {
                    IxdavioAsyncTaskResultResponse::class.java -> customGson
                    else -> Gson()
                }
                // A fresh Gson is created on each call for types other than
                // IxdavioAsyncTaskResultResponse. Mapping errors thrown here are also caught
                // below.
                val result = gson.fromJson(responseBody, clazz)

                RespBody<Any, T>().apply {
                    this.success = true
                    this.result = result
                }
            } else {
                // Reads the top-level error and errorCode fields. If error is null or not a
                // primitive, asString throws, and the result becomes the parse-failure body
                // instead of the server's message.
                val errorMessage = jsonObject.get("error")?.asString ?: "未知错误"
                val errorCode = jsonObject.get("errorCode")?.asInt ?: -1

                RespBody<Any, T>().apply {
                    this.success = false
                    this.error = XueError().apply {
                        this.mErrorMessage = errorMessage
                        this.mErrorCode = errorCode
                    }
                }
            }
        } catch (e: Exception) {
            RespBody<Any, T>().apply {
                this.success = false
                this.error = XueError().apply {
                    this.mErrorMessage = "响应解析失败: ${e.message}"
                    this.mErrorCode = -1
                }
            }
        }
    }

    /**
     * submit Ixdavio Handwriting Remover
     */
    suspend fun submitIxdavioHandwritingRemover(
        imageUrl: String
    ): IxdavioAsyncOperationResponse {
        // execute() blocks, so the request runs on the IO dispatcher. extractResult may throw
        // IxdavioNetworkException out of this suspend call. imageUrl is sent as a form field.
        return withContext(Dispatchers.IO) {
            val params = hashMapOf<String, Serializable>(
                "imageUrl" to imageUrl
            )
            val response = requestWithParams(
                api = "/api/study/kati/v2/submitHandwritingRemover.vpage",
                params = params,
                clazz = IxdavioAsyncOperationResponse::class.java,
                method = HttpUtils.HttpMethod.HTTP_METHOD_POST,
                STUDENT_URL
            )
            extractResult(response)
        }
    }

    /**
     * submit Ixdavio Photo Scan
     */
    suspend fun submitIxdavioPhotoScan(
        imageUrl: String
    ): IxdavioAsyncOperationResponse {
        // Uses the same form POST as the handwriting remover call; only the endpoint differs.
        return withContext(Dispatchers.IO) {
            val params = hashMapOf<String, Serializable>(
                "imageUrl" to imageUrl
            )
            val response = requestWithParams(
                api = "/api/study/kati/v2/submitScanFile.vpage",
                params = params,
                clazz = IxdavioAsyncOperationResponse::class.java,
                method = HttpUtils.HttpMethod.HTTP_METHOD_POST,
                STUDENT_URL
            )
            extractResult(response)
        }
    }

    /**
     * submit Ixdavio Homework Correct
     */
    suspend fun submitIxdavioHomeworkCorrect(
        imageUrl: String
    ): IxdavioAsyncOperationResponse {
        // Uses the same form POST as the other submit calls; only the endpoint differs.
        return withContext(Dispatchers.IO) {
            val params = hashMapOf<String, Serializable>(
                "imageUrl" to imageUrl
            )
            val response = requestWithParams(
                api = "/api/study/kati/v2/submitOcrQuizLlmHw.vpage",
                params = params,
                clazz = IxdavioAsyncOperationResponse::class.java,
                method = HttpUtils.HttpMethod.HTTP_METHOD_POST,
                STUDENT_URL
            )
            extractResult(response)
        }
    }

    /**
     * query Ixdavio Async Result
     */
    suspend fun queryIxdavioAsyncResult(
        methodName: String, operationId: String
    ): IxdavioAsyncTaskResultResponse {
        // Both identifiers go into the query string, URL-encoded, next to whatever
        // fillCommonParams adds.
        return withContext(Dispatchers.IO) {
            val params = hashMapOf<String, Serializable>(
                "methodName" to methodName,
                "operationId" to operationId
            )
            // GET with IxdavioAsyncTaskResultResponse as clazz makes parseResponse select
            // customGson.
            val response = requestWithParams(
                api = "/api/study/kati/v2/queryAsyncResult.vpage",
                params = params,
                clazz = IxdavioAsyncTaskResultResponse::class.java,
                method = HttpUtils.HttpMethod.HTTP_METHOD_GET,
                STUDENT_URL
            )
            extractResult(response)
        }
    }

    /**
     * query Ixdavio Correct Result
     */
    suspend fun queryIxdavioCorrectResult(
        paperId: String
    ): QueryCorrectResultResponse {
        // Plain GET. The reply is mapped with a default Gson, because only the async task result
        // type uses customGson.
        return withContext(Dispatchers.IO) {
            val params = hashMapOf<String, Serializable>(
                "paperId" to paperId
            )
            val response = requestWithParams(
                api = "/api/study/kati/v2/queryPaperCorrectResult.vpage",
                params = params,
                clazz = QueryCorrectResultResponse::class.java,
                method = HttpUtils.HttpMethod.HTTP_METHOD_GET,
                STUDENT_URL
            )
            extractResult(response)
        }
    }

    /**
     * create Ixdavio UserPaper
     */
    suspend fun createIxdavioUserPaper(
        data: String
    ): IxdavioCreateUserPaperResponse {
        // data must already be a JSON string; it is sent as-is without validation. A reply that
        // cannot be parsed surfaces as IxdavioNetworkException with code -1, through parseResponse
        // and then extractResult.
        return withContext(Dispatchers.IO) {
            val response = postJson(
                api = "/api/study/kati/v2/createUserPaper.vpage",
                jsonData = data,
                clazz = IxdavioCreateUserPaperResponse::class.java,
                STUDENT_URL
            )
            extractResult(response)
        }
    }

    /**
     * batch Submit Ixdavio ErrorQuestion
     */
    suspend fun batchSubmitIxdavioErrorQuestion(
        data: String
    ): IxdavioSimpleMessageResponse {
        return withContext(Dispatchers.IO) {
            // Follows the same raw-JSON path as createIxdavioUserPaper; only the endpoint and
            // response type differ.
            val response = postJson(
                api = "/api/study/kati/v2/batchSubmitErrorQuestion.vpage",
                jsonData = data,
                clazz = IxdavioSimpleMessageResponse::class.java,
                STUDENT_URL
            )
            extractResult(response)
        }
    }


    /**
     * query User Paper Detail
     */
    suspend fun queryUserPaperDetail(
        paperId: String
    ): QueryUserPaperDetailResponse {
        return withContext(Dispatchers.IO) {
            val params = hashMapOf<String, Serializable>(
                "paperId" to paperId
            )
            // Goes through RequestUtils.requestWithBaseUrl instead of requestWithParams. Building
            // the request and parsing the reply are therefore left to RequestUtils, and
            // parseResponse is not used. The returned RespBody is still unwrapped by
            // extractResult.
            val response = RequestUtils.requestWithBaseUrl(
                "/api/study/kati/v2/queryUserPaperDetail.vpage",
                params,
                QueryUserPaperDetailResponse::class.java,
                HttpUtils.HttpMethod.HTTP_METHOD_GET,
                STUDENT_URL
            )
            extractResult(response)
        }
    }


    // 包装函数，返回统一结果
    suspend fun <T> safeApiCall(call: suspend () -> T): ApiResult<T> {
        // The catch order matters. IxdavioNetworkException keeps the server's message and code.
        // CancellationException is rethrown so coroutine cancellation is not turned into a
        // Failure, and it must come before the generic Exception clause, which would otherwise
        // swallow it. Anything else, such as an IOException from execute(), becomes a Failure with
        // code -1.
        return try {
            val result = call()
            ApiResult.Success(result)
        } catch (e: IxdavioNetworkException) {
            ApiResult.Failure(e.message ?: "网络请求失败", e.code)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Only unexpected exceptions are printed; server-reported failures caught above are
            // returned without logging.
            e.printStackTrace()
            ApiResult.Failure(e.message ?: "未知错误", -1)
        }
    }

}
