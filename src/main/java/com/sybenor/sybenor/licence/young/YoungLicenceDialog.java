/*
 * A dialog that asks a guardian to accept the young-user privacy terms, with a link that opens
 * those terms in PureWebViewActivity. Accepting stores the young-licence flag and calls the next
 * listener. Refusing replaces the dialog with a YoungLicenceConfirmDialog, which on agreement
 * opens another YoungLicenceDialog and finally calls back into this one's listener.
 */
package com.sybenor.sybenor.licence.young;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.prefs.AppConfigStore;
import app.urls.AppConfig;

import com.sybenor.sybenor.R;
import com.sybenor.sybenor.SybeNorApp;
import com.sybenor.sybenor.webkit.view.PureWebViewActivity;
import com.sybenor.sybenor.widget.dialogfragment.BaseCenterDialogFragment;

public class YoungLicenceDialog extends BaseCenterDialogFragment implements View.OnClickListener {

    @Override
    public void bindViews(View rootView) {
        TextView okBtn = (TextView) rootView.findViewById(R.id.ok_btn);
        okBtn.setText("监护人同意");
        okBtn.setOnClickListener(this);

        TextView cancelBtn = (TextView) rootView.findViewById(R.id.cancel_btn);
        cancelBtn.setText("不同意");
        cancelBtn.setOnClickListener(this);

        rootView.findViewById(R.id.licence_content_url).setOnClickListener(this);
    }

    public  static YoungLicenceDialog newInstance(){
        return new YoungLicenceDialog() ;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.young_licence_dialog;
    }

    /**
     * May be null, and it is read at call time, so it can be set before or after the dialog is
     * shown.
     */
    private YoungNextOperationListener nextListener;
    public void setNextOperationListener(YoungNextOperationListener confirmNextOperationListener){

        nextListener = confirmNextOperationListener;

    }

    /**
     * It has the shape of View.OnClickListener so it can be handed to the confirm dialog as a
     * method reference; the view argument is ignored.
     */
    private void notifyNextListener(View v){
        if(nextListener!=null){
            nextListener.next();
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.ok_btn :

                this.dismissAllowingStateLoss();
                // The flag is stored before next runs, so the caller already finds consent
                // recorded.
                AppConfigStore.setYoungLicence(true);
                if(nextListener!=null){
                    nextListener.next();
                }

                break ;

            case R.id.cancel_btn :

                this.dismissAllowingStateLoss();

                YoungLicenceConfirmDialog youngLicenceConfirmDialog = YoungLicenceConfirmDialog.newInstance() ;

                // Repeated refusals build a chain of dialogs, but each agreement path ends in this
                // instance's nextListener, so the original caller is still notified when consent
                // is given.
                youngLicenceConfirmDialog.setAgreeListener(this::notifyNextListener);

                youngLicenceConfirmDialog.show(requireActivity().getSupportFragmentManager(),
                        "YoungLicenceConfirmDialog");

                break ;

            case R.id.licence_content_url :

                PureWebViewActivity.start(getContext(), AppConfig.YOUNG_PRIVACY_AGREEMENT_URL,
                        SybeNorApp.getInstance().getString(R.string.jinshu_app_name));

                break ;

        }

    }

    // Outside touches never dismiss this dialog
    private static boolean isDismissBlocked() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setOutsideListener(YoungLicenceDialog::isDismissBlocked);
    }

    public interface YoungNextOperationListener{

        public void next() ;
    }

}
