/*
 * Walks the user through a three-step province, city and county choice in a bottom dialog,
 * starting from a province list passed in the arguments. A tap on a list item stores that region,
 * updates the tab labels and indicators, and asks EditAddressViewModel for the next level. The
 * LiveData result arrives in onRegionsLoaded, which replaces the adapter's list and moves state
 * forward. requestState records which level was requested, so the reply can be routed, while state
 * records which level the list currently shows. Picking a county, or a fetch that returns no child
 * regions, hands the regions chosen so far to the listener and closes the dialog.
 */
package com.sybenor.sybenor.mine.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.address_manage.viewmodel.EditAddressViewModel;
import com.sybenor.sybenor.common.dialog.LoadingDialogHelper;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.common.toast.ToastUtils;
import com.sybenor.sybenor.mine.adapter.SelectAddressAdapter;
import com.sybenor.sybenor.model.AddressModel;

import listener.OnItemClickListener;
import com.sybenor.sybenor.widget.dialogfragment.BaseBottomDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Selected regional information bottom dialog box
 */
public class SelectAddressDialogFragment extends BaseBottomDialogFragment implements View.OnClickListener {

    //状态变量
    private String title;
    /**
     * Level the list currently shows, one of the STATE_ constants. It is set only by
     * resetToProvince and setRegions, and the item click handler reads it to decide what a tap
     * means.
     */
    private int state;
    /**
     * Level most recently requested from the view model. It stays 0 until the first fetch, so
     * onRegionsLoaded ignores any region data delivered before then.
     */
    private int requestState;//请求当前状态
    /**
     * Choices kept across the steps. Picking a province clears selectedCity, and picking a city
     * clears selectedCounty.
     */
    private AddressModel.Region selectedProvince;
    private AddressModel.Region selectedCity;
    private AddressModel.Region selectedCounty;

    private static final int STATE_PROVINCE = 1;
    private static final int STATE_CITY = 2;
    private static final int STATE_COUNTY = 3;

    private EditAddressViewModel viewModel;

    /**
     * Province list read from the arguments in onAttach; resetToProvince puts it back into the
     * adapter each time the dialog returns to the first step.
     */
    private List<AddressModel.Region> regions;

    private TextView titleTv;
    private TextView provinceTv;
    private TextView cityTv;
    private TextView countyTv;
    private TextView provinceDotTip;
    private TextView provinceLineTip;
    private TextView cityDotTip;
    private TextView cityLineTip1;
    private TextView cityLineTip2;
    private TextView countyDotTip;
    private TextView countyLineTip;
    private SelectAddressAdapter adapter;

    /**
     * Receives the final selection; while it is null, the county tap and the empty-fetch paths
     * leave the dialog open.
     */
    private AddressSelectListener listener;

    public interface AddressSelectListener {
        /***
         * 选中地区
         *
         * @param provinceModel 省份
         * @param cityModel 城市
         * @param countyModel 县区
         */
        void onRegionsSelected(AddressModel.Region provinceModel, AddressModel.Region cityModel, AddressModel.Region countyModel);
    }

    /**
     * Stores the list under "list", which onAttach reads back. The cast requires the caller to
     * pass an ArrayList, otherwise a ClassCastException is thrown here.
     */
    public static SelectAddressDialogFragment newInstance(List<AddressModel.Region> regionList) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) regionList);
        SelectAddressDialogFragment fragment = new SelectAddressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    //使用此方法, 显示title
    public static SelectAddressDialogFragment newInstanceWithTitle(List<AddressModel.Region> regionList, String title) {
        Bundle args = new Bundle();
        args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) regionList);
        // onAttach reads this with an empty default, and resetToProvince sets the title view only
        // when the value is non-empty.
        args.putString("title", title);
        SelectAddressDialogFragment fragment = new SelectAddressDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_address;
    }

    /**
     * Binds the views, makes the three tab labels clickable and wires the list taps that drive the
     * flow. The adapter stays empty until resetToProvince fills it.
     */
    @Override
    public void initView(View root) {
        root.findViewById(R.id.select_address_close_btn).setOnClickListener(this);
        titleTv = root.findViewById(R.id.select_address_title);
        provinceTv = root.findViewById(R.id.select_address_pro_tv);
        provinceDotTip = root.findViewById(R.id.select_address_pro_tv_dot_tip);
        provinceLineTip = root.findViewById(R.id.select_address_pro_tv_line_tip);
        cityDotTip = root.findViewById(R.id.select_address_city_tv_dot_tip);
        cityLineTip1 = root.findViewById(R.id.select_address_city_tv_line1_tip);
        cityLineTip2 = root.findViewById(R.id.select_address_city_tv_line2_tip);
        cityTv = root.findViewById(R.id.select_address_city_tv);
        countyTv = root.findViewById(R.id.select_address_county_tv);
        countyDotTip = root.findViewById(R.id.select_address_county_tv_dot_tip);
        countyLineTip = root.findViewById(R.id.select_address_county_tv_line_tip);
        RecyclerView recyclerView = root.findViewById(R.id.select_address_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        provinceTv.setOnClickListener(this);
        cityTv.setOnClickListener(this);
        countyTv.setOnClickListener(this);
        adapter = new SelectAddressAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops positions past the end of the current list; with 5 regions shown, position
                // 5 or higher returns without changing anything.
                if (position > adapter.getRegions().size() - 1) {
                    return;
                }
                //点击省份
                if (state == STATE_PROVINCE) {
                    // Province tap stores the province, starts the city fetch and clears the old
                    // city. state stays STATE_PROVINCE until the city list arrives in
                    // onRegionsLoaded.
                    selectedProvince = adapter.getRegions().get(position);
                    loadCities(selectedProvince.code);
                    selectedCity = null;
                    //切换tab
                    provinceTv.setText(selectedProvince.name);
                    cityTv.setText("请选择市");
                    countyTv.setText("请选择区/县");
                    // Marks the province tab and its connector as done, makes the city tab the
                    // active one, and resets the county tab to its unselected look.
                    provinceTv.setTextColor(Color.parseColor("#444444"));
                    countyTv.setTextColor(Color.parseColor("#444444"));
                    provinceDotTip.setBackgroundResource(R.drawable.address_dot_red_bg);
                    provinceLineTip.setBackgroundColor(Color.parseColor("#FF135CFF"));
                    cityLineTip1.setBackgroundColor(Color.parseColor("#FF135CFF"));
                    cityDotTip.setBackgroundResource(R.drawable.address_dot_red_bg);
                    cityTv.setTextColor(Color.parseColor("#FF135CFF"));
                    cityLineTip2.setBackgroundColor(Color.parseColor("#CCD1E0"));
                    countyLineTip.setBackgroundColor(Color.parseColor("#CCD1E0"));
                    countyDotTip.setBackgroundResource(R.drawable.address_dot_black_bg);
                } else if (state == STATE_CITY) {
                    // Same pattern one level down: store the city, fetch its counties, clear the
                    // old county.
                    selectedCity = adapter.getRegions().get(position);
                    loadCounties(selectedCity.code);
                    selectedCounty = null;
                    //切换tab
                    cityTv.setText(selectedCity.name);
                    countyTv.setText("请选择区/县");
                    // Province and city now show as done and the county tab as active, including
                    // both connectors leading to it.
                    provinceTv.setTextColor(Color.parseColor("#444444"));
                    provinceDotTip.setBackgroundResource(R.drawable.address_dot_red_bg);
                    provinceLineTip.setBackgroundColor(Color.parseColor("#FF135CFF"));
                    cityLineTip1.setBackgroundColor(Color.parseColor("#FF135CFF"));
                    cityDotTip.setBackgroundResource(R.drawable.address_dot_red_bg);
                    cityTv.setTextColor(Color.parseColor("#444444"));
                    countyTv.setTextColor(Color.parseColor("#FF135CFF"));
                    cityLineTip2.setBackgroundColor(Color.parseColor("#FF135CFF"));
                    countyLineTip.setBackgroundColor(Color.parseColor("#FF135CFF"));
                    countyDotTip.setBackgroundResource(R.drawable.address_dot_red_bg);
                } else if (state == STATE_COUNTY) {
                    // The listener is called, and the dialog closed, only when all three levels
                    // are set.
                    selectedCounty = adapter.getRegions().get(position);
                    countyTv.setText(selectedCounty.name);
                    if (listener != null && selectedProvince != null && selectedCity != null && selectedCounty != null) {
                        listener.onRegionsSelected(selectedProvince, selectedCity, selectedCounty);
                        dismiss();
                    }
                }
            }
        });
    }

    public void setListener(AddressSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Pins the window to the bottom at full width, with a height that is a fraction of the
     * screen's long side. For example, a scale of 0.5 and a long side of 2400 pixels give a height
     * of 1200. It returns early if the dialog or its window does not exist yet.
     */
    protected void setDialogSize(float scale, float padScale) {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        // 设置DecorView的内边距为0
        window.getDecorView().setPadding(0, 0, 0, 0);
        // Tablets use padScale and other devices use scale; onActivityCreated passes 0.5 for both.
        if (!DisplayUtils.isPadDevice()) {
            wl.height = (int) (DisplayUtils.getScreenLongSide(requireActivity()) * scale);
        } else {
            wl.height = (int) (DisplayUtils.getScreenLongSide(requireActivity()) * padScale);
        }
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.windowAnimations = R.style.bottom_animation;
        wl.dimAmount = 0.7f;
        // OR-ing keeps the window's existing flags while adding the dim effect that dimAmount
        // controls.
        wl.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wl);
    }

    /**
     * resetToProvince uses the views and adapter created in initView, so it has to run after them.
     * The observers are bound to the view lifecycle and stop when the dialog's view is destroyed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDialogSize(0.5f, 0.5f);
        // The view model is scoped to this fragment through ViewModelProvider(this).
        viewModel = new ViewModelProvider(this).get(EditAddressViewModel.class);
        viewModel.getRegionData().observe(
                getViewLifecycleOwner(),
                (dataList) -> onRegionsLoaded(dataList)
        );
        viewModel.getErrorPageData().observe(
                getViewLifecycleOwner(),
                (errorPageInfo) -> showToast(errorPageInfo)
        );
        viewModel.getLoadStatus().observe(
                getViewLifecycleOwner(),
                (loading) -> onLoadingChanged(loading)
        );
        resetToProvince();
    }

    /**
     * Returns to the first step: shows the province list again, sets state to STATE_PROVINCE and
     * restores every label and indicator to its starting look. Stored selections are kept, so the
     * city tab can still reload the cities of the earlier province.
     */
    private void resetToProvince() {
        adapter.setRegions(regions);
        if (!TextUtils.isEmpty(title)) {
            titleTv.setText(title);
        }
        state = STATE_PROVINCE;
        provinceTv.setText("请选择省");
        cityTv.setText("请选择市");
        countyTv.setText("请选择区/县");
        provinceTv.setTextColor(Color.parseColor("#FF135CFF"));
        provinceDotTip.setBackgroundResource(R.drawable.address_dot_red_bg);
        provinceLineTip.setBackgroundColor(Color.parseColor("#CCD1E0"));
        cityLineTip1.setBackgroundColor(Color.parseColor("#CCD1E0"));
        cityDotTip.setBackgroundResource(R.drawable.address_dot_black_bg);
        cityTv.setTextColor(Color.parseColor("#444444"));
        countyTv.setTextColor(Color.parseColor("#444444"));
        cityLineTip2.setBackgroundColor(Color.parseColor("#CCD1E0"));
        countyLineTip.setBackgroundColor(Color.parseColor("#CCD1E0"));
        countyDotTip.setBackgroundResource(R.drawable.address_dot_black_bg);
    }

    /**
     * Records the pending level before fetching, so onRegionsLoaded treats the reply as cities.
     * The second argument, 2, equals the value of STATE_CITY.
     */
    @SuppressLint("CheckResult")
    private void loadCities(int code) {
        requestState = STATE_CITY;
        viewModel.fetchRegions(code, 2);
    }

    @SuppressLint("CheckResult")
    private void loadCounties(int cityCode) {
        // Blanks the county label while the counties load; the second argument, 3, equals the
        // value of STATE_COUNTY.
        countyTv.setText("");
        requestState = STATE_COUNTY;
        viewModel.fetchRegions(cityCode, 3);
    }

    /**
     * Routes each region update by requestState. A non-empty list becomes the visible list and
     * moves state to the requested level. An empty or missing list means the parent has no
     * children, so the listener receives the levels chosen so far, with null for the rest, and the
     * dialog closes. For example, a province whose city fetch returns zero regions produces
     * onRegionsSelected(province, null, null).
     */
    private void onRegionsLoaded(AddressModel addressModel) {
        if (requestState == 0) {
            return;
        }
        if (requestState == STATE_CITY) {
            if (addressModel == null || addressModel.regions == null || addressModel.regions.size() <= 0) {
                if (listener != null) {
                    listener.onRegionsSelected(selectedProvince, null, null);
                    dismiss();
                }
            } else {
                //切換
                setRegions(addressModel.regions, STATE_CITY);
            }
        } else if (requestState == STATE_COUNTY) {
            if (addressModel == null || addressModel.regions == null || addressModel.regions.size() <= 0) {
                if (listener != null) {
                    listener.onRegionsSelected(selectedProvince, selectedCity, null);
                    dismiss();
                }
            } else {
                //切換選中
                setRegions(addressModel.regions, STATE_COUNTY);
            }
        }
    }

    private static void showToast(String errorPageInfo) {
        ToastUtils.show(errorPageInfo);
    }

    /**
     * Null values are skipped; true shows the shared loading dialog and false hides it.
     */
    private void onLoadingChanged(Boolean loading) {
        if (loading == null) {
            return;
        }
        if (loading) {
            LoadingDialogHelper.showLoading(requireActivity());
        } else {
            LoadingDialogHelper.dismissLoading();
        }
    }

    /**
     * Updates the list and the level together, so item taps are read against the level that the
     * list belongs to.
     */
    private synchronized void setRegions(List<AddressModel.Region> regions, int state) {
        adapter.setRegions(regions);
        this.state = state;
    }

    /**
     * Reads the province list and the optional title from the arguments. A missing title becomes
     * an empty string, which leaves the title view as the layout set it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            regions = getArguments().getParcelableArrayList("list");
            title = getArguments().getString("title", "");
        }
    }

    /**
     * The tabs let the user step back. The province tab resets to the first step. The city and
     * county tabs refetch the children of the stored parent and do nothing until that parent has
     * been chosen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_address_close_btn:
                dismiss();
                break;
            case R.id.select_address_pro_tv:
                resetToProvince();
                break;
            case R.id.select_address_city_tv:
                if (selectedProvince == null) {
                    return;
                }
                loadCities(selectedProvince.code);
                break;
            case R.id.select_address_county_tv:
                if (selectedCity == null) {
                    return;
                }
                loadCounties(selectedCity.code);
                break;
            default:
                break;
        }
    }
}
