/*
 * Configures a multi-column options picker. The constructor creates a type-1 PickerOptions holding
 * the context and the confirm listener, the setters copy values into it, and build hands that
 * object to a new OptionsPickerView. The builder keeps its reference after build, so a second
 * build is given the same PickerOptions instance.
 */
package picker;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.CustomListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.contrarywind.view.WheelView;

/**
 * Fluent builder that collects every setting into one PickerOptions. Each setter returns this so
 * calls can chain. Nothing is checked here, and a later call to a setter overwrites the value from
 * an earlier one.
 */
public class OptionsPickerBuilder {

    /**
     * The single settings object shared by every setter and passed whole to the view. It is
     * created in the constructor and never replaced.
     */
    private PickerOptions config;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        // picker type 1: options picker
        config = new PickerOptions(1);

        // Set at construction so that a build with no further setter calls still has a context and
        // a listener for the confirmed choice.
        this.config.context = context;
        this.config.onOptionsSelectListener = listener;
    }

    /**
     * 设置Item显示数量
     */
    public OptionsPickerBuilder setItemsVisible(int val) {
        this.config.itemsVisible = val;
        return this;
    }

    /**
     * 设置标题
     */
    public OptionsPickerBuilder setTitleText(String t) {
        this.config.titleText = t;
        return this;
    }

    /**
     * 设置标题字体颜色
     */
    public OptionsPickerBuilder setTitleColor(int v) {
        this.config.titleColor = v;
        return this;
    }

    /**
     * 设置选择器的背景颜色
     */
    public OptionsPickerBuilder setBgColor(@ColorInt int v) {
        this.config.bgColor = v;
        return this;
    }

    /**
     * 设置条目的文字和分割线颜色
     *
     * @param textColorOut     分割线以外的文字颜色
     * @param textColorCenter  分割线之间的文字颜色
     * @param textColorDivider 分割线颜色
     */
    public OptionsPickerBuilder setTextColors(int textColorOut, int textColorCenter, int textColorDivider) {
        this.config.textColorOut = textColorOut;
        this.config.textColorCenter = textColorCenter;
        this.config.textColorDivider = textColorDivider;
        return this;
    }

    /**
     * 设置取消按钮颜色
     */
    public OptionsPickerBuilder setCancelColor(int v) {
        this.config.cancelColor = v;
        return this;
    }

    /**
     * 设置完成按钮颜色
     */
    public OptionsPickerBuilder setSubmitColor(int v) {
        this.config.submitColor = v;
        return this;
    }

    /**
     * 设置完成按钮文字的大小
     */
    public OptionsPickerBuilder setSubmitTextSize(int v) {
        this.config.submitTextSize = v;
        return this;
    }

    /**
     * 设置完成按钮文字
     */
    public OptionsPickerBuilder setSubmitText(String v) {
        this.config.submitText = v;
        return this;
    }

    /**
     * 设置字体样式
     *
     * @param typeface 例如Typeface.DEFAULT, DEFAULT_BOLD, MONOSPACE, SANS_SERIF, SERIF
     */
    public OptionsPickerBuilder setTypeface(Typeface typeface) {
        this.config.typeface = typeface;
        return this;
    }

    /**
     * 设置选择器框点击事件
     */
    public OptionsPickerBuilder setOnClickListener(View.OnClickListener l) {
        this.config.onClickListener = l;
        return this;
    }

    /**
     * The builder itself is not generic, so the item type is inferred at each call site, for
     * example OptionsPickerView<String> view = builder.build().
     */
    public <T> OptionsPickerView<T> build() {
        return new OptionsPickerView<>(config);
    }

    /**
     * 设置是否循环滚动
     */
    public OptionsPickerBuilder setCyclic(boolean cyclic) {
        this.config.cyclic= cyclic;
        return this;
    }

    /**
     * Cancelable and outside-cancelable are stored in separate fields, so each must be set on its
     * own.
     */
    public OptionsPickerBuilder setCancelable(boolean cancelable) {
        this.config.cancelable = cancelable;
        return this;
    }

    public OptionsPickerBuilder setOutsideCancelable(boolean outsideCancelable) {
        this.config.outsideCancelable = outsideCancelable;
        return this;
    }

    /**
     * 设置是否显示label
     */
    public OptionsPickerBuilder setCenterLabel(boolean val) {
        this.config.centerLabel = val;
        return this;
    }

    /**
     * Deprecated, use setDividerColor
     *
     * @param dividerWidth
     * @return this
     */
    @Deprecated
    public OptionsPickerBuilder setDividerWidth(int dividerWidth) {
        this.config.dividerColor = dividerWidth;
        return this;
    }

    /**
     * @param v 取消按钮文字大小
     */
    public OptionsPickerBuilder setCancelTextSize(int v) {
        this.config.cancelTextSize = v;
        return this;
    }


    /**
     * @param v 标题文字大小
     */
    public OptionsPickerBuilder setTitleSize(int v) {
        this.config.titleSize = v;
        return this;
    }

    /**
     * @param v 取消文字
     */
    public OptionsPickerBuilder setCancelText(String v) {
        this.config.cancelText = v;
        return this;
    }

    /**
     *
     * @param v 背景资源
     */
    public OptionsPickerBuilder setBackgroundId(int v){
        this.config.backgroundId = v;
        return this;
    }

    /**
     * One flag per column, in column order, stored exactly as given.
     */
    public OptionsPickerBuilder setLinkage(boolean linkage1, boolean linkage2, boolean linkage3){
        this.config.linkage1 = linkage1;
        this.config.linkage2 = linkage2;
        this.config.linkage3 = linkage3;
        return this;
    }

    public OptionsPickerBuilder setDecorView(ViewGroup v){
        this.config.decorView = v;
        return this;
    }

    public OptionsPickerBuilder setBgOutsideColor(@ColorInt int v){
        this.config.bgOutsideColor = v;
        return this;
    }

    public OptionsPickerBuilder setDividerType(WheelView.DividerType dividerType){
        this.config.dividerType = dividerType;
        return this;
    }

    public OptionsPickerBuilder setContentTextSize(int v){
        this.config.contentTextSize = v;
        return this;
    }

    /**
     * One label per column, first to third.
     */
    public OptionsPickerBuilder setLabels(String v1, String v2, String v3){
        this.config.label1 = v1;
        this.config.label2 = v2;
        this.config.label3 = v3;
        return this;
    }

    /**
     * Sets a custom layout id and its listener together, so the two are always changed as a pair.
     */
    public OptionsPickerBuilder setLayoutListener(int layoutId, CustomListener l){
        this.config.layoutId = layoutId;
        this.config.layoutListener = l;
        return this;
    }

    public OptionsPickerBuilder setLineSpacing(float v){
        this.config.lineSpacingMultiplier = v;
        return this;
    }

    /**
     * Distinct from the OnOptionsSelectListener given to the constructor, and stored in its own
     * field.
     */
    public OptionsPickerBuilder setOnItemSelectedListener(OnItemSelectedListener listener){
        this.config.onItemSelectedListener = listener;
        return this;
    }

    public OptionsPickerBuilder setDrawOutside(boolean val) {
        this.config.drawOutside = val;
        return this;
    }

    public OptionsPickerBuilder setDividerColor(int val) {
        this.config.dividerColor = val;
        return this;
    }

    /**
     * Sets only the first column's initial selection, leaving the second and third as set earlier.
     * For example, setSelectedTriple(1, 2, 3) followed by setSelectedIndex(5) leaves 5, 2, 3.
     */
    public OptionsPickerBuilder setSelectedIndex(int v1){
        this.config.selectedOption1= v1;
        return this;
    }

    /**
     * Overwrites the first two columns only, and the third keeps any earlier value.
     */
    public OptionsPickerBuilder setSelectedPosition(int v1, int v2){
        this.config.selectedOption1 = v1;
        this.config.selectedOption2 = v2;
        return this;
    }

    public OptionsPickerBuilder setSelectedTriple(int v1, int v2, int v3){
        this.config.selectedOption1 = v1;
        this.config.selectedOption2 = v2;
        this.config.selectedOption3 = v3;
        return this;
    }

    public OptionsPickerBuilder setItemsPerPage(int val) {
        this.config.itemsPerPage = val;
        return this;
    }
}
