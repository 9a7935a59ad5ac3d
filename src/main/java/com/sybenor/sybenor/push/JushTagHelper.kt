/*
 * Fetches push tag info for a token and registration ID off the main thread, then on the main
 * thread passes the result to PushHelper and JPushManager. It also registers a callback that saves
 * the registration and tag outcomes in shared preferences. Nothing is set when the response or its
 * result is null.
 */
package com.sybenor.sybenor.push

import com.sybelio.library.jpush.JPushManager
import com.sybelio.utils.SharedPreferencesManager
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.utils.TaskExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class JushTagHelper {

    companion object {
        fun getJPushTag(token:String, registrationID:String) {


            TaskExecutor.exeGlobal({
                // The request runs on Dispatchers.IO so the blocking call stays off the main
                // thread, and withContext suspends until it returns.
                val data= withContext(Dispatchers.IO){
                    ApiRequests.getInstance().bindJpushTag(token, registrationID)
                }
                withContext(Dispatchers.Main){
                    // If data or result is null, the let block is skipped, so no registration,
                    // tags or callback are set.
                    data?.result?.let {
                        PushHelper.getInstance().setTagInfo(it)
                        JPushManager.getInstance().registerJPush(it.platformPid)
                        JPushManager.getInstance().setTagInfo(it.jpush_tags.toTypedArray())
                        //设置极光推送 Tag 回调
                        JPushManager.getInstance().setJPushManagerCallBack(object :JPushManager.JPushManagerCallBack {
                            override fun registerJPushResult(result: Boolean) {
                                SharedPreferencesManager.putBoolean("shared_preferences_set","xue_jpush_success",result)

                            }

                            override fun registerJPushTagResult(bl: Boolean) {
                                if (bl) {
                                    // Here it is still the result captured from the outer let. Its
                                    // tag list is stored in toString form, and only when tag
                                    // setting reported success.
                                    SharedPreferencesManager.putString("shared_preferences_set", "shared_preferences_jpush_tag",it.jpush_tags.toString())
                                }
                            }
                        })
                    }
                }

            })
        }

    }
}
