/*
 * Shows a ranked panel of top answerers. The constructor keeps the rank list and a dismiss
 * listener. updateViewLayout inflates the layout, finds the close button, the container and the
 * animation view, then calls show to add one item per rank. The container stays invisible until
 * the bundled SVGA animation decodes, and the completion callback reveals it together with the
 * animation. Close clicks go only to the listener. Teardown through releaseView or onDestroy drops
 * the images, the list and the click listener, then stops the animation through dismissView.
 */
package com.sybelio.library.liveroom.os.three.feature.vote.view;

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
 * 答题大咖View
 */
public class OpenClassStarOfAnswerView extends BaseObserverView {

    /**
     * Rank entries in display order; index i picks the i-th title and head background. The list is
     * set to null on destroy, so show adds nothing after that.
     */
    private List<ResponseMessage.VoteUserRank> voteUserRanks;
    private ImageView ivClose;
    private LinearLayout llContainer;
    private RelativeLayout rlContent;
    private SVGAImageView svgaView;
    private OpenClassStarOfAnswerViewListener voteManager;


    /**
     * Title images for the first three positions, indexed by list position in show.
     */
    private int[] headTitleIdHorizontal = {
            R.drawable.live_os_common_answer_star_one_horizontal,
            R.drawable.live_os_common_answer_star_two_horizontal,
            R.drawable.live_os_common_answer_star_three_horizontal
    };

    /**
     * Head background images for the first three positions, indexed the same way as the titles.
     */
    private int[] headBg = {
            R.drawable.live_os_three_answer_star_head_bg_jin,
            R.drawable.live_os_three_answer_star_head_bg_yin,
            R.drawable.live_os_three_answer_star_head_bg_tong
    };


    /**
     * Implemented by the owner so the close button can ask for this view to be removed.
     */
    public interface OpenClassStarOfAnswerViewListener {
        void dismissStarOfAnswerView();
    }

    public OpenClassStarOfAnswerView(Context context, List<ResponseMessage.VoteUserRank> voteUserRanks, OpenClassStarOfAnswerViewListener voteManager) {
        super(context);
        this.voteUserRanks = voteUserRanks;
        this.voteManager = voteManager;
    }

    /**
     * Stops the animation and drops its drawable. The null check matters because this can run
     * before updateViewLayout has found the view.
     */
    public void dismissView() {
        if(null!= svgaView){
            svgaView.stopAnimation();
            svgaView.setImageDrawable(null);
        }
    }

    @Override
    public boolean isShowInModel() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        ImageView tv_title = (ImageView) findViewById(R.id.iv_title);
        if (tv_title != null) {
            tv_title.setImageDrawable(null);
        }
        View view = findViewById(R.id.open_class_answer_star_head_bg);
        if (view != null) {
            view.setBackground(null);
        }
        if (voteUserRanks != null) {
            voteUserRanks = null;
        }
        if(ivClose!=null){
            ivClose.setOnClickListener(null);
            ivClose = null;
        }
        llContainer = null;

        // Runs last, after the container and close button are cleared, so only the animation view
        // is still touched here.
        dismissView();
        svgaView = null;
    }

    @Override
    public void releaseView() {
        onDestroy();
    }

    @Override
    public void updateViewLayout() {
        View rootView = View.inflate(getContext(), R.layout.live_os_three_open_class_answer_star_horizontal, null);
        ivClose = (ImageView) rootView.findViewById(R.id.iv_close);
        rlContent = (RelativeLayout) rootView.findViewById(R.id.rl_content);
        svgaView = (SVGAImageView) rootView.findViewById(R.id.lottery_view);

        // voteManager is used without a null check, so the constructor must be given a listener.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                voteManager.dismissStarOfAnswerView();
            }
        });
        llContainer = (LinearLayout) rootView.findViewById(R.id.ll_answer_star_container);

        addView(rootView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));

        // Kept hidden until the animation has decoded, so the ranks and the animation appear
        // together in onComplete.
        llContainer.setVisibility(View.INVISIBLE);
        show();
    }

    public void show() {
        if (voteUserRanks != null && voteUserRanks.size() > 0 && llContainer != null) {
            for (int i = 0; i < voteUserRanks.size(); i++) {
                ResponseMessage.VoteUserRank voteUserRank = voteUserRanks.get(i);
                View starItemView = View.inflate(getContext(), R.layout.live_os_three_open_class_answer_star_item_horizontal, null);

                ImageView tv_title = (ImageView) starItemView.findViewById(R.id.iv_title);
                // Position i selects both the title and the head background, so list order decides
                // which badge each user gets: the entry at index 0 takes the first item of each
                // array.
                ImageSupport.setImageResource(tv_title, headTitleIdHorizontal[i]);

                LiveImageView headImageView = (LiveImageView) starItemView.findViewById(R.id.iv_star_of_answer_head);
                headImageView.setUrl(voteUserRank.avatar_url, R.drawable.live_student_def_icon);
                ImageSupport.setBackgroundResource(starItemView.findViewById(R.id.open_class_answer_star_head_bg), headBg[i]);

                TextView tv = (TextView) starItemView.findViewById(R.id.tv_star_of_answer_name);
                // Only the top entry's name gets a distinct color; every other entry shares one.
                if (i == 0) {
                    tv.setTextColor(Color.parseColor("#FFA000"));
                } else {
                    tv.setTextColor(Color.parseColor("#9B9B9B"));
                }
                tv.setText(voteUserRank.nickname);
                llContainer.addView(starItemView);
            }
        }
        // Called even when there are no ranks, so the animation still plays over an empty
        // container.
        showSvgaAnima();
    }

    public void showSvgaAnima() {
        SVGAParserUtil.getDefault().decodeFromAssets("liveroom_class_answer_star.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // Decoding is asynchronous, and onDestroy may have cleared llContainer before this
                // callback arrives, so both fields are checked.
                if(llContainer != null){
                    llContainer.setVisibility(View.VISIBLE);
                }
                if (svgaView != null) {
                    svgaView.setVisibility(View.VISIBLE);
                    SVGADrawable drawable = new SVGADrawable(videoItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                    // Keeps the last frame on screen after the animation stops instead of clearing
                    // it.
                    svgaView.setClearsAfterStop(false);
                }
            }

            @Override
            public void onError() {

            }
        });
    }
}
