/*
 * Callback for an address dialog button, given the clicked view.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.loader;

import android.view.View;

/**
 * 大奖地址填写按钮监听
 */
public interface LuckyAddressClickListener {

    void onClick(View view);
}
