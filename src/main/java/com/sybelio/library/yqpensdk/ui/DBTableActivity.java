/*
 * Debug screen that reads two newline-delimited JSON files of YQDbLineEntity records, a main file
 * and its _backup copy, from dbPath on the YQPenSaveTaskHelper worker. It caches them in lineList
 * and lineListBK and shows one of them in a RecyclerView through TableDataAdapter. The showDb and
 * showCopy handlers set current before the private showDb, which decides which cached list
 * freshData gives the adapter. Tapping a row puts the decoded message into the sv panel, and
 * closeMsg or Back hides it.
 */
package com.sybelio.library.yqpensdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybelio.library.pensdk.R;
import com.sybelio.library.yqpensdk.core.YQPenSaveTaskHelper;
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity;
import com.sybelio.utils.GsonUtils;
import com.sybelio.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class DBTableActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TableDataAdapter adapter;

    /**
     * Main-file records. This list is replaced only on the UI thread after a worker read, then
     * reused by later showDb calls.
     */
    List<YQDbLineEntity> lineList = new ArrayList<>();

    List<YQDbLineEntity> lineListBK = new ArrayList<>();

    private String dbPath;

    /**
     * Chooses the list shown: 0 shows lineList, and any other value shows lineListBK.
     */
    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_activity_display_table);
        // 获取 RecyclerView 实例
        recyclerView = findViewById(R.id.rclv_table);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Non-empty message text opens the sv panel with that text; empty text is ignored.
        adapter = new TableDataAdapter(this, msg -> {
            if (!Utils.isStringEmpty(msg)) {
                findViewById(R.id.sv).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_msg)).setText(msg);

            }
        });

        recyclerView.setAdapter(adapter);

        // showDb resolves both data files inside this directory.
        dbPath = "/storage/sdcard0/penapp";
    }

    private void freshData(List<YQDbLineEntity> lineList) {
        adapter.setTableDataList(lineList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showDb(View view) {
        current = 0;
        showDb();
    }

    public void showCopy(View view) {
        current = 1;
        showDb();
    }



    private void showDb() {
        // Files are read only while both caches are empty. Once either cache holds a record, fresh
        // only redisplays the cache. If both files are missing or empty, every call reads them
        // again.
        if (lineList.isEmpty() && lineListBK.isEmpty()) {
            YQPenSaveTaskHelper.getInstance().execute(() -> {

                File file = new File(dbPath, "db_1736300763435");
                File fileBK = new File(dbPath, "db_1736300763435_backup");
                // Read into fresh lists on the worker thread; the shared lists are replaced on the
                // UI thread, so a repeated read does not append duplicates.
                List<YQDbLineEntity> readList = new ArrayList<>();
                List<YQDbLineEntity> readListBK = new ArrayList<>();
                try {
                    // 每行是一条 JSON 记录
                    try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        YQDbLineEntity lineWriteEntity = GsonUtils.getGsson().fromJson(line, YQDbLineEntity.class);
                        readList.add(lineWriteEntity);
                    }
                    }


                    // Reached only if the main file was read without an exception. A failure there
                    // skips the backup file, but the records parsed so far are still published
                    // below.
                    try (BufferedReader br = new BufferedReader(new FileReader(fileBK))) {
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        YQDbLineEntity lineWriteEntity = GsonUtils.getGsson().fromJson(line, YQDbLineEntity.class);
                        readListBK.add(lineWriteEntity);
                    }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // current is read when this runs, not when the read started, so a tab switch made
                // during the read shows the tab picked last.
                runOnUiThread(()-> {
                    lineList.clear();
                    lineList.addAll(readList);
                    lineListBK.clear();
                    lineListBK.addAll(readListBK);
                    freshData(current == 0 ? lineList : lineListBK);
                });
            });
        } else {
            freshData(current == 0 ? lineList : lineListBK);
        }

    }

    public void fresh(View view) {
        showDb();
    }

    public void closeMsg(View view) {
        findViewById(R.id.sv).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open message panel, so only a second press leaves the activity.
        if (findViewById(R.id.sv).getVisibility() == View.VISIBLE) {
            findViewById(R.id.sv).setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }
}
