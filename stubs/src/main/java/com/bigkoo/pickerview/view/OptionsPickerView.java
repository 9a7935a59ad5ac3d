// Stand-in for Android-PickerView's OptionsPickerView, written for this app: up to three independent wheels
// listing the given items (their toString), starting at the selected options; confirm reports the chosen
// index of each wheel to the OnOptionsSelectListener.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView[] wheels = new WheelView[3];

    public OptionsPickerView(PickerOptions options) {
        super(options, options.outsideCancelable);
        String[] labels = {options.label1, options.label2, options.label3};
        for (int i = 0; i < 3; i++) {
            wheels[i] = addWheel(options.drawOutside);
            wheels[i].setLabel(labels[i]);
        }
        if (options.onItemSelectedListener != null) wheels[0].setOnItemSelectedListener(options.onItemSelectedListener);
    }

    public void setPicker(List<T> items) {
        setNPicker(items, null, null);
    }

    /** One list per wheel; a null list hides its wheel. */
    public void setNPicker(List<T> options1Items, List<T> options2Items, List<T> options3Items) {
        List<?>[] lists = {options1Items, options2Items, options3Items};
        int[] selected = {options.selectedOption1, options.selectedOption2, options.selectedOption3};
        for (int i = 0; i < 3; i++) {
            wheels[i].setVisibility(lists[i] == null ? View.GONE : View.VISIBLE);
            wheels[i].setItems(lists[i]);
            wheels[i].setCurrentItem(selected[i]);
        }
    }

    @Override
    protected void onSubmit(View clicked) {
        if (options.onOptionsSelectListener != null) {
            options.onOptionsSelectListener.onOptionsSelect(wheels[0].getCurrentItem(), wheels[1].getCurrentItem(),
                    wheels[2].getCurrentItem(), clicked);
        }
    }
}
