/*
 * Binds each Month item to a year-overview cell made of a YearView and a month label, styling both
 * from the shared CalendarConfig. setDelegate must be called before the first holder is created,
 * because onCreateDefaultViewHolder passes the config to YearView.setup. setItemHeight must be
 * called before binding, because each YearView's height is derived from it.
 */
package com.sybenor.sybenor.widget.calendar;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;

final class YearListAdapter extends BaseRecyclerAdapter<Month> {

    private CalendarConfig delegate;
    private int minItemHeight;//最小间距
    private int itemHeight;//月简约视图 高度

    YearListAdapter(Context context) {
        super(context);
        // Space kept for the month label; it is subtracted from itemHeight when binding.
        this.minItemHeight = CalendarUtils.dipToPx(context, 56);
    }

    @Override
    RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.cv_item_list_year, parent, false);
        return new YearViewHolder(view,delegate);
    }

    @Override
    void onBindViewHolder(RecyclerView.ViewHolder holder, Month bean, int position) {
        YearViewHolder h = (YearViewHolder) holder;
        YearView yearView = h.yearView;
        yearView.setSchemes(delegate.schemes);
        yearView.setSchemeColor(delegate.getYearViewSchemeTextColor());
        yearView.setTextStyle(delegate.getSchemeDotSize(), delegate.getYearViewDayTextColor());
        yearView.init(bean.getDiff(), bean.getCount(), bean.getYear(), bean.getMonth());

        // Example: itemHeight 200 px with minItemHeight 56 dp at density 2 (112 px) gives an 88 px
        // YearView.
        int height = itemHeight - minItemHeight;
        yearView.getLayoutParams().height = height;
        // Months are 1-based, so month 1 picks index 0 of the string array.
        h.monthLabel.setText(context.getResources().getStringArray(R.array.month_string_array)[bean.getMonth() - 1]);
        h.monthLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, delegate.getYearTextSize());
        h.monthLabel.setTextColor(delegate.getYearViewMonthTextColor());
    }


    void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    void setDelegate(CalendarConfig delegate) {
        this.delegate = delegate;
    }

    private static class YearViewHolder extends RecyclerView.ViewHolder {
        YearView yearView;
        TextView monthLabel;

        YearViewHolder(View itemView, CalendarConfig delegate) {
            super(itemView);
            yearView = itemView.findViewById(R.id.selectView);
            yearView.setup(delegate);
            monthLabel = itemView.findViewById(R.id.tv_month);
        }
    }
}
