/*
 * Shows the rows of the score_data table as a scrolling list, most recently updated first. An
 * options menu switches between all rows, rows with upload_status 1 and rows with upload_status 0.
 * onCreate builds the RecyclerView and an adapter that holds the same list object as the activity
 * field, then loads all rows. Each load method clears that list in place, refills it from a fresh
 * query and calls notifyDataSetChanged so the adapter redraws from the shared list. The database
 * and cursor are opened and closed inside each load call, so no connection outlives a single
 * refresh.
 */
package com.sybelio.yqpen.draw.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.yqpen.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ScoreDataViewActivity extends AppCompatActivity {

    /**
     * A fresh database is obtained from this helper on every load and closed again in that load's
     * finally block.
     */
    private ScoreDBHelper dbHelper;
    private RecyclerView recyclerView;
    private ScoreDataAdapter adapter;
    /**
     * Shared by reference with the adapter, so it must be cleared and refilled rather than
     * replaced, or the adapter would keep drawing the old list.
     */
    private List<ScoreDataItem> scoreDataItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_activity_score_data_view);

        // 初始化RecyclerView
        recyclerView = findViewById(R.id.recycler_view_score_data);
        // A RecyclerView lays out nothing without a layout manager; the linear one stacks one row
        // per item vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 初始化数据库助手
        dbHelper = new ScoreDBHelper(this);

        // 初始化数据列表和适配器
        scoreDataItems = new ArrayList<>();
        // The adapter gets the list while it is still empty; loadScoreData fills it right after.
        adapter = new ScoreDataAdapter(scoreDataItems);
        recyclerView.setAdapter(adapter);

        // 加载数据
        loadScoreData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 创建菜单项
        menu.add(0, 1, 0, "全部数据");
        menu.add(0, 2, 0, "已上传");
        menu.add(0, 3, 0, "未上传");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Id 2 loads upload status 1 and id 3 loads status 0; any other id goes to the superclass
        // so default menu handling still runs.
        switch (item.getItemId()) {
            case 1: // 全部数据
                loadScoreData();
                return true;
            case 2: // 已上传
                loadScoreDataByUploadStatus(1);
                return true;
            case 3: // 未上传
                loadScoreDataByUploadStatus(0);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * 从数据库加载所有数据并显示
     */
    private void loadScoreData() {
        // Declared before the try so the finally block can close whatever was opened, even when
        // the query throws.
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // 清空现有数据
            scoreDataItems.clear();

            // 获取可读的数据库
            db = dbHelper.getReadableDatabase();

            // 查询所有数据，按更新时间降序
            cursor = db.query(
                    "score_data",  // 表名
                    null,          // 所有列
                    null,          // 无where条件，查询所有数据
                    null,
                    null,
                    null,
                    "update_time DESC"
            );

            // 处理查询结果
            if (cursor != null && cursor.moveToFirst()) {
                // moveToFirst returns false for an empty result, so this loop only runs when there
                // is at least one row, and each pass maps the current row into one new item.
                do {
                    ScoreDataItem item = new ScoreDataItem();

                    // 获取列索引
                    int studentIdIndex = cursor.getColumnIndex("student_id");
                    int pageIdIndex = cursor.getColumnIndex("page_id");
                    int questionNameIndex = cursor.getColumnIndex("question_name");
                    int judgeIndex = cursor.getColumnIndex("judge");
                    int levelOrScoreIndex = cursor.getColumnIndex("level_or_score");
                    int uploadStatusIndex = cursor.getColumnIndex("upload_status");
                    int createTimeIndex = cursor.getColumnIndex("create_time");

                    // 检查列是否存在，避免IllegalArgumentException
                    if (studentIdIndex != -1) {
                        item.studentId = cursor.getString(studentIdIndex);
                    }
                    if (pageIdIndex != -1) {
                        item.pageId = cursor.getString(pageIdIndex);
                    }
                    if (questionNameIndex != -1) {
                        item.questionName = cursor.getString(questionNameIndex);
                    }
                    if (judgeIndex != -1) {
                        item.judge = cursor.getString(judgeIndex);
                    }
                    if (levelOrScoreIndex != -1) {
                        item.levelOrScore = cursor.getDouble(levelOrScoreIndex);
                    }
                    if (uploadStatusIndex != -1) {
                        item.uploadStatus = cursor.getInt(uploadStatusIndex);
                    }
                    if (createTimeIndex != -1) {
                        item.createTime = cursor.getLong(createTimeIndex);
                    }

                    // 添加到列表
                    scoreDataItems.add(item);
                } while (cursor.moveToNext());
            }

            // 更新UI
            if (scoreDataItems.isEmpty()) {
                // notifyDataSetChanged runs in both branches; the empty case also shows a toast so
                // a blank list reads as an empty result.
                adapter.notifyDataSetChanged();
                Toast.makeText(this, "没有找到数据", Toast.LENGTH_SHORT).show();
            } else {
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            // Any failure while opening, querying or reading ends here as a short toast with the
            // exception message plus a printed stack trace; nothing is rethrown.
            Toast.makeText(this, "加载数据失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // 关闭资源
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 根据上传状态加载数据
     *
     * @param uploadStatus 上传状态：0=未上传，1=已上传
     */
    private void loadScoreDataByUploadStatus(int uploadStatus) {
        // Same flow as loadScoreData with the rows limited by upload_status; the column mapping
        // below matches the one there field for field, so a new column must be added in both
        // places.
        SQLiteDatabase db = null;
        Cursor cursor = null;

        // The query binds the status through selectionArgs, which take strings, so String.valueOf
        // turns 1 into "1".
        try {
            // 清空现有数据
            scoreDataItems.clear();

            // 获取可读的数据库
            db = dbHelper.getReadableDatabase();

            // 查询满足条件的数据
            cursor = db.query(
                    "score_data",  // 表名
                    null,          // 所有列
                    "upload_status = ?",  // where条件
                    new String[]{String.valueOf(uploadStatus)},
                    null,
                    null,
                    "update_time DESC"
            );

            // 处理查询结果
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ScoreDataItem item = new ScoreDataItem();

                    // 获取列索引
                    int studentIdIndex = cursor.getColumnIndex("student_id");
                    int pageIdIndex = cursor.getColumnIndex("page_id");
                    int questionNameIndex = cursor.getColumnIndex("question_name");
                    int judgeIndex = cursor.getColumnIndex("judge");
                    int levelOrScoreIndex = cursor.getColumnIndex("level_or_score");
                    int uploadStatusIndex = cursor.getColumnIndex("upload_status");
                    int createTimeIndex = cursor.getColumnIndex("create_time");

                    // 检查列是否存在，避免IllegalArgumentException
                    if (studentIdIndex != -1) {
                        item.studentId = cursor.getString(studentIdIndex);
                    }
                    if (pageIdIndex != -1) {
                        item.pageId = cursor.getString(pageIdIndex);
                    }
                    if (questionNameIndex != -1) {
                        item.questionName = cursor.getString(questionNameIndex);
                    }
                    if (judgeIndex != -1) {
                        item.judge = cursor.getString(judgeIndex);
                    }
                    if (levelOrScoreIndex != -1) {
                        item.levelOrScore = cursor.getDouble(levelOrScoreIndex);
                    }
                    if (uploadStatusIndex != -1) {
                        item.uploadStatus = cursor.getInt(uploadStatusIndex);
                    }
                    if (createTimeIndex != -1) {
                        item.createTime = cursor.getLong(createTimeIndex);
                    }

                    // 添加到列表
                    scoreDataItems.add(item);
                } while (cursor.moveToNext());
            }

            // 更新UI
            if (scoreDataItems.isEmpty()) {
                adapter.notifyDataSetChanged();
                Toast.makeText(this, "没有找到数据", Toast.LENGTH_SHORT).show();
            } else {
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            Toast.makeText(this, "加载数据失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            // 关闭资源
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * 得分数据项实体类
     */
    public static class ScoreDataItem {
        /**
         * Any field whose column is absent from the query result keeps its Java default.
         */
        public String studentId;
        public String pageId;
        public String questionName;
        public String judge;
        public double levelOrScore;
        /**
         * The adapter shows 1 as uploaded and every other value, not only 0, as not uploaded.
         */
        public int uploadStatus;
        public long createTime;
    }

    /**
     * RecyclerView适配器
     */
    private class ScoreDataAdapter extends RecyclerView.Adapter<ScoreDataAdapter.ViewHolder> {

        private final List<ScoreDataItem> items;
        /**
         * The MM-dd pattern drops year and time of day, so a createTime on 5 March shows "03-05"
         * in any year.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

        public ScoreDataAdapter(List<ScoreDataItem> items) {
            // Keeps the activity's own list, not a copy, so refilling that list and calling
            // notifyDataSetChanged is what updates the screen.
            this.items = items;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.yqpen_item_score_data_row, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // RecyclerView passes positions from 0 to getItemCount() - 1 of the shared list.
            ScoreDataItem item = items.get(position);

            // 设置数据
            holder.tvStudentId.setText(item.studentId);
            holder.tvPageId.setText(item.pageId);
            // questionName为null时显示"无"
            holder.tvQuestionName.setText(item.questionName != null ? item.questionName : "无");
            // Student id, page id and judge are set as stored; the score below uses the default
            // locale, so 87.5 becomes "87.50", or "87,50" where the decimal separator is a comma.
            holder.tvJudge.setText(item.judge);

            // 格式化分数为两位小数
            holder.tvScore.setText(String.format(Locale.getDefault(), "%.2f", item.levelOrScore));


            // 设置上传状态文本
            String uploadStatus = item.uploadStatus == 1 ? "已上传" : "未上传";
            holder.tvUploadStatus.setText(uploadStatus);

            // 设置时间
            String timeStr = dateFormat.format(new Date(item.createTime));
            // createTime is treated as milliseconds since the epoch by new Date.
            holder.tvCreateTime.setText(timeStr);

            // 交替行颜色
            if (position % 2 == 0) {
                holder.itemView.setBackgroundColor(0xfff0f0f0);
            } else {
                holder.itemView.setBackgroundColor(0xffffffff);
            }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it already reflects a refill by the time
            // notifyDataSetChanged is called.
            return items.size();
        }

        /**
         * Looks up the seven TextViews once when a row view is created, so binding a recycled row
         * only sets text.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvStudentId;
            TextView tvPageId;
            TextView tvQuestionName;
            TextView tvJudge;
            TextView tvScore;
            TextView tvUploadStatus;
            TextView tvCreateTime;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                tvStudentId = itemView.findViewById(R.id.tv_student_id);
                tvPageId = itemView.findViewById(R.id.tv_page_id);
                tvQuestionName = itemView.findViewById(R.id.tv_question_name);
                tvJudge = itemView.findViewById(R.id.tv_judge);
                tvScore = itemView.findViewById(R.id.tv_score);
                tvUploadStatus = itemView.findViewById(R.id.tv_upload_status);
                tvCreateTime = itemView.findViewById(R.id.tv_create_time);
            }
        }
    }
}
