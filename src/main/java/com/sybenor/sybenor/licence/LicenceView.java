/*
 * A licence prompt view that inflates its layout, fills the licence text from AppConfigStore or a
 * bundled string, and turns the agreement line into links to the user agreement, privacy policy
 * and young-user privacy pages. The ok button records the licence as shown, turns visitor mode off
 * and calls the next listener. The cancel button calls the disagree listener and, inside
 * SplashActivity, shows a LicenceConfirmDialog whose agree button comes back through
 * onConfirmAgreed to the same next listener. Both listeners are plain fields set through the
 * setters at the end, so they can be attached after construction and are read only when a button
 * is tapped.
 */
package com.sybenor.sybenor.licence;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.prefs.AppConfigStore;
import app.urls.AppConfig;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.splash.SplashActivity;
import com.sybenor.sybenor.statistics.StatsUtil;
import com.sybenor.sybenor.webkit.view.PureWebViewActivity;

public class LicenceView extends FrameLayout implements View.OnClickListener {


    /**
     * Called when the user agrees, from either the ok button or the confirm dialog; if it stays
     * null, agreeing only updates the stored flags.
     */
    private LicenceDialog.ConfirmNextListener nextListener;
    public LicenceView(@NonNull Context context) {
        super(  context);
        initView() ;
    }

    public LicenceView(@NonNull Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);
        initView() ;
    }

    public LicenceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView() ;
    }


    /**
     * All three constructors call this, so the view works whether it is built in code or from XML.
     * It runs before any listener setter can be called, so the click handlers read the listener
     * fields at click time.
     */
    private void initView(){

        // Inflating with this as root attaches the layout's views as children, which is what lets
        // the findViewById calls below find them.
        View.inflate(getContext(), R.layout.licence_view, this);
        findViewById(R.id.ok_btn).setOnClickListener(this) ;
        findViewById(R.id.cancel_btn).setOnClickListener(this) ;
        // The agreement line is registered with this click listener too, but onClick has no case
        // for its id, so a tap outside its link spans does nothing there.
        findViewById(R.id.licence_content_user_title).setOnClickListener(this) ;
        TextView licenceTxtView = (TextView) findViewById(R.id.licence_content_pre_tv) ;

        if(licenceTxtView!=null){

            String licence  =  AppConfigStore.getLicenceText() ;
            // A stored text that is null or empty falls back to the bundled licence_content_pre
            // string.
            if(licence!=null&&!licence.isEmpty()){

                licenceTxtView.setText(licence);

            }else{
                licenceTxtView.setText(R.string.licence_content_pre);

            }

        }

        // The resource is formatted with the three link titles as arguments, and each title is
        // then made clickable.
        setAgreementText((TextView) findViewById(R.id.licence_content_user_title), R.string.licence_check_content);

    }



    /**
     * Public, and also set through setConfirmDisAgreeListener; it is notified on cancel before the
     * confirm dialog is created.
     */
    public DisAgreeListener disAgreeListener ;

    /**
     * Agree handler passed to LicenceConfirmDialog as a method reference. It calls next before
     * storing the shown flag and, unlike the ok button, leaves visitor mode and statistics
     * untouched. The View argument is ignored.
     */
    private void onConfirmAgreed(View v){

        if(nextListener!=null){
            nextListener.next();
        }
        AppConfigStore.setLicenceShown(true) ;

    }

    private void setPermissionText(TextView licenceTxtView, int permissionStr) {

        String storage = getResources().getString(R.string.permission_storage);
        String net_phonestate = getResources().getString(R.string.permission_net_phonestate);
        String permission_mic = getResources().getString(R.string.permission_mic);
        String permission_camera = getResources().getString(R.string.permission_camera);
        String permission_calendar = getResources().getString(R.string.permission_calendar);
        String permission_location = getResources().getString(R.string.permission_location);

        String permissionText = getResources().getString(permissionStr, storage, net_phonestate, permission_mic, permission_camera, permission_calendar, permission_location);
        int storageIndex = permissionText.indexOf(storage);
        int netPhoneStateIndex = permissionText.indexOf(net_phonestate);
        int micStateIndex = permissionText.indexOf(permission_mic);
        int cameraStateIndex = permissionText.indexOf(permission_camera);
        int calendarStateIndex = permissionText.indexOf(permission_calendar);
        int locationStateIndex = permissionText.indexOf(permission_location);

        SpannableString spannableString = new SpannableString(permissionText);
        spannableString.setSpan(new DotImageSpan(getContext(), R.drawable.licence_dot_red), 0, storageIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LicenceDialog.PermissionTextSpan(), storageIndex, storageIndex + storage.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new DotImageSpan(getContext(), R.drawable.licence_dot_red), netPhoneStateIndex - 1, netPhoneStateIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LicenceDialog.PermissionTextSpan(), netPhoneStateIndex, netPhoneStateIndex + net_phonestate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new DotImageSpan(getContext(), R.drawable.licence_dot_red), micStateIndex - 1, micStateIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LicenceDialog.PermissionTextSpan(), micStateIndex, micStateIndex + permission_mic.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new DotImageSpan(getContext(), R.drawable.licence_dot_red), cameraStateIndex - 1, cameraStateIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LicenceDialog.PermissionTextSpan(), cameraStateIndex, cameraStateIndex + permission_camera.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new DotImageSpan(getContext(), R.drawable.licence_dot_red), calendarStateIndex - 1, calendarStateIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LicenceDialog.PermissionTextSpan(), calendarStateIndex, calendarStateIndex + permission_calendar.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new DotImageSpan(getContext(), R.drawable.licence_dot_red), locationStateIndex - 1, locationStateIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LicenceDialog.PermissionTextSpan(), locationStateIndex, locationStateIndex + permission_location.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        licenceTxtView.setText(spannableString) ;
        licenceTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setAgreementText(TextView licenceTxtView, int agreementStr){

        String licenceAgreement = getContext().getString(R.string.licence_agreement) ;
        String licencePrivacy = getContext().getString(R.string.licence_privacy) ;

        String youngPrivateAgreement = getContext().getString(R.string.young_protect_private_agreement) ;

        String agreement =  getContext().getString(agreementStr, licenceAgreement, licencePrivacy,youngPrivateAgreement);

        int licenceAIndex = agreement.indexOf(licenceAgreement);
        int licencePIndex = agreement.indexOf(licencePrivacy);
        int youngPrivateAgreementIndex = agreement.indexOf(youngPrivateAgreement);

        // A transparent highlight stops the TextView from tinting a link while it is pressed.
        licenceTxtView.setHighlightColor(getResources().getColor(R.color.transparent));

        SpannableString spannableString = new SpannableString(agreement) ;

        if(licenceAIndex >= 0){

            // Opens the user agreement in PureWebViewActivity with the app name as title, then
            // logs a real-time click event.
            spannableString.setSpan(new LicenceDialog.LinkTextSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PureWebViewActivity.start(getContext(), AppConfig.USER_AGREEMENT_URL,
                            SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                    StatsUtil.logRealTimeEvent("Licence_Agreement_Click");

                }
            }, licenceAIndex, licenceAIndex + licenceAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if(licencePIndex >= 0){
            // Same as the link above, but for the privacy policy URL and with its own event name.
            spannableString.setSpan(new LicenceDialog.LinkTextSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    PureWebViewActivity.start(getContext(), AppConfig.PRIVACY_AGREEMENT_URL,
                            SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                    StatsUtil.logRealTimeEvent("Licence_Privacy_Click");
                }
            }, licencePIndex, licencePIndex + licencePrivacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Opens YOUNG_PRIVACY_AGREEMENT_URL and, unlike the two links above, logs no event.
        if(youngPrivateAgreementIndex >= 0){

            spannableString.setSpan(new LicenceDialog.LinkTextSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    PureWebViewActivity.start(getContext(), AppConfig.YOUNG_PRIVACY_AGREEMENT_URL,
                            SybeNorApp.getInstance().getString(R.string.jinshu_app_name));
                }
            }, youngPrivateAgreementIndex, youngPrivateAgreementIndex + youngPrivateAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }


        licenceTxtView.setText(spannableString) ;
        // LinkMovementMethod routes touches on the text to the clickable spans; without it the
        // links do not respond.
        licenceTxtView.setMovementMethod(LinkMovementMethod.getInstance());
    }



    /**
     * Only the ok and cancel ids have cases; any other id falls through the switch with no effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.ok_btn :

                // The flags are stored before next is called, so whatever next opens already sees
                // the licence accepted and visitor mode off.
                AppConfigStore.setLicenceShown(true);
                AppConfigStore.setVisitorMode(false);
                StatsUtil.logKeyEvent("privacytoast_agree_click");
                if(nextListener!=null){
                    nextListener.next();
                }

                break ;

            case R.id.cancel_btn :

                // The disagree listener runs first and in any context, even when no confirm dialog
                // is shown afterwards.
                if(disAgreeListener!=null){
                    disAgreeListener.onDisAgree();
                }

                LicenceConfirmDialog licenceConfirmDialog = LicenceConfirmDialog.newInstance() ;

                // If the user agrees in the confirm dialog, onConfirmAgreed finishes through the
                // same nextListener as the ok button.
                licenceConfirmDialog.setAgreeListener(this::onConfirmAgreed);

                // The dialog needs a FragmentManager, which is taken from SplashActivity here. In
                // any other context the dialog is created but not shown, and the shown flag and
                // disagree event are left unchanged.
                if(getContext() instanceof SplashActivity){

                    licenceConfirmDialog.show(((SplashActivity)getContext()).getSupportFragmentManager(),"licenceConfirm");

                    // Clearing the shown flag keeps the licence marked as not accepted while the
                    // confirm dialog is up.
                    AppConfigStore.setLicenceShown(false) ;
                    StatsUtil.logKeyEvent("privacytoast_disagree_click");

                }

                break ;

        }

    }

    public interface DisAgreeListener{

        void onDisAgree() ;

    }


    //拒绝事件
    public void setConfirmDisAgreeListener(DisAgreeListener confirmDisAgreeListener){

        // Replaces any previous listener; passing null stops the cancel notification.
        disAgreeListener = confirmDisAgreeListener ;

    }

    //同意事件
    public void setConfirmNextOperationListener(LicenceDialog.ConfirmNextListener nextOperationListener){

        // Replaces any previous listener; the new one serves both the ok button and the confirm
        // dialog's agree path.
        nextListener = nextOperationListener ;

    }

}
