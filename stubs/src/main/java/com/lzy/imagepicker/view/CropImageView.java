// Stand-in for lzy ImagePicker's CropImageView, written for this app: only its Style (the crop frame's shape)
// is used, as a picker setting.
package com.lzy.imagepicker.view;

public final class CropImageView {
    public enum Style { RECTANGLE, CIRCLE }

    private CropImageView() {
    }
}
