/*
 * Presents a two-choice question and reports the chosen option through a listener. init inflates
 * the layout, wires up the clicks and disables submit. build then logs a show event, stores the
 * question identifiers and fills the two choice labels and the option list; it uses views found in
 * init, so init must have run first. Tapping a choice selects it, deselects the other and enables
 * submit. Submit sends the selected option's raw name and then closes. The listener is cleared
 * after close or submit, so each instance reports at most one result.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.entity.LiveVoteOption;
import com.sybelio.library.liveroom.entity.meta.CourseVideoType;
import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.log.LiveRoomSdkStatisticsManager;
import com.sybelio.library.liveroom.os.socket.kodec.VoteOption;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSceneType;
import com.sybelio.library.liveroom.os.socket.kodec.VoteSourceFrom;
import com.sybelio.library.liveroom.os.socket.kodec.VoteType;
import com.sybelio.library.liveroom.support.image.ImageSupport;

import java.util.ArrayList;
import java.util.List;

public class OpenClassVoteInvestigationView extends OpenClassBaseVoteView implements View.OnClickListener {
    private TextView tv_desc;
    private RelativeLayout live_tx_submit_inves_no;
    private RelativeLayout live_tx_submit_inves_yes;
    private TextView live_tx_submit_inves;
    private TextView live_tx_submit_no;
    private TextView live_tx_submit_yes;

    private OnVoteInvestigationListener investigationListener;
    private String voteQuestionId;
    private String voteTeacherId;
    private VoteType voteType;
    /**
     * Raw option names in button order: index 0 belongs to the first choice button and index 1 to
     * the second. Each build call adds at most two entries.
     */
    private List<LiveVoteOption> optionList = new ArrayList<>();
    private VoteSceneType voteSceneType;

    public OpenClassVoteInvestigationView(Context context) {
        super(context);
    }

    /**
     * Maps the raw names yes and no to fixed display labels and returns def for any other value,
     * including null.
     */
    private String coverStr(String str, String def) {
        if ("yes".equals(str)) {
            return "是";
        } else if ("no".equals(str)) {
            return "否";
        }
        return def;
    }

    /**
     * A null source or scene falls back to the teaching values before logging, so the event always
     * carries both.
     */
    public void build(String voteQuestionId, String voteTeacherId, VoteType type, String title, List<VoteOption> voteOption, VoteSourceFrom voteSourceFrom, VoteSceneType voteSceneType) {
        if (voteSourceFrom == null) {
            voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH;
        }
        if (voteSceneType == null) {
            voteSceneType = VoteSceneType.VOTE_SCENE_TEACH;
        }
        // Playback courses log under a separate event name; every other course type logs the live
        // choice show event.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show", voteQuestionId, voteSourceFrom.getValue(), voteSceneType.getValue());
        }
        this.voteSceneType = voteSceneType;
        this.voteQuestionId = voteQuestionId;
        this.voteTeacherId = voteTeacherId;
        this.voteType = type;
        tv_desc.setText(title);
        // Option 0 labels the yes button and option 1 labels the no button; later options are
        // skipped and never reach optionList. Example: options yes, no and maybe label the two
        // buttons from the mapped yes and no names and leave optionList with two entries.
        for (int i = 0; i < voteOption.size(); i++) {
            VoteOption option = voteOption.get(i);
            if (i == 0) {
                live_tx_submit_yes.setText(coverStr(option.option_name, "是"));
            } else if (i == 1) {
                live_tx_submit_no.setText(coverStr(option.option_name, "否"));
            } else {
                continue;
            }
            // Keeps the raw option name rather than the display label, because the raw name is
            // what submit sends.
            LiveVoteOption liveVoteOption = new LiveVoteOption(option.option_name, false);
            optionList.add(liveVoteOption);
        }
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_small_class_open_class_investigation, this, true);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        live_tx_submit_inves_no = (RelativeLayout) findViewById(R.id.live_tx_submit_inves_no);
        live_tx_submit_inves_yes = (RelativeLayout) findViewById(R.id.live_tx_submit_inves_yes);
        live_tx_submit_inves = (TextView) findViewById(R.id.live_tx_submit_inves);
        live_tx_submit_no = (TextView) findViewById(R.id.live_tx_submit_no);
        live_tx_submit_yes = (TextView) findViewById(R.id.live_tx_submit_yes);

        findViewById(R.id.tv_close).setOnClickListener(this);
        live_tx_submit_inves_yes.setOnClickListener(this);
        live_tx_submit_inves_no.setOnClickListener(this);
        live_tx_submit_inves.setOnClickListener(this);

        // Submit stays disabled until one of the choices is tapped in onClick.
        live_tx_submit_inves.setEnabled(false);
        ImageSupport.setBackgroundBitmapResource(live_tx_submit_inves,R.drawable.live_os_common_vote_submit_prot);
    }


    @Override
    public void updateViewLayout() {

    }

    @Override
    public void releaseView() {
        // Runs the base teardown first, then clears the submit background.
        super.releaseView();
        if (live_tx_submit_inves != null) {
            live_tx_submit_inves.setBackgroundResource(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_close) {
            if (investigationListener != null) {
                investigationListener.onVoteClose();
                // Cleared so that any later close or submit tap does nothing.
                investigationListener = null;
            }

        }
        // Selecting one choice deselects the other, so exactly one stays selected and submit
        // becomes enabled.
        if (v.getId() == R.id.live_tx_submit_inves_no) {
            live_tx_submit_inves_yes.setSelected(false);
            live_tx_submit_inves_no.setSelected(true);
            live_tx_submit_inves.setEnabled(true);
        }
        if (v.getId() == R.id.live_tx_submit_inves_yes) {
            live_tx_submit_inves_yes.setSelected(true);
            live_tx_submit_inves_no.setSelected(false);
            live_tx_submit_inves.setEnabled(true);
        }
        if (v.getId() == R.id.live_tx_submit_inves) {
            if (investigationListener != null) {
                List<String> stringList = new ArrayList<>();
                // If the yes choice is not selected, option 1 is sent; submit is enabled only
                // after a choice is tapped, so in that case the no choice is the selected one.
                if (live_tx_submit_inves_yes.isSelected()) {
                    stringList.add(optionList.get(0).getOption());
                } else {
                    stringList.add(optionList.get(1).getOption());
                }
                investigationListener.onVoteSubmit(voteType, stringList, voteTeacherId, voteQuestionId, voteSceneType);
                // Submitting also closes the view, and clearing the listener turns later taps into
                // no-ops.
                investigationListener.onVoteClose();
                investigationListener = null;
            }
        }
    }

    public void setInvestigationListener(OnVoteInvestigationListener investigationListener) {
        this.investigationListener = investigationListener;
    }

    /**
     * onVoteClose fires on close and after a submit. onVoteSubmit receives the single chosen raw
     * option name together with the stored type, ids and scene.
     */
    public interface OnVoteInvestigationListener {
        void onVoteClose();

        void onVoteSubmit(VoteType voteType, List<String> options, String teacherId, String questionId, VoteSceneType voteSceneType);
    }
}
