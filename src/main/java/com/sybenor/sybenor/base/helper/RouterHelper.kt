/*
 * Wraps Jetpack Navigation calls: navigating by id with optional arguments and animations, popping
 * the back stack, going back through the activity, and installing a graph with an optional
 * replacement start destination. The four animation fields are shared mutable defaults that
 * navigateWithAnim reads at each call, so setting them once changes every later call that omits
 * those arguments. Failures in either navigate method are caught instead of being thrown.
 */
package com.sybenor.sybenor.base.helper

import android.os.Bundle
import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.navOptions
import kotlin.jvm.JvmStatic

object RouterHelper {

    // default animations
    @AnimRes
    var enterAnim: Int = 0

    @AnimRes
    var exitAnim: Int = 0

    @AnimRes
    var popEnterAnim: Int = 0

    @AnimRes
    var popExitAnim: Int = 0

    @JvmStatic
    fun navigate(navController: NavController, @IdRes path: Int, bundle: Bundle? = null) {
        // A failed navigate, such as an id that cannot be reached from the current destination, is
        // caught and only its stack trace is printed.
        runCatching { navController.navigate(path, bundle) }.onFailure { it.printStackTrace() }
    }

    fun navigateWithAnim(
        navController: NavController, @IdRes path: Int,
        bundle: Bundle? = null, @AnimRes enterAnim: Int = RouterHelper.enterAnim,
        @AnimRes exitAnim: Int = RouterHelper.exitAnim,
        @AnimRes popEnterAnim: Int = RouterHelper.popEnterAnim,
        @AnimRes popExitAnim: Int = RouterHelper.popExitAnim
    ) {
        val options =  navOptions {
            anim {
                this.enter = enterAnim
                this.exit = exitAnim
                this.popEnter = popEnterAnim
                this.popExit = popExitAnim
            }
        }
        // Unlike navigate, a failure here is dropped without any output.
        runCatching { navController.navigate(path, bundle, options) }
    }

    fun goBack(activity: FragmentActivity) {
        // Goes through the activity's own back handling rather than through a NavController.
        activity.onBackPressed()
    }

    fun popBackStack(navController: NavController, @IdRes path: Int) {
        // Because inclusive is false, the entries above path are popped and path itself stays on
        // top; the Boolean result is ignored.
        navController.popBackStack(path, false)
    }

    fun setGraph(
        navController: NavController,
        @NavigationRes graphResId: Int,
        @IdRes startDestId: Int? = null,
        startDestinationArgs: Bundle? = null
    ) {
        // Both branches inflate the graph and, if startDestId is given, replace its start
        // destination, for example startDestId = null keeps the graph's own start. They differ
        // only in whether start arguments are passed.
        if (startDestinationArgs != null) {
            val graph = navController.navInflater.inflate(graphResId)
            startDestId?.let {
                graph.setStartDestination(it)
            }
            navController.setGraph(graph, startDestinationArgs)
        } else {
            val graph = navController.navInflater.inflate(graphResId)
            startDestId?.let {
                graph.setStartDestination(it)
            }
            navController.setGraph(graph, null)
        }
    }
}
