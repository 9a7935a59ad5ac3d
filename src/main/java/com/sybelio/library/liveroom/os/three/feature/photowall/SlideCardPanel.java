/*
 * The photo-wall card stack: shows the filled cards one at a time as CardItemViews. Skipping a
 * card, or liking it (which first sends the like to the card's author over the socket), slides
 * the card out and shows the next one. The listener hears each card shown, each card moved and
 * gone, and each handled card, with a flag that is true for the last card of the list.
 */
package com.sybelio.library.liveroom.os.three.feature.photowall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sybelio.library.liveroom.os.common.config.LiveCourseGlobalConfig;
import com.sybelio.library.liveroom.os.socket.manager.LiveSocketManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a copy of the card list, an index into it and the one CardItemView on screen. A click
 * reaches next, which marks the view as leaving, reports it, slides it left and, when the
 * animation ends, advances the index and shows the next card. current and leaving act as guards,
 * so only the on-screen card that is not already leaving reacts.
 */
public class SlideCardPanel extends FrameLayout implements CardItemView.OnViewClickListener {

    public interface CardSwitchListener {
        void onShow(CardItemView itemView, int currentPosition);

        void onCardVanish(CardItemView itemView, int itemCount, int currentPosition);

        void onViewPosition(CardItemView itemView, float x, float y);

        void onItemClick(CardItemView itemView, CardBean card, boolean isLastCard);
    }

    private final List<CardBean> cards = new ArrayList<>();
    private int position;
    private CardItemView current;
    private CardItemView leaving;
    private CardSwitchListener cardSwitchListener;

    public SlideCardPanel(Context context) {
        super(context);
    }

    public SlideCardPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideCardPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCardSwitchListener(CardSwitchListener listener) {
        this.cardSwitchListener = listener;
    }

    /**
     * Stays true after the last card has been handled, because handled cards are never removed
     * from the list.
     */
    public boolean hasFillData() {
        return !cards.isEmpty();
    }

    public void fillData(List<CardBean> list) {
        cards.clear();
        if (list != null) {
            cards.addAll(list);
        }
        position = 0;
        showCard();
    }

    public void clearData() {
        cards.clear();
        position = 0;
        current = null;
        removeAllViews();
    }

    public boolean isCardVisible() {
        return current != null && current.getVisibility() == VISIBLE;
    }

    /**
     * Past the end of the list, the panel is left empty and current is null, so isCardVisible
     * reads false.
     */
    private void showCard() {
        removeAllViews();
        current = null;
        if (position >= cards.size()) {
            return;
        }
        current = new CardItemView(getContext());
        current.setOnViewClickListener(this);
        addView(current, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        current.fillData(cards.get(position));
        if (cardSwitchListener != null) {
            cardSwitchListener.onShow(current, position);
        }
    }

    @Override
    public void onSkipClick(CardItemView view, CardBean cardBean) {
        next(view, cardBean);
    }

    @Override
    public void onLikeClick(CardItemView view, CardBean cardBean) {
        // Ignores clicks from a stale view or from a card already sliding out, so one card sends
        // at most one like.
        if (view != current || view == leaving) {
            return;
        }
        if (cardBean != null && cardBean.getUserId() != null) {
            String photoWallId = LiveCourseGlobalConfig.LIVE_INFO.photo_wall_id;
            // A null photo_wall_id is sent as an empty string; a card without a user id sends
            // nothing but still advances.
            LiveSocketManager.INSTANCE.photoWallLike(photoWallId == null ? "" : photoWallId, cardBean.getUserId());
        }
        next(view, cardBean);
    }

    private void next(final CardItemView view, CardBean cardBean) {
        if (view != current || view == leaving) {
            return;
        }
        leaving = view;
        if (cardSwitchListener != null) {
            // With 3 cards and position 2, the check 2 >= 2 gives true for the last card.
            cardSwitchListener.onItemClick(view, cardBean, position >= cards.size() - 1);
        }
        // Slides the card left by the panel width, at least 1 px, so a panel of zero width still
        // moves.
        view.animate().translationX(-Math.max(getWidth(), 1)).setDuration(300)
                .setUpdateListener(animation -> {
                    if (cardSwitchListener != null) {
                        cardSwitchListener.onViewPosition(view, view.getX(), view.getY());
                    }
                })
                .withEndAction(() -> {
                    // clearData sets current to null and fillData builds a new view, so after
                    // either one this old animation ends without advancing.
                    if (view != current) {
                        return;
                    }
                    if (cardSwitchListener != null) {
                        cardSwitchListener.onCardVanish(view, cards.size(), position);
                    }
                    position++;
                    showCard();
                }).start();
    }
}
