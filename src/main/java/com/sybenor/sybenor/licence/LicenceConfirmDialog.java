/*
 * Second-chance consent dialog: it shows text whose agreement, privacy and young-privacy titles
 * are clickable links to web pages, plus an agree button and a visitor-mode button. bindViews
 * wires both buttons to onClick and fills the text through applyLinkSpans. Agreeing turns visitor
 * mode off in AppConfigStore, dismisses the dialog and then calls the listener given to
 * setAgreeListener, so that listener has to be set before the dialog is shown or agreeing only
 * dismisses. Choosing visitor mode stops log upload and then either just dismisses, when
 * VisitorHelper already reports visitor mode, or opens VisitorActivity, records visitor mode and
 * finishes the host activity.
 */
package com.sybenor.sybenor.licence;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybelio.logger.upload.LogHandlerManager;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.visitor.helper.VisitorHelper;
import com.sybenor.sybenor.visitor.view.VisitorActivity;
import com.sybenor.sybenor.webkit.view.PureWebViewActivity;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

import app.prefs.AppConfigStore;
import app.urls.AppConfig;

public class LicenceConfirmDialog extends BaseCenterDialogFragment implements View.OnClickListener {
    /**
     * Run after an agree tap, once visitor mode is cleared and dismissal is requested; it may stay
     * null, in which case agreeing only dismisses.
     */
    private View.OnClickListener agreeListener;

    public static LicenceConfirmDialog newInstance() {
        return new LicenceConfirmDialog();
    }

    /**
     * Formats the textResId resource with the three titles as its three arguments, then finds each
     * title's first occurrence with indexOf and covers exactly that range with a LinkTextSpan. For
     * example, a title of length 6 found at index 10 gets the span 10 to 16, end exclusive. A
     * title missing from the formatted text gives -1 and no span, and a title that appears twice
     * is linked only the first time.
     */
    private void applyLinkSpans(TextView licenceTxtView, int textResId) {
        String agreement = getString(R.string.licence_agreement);
        String privacy = getString(R.string.licence_privacy);
        String young_privacy_Title = getString(R.string.young_protect_private_agreement);
        String licenceTxt = getString(textResId, agreement, privacy, young_privacy_Title);

        int agreementIndex = licenceTxt.indexOf(agreement);
        int privacyIndex = licenceTxt.indexOf(privacy);
        int young_privacy_index = licenceTxt.indexOf(young_privacy_Title);

        SpannableString holder = new SpannableString(licenceTxt);

        if (agreementIndex >= 0) {
            holder.setSpan(new LicenceDialog.LinkTextSpan() {
                               @Override
                               public void onClick(@NonNull View widget) {
                                   PureWebViewActivity.start(getContext(), AppConfig.USER_AGREEMENT_URL, SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                                   StatsUtil.logRealTimeEvent("Licence_Agreement_Click");
                               }
                           }, agreementIndex, agreementIndex + agreement.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (privacyIndex >= 0) {
            holder.setSpan(new LicenceDialog.LinkTextSpan() {
                               @Override
                               public void onClick(@NonNull View widget) {
                                   PureWebViewActivity.start(getContext(), AppConfig.PRIVACY_AGREEMENT_URL,
                                           SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                                   StatsUtil.logRealTimeEvent("Licence_Privacy_Click");
                               }
                           }, privacyIndex, privacyIndex + privacy.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Unlike the two links above, this one opens its page without logging a statistics event.
        if (young_privacy_index >= 0) {
            holder.setSpan(new LicenceDialog.LinkTextSpan() {
                               @Override
                               public void onClick(@NonNull View widget) {
                                   PureWebViewActivity.start(getContext(), AppConfig.YOUNG_PRIVACY_AGREEMENT_URL,
                                           SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                               }
                           }, young_privacy_index, young_privacy_index + young_privacy_Title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        licenceTxtView.setText(holder);
        // LinkMovementMethod is what routes taps on the text to the clickable spans; without it
        // the links would not react.
        licenceTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.licence_confirm_dialog;
    }

    @Override
    public void bindViews(View rootView) {
        rootView.findViewById(R.id.confirm_licence_agree_btn).setOnClickListener(this);
        rootView.findViewById(R.id.confirm_licence_visitor_mode).setOnClickListener(this);

        TextView licenceTextView = rootView.findViewById(R.id.confirm_private_content);

        // The confirm_licence_content resource has to accept three format arguments in agreement,
        // privacy, young-privacy order.
        applyLinkSpans(licenceTextView, R.string.confirm_licence_content);
    }

    public void setAgreeListener(View.OnClickListener listener) {
        this.agreeListener = listener;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        switch (v.getId()) {
            case R.id.confirm_licence_agree_btn:
                // Visitor mode is cleared and dismissal requested before the listener runs, so the
                // listener sees the accepted state.
                AppConfigStore.setVisitorMode(false);
                dismissAllowingStateLoss();
                if (this.agreeListener != null) {
                    this.agreeListener.onClick(v);
                }
                StatsUtil.logKeyEvent("tipstoast_agree_click");
                break;
            case R.id.confirm_licence_visitor_mode:
                StatsUtil.logKeyEvent("tipstoast_signout_click");
                // Log upload is switched off on both visitor paths, including the one that only
                // dismisses.
                LogHandlerManager.setUploadLogStatus(false);
                if (VisitorHelper.INSTANCE.getVisitorMode()) {
                    dismissAllowingStateLoss();
                } else {
                    // The visitor screen is started first and the host activity finished after;
                    // getActivity() is null once the fragment is detached, hence the check.
                    VisitorActivity.Companion.start(context);
                    AppConfigStore.setVisitorMode(true);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers a listener that answers false to every touch outside the dialog.
        setOutsideListener(new OutsideTouchListener() {
            @Override
            public boolean onOutsideTouch() {
                return false;
            }
        });
    }

}
