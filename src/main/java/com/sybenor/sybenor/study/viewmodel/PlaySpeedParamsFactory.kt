/*
 * Builds a new mutable list of three float speed values: 1.0, 1.2 and 1.5.
 */
package com.sybenor.sybenor.study.viewmodel

internal object PlaySpeedParamsFactory : Function0<ArrayList<Float>> {
    override fun invoke() = arrayListOf<Float>(
        1.0f,
        1.2f,
        1.5f
    )
}
