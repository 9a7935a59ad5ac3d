/*
 * Fluent builder contract for the address dialog. Each setter supplies a title, name, address,
 * phone, button text or cancel-button visibility, and returns the builder so calls can be chained.
 */
package com.sybelio.library.liveroom.os.feature.luckybag.loader;

import com.sybelio.library.liveroom.os.feature.loader.FeatureViewBuilder;

public interface LuckyAddressDialogBuilder extends FeatureViewBuilder {

    LuckyAddressDialogBuilder setDialogTitle(String title);

    LuckyAddressDialogBuilder setDialogName(String name);

    LuckyAddressDialogBuilder setDialogAddress(String address);

    LuckyAddressDialogBuilder setDialogTel(String tel);

    LuckyAddressDialogBuilder setCancelText(String text);

    LuckyAddressDialogBuilder setSubmitText(String text);

    LuckyAddressDialogBuilder setCancelIsVisibility(boolean show);
}
