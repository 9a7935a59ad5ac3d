/*
 * Builds and shows alert dialogs from one shared layout with a title, body text and up to two
 * buttons. Every convenience method funnels into showCommonDialog, filling in fixed labels, null
 * listeners or cancelable true; for example showWarningDialog goes through showConfirmCancelDialog
 * with a fixed warning title and fixed labels. Callers get back a dialog that is already showing,
 * or null when no context is given, so they can dismiss it later.
 */
package com.sybelio.yqpen.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sybelio.yqpen.R;

public class PenDialogUtils {

    /**
     * Callback run by a dialog button just before that button dismisses the dialog.
     */
    public interface OnDialogClickListener {
        void onClick();
    }

    /**
     * 显示带标题、内容、确认和取消按钮的对话框
     *
     * @param context        上下文
     * @param title          标题
     * @param content        内容
     * @param confirmText    确认按钮文字
     * @param cancelText     取消按钮文字
     * @param onConfirmClick 确认点击监听器
     * @param onCancelClick  取消点击监听器
     * @param cancelable     是否可取消
     * @return AlertDialog 对话框实例
     */
    public static AlertDialog showCommonDialog(Context context,
                                                  String title,
                                                  String content,
                                                  String confirmText,
                                                  String cancelText,
                                                  OnDialogClickListener onConfirmClick,
                                                  OnDialogClickListener onCancelClick,
                                                  boolean cancelable) {
        // A null context gives no dialog and a null return, so callers must allow for null.
        if (context == null) return null;

        // 加载布局
        View dialogView = LayoutInflater.from(context).inflate(R.layout.yqpen_common_dialog_layout, null);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvContent = dialogView.findViewById(R.id.tv_content);
        Button btnConfirm = dialogView.findViewById(R.id.yqpen_tip_confirm);
        Button btnCancel = dialogView.findViewById(R.id.yqpen_tip_cancle);

        // 设置标题
        if (title != null && !title.trim().isEmpty()) {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.GONE);
        }

        // 设置内容
        if (content != null && !content.trim().isEmpty()) {
            tvContent.setText(content);
            tvContent.setVisibility(View.VISIBLE);
        } else {
            tvContent.setVisibility(View.GONE);
        }

        // 构建对话框
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);

        // 创建对话框
        AlertDialog dialog = builder.create();
        // This controls system cancellation such as the back key; cancelling that way does not
        // call onCancelClick, which is attached only to the cancel button.
        dialog.setCancelable(cancelable);

        // 设置确认按钮
        if (confirmText != null && !confirmText.trim().isEmpty()) {
            btnConfirm.setText(confirmText);
            btnConfirm.setVisibility(View.VISIBLE);
            // The listener runs first and the dialog is then dismissed; with a null listener the
            // click only dismisses.
            btnConfirm.setOnClickListener(v -> {
                if (onConfirmClick != null) {
                    onConfirmClick.onClick();
                }
                dialog.dismiss();
            });
        } else {
            btnConfirm.setVisibility(View.GONE);
        }

        // 设置取消按钮
        if (cancelText != null && !cancelText.trim().isEmpty()) {
            btnCancel.setText(cancelText);
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(v -> {
                if (onCancelClick != null) {
                    onCancelClick.onClick();
                }
                dialog.dismiss();
            });
        } else {
            btnCancel.setVisibility(View.GONE);
        }

        // 显示对话框
        dialog.show();
        return dialog;
    }

    /**
     * 便捷方法：显示确认和取消对话框
     */
    public static AlertDialog showConfirmCancelDialog(Context context,
                                                 String title,
                                                 String content,
                                                 String confirmText,
                                                 String cancelText,
                                                 OnDialogClickListener onConfirmClick,
                                                 OnDialogClickListener onCancelClick) {
        return showCommonDialog(context, title, content, confirmText, cancelText,
                onConfirmClick, onCancelClick, true);
    }

    /**
     * 便捷方法：显示只有确认按钮的对话框
     */
    public static AlertDialog showConfirmDialog(Context context,
                                           String title,
                                           String content,
                                           String confirmText,
                                           OnDialogClickListener onConfirmClick) {
        // A null cancel text hides the cancel button, leaving only confirm.
        return showCommonDialog(context, title, content, confirmText, null,
                onConfirmClick, null, true);
    }

    /**
     * 便捷方法：显示警告对话框（带警告标题）
     */
    public static AlertDialog showWarningDialog(Context context,
                                           String content,
                                           OnDialogClickListener onConfirmClick) {
        // Tapping cancel here only dismisses, because its listener is passed as null.
        return showConfirmCancelDialog(context, "警告", content, "确定", "取消",
                onConfirmClick, null);
    }

    /**
     * 便捷方法：显示提示对话框
     */
    public static AlertDialog showTipDialog(Context context,
                                       String title,
                                       String content) {
        // One fixed confirm label with a null listener, so tapping it only dismisses.
        return showConfirmDialog(context, title, content, "确定", null);
    }
}
