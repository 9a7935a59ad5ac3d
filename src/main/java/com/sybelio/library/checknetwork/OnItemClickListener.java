package com.sybelio.library.checknetwork;

/**
 * A row of the diagnosis page's host list was picked.
 */
public interface OnItemClickListener {

    void onItemClick(int index);
}
