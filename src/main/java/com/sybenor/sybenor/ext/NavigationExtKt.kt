package com.sybenor.sybenor.ext

import android.app.Activity
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.sybenor.sybenor.R

/**
 * A null or non-positive startDestinationId keeps the graph's own start; the activity must hold
 * the navigationHostFragment host, and bundle goes to the start destination.
 */
fun Activity.setNavGraph(navGraphRes: Int, startDestinationId: Int? = 0, bundle: Bundle? = Bundle()) {
    val navController =
        Navigation.findNavController(this, com.sybenor.sybenor.R.id.navigationHostFragment)
    val graph = navController.navInflater.inflate(navGraphRes)
    if (startDestinationId != null) {
        if (startDestinationId > 0) {
            graph.setStartDestination(startDestinationId)
        }
    }
    navController.setGraph(graph, bundle)
}


/**
 * Given a valid [NavController], navigate with the desired fragment
 * and pop the current fragment from the back stack
 */
fun Fragment.navigateWithPopUp(
    @IdRes currentDestinationId: Int,
    @IdRes targetDestinationId: Int,
    args: Bundle? = null
) {
    // Inclusive pop removes currentDestinationId itself, so Back from the target skips it.
    val navOptions = NavOptions.Builder()
        .setPopUpTo(currentDestinationId, true)
        .build()

    findNavController().navigate(targetDestinationId, args, navOptions)
}

fun Fragment.navigateUpOrFinish() {
    try {
        // navigateUp returns false when nothing is left to pop, so the activity closes instead.
        if (!findNavController().navigateUp()) {
            activity?.finish()
        }
    } catch (e: Exception) {

    }
}

/**
 * @param id Destination 或 Action 的 id
 */
fun Fragment.navigateWithAnim(@IdRes id: Int, bundle: Bundle? = null) {
    try {//不确定参数内容，可能会出现异常
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.activity_slide_in_from_right)
            .setExitAnim(R.anim.activity_slide_out_from_left)
            .setPopEnterAnim(R.anim.activity_slide_in_from_left)
            .setPopExitAnim(R.anim.activity_slide_out_to_right)
            .build()

        findNavController().navigate(id, bundle, navOptions)
    } catch (e: Exception) {

    }
}

/** Navigates [fragment] to the destination or action [id] (with the app's slide animations). */
@JvmName("navigateFragment") // Java's NavigationExtKt.navigate(fragment, id) lands on Fragment.navigate below.
fun navigate(fragment: Fragment, @IdRes id: Int) = fragment.navigateWithAnim(id)

fun navigateTo(fragment: Fragment, @IdRes id: Int) = fragment.navigateWithAnim(id)

fun Fragment.navigate(@IdRes id: Int) = navigateWithAnim(id)

fun Fragment.navigateWithArgs(@IdRes id: Int, bundle: Bundle?) = navigateWithAnim(id, bundle)
