/*
 * Gives the upgrade flow its three dialogs from the app's own views. Each build method makes a new
 * object for the activity it is given on every call, so no dialog is shared between calls.
 */
package updatedialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.sybelio.download.update.config.UpdateErrorDialog;
import com.sybelio.download.update.config.UpdateProgressDialog;
import com.sybelio.download.update.manager.UpdateDialogBuilderInterface;
import com.sybenor.sybenor.update.dialog.CustomAlertDialog2;
import com.sybenor.sybenor.update.dialog.UpdateErrorDialogView;
import com.sybenor.sybenor.update.dialog.UpdateProgressDialogView;

/**
 * Gives the upgrade the app's own dialogs (update.dialog): the prompt, the download progress and
 * the failure.
 */
public class UpdateDialogBuilder implements UpdateDialogBuilderInterface {

    @Override
    public AlertDialog.Builder buildUpdateDialog(Activity activity) {
        // Returns a builder rather than a dialog, so the dialog itself is created only when the
        // caller builds it.
        return new CustomAlertDialog2.CustomAlertDialogBuilder(activity);
    }

    @Override
    public UpdateProgressDialog buildProgressDialog(Activity activity) {
        return new UpdateProgressDialogView(activity);
    }

    @Override
    public UpdateErrorDialog buildUpdateErrorDialog(Activity activity) {
        return new UpdateErrorDialogView(activity);
    }
}
