/*
 * Event that carries a mutable count, exposed to Java as a plain field.
 */
package com.sybelio.library.liveroom.os.three.feature.energy.event

import kotlin.jvm.JvmField

data class EnergyNumChangeEvent(@JvmField var count: Int);
