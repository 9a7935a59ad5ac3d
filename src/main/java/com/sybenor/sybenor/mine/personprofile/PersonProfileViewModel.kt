/*
 * Backs a personal profile screen through LiveData fields for the error page flag, item clicks,
 * the stored profile and profile update limits. Each edit (avatar, birthday, gender, grade) posts
 * a loading state on Main and sends a map of studentId plus one changed field to
 * ApiRequests.updateProfile on IO. It then clears loading on Main. On a non-null result it writes
 * the change into the profile held by LoginUtils and re-posts that profile through liveData.
 * Birthday, gender and grade failures show the response's error message as a toast, while avatar
 * failures only clear loading.
 */
package com.sybenor.sybenor.mine.personprofile

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import com.lzy.imagepicker.bean.ImageItem
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.base.mvvm.BaseViewModel
import com.sybenor.sybenor.base.mvvm.ItemClickListener
import com.sybenor.sybenor.ext.launchInViewModel
import com.sybenor.sybenor.ext.showToast
import com.sybenor.sybenor.mine.personprofile.body.UserInfoLimitResponseData
import com.sybenor.sybenor.model.StorageProfile
import com.sybenor.sybenor.request.ApiRequests
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.utils.ImageUtils
import com.sybenor.sybenor.utils.NetworkUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Implementing ItemClickListener lets list clicks reach clickData through onItemClick and
 * postClickValue.
 */
class PersonProfileViewModel : BaseViewModel(), ItemClickListener<Any?> {

    /**
     * Posted true when isError is passed or the user is online and logged in, false when offline
     * or logged out.
     */
    val errorPageData: MutableLiveData<Boolean> by lazy { MutableLiveData() }
    val clickData: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }
    val liveData: MutableLiveData<StorageProfile> by lazy { MutableLiveData<StorageProfile>() }
    val updateLimitData: MutableLiveData<UserInfoLimitResponseData> by lazy { MutableLiveData<UserInfoLimitResponseData>() }
    /**
     * Holds the last type given to requestUpdateUserInfoLimit, set before the request starts;
     * nothing else in this class reads it.
     */
    var type: Int = 1

    override fun onItemClick(body: Any?) {
        // A null or non-numeric body fails this cast; a Double such as 2.7 becomes 2.
        postClickValue((body as Number).toInt())
    }

    /**
     * Cases: isError true posts true; offline posts false; online but logged out posts false;
     * online and logged in posts true, then re-posts the stored profile if one exists.
     */
    fun refreshLoginStatus(isError: Boolean = false) {
        if (isError) {
            errorPageData.postValue(true)
        } else {
            if (!NetworkUtil.isOffline()) {
                if (LoginUtils.isLoggedIn()) {
                    errorPageData.postValue(true)
                    if (LoginUtils.getProfile() != null) {
                        refreshUserProfile()
                    }
                } else {
                    errorPageData.postValue(false)
                }
            } else {
                errorPageData.postValue(false)
            }
        }
    }

    /**
     * 刷新User数据
     */
    fun refreshUserProfile() {
        // With no stored profile nothing is posted, so observers keep whatever profile they last
        // received.
        LoginUtils.getProfile()?.let {
            liveData.postValue(it)
        }
    }

    fun postClickValue(body: Int) {
        clickData.postValue(body)
    }


    fun requestAvatar(data: Intent?) {
        // A null result Intent does nothing, and no loading state is shown.
        if (data != null) {
            launchInViewModel({
                withContext(Dispatchers.IO) {
                    // The safe cast yields null when the extra is missing or not an ArrayList.
                    val imageItems =
                        data.getSerializableExtra("extra_result_items") as? ArrayList<ImageItem>
                    // An empty selection returns before loading is posted, so the screen never
                    // enters the loading state.
                    if (imageItems?.isEmpty()!!) {
                        return@withContext
                    }
                    withContext(Dispatchers.Main) {
                        postLoadStatus(true)
                    }
                    val imgPath =
                        ImageUtils.compressToCache(SybeNorApp.getInstance(), imageItems[0].path)
                    val adjustStudentProfile: HashMap<String, java.io.Serializable> = hashMapOf(
                        "studentId" to LoginUtils.getStudentId(),
                        "file" to File(imgPath)
                    )
                    // The whole request, including the Main switches below, runs inside the IO
                    // context opened above.
                    val avatar = ApiRequests.getInstance().updateProfile(adjustStudentProfile)
                    // Both outcomes clear loading. Only success re-posts the profile: the stored
                    // one, after the new avatar of the response's profile is written into it.
                    if (avatar?.result == null) {
                        withContext(Dispatchers.Main) {
                            postLoadStatus(false)
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            postLoadStatus(false)
                            avatar.result.profile?.let { LoginUtils.updateAvatar(it.avatar) }
                            refreshUserProfile()
                        }
                    }
                }
            })
        }
    }

    fun requestUpdateUserInfoLimit(type: Int) {
        this.type = type
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            // The limit lookup runs on IO while the loading state set just before stays visible.
            val updateUserInfoLimit = withContext(Dispatchers.IO) {
                ApiRequests.getInstance().getProfileUpdateLimit(type)
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                if (updateUserInfoLimit?.result == null) {
                    // The toast gets the error message, which may itself be null when the response
                    // or its error is missing.
                    showToast(updateUserInfoLimit?.error?.mErrorMessage)
                } else {
                    // On success only the limit data is posted; the stored profile is not touched.
                    updateLimitData.postValue(updateUserInfoLimit.result)
                }
            }
        })
    }

    fun updateBirthday(year: String, month: String, day: String) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            // The builder lives outside the IO block so the same date string can be written into
            // the stored profile on success.
            val builder = StringBuilder()
            val adjustStudentProfile = withContext(Dispatchers.IO) {
                builder.apply {
                    append(year)
                    append("-")
                    // toInt throws NumberFormatException for non-numeric input such as "March",
                    // which ends this coroutine before any request is sent.
                    val monthStart = month.toInt()
                    val dayStart = day.toInt()
                    // Month and day are zero-padded to two digits
                    if (monthStart < 10) {
                        append("0")
                        append(monthStart)
                        append("-")
                    } else {
                        append(monthStart)
                        append("-")
                    }
                    if (dayStart < 10) {
                        append("0")
                        append(dayStart)
                    } else {
                        // Days of 10 or more are appended as they are, so day "31" stays "31".
                        append(dayStart.toString())
                    }
                }
                val adjustStudentProfile: HashMap<String, java.io.Serializable> = hashMapOf(
                    "studentId" to LoginUtils.getStudentId(),
                    "birthday" to builder.toString()
                )
                ApiRequests.getInstance().updateProfile(
                    adjustStudentProfile
                )
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                if (adjustStudentProfile?.result == null) {
                    showToast(adjustStudentProfile?.error?.mErrorMessage)
                } else {
                    // The new birthday is written into the stored profile before it is re-posted.
                    LoginUtils.updateBirthday(builder.toString())
                    refreshUserProfile()
                }
            }
        })
    }

    fun updateGender(genderCode: String) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                // Loading is posted before the IO request so the screen shows progress while it
                // runs.
                postLoadStatus(true)
            }
            val adjustStudentProfile = withContext(Dispatchers.IO) {
                val adjustStudentProfile: HashMap<String, java.io.Serializable> = hashMapOf(
                    "studentId" to LoginUtils.getStudentId(),
                    "gender" to genderCode
                )
                ApiRequests.getInstance().updateProfile(
                    adjustStudentProfile
                )
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                if (adjustStudentProfile?.result == null) {
                    showToast(adjustStudentProfile?.error?.mErrorMessage)
                } else {
                    // The gender code is stored exactly as sent to the server.
                    LoginUtils.updateGender(genderCode)
                    // Unlike refreshUserProfile, this posts whatever getProfile returns, even
                    // null.
                    liveData.postValue(LoginUtils.getProfile())
                }
            }
        })
    }

    fun updateGrade(gradeName: String) {
        launchInViewModel({
            withContext(Dispatchers.Main) {
                postLoadStatus(true)
            }
            val adjustStudentProfile = withContext(Dispatchers.IO) {
                // Only studentId and grade are sent, so the server request changes just the grade.
                val adjustStudentProfile: HashMap<String, java.io.Serializable> = hashMapOf(
                    "studentId" to LoginUtils.getStudentId(),
                    "grade" to gradeName
                )
                ApiRequests.getInstance().updateProfile(adjustStudentProfile)
            }
            withContext(Dispatchers.Main) {
                postLoadStatus(false)
                if (adjustStudentProfile?.result == null) {
                    showToast(adjustStudentProfile?.error?.mErrorMessage)
                } else {
                    // The new grade is written into the stored profile before it is re-posted.
                    LoginUtils.updateGradeName(gradeName)
                    refreshUserProfile()
                }
            }
        })
    }
}
