/*
 * Data-binding adapters that turn profile values into view visibility, text and text colour. The
 * two "visibility" adapters are opposite: a LinearLayout is shown when the value is true, while
 * the empty view is shown when it is false and is first set up as a network-error screen. The
 * gender and grade adapters do nothing until the user is logged in. Name and school fall back to
 * empty text in a lighter colour.
 */
package com.sybenor.sybenor.mine.personprofile

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.sybenor.sybenor.R
import com.sybenor.sybenor.SybeNorApp
import com.sybenor.sybenor.course.utils.DealGradeUtil
import com.sybenor.sybenor.ext.setTextColorHex
import com.sybenor.sybenor.signin.utils.LoginUtils
import com.sybenor.sybenor.widget.CommonEmptyView

@BindingAdapter("visibility")
fun bindLinearVisibility(view: LinearLayout, visible: Boolean) {
    view.visibility = if (visible) View.VISIBLE else View.GONE
}

@BindingAdapter("visibility")
fun bindEmptyViewVisibility(mEmptyView: CommonEmptyView, visible: Boolean) {
    // A false value means a failed load, so the empty view gets the failure message, a white
    // background, an error icon and its action button before it is shown.
    if (!visible) {
        mEmptyView.setText(SybeNorApp.getInstance().resources.getString(R.string.request_failed_network_msg))
        mEmptyView.setBackgroundColor(Color.parseColor("#FFFFFF"))
        mEmptyView.setIconRes(R.drawable.error_net_work)
        mEmptyView.showOptButton()
    }
    // Inverted: true hides the empty view and false shows it.
    mEmptyView.visibility = if (!visible) View.VISIBLE else View.GONE
}

@BindingAdapter("userGender")
fun bindUserGender(textView: TextView, gender: String?) {
    if (!LoginUtils.isLoggedIn()) {
        return
    }
    gender?.let {
        if ("" == it) {
            textView.text = ""
        } else {
            textView.text = ""
        }
    }
}

@BindingAdapter("userGrade")
fun bindUserGrade(textView: TextView, grade: String?) {

    if (!LoginUtils.isLoggedIn()) {
        return
    }

    grade?.let {
        val profile = LoginUtils.getProfile()!!
        // The text comes from the stored profile's grade, not from the bound value, which only has
        // to be non-null. A grade name with no match leaves the old text in place.
        DealGradeUtil.findGradeByName(profile.grade)?.apply {
            textView.text = this.desc
        }
    }
}

@BindingAdapter("userName")
fun bindUserName(textView: TextView, name: String?) {
    textView.run {
        text = if (TextUtils.isEmpty(name)) {
            ""
        } else {
            name
        }
    }
    // A null or empty name is shown grey (#999999), and a real one darker (#333333).
    textView.setTextColorHex(if (TextUtils.isEmpty(name)) "#999999" else "#333333")
}

@BindingAdapter("userSchool")
fun bindUserSchool(textView: TextView, school: String?) {
    textView.run {
        text = if (TextUtils.isEmpty(school)) {
            ""
        } else {
            school
        }
    }
    // Same colour rule as the name adapter.
    textView.setTextColorHex(if (TextUtils.isEmpty(school)) "#999999" else "#333333")
}
