package com.sybelio.download.update.manager;

import android.app.Activity;
import android.app.AlertDialog;

import com.sybelio.download.update.config.UpdateErrorDialog;
import com.sybelio.download.update.config.UpdateProgressDialog;

/**
 * Lets the app give the upgrade its own dialogs; a null answer keeps the standard one.
 */
public interface UpdateDialogBuilderInterface {

    AlertDialog.Builder buildUpdateDialog(Activity activity);

    UpdateProgressDialog buildProgressDialog(Activity activity);

    UpdateErrorDialog buildUpdateErrorDialog(Activity activity);
}
