/*
 * View contract for the prize address dialog. Callers attach submit and cancel listeners, show the
 * dialog, check isShowing and dismiss it.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.loader;

import com.sybelio.library.liveroom.os.feature.loader.FeatureView;

/**
 * 地址填写
 */
public interface LuckyAddressDialog extends FeatureView {

    boolean isShowing();

    void setOnSubmitClickListener(LuckyAddressClickListener listener);

    void setOnCancleClickListener(LuckyAddressClickListener listener);

    void dismiss();

    void show();
}
