/*
 * Binds YQDbLineEntity records into six-column rows, with a header row at adapter position 0 and
 * each record moved down by one. The owning activity sets the list with setTableDataList and then
 * calls notifyDataSetChanged itself; the adapter keeps the reference it is given. Clicking a
 * record row decodes that record's stored bytes as MsgPb.Msg and passes its text form to the
 * OnPbShow callback.
 */
package com.sybelio.library.yqpensdk.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.pensdk.R;
import com.sybelio.library.yqpensdk.core.MsgPb;
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity;

import java.text.SimpleDateFormat;
import java.util.List;

public class TableDataAdapter extends RecyclerView.Adapter<TableDataAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_zero;
        TextView one;
        TextView two;
        TextView three;
        TextView four;
        TextView five;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_zero = itemView.findViewById(R.id.tv_zero);
            one = itemView.findViewById(R.id.tv_one);
            two = itemView.findViewById(R.id.tv_two);
            three = itemView.findViewById(R.id.tv_three);
            four = itemView.findViewById(R.id.tv_four);
            five = itemView.findViewById(R.id.tv_five);
        }
    }

    /**
     * Null until set; getItemCount counts null as zero records.
     */
    private List<YQDbLineEntity> tableDataList;

    private Context mContext;

    private OnPbShow mOnPbShow;

    public TableDataAdapter(Context context, OnPbShow onPbShow) {
        mContext = context;
        mOnPbShow = onPbShow;
    }

    public void setTableDataList(List<YQDbLineEntity> tableDataList) {
        this.tableDataList = tableDataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yqpen_item_table_data, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Formats epoch milliseconds as month-day and 24-hour time in the default time zone. A new
     * formatter is made on each call.
     */
    private String getTime(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        return dateFormat.format(time);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // 第 0 行为表头
        if (position == 0) {
            holder.tv_zero.setText("索引");
            holder.one.setText("事件ID");
            holder.two.setText("时间");
            holder.three.setText("状态");
            holder.four.setText("场景");
            holder.five.setText("大小");
            // Holders are recycled, so without clearing, a holder that last showed a record would
            // keep that record's click handler on the header.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Position 1 maps to list index 0. The index column shows the 1-based position, so row 3
        // shows list element 2 and labels it 3.
        YQDbLineEntity tableData = tableDataList.get(position-1);
        holder.tv_zero.setText("" + position);
        holder.one.setText("" + tableData.getId());
        holder.two.setText("" + getTime(tableData.getTimestamp()));
        holder.three.setText("" + tableData.getStatus());
        holder.four.setText("" + tableData.getScene());
        // The size column shows the length of the stored data array, which the click handler
        // decodes.
        holder.five.setText("" + tableData.getData().length);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPbShow != null) {
                    try {
                        // Decoding happens on each click rather than at bind time, so scrolling
                        // does not parse every row.
                        MsgPb.Msg msg = MsgPb.Msg.parseFrom(tableData.getData());

                        mOnPbShow.onShowMsg(msg.toString());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the header: 3 records give 4 rows, and a null or empty list gives the
        // header alone.
        return tableDataList!= null ? tableDataList.size() +1: 1;
    }

    /**
     * Receives the decoded message text; both activities show it in their sv panel.
     */
    public interface OnPbShow {
        void onShowMsg(String msg);
    }
}
