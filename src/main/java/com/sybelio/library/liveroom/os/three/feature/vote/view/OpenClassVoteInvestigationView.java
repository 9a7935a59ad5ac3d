/*
 * Shows a two-choice survey question and reports the chosen answer. build runs after init has
 * found the views: it logs a show event, stores the vote ids and type, and fills the two buttons
 * and optionList from the first two options. Tapping a choice marks it selected and enables
 * submit. Submit sends the matching raw option name to the listener and then closes, while the
 * close control only closes. The listener is cleared after either action, so each view reports at
 * most once.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view;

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


    /**
     * 回答问题的回调接口
     */
    public interface OnVoteInvestigationListener {

        /**
         * 答题完毕
         *
         * @param voteType      多选或单选
         * @param optionList    答案列表
         * @param voteTeacherId 答案教师
         * @param vote_id       问题ID
         */
        void onVoteSubmit(VoteType voteType, List<String> optionList, String voteTeacherId, String vote_id, VoteSceneType voteSceneType);

        /**
         * 关闭答题问题
         */
        void onVoteClose();
    }


    private TextView live_tx_submit_inves;
    private RelativeLayout live_tx_submit_inves_no;
    private TextView live_tx_submit_no;
    private RelativeLayout live_tx_submit_inves_yes;
    private TextView live_tx_submit_yes;
    private TextView tv_desc;


    /**
     * Raw option names from build, in order. Index 0 belongs to the yes button and index 1 to the
     * no button, which is what submit relies on.
     */
    private List<LiveVoteOption> optionList = new ArrayList<LiveVoteOption>();

    /**
     * 回调对象
     */
    private OnVoteInvestigationListener investigationListener;

    private String voteQuestionId;  // 问题ID

    private String voteTeacherId;

    private VoteType voteType;

    private VoteSceneType voteSceneType;

    /**
     * Maps the raw names yes and no to the labels 是 and 否; any other name gets defa. Example: an
     * option named no at index 0 is labeled 否, while an option named A at index 0 gets the default
     * 是.
     */
    private String coverStr(String answer, String defa) {
        String coverStr;
        if ("yes".equals(answer)) {
            coverStr = "是";
        } else if ("no".equals(answer)) {
            coverStr = "否";
        } else {
            coverStr = defa;
        }
        return coverStr;
    }

    /**
     * 创建调查问题
     *
     * @param voteId         问题ID
     * @param voteTeacherid  答案教师
     * @param type           问题类型(单选或多选)
     * @param question       问题
     * @param options        答案组列表
     * @param voteSourceFrom 投票来源
     * @param sceneType      投票场景
     */
    public void build(String voteId, String voteTeacherid, VoteType type, String question, List<VoteOption> options, VoteSourceFrom voteSourceFrom, VoteSceneType sceneType) {
        // A missing source or scene falls back to the teaching defaults, so the logging below
        // never calls getValue on null.
        if (voteSourceFrom == null) voteSourceFrom = VoteSourceFrom.VOTE_FROM_TEACH;
        if(sceneType == null) sceneType =  VoteSceneType.VOTE_SCENE_TEACH;

        // The event name depends on whether the course is a playback or a live class; both events
        // carry the vote id, source and scene.
        if (CourseVideoType.OPEN_CLASS_PLAYBACK.equals(LiveCourseGlobalConfig.getCourseVideoType())) {
            // 回放问题
            LiveRoomSdkStatisticsManager.onEventAnyInfo("playback_ques_show", voteId, voteSourceFrom.getValue(), sceneType.getValue());
        } else {
            // 直播问题
            LiveRoomSdkStatisticsManager.onEventAnyInfo("choice_ques_show", voteId, voteSourceFrom.getValue(), sceneType.getValue());
        }

        this.voteSceneType = sceneType;
        this.voteQuestionId = voteId;
        this.voteTeacherId = voteTeacherid;
        this.voteType = type;
        // tv_desc and the button labels are found in init, so build must run after init.
        tv_desc.setText(question);
        // Only the first two options are used and any more are ignored. The list keeps option_name
        // rather than the shown label, because submit sends the raw name.
        for (int i = 0; i < options.size(); i++) {
            VoteOption item = options.get(i);
            if (i == 0) {
                String answer = item.option_name;
                String coverStr = coverStr(answer, "是");
                live_tx_submit_yes.setText(coverStr);
                optionList.add(new LiveVoteOption(item.option_name, false));
            } else if (i == 1) {
                String answer = item.option_name;
                String coverStr = coverStr(answer, "否");
                live_tx_submit_no.setText(coverStr);
                optionList.add(new LiveVoteOption(item.option_name, false));
            }
        }
    }


    public OpenClassVoteInvestigationView(Context context) {
        super(context);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.live_os_three_open_class_investigation, this, true);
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

        //选择选项之前不能提交
        live_tx_submit_inves.setEnabled(false);
        ImageSupport.setBackgroundBitmapResource(live_tx_submit_inves, R.drawable.live_os_common_vote_submit_prot);
    }

    @Override
    public void updateViewLayout() {


    }

    /**
     * Clicks are tested one id at a time, and each id matches at most one branch.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.tv_close) {
            if (investigationListener != null) {
                investigationListener.onVoteClose();
                // Clearing the listener makes any later close or submit click do nothing.
                investigationListener = null;
            }
        }

        // 调查问题
        if (view.getId() == R.id.live_tx_submit_inves_no) {
            // Selection is exclusive: choosing one side deselects the other, and either choice
            // enables submit.
            live_tx_submit_inves_yes.setSelected(false);
            live_tx_submit_inves_no.setSelected(true);
            live_tx_submit_inves.setEnabled(true);

        }

        if (view.getId() == R.id.live_tx_submit_inves_yes) {
            live_tx_submit_inves_yes.setSelected(true);
            live_tx_submit_inves_no.setSelected(false);
            live_tx_submit_inves.setEnabled(true);
        }

        if (view.getId() == R.id.live_tx_submit_inves) {
            if (investigationListener != null) {
                List<String> result = new ArrayList<String>();
                // Submit is only enabled after a choice, so when yes is not selected no is, and
                // index 1 is sent.
                if (live_tx_submit_inves_yes.isSelected()) {
                    result.add(optionList.get(0).getOption());
                } else {
                    result.add(optionList.get(1).getOption());
                }
                // The answer is sent before close, so the listener sees the submission first.
                investigationListener.onVoteSubmit(voteType, result, voteTeacherId, voteQuestionId, voteSceneType);
                investigationListener.onVoteClose();
                investigationListener = null;
            }
        }
    }

    @Override
    public void releaseView() {
        // super.releaseView runs onDestroy first; the submit background is dropped afterwards.
        super.releaseView();
        if (live_tx_submit_inves != null) {
            live_tx_submit_inves.setBackgroundResource(0);
        }
    }

    /**
     * Must be set before the user acts; without a listener, close and submit clicks are ignored.
     */
    public void setInvestigationListener(OnVoteInvestigationListener investigationListener) {
        this.investigationListener = investigationListener;
    }
}
