/*
 * Explains to the user why permissions are needed, then lets them continue or abort the pending
 * request. It puts the display names from PermissionNameMapper, one per line, into a confirm
 * dialog. OK resumes the request through the executor, and Cancel cancels it.
 */
package com.sybenor.sybenor.permission;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.cloud.permission.library.Rationale;
import com.cloud.permission.library.RequestExecutor;
import com.sybenor.sybenor.R;
import com.sybenor.sybenor.widget.dialogfragment.CommonConfirmDialogFragment;

import java.util.List;

public final class PermissionRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(final Context context, List<String> data, final RequestExecutor executor) {
        // Names are deduplicated by the mapper. A permission without a mapping simply does not
        // appear in the list.
        String permissionNames = TextUtils.join("\n", PermissionNameMapper.toDisplayNames(context, data));
        String message = context.getString(R.string.permission_rationale, permissionNames);
        String buttonText = context.getString(R.string.permission_resume);
        String cancelButtonText = context.getString(R.string.cancel);
        CommonConfirmDialogFragment fragment = CommonConfirmDialogFragment.newInstanceWithButtons(buttonText, cancelButtonText, message);
        fragment.setOkListener(new CommonConfirmDialogFragment.OkClickListener() {

            @Override
            public void onOk() {
                executor.execute();
            }
        });
        fragment.setCancelListener(new CommonConfirmDialogFragment.CancelClickListener() {

            @Override
            public void onCancel() {
                executor.cancel();
            }
        });
        // The cast needs the context to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        fragment.show(((FragmentActivity) context).getSupportFragmentManager(), "permissionDialog");
    }
}
