/*
 * Sends the given profile fields to the profile-update API and returns its response.
 */
package com.sybenor.sybenor.flutter.plugin

import com.sybenor.sybenor.request.ApiRequests
import java.io.Serializable
import java.util.HashMap

suspend fun requestProfileUpdate(map: HashMap<String, Serializable>) =
        ApiRequests.getInstance().updateProfile(map)
