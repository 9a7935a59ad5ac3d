/*
 * Centered dialog that shows one ad image and reacts to taps. newInstance stores the AdInfo in the
 * arguments under "adModel", and onAttach reads it back before bindViews uses it to size the image
 * and load its material URL. Tapping the image notifies the optional listener, opens the jump URL
 * and logs a click stat. The close area only notifies dismissal. Every click ends by dismissing
 * the dialog.
 */
package com.sybenor.sybenor.course.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sybelio.utils.GsonUtils;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.arouter.AppRouter;
import com.sybenor.sybenor.common.imageloader.ImageLoaderHelper;
import com.sybenor.sybenor.common.titlebar.DisplayUtils;
import com.sybenor.sybenor.course.positionad.AdvertData;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.utils.BuriedPointUtil;
import com.sybenor.sybenor.utils.SystemUtils;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

import java.util.HashMap;

import org.json.JSONObject;

public class AdDialog extends BaseCenterDialogFragment implements View.OnClickListener {

    /**
     * Filled in onAttach from the arguments; it stays null if the fragment has no arguments.
     */
    private AdvertData.BeList.AdInfo adInfo;

    public static AdDialog newInstance(AdvertData.BeList.AdInfo adModel) {
        Bundle args = new Bundle();
        args.putSerializable("adModel", adModel);
        AdDialog fragment = new AdDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.course_operation_position_dialog;
    }

    @Override
    public void bindViews(View rootView) {
        rootView.findViewById(R.id.ll_trans_close).setOnClickListener(this);
        ImageView iv_image = rootView.findViewById(R.id.iv_image);
        // The image width is a share of the screen's short side: 30% on a pad, 72% otherwise. For
        // example, a 1080 px short side on a phone gives (int) 777.6 = 777.
        int activityWidth;
        if (DisplayUtils.isPad(requireActivity())) {
            activityWidth = (int) (DisplayUtils.getScreenShortSide(requireActivity()) * 0.30f);
        } else {
            activityWidth = (int) (DisplayUtils.getScreenShortSide(requireActivity()) * 0.72f);
        }
        ViewGroup.LayoutParams lp = iv_image.getLayoutParams();
        lp.width = activityWidth;
        // Keeps a fixed aspect of 1.245, so a width of 777 gives (int) 967.365 = 967.
        lp.height = (int) (activityWidth * 1.245f);
        iv_image.setLayoutParams(lp);


        iv_image.setOnClickListener(this);
        // Shows the placeholder drawable until the material loads and caches the decoded resource
        // on disk.
        ImageLoaderHelper.INSTANCE.loadWithStrategy(adInfo.getMaterialUrl(), iv_image, DiskCacheStrategy.RESOURCE, R.drawable.ad_holder_icon);
    }

    private OnAdClickListener listener;

    public void setListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Runs before bindViews, so adInfo is ready when the image URL and jump URL are read.
            adInfo = (AdvertData.BeList.AdInfo) getArguments().getSerializable("adModel");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_trans_close:
                // Nothing else happens here; the dismiss after the switch closes the dialog.
                notifyDismiss();
                break;
            case R.id.iv_image:

                try {
                    if (listener != null) {
                        // The listener always gets 0 as the count.
                        listener.onAdClicked(0);
                    }

                    // Navigation and the click stat happen only when isEmpty rejects the jump
                    // URL.
                    if (!SystemUtils.isEmpty(adInfo.getJumpUrl())) {
                        // Opens the jump URL with the converted yqdna from the buried-point data
                        // and an empty title.
                        AppRouter.getInstance().openUriStringWithParamsAndTitle(requireActivity(), adInfo.getJumpUrl(), BuriedPointUtil.convertYqdna(adInfo.getBuriedPointData().getYqdna()), "");
                        try{
                            HashMap<String, Object> arg = new HashMap<>();
                            // The buried-point data is turned into JSON by Gson and then parsed
                            // into a JSONObject for the stat map. The inner catch only prints
                            // errors, so a stat failure does not undo the navigation that has
                            // already run.
                            JSONObject jsonObject = new JSONObject(GsonUtils.getGsson().toJson(adInfo.getBuriedPointData()));
                            arg.put("extra_ad_1", jsonObject);
                            arg.put("s1", 1);
                            arg.put("s2", "CLICK");
                            StatsUtil.logClickEvent(arg);
                        }catch (Throwable e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                }
                break;
        }

        // This runs for every click, including ids the switch does not handle. Allowing state loss
        // lets the dismiss go through even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    public interface OnAdClickListener {
        void onAdClicked(int count);
    }
}
