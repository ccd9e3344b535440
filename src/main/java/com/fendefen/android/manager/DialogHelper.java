/*
 * Builds and shows a two-button confirmation dialog. The resource-id overload turns each id into
 * text with getText and passes everything to the CharSequence overload, which alone builds the
 * dialog.
 */
package com.fendefen.android.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框：标题、内容、确定和取消按钮，立即显示。
 */
public class DialogHelper {

	public static void Confirm(Context ctx, int titleId, int msgId,
			int okTextId, DialogInterface.OnClickListener okListener,
			int cancelTextId, DialogInterface.OnClickListener cancelListener) {
		// An id with no matching resource throws here, before any dialog is built.
		Confirm(ctx, ctx.getText(titleId), ctx.getText(msgId),
				ctx.getText(okTextId), okListener, ctx.getText(cancelTextId),
				cancelListener);
	}

	public static void Confirm(Context ctx, CharSequence title,
			CharSequence msg, CharSequence okText,
			DialogInterface.OnClickListener okListener,
			CharSequence cancelText,
			DialogInterface.OnClickListener cancelListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Each listener runs on its own button's click, and the dialog closes after either button
		// is pressed.
		builder.setPositiveButton(okText, okListener);
		builder.setNegativeButton(cancelText, cancelListener);
		// 必须选择一个按钮
		builder.setCancelable(false);
		builder.create().show();
	}
}
