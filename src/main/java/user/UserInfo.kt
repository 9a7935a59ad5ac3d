package user

import com.sybenor.sybenor.mine.personprofile.body.UserConfigBody

/** The user's common config as the splash screen last loaded it. */
object UserInfo {
    var parentConfig: UserConfigBody? = null
}
