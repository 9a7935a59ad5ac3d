/*
 * Shows a two-choice survey question with yes and no options and a submit button. init inflates
 * the layout and wires the clicks. build fills in the question text and option labels, records the
 * ids used for submission and logs a display event. onClick enforces a single choice and enables
 * submit only after a choice is made. On submit it sends the chosen option's raw name to the
 * listener and then closes. setInvestigationListener must be called before the user acts, because
 * every listener call is skipped when it is null.
 */
package com.sybelio.library.liveroom.os.green.feature.vote.view;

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

/**
 * 调查投票，是/否两个选项的布局
 */

public class OpenClassVoteInvestigationView extends OpenClassBaseVoteView implements View.OnClickListener {
    private TextView tv_desc;             //标题
    private RelativeLayout live_tx_submit_inves_no;
    private RelativeLayout live_tx_submit_inves_yes;
    private TextView live_tx_submit_no;        //选项2
    private TextView live_tx_submit_yes;        //选项1
    private TextView live_tx_submit_inves;        //提交


    private String voteTeacherId;                  // 投票老师id
    private String voteQuestionId;                 // 问题id
    /**
     * Filled by build with at most two entries: index 0 for the yes option and index 1 for the no
     * option. onClick reads the submitted answer from this list.
     */
    private List<LiveVoteOption> optionList = new ArrayList<>();
    private OnVoteInvestigationListener investigationListener;
    private VoteType voteType;
    private VoteSceneType voteSceneType;

    public interface OnVoteInvestigationListener {
        void onVoteClose();

        void onVoteSubmit(VoteType voteType, List<String> answerList, String userId, String voteQid, VoteSceneType voteSceneType);
    }


    public OpenClassVoteInvestigationView(Context context) {
        super(context);
    }

    @Override
    public void updateViewLayout() {
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_green_investigation, this, true);
        tv_desc = findViewById(R.id.tv_desc);
        live_tx_submit_inves_no = findViewById(R.id.live_tx_submit_inves_no);
        live_tx_submit_inves_yes = findViewById(R.id.live_tx_submit_inves_yes);
        live_tx_submit_inves = findViewById(R.id.live_tx_submit_inves);
        live_tx_submit_no = findViewById(R.id.live_tx_submit_no);//选项2
        live_tx_submit_yes = findViewById(R.id.live_tx_submit_yes);//选项1


        findViewById(R.id.tv_close).setOnClickListener(this);
        live_tx_submit_inves_yes.setOnClickListener(this);
        live_tx_submit_inves_no.setOnClickListener(this);
        live_tx_submit_inves.setOnClickListener(this);
        // Submit stays disabled until one of the two options is selected, so a submit click always
        // has a selection.
        live_tx_submit_inves.setEnabled(false);
        ImageSupport.setBackgroundBitmapResource(live_tx_submit_inves, R.drawable.live_os_common_vote_submit_prot);

    }

    /**
     * A null source or scene falls back to the teaching defaults before it is logged and stored.
     * The logged event name depends on whether the course is an open class playback. Only the
     * first two options are shown and stored; the rest are skipped. Each call appends to
     * optionList, so build is expected to run once per view.
     */
    public void build(String qid, String teacherId, VoteType voteType, String content, List<VoteOption> voteOptions, VoteSourceFrom voteFromSourceInfo, VoteSceneType voteSceneType) {
        if (voteFromSourceInfo == null) {
            voteFromSourceInfo = VoteSourceFrom.VOTE_FROM_TEACH;
        }
        if (voteSceneType == null) {
            voteSceneType = VoteSceneType.VOTE_SCENE_TEACH;
        }
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show", qid, voteFromSourceInfo.getValue(), voteSceneType.getValue());
        } else {
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show", qid, voteFromSourceInfo.getValue(), voteSceneType.getValue());
        }
        this.voteSceneType = voteSceneType;
        this.voteQuestionId = qid;
        this.voteTeacherId = teacherId;
        this.voteType = voteType;
        tv_desc.setText(content);
        for (int i = 0; i < voteOptions.size(); i++) {
            VoteOption voteOption = voteOptions.get(i);
            if (i == 0) {
                // The label shows 是 for a name of "yes", 否 for "no", and otherwise the given
                // default. A first option named "A" therefore displays 是, not "A".
                live_tx_submit_yes.setText(coverStr(voteOption.option_name, "是"));
            } else if (i == 1) {
                live_tx_submit_no.setText(coverStr(voteOption.option_name, "否"));
            } else {
                continue;
            }
            // Stores the option's raw name rather than the displayed label, so the submitted
            // answer is, for example, "yes" and not 是.
            LiveVoteOption option = new LiveVoteOption(voteOption.option_name, false);
            optionList.add(option);
        }
    }

    /**
     * Maps only the exact lowercase strings "yes" and "no". Any other value, including null,
     * returns replaceStr.
     */
    private String coverStr(String currentStr, String replaceStr) {
        if ("yes".equals(currentStr)) {
            return "是";
        } else if ("no".equals(currentStr)) {
            return "否";
        } else {
            return replaceStr;
        }
    }


    @Override
    public void onClick(View v) {
        // The listener is nulled after closing, so repeated close or submit clicks do nothing
        // further.
        if (v.getId() == R.id.tv_close) {
            if (investigationListener != null) {
                investigationListener.onVoteClose();
                investigationListener = null;
            }
        }
        // Selecting one option deselects the other, which keeps the choice exclusive.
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
                List<String> answerList = new ArrayList<>();
                // Because submit is enabled only after a choice, "not yes" here means "no" was
                // selected, which reads optionList index 1. This requires build to have supplied
                // two options.
                if (live_tx_submit_inves_yes.isSelected()) {
                    answerList.add(optionList.get(0).getOption());
                } else {
                    answerList.add(optionList.get(1).getOption());
                }
                // Submits first and then asks the owner to close. Nulling the listener afterwards
                // makes the submission happen only once.
                investigationListener.onVoteSubmit(voteType, answerList, voteTeacherId, voteQuestionId, voteSceneType);
                investigationListener.onVoteClose();
                investigationListener = null;
            }
        }
    }


    @Override
    public void releaseView() {
        // The base releaseView runs onDestroy before the submit background is cleared.
        super.releaseView();
        if (live_tx_submit_inves != null) {
            live_tx_submit_inves.setBackgroundResource(0);
        }
    }

    public void setInvestigationListener(OnVoteInvestigationListener investigationListener) {
        this.investigationListener = investigationListener;
    }
}
