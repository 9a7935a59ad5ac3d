/*
 * Base fragment for back handling: it pops one back-stack entry while more than one exists, and
 * otherwise finishes the host activity.
 */
package com.sybelio.library.takevideo

import androidx.fragment.app.Fragment

open class BaseFrg : Fragment() {

    open fun onBackPressed() {
        try {
            if (fragmentManager != null && fragmentManager!!.backStackEntryCount > 1) {
                fragmentManager!!.popBackStackImmediate()
            } else {
                activity?.finish()
            }
        } catch (e: Exception) {
            activity?.finish()
        }
    }
}
