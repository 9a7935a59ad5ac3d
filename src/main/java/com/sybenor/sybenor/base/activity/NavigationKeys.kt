/*
 * Intent extra key that BaseNavigationComponentActivity reads to choose the navigation start
 * destination.
 */
package com.sybenor.sybenor.base.activity

const val START_DESTINATION_ID_KEY = "START_DESTINATION_ID"
