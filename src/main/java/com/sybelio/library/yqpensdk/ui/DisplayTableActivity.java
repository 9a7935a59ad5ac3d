/*
 * Shows database records in the same table layout. Each showDb queries SQLiteUtils again on the
 * YQPenSaveTaskHelper worker and gives the result to TableDataAdapter on the UI thread. The
 * handlers set current before querying: 1 selects the copy table and any other value the main
 * table. fresh repeats the query for the current choice, and a tapped row opens the sv message
 * panel until closeMsg or Back hides it.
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
import com.sybelio.library.yqpensdk.db.SQLiteUtils;
import com.sybelio.library.yqpensdk.db.entity.YQDbLineEntity;
import com.sybelio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class DisplayTableActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private TableDataAdapter adapter;

    int current = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yqpen_activity_display_table);
        // 获取 RecyclerView 实例
        recyclerView = findViewById(R.id.rclv_table);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TableDataAdapter(this, msg -> {
            if (!Utils.isStringEmpty(msg)) {
                findViewById(R.id.sv).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.tv_msg)).setText(msg);

            }
        });

        // Nothing is loaded until a handler is tapped, so until then the adapter shows only its
        // header row.
        recyclerView.setAdapter(adapter);
    }

    private void freshData(List<YQDbLineEntity> lineList) {
        adapter.setTableDataList(lineList);
        adapter.notifyDataSetChanged();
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
        YQPenSaveTaskHelper.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<YQDbLineEntity> lineList = new ArrayList<>();
                // current is read on the worker when the task runs, so the handler tapped last
                // before that decides which query is made.
                if(current==1){
                    lineList = SQLiteUtils.INSTANCE.getAllCopyLineList();
                }else {
                    lineList = SQLiteUtils.INSTANCE.getAllLineList();
                }
                // Copied into an effectively final local so the UI lambda can capture it. The
                // initial empty list is replaced in both branches.
                List<YQDbLineEntity> finalLineList = lineList;
                runOnUiThread(()-> {
                    freshData(finalLineList);
                });

            }
        });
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
