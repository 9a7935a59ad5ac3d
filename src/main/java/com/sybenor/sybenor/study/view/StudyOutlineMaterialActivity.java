/*
 * Screen that shows an outline material list for one course segment. The segment id is passed as a
 * long extra and handed to StudyOutlineMaterialFragment.
 */
package com.sybenor.sybenor.study.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.base.activity.XueBaseActivity;

public class StudyOutlineMaterialActivity extends XueBaseActivity {
    public static void start(Context context, long courseSegmentId) {
        Intent intent = new Intent(context, StudyOutlineMaterialActivity.class);
        // onCreate reads this extra under the same key.
        intent.putExtra("courseSegmentId", courseSegmentId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background, so only the layout's own background is shown.
        getWindow().getDecorView().setBackground(null);
        resetStatusBar();
        setContentView(R.layout.study_material_list_activity);
        // A missing extra gives a segment id of 0.
        switchFragment(R.id.container, null, StudyOutlineMaterialFragment.newInstance(getIntent().getLongExtra("courseSegmentId", 0L)));
    }
}
