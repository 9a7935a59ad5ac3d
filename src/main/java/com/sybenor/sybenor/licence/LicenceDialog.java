/*
 * First-run licence dialog: it shows a preface text that AppConfigStore can override, a line whose
 * agreement, privacy and young-privacy titles link to web pages, and OK and cancel buttons. OK
 * records the licence as shown, clears visitor mode and calls the ConfirmNextListener. Cancel
 * replaces this dialog with a LicenceConfirmDialog and records the licence as not shown; if the
 * user agrees there, onPrivacyReconfirmed calls the same listener and records it as shown. The
 * nested LinkTextSpan and PermissionTextSpan fix how clickable spans are drawn, and LinkTextSpan
 * is also used by LicenceConfirmDialog.
 */
package com.sybenor.sybenor.licence;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.common.view.ClickSpan;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.webkit.view.PureWebViewActivity;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

import app.prefs.AppConfigStore;
import app.urls.AppConfig;

public class LicenceDialog extends BaseCenterDialogFragment implements View.OnClickListener {
    /**
     * Called once the licence is accepted by either path; while null, acceptance only updates
     * AppConfigStore.
     */
    private ConfirmNextListener nextListener;

    public static LicenceDialog newInstance() {
        return new LicenceDialog();
    }

    private void applyPermissionSpans(TextView licenceTxtView, int textResId) {
        String permissionStorage = getString(R.string.permission_storage);
        String permissionNet = getString(R.string.permission_net_phonestate);
        String permission_mic = getString(R.string.permission_mic);
        String permission_camera = getString(R.string.permission_camera);
        String permission_calendar = getString(R.string.permission_calendar);
        String permission_loc = getString(R.string.permission_location);

        String licenceTxt = getString(textResId, permissionStorage, permissionNet,
                permission_mic, permission_camera, permission_calendar, permission_loc);

        int storageIndex = licenceTxt.indexOf(permissionStorage);
        int netIndex = licenceTxt.indexOf(permissionNet);
        int micIndex = licenceTxt.indexOf(permission_mic);
        int cameraIndex = licenceTxt.indexOf(permission_camera);
        int calendarIndex = licenceTxt.indexOf(permission_calendar);
        int locIndex = licenceTxt.indexOf(permission_loc);

        SpannableString holder = new SpannableString(licenceTxt);

        // Each permission name is preceded by a red dot drawn over the character before it
        holder.setSpan(new DotImageSpan(requireActivity(), R.drawable.licence_dot_red),
                0, storageIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setSpan(new PermissionTextSpan(), storageIndex, storageIndex + permissionStorage.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setSpan(new DotImageSpan(requireActivity(), R.drawable.licence_dot_red), netIndex - 1, netIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setSpan(new PermissionTextSpan(), netIndex, netIndex + permissionNet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setSpan(new DotImageSpan(requireActivity(), R.drawable.licence_dot_red), micIndex - 1, micIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setSpan(new PermissionTextSpan(), micIndex, micIndex + permission_mic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setSpan(new DotImageSpan(requireActivity(), R.drawable.licence_dot_red), cameraIndex - 1, cameraIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setSpan(new PermissionTextSpan(), cameraIndex, cameraIndex + permission_camera.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setSpan(new DotImageSpan(requireActivity(), R.drawable.licence_dot_red), calendarIndex - 1, calendarIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setSpan(new PermissionTextSpan(), calendarIndex, calendarIndex + permission_calendar.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.setSpan(new DotImageSpan(requireActivity(), R.drawable.licence_dot_red), locIndex - 1, locIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.setSpan(new PermissionTextSpan(), locIndex, locIndex + permission_loc.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        licenceTxtView.setText(holder);
        licenceTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same link building as LicenceConfirmDialog.applyLinkSpans: the resource is formatted with
     * the three titles, and the first occurrence of each title found gets a LinkTextSpan, while a
     * title that indexOf reports as -1 gets none.
     */
    private void applyAgreementSpans(TextView licenceTxtView, int textResId) {
        String agreement = getString(R.string.licence_agreement);
        String privacy = getString(R.string.licence_privacy);
        String young_privacy_Title = getContext().getString(R.string.young_protect_private_agreement);
        String licenceTxt = getString(textResId, agreement, privacy, young_privacy_Title);

        int agreementIndex = licenceTxt.indexOf(agreement);
        int privacyIndex = licenceTxt.indexOf(privacy);
        int young_privacy_index = licenceTxt.indexOf(young_privacy_Title);

        // A transparent highlight colour keeps the text view from painting a coloured background
        // behind a link while it is pressed.
        licenceTxtView.setHighlightColor(getResources().getColor(R.color.transparent));

        SpannableString holder = new SpannableString(licenceTxt);
        if (agreementIndex >= 0) {
            holder.setSpan(new LinkTextSpan() {
                               @Override
                               public void onClick(@NonNull View widget) {
                                   PureWebViewActivity.start(requireActivity(), AppConfig.USER_AGREEMENT_URL,
                                           SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                                   StatsUtil.logRealTimeEvent("Licence_Agreement_Click");
                               }
                           }, agreementIndex, agreementIndex + agreement.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (privacyIndex >= 0) {
            holder.setSpan(new LinkTextSpan() {
                               @Override
                               public void onClick(@NonNull View widget) {
                                   PureWebViewActivity.start(requireActivity(), AppConfig.PRIVACY_AGREEMENT_URL,
                                           SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                                   StatsUtil.logRealTimeEvent("Licence_Privacy_Click");
                               }
                           }, privacyIndex, privacyIndex + privacy.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        // This link logs no statistics event, unlike the other two.
        if (young_privacy_index >= 0) {
            holder.setSpan(new LinkTextSpan() {
                               @Override
                               public void onClick(@NonNull View widget) {
                                   PureWebViewActivity.start(getContext(), AppConfig.YOUNG_PRIVACY_AGREEMENT_URL,
                                           SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                               }
                           }, young_privacy_index, young_privacy_index + young_privacy_Title.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        licenceTxtView.setText(holder);
        licenceTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.licence_dialog;
    }

    @Override
    public void bindViews(View rootView) {
        rootView.findViewById(R.id.ok_btn).setOnClickListener(this);
        rootView.findViewById(R.id.cancel_btn).setOnClickListener(this);

        // The link text view also gets this as its click listener, but onClick has no case for its
        // id, so a tap on it that hits no link does nothing here.
        rootView.findViewById(R.id.licence_content_user_title).setOnClickListener(this);

        TextView textView = rootView.findViewById(R.id.licence_content_pre_tv);
        // The preface view is optional in the layout; a null or empty stored text falls back to
        // the licence_content_pre resource.
        if (textView != null) {
            String text = AppConfigStore.getLicenceText();
            if (text == null || text.isEmpty()) {
                textView.setText(R.string.licence_content_pre);
            } else {
                textView.setText(text);
            }
        }

        TextView licenceTextView = rootView.findViewById(R.id.licence_content_user_title);

        // The licence_check_content resource has to accept three format arguments in agreement,
        // privacy, young-privacy order.
        applyAgreementSpans(licenceTextView, R.string.licence_check_content);
    }

    public void setNextListener(ConfirmNextListener confirmNextOperationListener) {
        this.nextListener = confirmNextOperationListener;
    }

    /**
     * Agree callback for the LicenceConfirmDialog opened on cancel; by the time it runs that
     * dialog has already cleared visitor mode and requested its own dismissal. It calls the
     * listener before marking the licence shown, the reverse of the OK path's order.
     */
    private void onPrivacyReconfirmed(View view) {
        if (nextListener != null) {
            nextListener.next();
        }
        AppConfigStore.setLicenceShown(true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                dismissAllowingStateLoss();
                LicenceConfirmDialog licenceConfirmDialog = LicenceConfirmDialog.newInstance();
                licenceConfirmDialog.setAgreeListener(this::onPrivacyReconfirmed);
                // The confirm dialog is shown on the activity's fragment manager rather than
                // through this fragment, since this dialog has just been dismissed.
                licenceConfirmDialog.show(requireActivity().getSupportFragmentManager(), "licenceConfirm");
                // The licence stays marked not shown until the confirm dialog's agree button
                // reaches onPrivacyReconfirmed; choosing visitor mode there leaves it false.
                AppConfigStore.setLicenceShown(false);
                StatsUtil.logKeyEvent("privacytoast_disagree_click");
                break;
            case R.id.ok_btn:
                dismissAllowingStateLoss();
                // State is stored before the listener runs, so the listener sees the licence
                // marked shown and visitor mode off.
                AppConfigStore.setLicenceShown(true);
                AppConfigStore.setVisitorMode(false);
                StatsUtil.logKeyEvent("privacytoast_agree_click");
                if (nextListener != null) {
                    nextListener.next();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every outside touch gets the answer from isDismissBlocked, which is always false.
        setOutsideListener(() -> isDismissBlocked());
    }

    private static boolean isDismissBlocked() {
        return false;
    }

    /**
     * Draws its range in a fixed opaque dark grey without underline; its onClick is empty, so the
     * text is styled but does nothing when tapped.
     */
    public static class PermissionTextSpan extends ClickSpan {
        @Override
        public void onClick(@NonNull View ds) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF333333);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Link styling: fixed opaque blue, no underline. onClick is empty, so both dialogs subclass it
     * anonymously to give each link its own action.
     */
    public static class LinkTextSpan extends ClickSpan {
        @Override
        public void onClick(@NonNull View ds) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(0xFF135CFF);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Invoked once the user has accepted the licence, either from the OK button or from the
     * confirm dialog's agree button.
     */
    public interface ConfirmNextListener {
        void next();
    }

}
