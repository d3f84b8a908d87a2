/*
 * Shows modal prompts built with BaseDialog.Builder. Two of them reuse the dialog_tips layout,
 * filling its title and content views and dismissing on the close view. The third opens
 * ChoujiangZjglDialog over a list of TurnList items.
 */
package com.jalnolin.hlgh.utils;

import android.content.Context;
import android.view.Gravity;

import com.jalnolin.hlgh.R;
import com.jalnolin.hlgh.app.AppApplication;
import com.jalnolin.hlgh.ui.bean.TurnList;
import com.jalnolin.hlgh.ui.dialog.ChoujiangZjglDialog;
import com.hjq.base.BaseDialog;

import java.util.List;

public class DialogUtils {



    /**
     * Uses the fixed title 温馨提示 and takes the body from the dialog_perfect_tip string resource,
     * read through AppApplication.instance rather than the passed context.
     */
    public static void showDialogPerfectTip(Context context) {
        new BaseDialog.Builder<>(context)
                .setContentView(R.layout.dialog_tips)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .setText(R.id.title, "温馨提示")
                .setText(R.id.content_1, AppApplication.instance.getString(R.string.dialog_perfect_tip))
                .setOnClickListener(R.id.close, (dialog, view) -> {
                    // The close view is the only control wired. The create, show, cancel and
                    // dismiss listeners below are empty hooks.
                    dialog.dismiss();
                })
                .setOnCreateListener(dialog -> {

                })
                .addOnShowListener(dialog -> {

                })
                .addOnCancelListener(dialog -> {

                })
                .addOnDismissListener(dialog -> {

                })
                .setOnKeyListener((dialog, event) -> {

                    // Returning false marks the key event as not handled by this listener.
                    return false;
                })
                .show();
    }

    /**
     * Same dialog as above, with a caller-supplied title and content.
     */
    public static void showDialog(Context context, String title, String content) {
        new BaseDialog.Builder<>(context)
                .setContentView(R.layout.dialog_tips)
                .setAnimStyle(BaseDialog.ANIM_SCALE)
                .setText(R.id.title, title)
                .setText(R.id.content_1, content)
                .setOnClickListener(R.id.close, (dialog, view) -> {
                    dialog.dismiss();
                })
                .setOnCreateListener(dialog -> {

                })
                .addOnShowListener(dialog -> {

                })
                .addOnCancelListener(dialog -> {

                })
                .addOnDismissListener(dialog -> {

                })
                .setOnKeyListener((dialog, event) -> {

                    return false;
                })
                .show();
    }


    /**
     * choujiangZjgl弹窗
     */
    public static void showDialogChoujiangZjgl(Context context, List<TurnList> turnListList) {

        // Auto-dismiss is set off, so the close listener calls dismiss itself. The list is handed
        // to the builder as given.
        new ChoujiangZjglDialog.Builder(context)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(R.id.close, (dialog, view) -> {
                    dialog.dismiss();
                })
                .setAutoDismiss(false)
                .setList(turnListList)
                .show();
    }

}
