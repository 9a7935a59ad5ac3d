/*
 * Base RecyclerView adapter with a nullable, mutable recyclerView reference.
 */
package com.sybenor.sybenor.widget

import androidx.recyclerview.widget.RecyclerView

abstract class CommonRecyclerViewAdapter<T : RecyclerView.ViewHolder?>: RecyclerView.Adapter<T>() {
    var recyclerView: RecyclerView? = null
}
