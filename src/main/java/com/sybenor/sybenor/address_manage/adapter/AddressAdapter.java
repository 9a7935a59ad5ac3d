/*
 * Shows a paged list of saved addresses, one swipeable card per address. The base adapter asks
 * getFactoryForPosition for a holder factory, and the holder's bind fills the card from an
 * AddressBody. Taps on the card body or its delete button go to one of two optional listeners,
 * each given the card's layout position. A left swipe is logged as a statistics event.
 */
package com.sybenor.sybenor.address_manage.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.address_manage.body.ResponseAddress;
import com.sybenor.sybenor.address_manage.widget.SwipeItemLayout;
import com.sybenor.sybenor.base.adapter.BasePageAdapter;
import com.sybenor.sybenor.base.adapter.BaseRecyclerViewAdapter;
import com.sybenor.sybenor.base.holder.BaseRecyclerViewHolder;
import com.sybenor.sybenor.statistics.StatsUtil;

import java.text.MessageFormat;

import listener.OnItemClickListener;

public class AddressAdapter extends BasePageAdapter<ResponseAddress.AddressBody> {
    // Splits a mobile number into groups of 3, 4 and 4 characters
    private String phonePattern = "(1" + "\\w{2})(\\w{4})(\\w{4})";
    /**
     * Optional; a tap on the card body does nothing while this is null.
     */
    private OnItemClickListener itemListener;
    /**
     * Optional; a tap on the delete view does nothing while this is null.
     */
    private OnItemClickListener deleteListener;

    /**
     * Inflates the card without attaching it, because the RecyclerView attaches the view itself.
     */
    private BaseRecyclerViewHolder createHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_list_layout, parent, false);
        return new AddressViewHolder(view);
    }

    public void setDeleteListener(OnItemClickListener listener) {
        this.deleteListener = listener;
    }

    public void setItemListener(OnItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public BaseRecyclerViewAdapter.ViewHolderFactory getFactoryForPosition(int position) {
        // Only AddressBody items get a factory; any other item type gets null.
        if (getItem(position) instanceof ResponseAddress.AddressBody) {
            return this::createHolder;
        }
        return null;
    }

    private class AddressViewHolder extends BaseRecyclerViewHolder<ResponseAddress.AddressBody> implements View.OnClickListener {
        private TextView nameView;
        private TextView phoneView;
        private TextView addressView;
        private TextView defaultTargetView;
        private ConstraintLayout layoutView;
        private View deleteView;

        AddressViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.address_list_item_name);
            phoneView = itemView.findViewById(R.id.address_list_item_phone);
            addressView = itemView.findViewById(R.id.address_list_item_address);
            defaultTargetView = itemView.findViewById(R.id.address_list_item_default_target);
            layoutView = itemView.findViewById(R.id.address_list_item_layout);
            deleteView = itemView.findViewById(R.id.address_list_item_delete);
            SwipeItemLayout swipeItemLayout = itemView.findViewById(R.id.swipeItemLayout);
            // The listener fires on each left swipe, so each swipe sends one statistics event.
            swipeItemLayout.setSwipeLeftChangeListener(AddressViewHolder::reportSwipeLeft);
        }

        private static void reportSwipeLeft() {
            StatsUtil.logRealTimeEvent("MyAddress_AddressCard_LeftSlide");
        }

        @Override
        public void onClick(View v) {
            // One handler serves both clickable views, so the view id decides which listener is
            // called.
            int id = v.getId();
            if (id == R.id.address_list_item_layout) {
                if (itemListener != null) {
                    // getLayoutPosition gives the position as laid out now, which the listener can
                    // use to find the tapped item.
                    itemListener.onItemClick(v, getLayoutPosition());
                }
            } else if (id == R.id.address_list_item_delete) {
                if (deleteListener != null) {
                    deleteListener.onItemClick(v, getLayoutPosition());
                }
            }
        }

        @Override
        public void bind(final ResponseAddress.AddressBody itemData) {
            // A null item leaves all views as they were.
            if (itemData != null) {
                nameView.setText(itemData.userName);
                try {
                    // If sensitivePhone is null, replaceAll throws; the exception is caught and
                    // printed, and the phone text is not set.
                    phoneView.setText(itemData.sensitivePhone.replaceAll(phonePattern, "$1 $2 $3"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Joins province, city, county and detail with no separator; MessageFormat writes
                // a null argument as "null".
                String address = MessageFormat.format("{0}{1}{2}{3}", itemData.provinceName, itemData.cityName, itemData.countyName, itemData.detailAddress);
                addressView.setText(address);
                if (itemData.defaultAddress) {
                    defaultTargetView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the badge's space, so the card layout does
                    // not shift between default and other addresses.
                    defaultTargetView.setVisibility(View.INVISIBLE);
                }
                // Listeners are set again on every bind; both point to this holder's onClick.
                layoutView.setOnClickListener(this);

                deleteView.setOnClickListener(this);
            }
        }
    }
}
