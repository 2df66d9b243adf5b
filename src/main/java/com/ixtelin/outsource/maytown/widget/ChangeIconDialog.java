/*
 * Wraps a Dialog that is created in setContent and only then can be shown or dismissed; before
 * setContent, dialog is still null.
 */
package com.ixtelin.outsource.maytown.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A bottom sheet dialog around a view the caller inflates (the photo source choice, the share
 * panel).
 */
public class ChangeIconDialog {
	private final Context context;
	private Dialog dialog;

	public ChangeIconDialog(Context context) {
		this.context = context;
	}

	/**
	 * Builds the dialog with the given theme around view, full width at the bottom of the screen.
	 */
	public void setContent(View view, int style) {
		// Each call makes a new Dialog, and the previous one is not dismissed by it.
		dialog = new Dialog(context, style);
		dialog.setContentView(view);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		// Width fills the screen, height follows the content.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
