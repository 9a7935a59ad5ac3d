/*
 * Shows up to three top-ranked voters, each with a rank title image, an avatar and a nickname, on
 * top of a one-shot animation, plus a close button that hands dismissal to a listener.
 * updateViewLayout inflates the layout, keeps the close button, the animation view and the row
 * container, then calls show. show adds one row per rank and starts decoding the animation asset.
 * The row container stays invisible until decoding completes, so rows and animation appear
 * together. onDestroy clears images, drops the rank list and click listener, then stops the
 * animation through dismissView; releaseView runs the same teardown.
 */
package com.sybelio.library.liveroom.os.small.feature.vote.view;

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

public class OpenClassStarOfAnswerView extends BaseObserverView {
    private OpenClassStarOfAnswerViewListener voteManager;
    private List<ResponseMessage.VoteUserRank> voteUserRanks;
    private ImageView ivClose;
    private RelativeLayout rlContent;
    private SVGAImageView svgaView;
    private LinearLayout llContainer;
    /**
     * Title images indexed by rank position: entry 0 for the first row, 1 for the second and 2 for
     * the third.
     */
    private int[] headTitleIdHorizontal = {
            R.drawable.live_os_common_answer_star_one_horizontal, R.drawable.live_os_common_answer_star_two_horizontal, R.drawable.live_os_common_answer_star_three_horizontal
    };
    /**
     * Head backgrounds read with the same index as the title array, so both keep three entries in
     * matching order.
     */
    private int[] headBg = {
            R.drawable.live_os_small_class_answer_star_head_bg_jin, R.drawable.live_os_small_class_answer_star_head_bg_yin, R.drawable.live_os_small_class_answer_star_head_bg_tong
    };

    /**
     * Only stores the rank list and listener; the views that show depends on are created later in
     * updateViewLayout.
     */
    public OpenClassStarOfAnswerView(Context context, List<ResponseMessage.VoteUserRank> voteUserRanks, OpenClassStarOfAnswerViewListener voteManager) {
        super(context);
        this.voteUserRanks = voteUserRanks;
        this.voteManager = voteManager;
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void updateViewLayout() {
        View view = View.inflate(getContext(), R.layout.live_os_small_class_open_class_answer_star_horizontal, null);
        ivClose = view.findViewById(R.id.iv_close);
        rlContent = view.findViewById(R.id.rl_content);
        svgaView = view.findViewById(R.id.lottery_view);
        // Closing is handed to the listener, so the owner decides when this view is torn down.
        ivClose.setOnClickListener(v -> voteManager.dismissStarOfAnswerView());

        llContainer = view.findViewById(R.id.ll_answer_star_container);

        RelativeLayout.LayoutParams iParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(view, iParams);
        // Hidden here and revealed only in the animation's onComplete, so rows never appear before
        // the animation is ready.
        llContainer.setVisibility(View.INVISIBLE);
        // Must run after llContainer is assigned above; show skips adding rows while llContainer
        // is null.
        show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // findViewById returns the first match in the hierarchy, so when there are several rows
        // only the first row's title image and head background are cleared here.
        View tvName = findViewById(R.id.iv_title);
        if (tvName != null) {
            ((ImageView) tvName).setImageDrawable(null);
        }
        View view = findViewById(R.id.open_class_answer_star_head_bg);
        if (view != null) {
            view.setBackground(null);
        }
        if (voteUserRanks != null) {
            voteUserRanks = null;
        }

        if (ivClose != null) {
            ivClose.setOnClickListener(null);
            ivClose = null;
        }

        llContainer = null;
        // Stops and clears the animation last, after the list and view references above have been
        // dropped.
        dismissView();
        svgaView = null;
    }

    @Override
    public void releaseView() {
        onDestroy();
    }

    /**
     * Adds one inflated row per rank. With a null or empty list, or before updateViewLayout has
     * run, no rows are added but the animation still starts. Example: three ranks give three rows,
     * and row 0 takes the first title image, the first head background and the highlight name
     * color.
     */
    public void show() {
        if (voteUserRanks != null && voteUserRanks.size() > 0 && llContainer != null) {
            for (int i = 0; i < voteUserRanks.size(); i++) {
                ResponseMessage.VoteUserRank voteUserRank = voteUserRanks.get(i);
                View view = View.inflate(getContext(), R.layout.live_os_small_class_open_class_answer_star_item_horizontal, null);
                ImageSupport.setImageResource((ImageView) view.findViewById(R.id.iv_title), headTitleIdHorizontal[i]);
                LiveImageView headView = view.findViewById(R.id.iv_star_of_answer_head);
                headView.setUrl(voteUserRank.avatar_url, R.drawable.live_student_def_icon);
                ImageSupport.setBackgroundResource(view.findViewById(R.id.open_class_answer_star_head_bg), headBg[i]);
                TextView tvName = view.findViewById(R.id.tv_star_of_answer_name);
                // Only the first row gets the distinct name color; every later row shares the
                // second color.
                if (i == 0) {
                    tvName.setTextColor(Color.parseColor("#FFA000"));
                } else {
                    tvName.setTextColor(Color.parseColor("#9B9B9B"));
                }
                tvName.setText(voteUserRank.nickname);
                llContainer.addView(view);
            }
        }
        showSvgaAnima();
    }

    /**
     * Decodes the bundled animation asset and reveals the rows and the animation view only in
     * onComplete; the null check covers a callback that runs after onDestroy has cleared
     * llContainer.
     */
    public void showSvgaAnima() {
        SVGAParserUtil.getDefault().decodeFromAssets("liveroom_class_answer_star.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (llContainer != null) {
                    llContainer.setVisibility(View.VISIBLE);
                }
                if (svgaView != null) {
                    svgaView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(entity);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    // Keeps the last frame on screen when playback stops instead of clearing it.
                    svgaView.setClearsAfterStop(false);
                }
            }

            // On a decode failure nothing is revealed, because only onComplete makes the rows
            // visible.
            @Override
            public void onError() {

            }
        });
    }

    /**
     * Stops playback and removes the drawable so the view no longer holds the decoded animation.
     */
    public void dismissView() {
        if (svgaView != null) {
            svgaView.stopAnimation();
            svgaView.setImageDrawable(null);
        }

    }

    /**
     * Implemented by the owner to remove this view when the close button is tapped.
     */
    public interface OpenClassStarOfAnswerViewListener {
        void dismissStarOfAnswerView();
    }
}
