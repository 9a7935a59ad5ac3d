/*
 * Shows a ranking panel of up to three top answerers, each with a rank badge, an avatar, a head
 * background and a nickname, and plays an SVGA animation over it. updateViewLayout inflates the
 * frame, wires the close button to the listener and hides the ranking row. It then calls show,
 * which fills the row and starts decoding the animation. The row becomes visible only in the
 * decode completion callback, so the ranks and the animation appear together. onDestroy clears
 * drawables and listeners, nulls the row and stops the animation, after which show adds no rows.
 */
package com.sybelio.library.liveroom.os.green.feature.vote.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.opensource.svgaplayer.SVGADrawable;
import com.sybelio.library.liveroom.R;
import com.sybelio.library.liveroom.os.manager.feature.base.BaseObserverView;
import com.sybelio.library.liveroom.os.socket.kodec.ResponseMessage;
import com.sybelio.library.liveroom.support.image.ImageSupport;
import com.sybelio.library.liveroom.support.svga.SVGAParserUtil;
import com.sybelio.library.liveroom.support.widget.common.LiveImageView;

import java.util.List;

/**
 * 工具 答题星
 */
public class OpenClassStarOfAnswerView extends BaseObserverView {
    private RelativeLayout rlContent;
    private ImageView ivClose;
    private LinearLayout llContainer;
    // 横版金银铜标识
    private int[] headTitleIdHorizontal = {R.drawable.live_os_common_answer_star_one_horizontal,
            R.drawable.live_os_common_answer_star_two_horizontal, R.drawable.live_os_common_answer_star_three_horizontal};
    // 横版头像背景
    private int[] headBg = {R.drawable.live_os_green_answer_star_head_bg_jin,
            R.drawable.live_os_green_answer_star_head_bg_yin, R.drawable.live_os_green_answer_star_head_bg_tong};
    /**
     * Rank data passed in at construction; read once by show and dropped in onDestroy.
     */
    private List<ResponseMessage.VoteUserRank> voteUserRanks;
    private SVGAImageView svgaView;
    /**
     * Receives the close-button click; the owner decides how the panel is removed.
     */
    private OpenClassStarOfAnswerViewListener voteManager;

    public interface OpenClassStarOfAnswerViewListener {
        public void dismissStarOfAnswerView();
    }

    public OpenClassStarOfAnswerView(Context context, List<ResponseMessage.VoteUserRank> voteUserRanks, OpenClassStarOfAnswerViewListener starOfAnswerViewListener) {
        super(context);
        this.voteUserRanks = voteUserRanks;
        this.voteManager = starOfAnswerViewListener;
    }

    @Override
    public void updateViewLayout() {
        // Inflated without a parent and then added with MATCH_PARENT RelativeLayout params, so the
        // panel fills this view.
        View contentView = View.inflate(getContext(), R.layout.live_os_green_answer_star_horizontal, null);
        ivClose = contentView.findViewById(R.id.iv_close);
        rlContent = contentView.findViewById(R.id.rl_content);
        svgaView = contentView.findViewById(R.id.lottery_view);
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                voteManager.dismissStarOfAnswerView();
            }
        });
        llContainer = contentView.findViewById(R.id.ll_answer_star_container);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(contentView, lp);
        // Kept invisible until the SVGA file has been decoded; showSvgaAnima makes it visible in
        // onComplete.
        llContainer.setVisibility(View.INVISIBLE);
        show();
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    /**
     * Adds one inflated item per rank to the row, then always starts the animation, even when the
     * list is null or empty. If updateViewLayout has not run yet, or onDestroy has nulled the row,
     * no items are added.
     */
    public void show() {
        if (voteUserRanks != null) {
            if (voteUserRanks.size() > 0 && llContainer != null) {
                for (int i = 0; i < voteUserRanks.size(); i++) {
                    ResponseMessage.VoteUserRank userRank = voteUserRanks.get(i);
                    View contentView = View.inflate(getContext(), R.layout.live_os_green_answer_star_item_horizontal, null);
                    ImageView ivTitle = contentView.findViewById(R.id.iv_title);
                    // 横版金银铜标识
                    ImageSupport.setImageResource(ivTitle, headTitleIdHorizontal[i]);
                    LiveImageView ivStarOfAnswerHead = contentView.findViewById(R.id.iv_star_of_answer_head);
                    ivStarOfAnswerHead.setUrl(userRank.avatar_url, R.drawable.live_student_def_icon);
                    // 横版头像背景
                    ImageSupport.setBackgroundResource(contentView.findViewById(R.id.open_class_answer_star_head_bg), headBg[i]);
                    TextView tvStarOfAnswerName = contentView.findViewById(R.id.tv_star_of_answer_name);
                    // Only the first place gets the highlight name colour. Second and third share
                    // the grey one.
                    if (i == 0) {
                        tvStarOfAnswerName.setTextColor(Color.parseColor("#FFA000"));
                    } else {
                        tvStarOfAnswerName.setTextColor(Color.parseColor("#9B9B9B"));
                    }
                    tvStarOfAnswerName.setText(userRank.nickname);
                    // Items are appended each time show runs, so a second call would add a
                    // duplicate set of rows.
                    llContainer.addView(contentView);
                }
            }
        }
        showSvgaAnima();
    }

    /**
     * [动画效果]
     */
    public void showSvgaAnima() {
        // 动画
        SVGAParserUtil.getDefault().decodeFromAssets("liveroom_class_answer_star.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (llContainer != null) {
                    llContainer.setVisibility(View.VISIBLE);
                }

                if (svgaView != null) {
                    svgaView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    // Keeps the final frame on screen when the animation stops instead of clearing
                    // it.
                    svgaView.setClearsAfterStop(false);
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void releaseView() {
        onDestroy();
    }

    /**
     * Runs the base cleanup first, then releases the badge and head background drawables, the rank
     * list, the close listener and the row. It then calls dismissView to stop the animation and
     * drop its drawable, and drops the animation view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // findViewById returns the first match in the tree, so only the first rank item's badge
        // and background are cleared here.
        ImageView ivStarOfAnswerTitle = (ImageView) findViewById(R.id.iv_title);
        if (ivStarOfAnswerTitle != null) {
            ivStarOfAnswerTitle.setImageDrawable(null);
        }
        View ivHeadBg = (View) findViewById(R.id.open_class_answer_star_head_bg);
        if (ivHeadBg != null) {
            ivHeadBg.setBackground(null);
        }

        if (voteUserRanks != null) {
            voteUserRanks = null;
        }

        if (ivClose != null) {
            ivClose.setOnClickListener(null);
            ivClose = null;
        }
        llContainer = null;
        dismissView();
        svgaView = null;
    }

    public void dismissView() {
        if (svgaView != null) {
            svgaView.stopAnimation();
            svgaView.setImageDrawable(null);
        }
    }
}
