/*
 * Builds and shows the app's Android dialogs and popups. Most dialog methods follow one sequence:
 * create a Dialog, drop its title bar, give it a transparent background, set a layout, look up
 * views by id, fill in text, attach small OnClickListener classes that dismiss the dialog and
 * report through one of the nested listener interfaces, call show(), and finally set the window's
 * width to the display width. The nested interfaces are the contract between callers and those
 * listener classes. Popups are built on SelectPopupWindow and ChangeIconDialog and returned so
 * callers keep a handle.
 */
package com.ixtelin.outsource.maytown.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.widget.ChangeIconDialog;
import com.ixtelin.outsource.maytown.widget.SelectPopupWindow;

import java.util.ArrayList;

public class DialogUtil {
	/**
	 * Callback for dialogs that return text: onConfirm receives the entered content.
	 */
	public static interface DialogResultListener{
		void onConfirm(String content);
		void onCancel();
	}
	/**
	 * Callback for plain confirm or cancel dialogs that carry no data.
	 */
	public static interface DialogActionListener{
		void onConfirm();
		void onCancel();
	}
	/**
	 * PopupItemListener always passes haveSelect as true together with the chosen item's text.
	 */
	public static interface ItemSelectListener {
		void onItemSelected(boolean haveSelect, String itemName);
	}
	/**
	 * cancelText must be non-null; an empty string hides the cancel button, leaving only confirm.
	 * Both buttons dismiss the dialog before calling the listener.
	 */
	public static void showConfirmDialog(Activity context, String title,
			String confirmText, String cancelText, final DialogActionListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.view_normal_dialog);
		TextView titleLabel = (TextView) dialog.findViewById(R.id.tv_dia_title);
		TextView cancelLabel = (TextView) dialog.findViewById(R.id.tv_dia_cancel);
		TextView confirmLabel = (TextView) dialog
				.findViewById(R.id.tv_dia_confirm);
		titleLabel.setText(title);
		if (cancelText.length() > 0) {
			cancelLabel.setText(cancelText);
		} else {
			cancelLabel.setVisibility(View.GONE);
		}
		confirmLabel.setText(confirmText);
		cancelLabel.setOnClickListener(new DismissCancelListener(dialog, listener));
		confirmLabel.setOnClickListener(new ConfirmListener(dialog, listener));
		dialog.show();

		/** 设置宽度全屏 */
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		// Stretches the shown dialog's window to the display width, replacing the layout's own
		// width.
		Display d = context.getWindowManager().getDefaultDisplay();
		layoutParams.width = d.getWidth();
		dialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * invitedPersons drives both the "n/3" counter and how many of the three person icons are
	 * filled: 0, 1 or 2 fill that many, and any other value fills all three. Below 3 the exchange
	 * button is disabled and greyed.
	 */
	public static void showShareDialog(Activity context, int invitedPersons, final DialogResultListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.view_share_act_dialog);
		ImageView icon1 = (ImageView) dialog.findViewById(R.id.iv_sha_1);
		ImageView icon2 = (ImageView) dialog.findViewById(R.id.iv_sha_2);
		ImageView icon3 = (ImageView) dialog.findViewById(R.id.iv_sha_3);
		
		TextView exchangeGift = (TextView) dialog.findViewById(R.id.tv_dia_exchange);
		TextView invitedCount = (TextView) dialog.findViewById(R.id.tv_invited_count);
		
		invitedCount.setText(""+invitedPersons +"/3");
		if(invitedPersons < 3){
			exchangeGift.setEnabled(false);
			exchangeGift.setBackgroundResource(R.drawable.gray_round_normal_corner);
		}
		// The close icon only dismisses; it does not notify the listener.
		dialog.findViewById(R.id.iv_cancel).setOnClickListener(
				new DismissListener(dialog));
		// The exchange and share handlers each receive both the listener and the dialog.
		exchangeGift.setOnClickListener(new ExchangeClickListener(listener, dialog));
		dialog.findViewById(R.id.tv_dia_share).setOnClickListener(
				new ShareClickListener(listener, dialog));
		
		if (invitedPersons == 0) {
			icon1.setBackgroundResource(R.drawable.ic_share_person_normal);
			icon2.setBackgroundResource(R.drawable.ic_share_person_normal);
			icon3.setBackgroundResource(R.drawable.ic_share_person_normal);
		} else if (invitedPersons == 1) {
			icon1.setBackgroundResource(R.drawable.ic_share_person);
			icon2.setBackgroundResource(R.drawable.ic_share_person_normal);
			icon3.setBackgroundResource(R.drawable.ic_share_person_normal);
		} else if (invitedPersons == 2) {
			icon1.setBackgroundResource(R.drawable.ic_share_person);
			icon2.setBackgroundResource(R.drawable.ic_share_person);
			icon3.setBackgroundResource(R.drawable.ic_share_person_normal);
		} else {
			icon1.setBackgroundResource(R.drawable.ic_share_person);
			icon2.setBackgroundResource(R.drawable.ic_share_person);
			icon3.setBackgroundResource(R.drawable.ic_share_person);
		}

		dialog.show();

		/** 设置宽度全屏 */
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		Display d = context.getWindowManager().getDefaultDisplay();
		layoutParams.width = d.getWidth();
		dialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Shows msg in a dialog whose only wired control is the close icon.
	 */
	public static void showPriceQuestionDialog(Activity context, String msg, final DialogResultListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.view_price_question_dialog);
		TextView priceQuestion = (TextView) dialog.findViewById(R.id.tv_price_question);
		priceQuestion.setText(msg);
		dialog.findViewById(R.id.iv_cancel).setOnClickListener(
				new DismissClickListener(dialog));

		dialog.show();

		/** 设置宽度全屏 */
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		Display d = context.getWindowManager().getDefaultDisplay();
		layoutParams.width = d.getWidth();
		dialog.getWindow().setAttributes(layoutParams);
	}
	
	public static void showGuideDialog(Activity context, final DialogResultListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.view_guide_dialog_1);
		LinearLayout guide1 = (LinearLayout) dialog.findViewById(R.id.llay_guide_1);
		LinearLayout guide2 = (LinearLayout) dialog.findViewById(R.id.llay_guide_2);
		
		// Two guide layouts share one dialog: guide1's click handler is given both layouts, while
		// guide2's handler gets the listener and the dialog.
		guide1.setOnClickListener(new LayoutSwitchClickListener(guide1, guide2));
		guide2.setOnClickListener(new EmptyActionClickListener(listener, dialog));

		dialog.show();

		/** 设置宽度全屏 */
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		Display d = context.getWindowManager().getDefaultDisplay();
		layoutParams.width = d.getWidth();
		dialog.getWindow().setAttributes(layoutParams);
	}

	/**
	 * canFloat true switches the field to plain text input; false leaves whatever input type the
	 * layout declares. Confirm dismisses and passes the field's text to onConfirm; cancelText must
	 * be non-null, and an empty one hides the cancel button.
	 */
	public static void showInputPriceDialog(Activity context, String title,
			String hint, String confirmText, String cancelText,boolean canFloat,
			final DialogResultListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.view_input_price_dialog);
		TextView titleLabel = (TextView) dialog.findViewById(R.id.tv_dia_title);
		TextView cancelLabel = (TextView) dialog
				.findViewById(R.id.tv_dia_cancel);
		TextView confirmLabel = (TextView) dialog
				.findViewById(R.id.tv_dia_confirm);
		final EditText editText = (EditText) dialog.findViewById(R.id.et_input_content);
		if (canFloat) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		editText.setHint(hint);
		titleLabel.setText(title);
		if (cancelText.length() > 0) {
			cancelLabel.setText(cancelText);
		} else {
			cancelLabel.setVisibility(View.GONE);
		}
		confirmLabel.setText(confirmText);
		cancelLabel.setOnClickListener(new DismissAndCallbackClickListener(dialog, listener));
		confirmLabel.setOnClickListener(new InputConfirmListener(dialog, listener, editText));
		dialog.show();

		/** 设置宽度全屏 */
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		Display d = context.getWindowManager().getDefaultDisplay();
		layoutParams.width = d.getWidth();
		dialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Same shape as showInputPriceDialog with another layout: isNumber true sets plain text input,
	 * and cancel dismisses then calls onCancel.
	 */
	public static void showInputDialog(Activity context, String title,
			String hint, String confirmText, String cancelText,boolean isNumber,
			final DialogResultListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.view_input_dialog);
		TextView titleLabel = (TextView) dialog.findViewById(R.id.tv_dia_title);
		TextView cancelLabel = (TextView) dialog
				.findViewById(R.id.tv_dia_cancel);
		TextView confirmLabel = (TextView) dialog
				.findViewById(R.id.tv_dia_confirm);
		final EditText editText = (EditText) dialog.findViewById(R.id.et_input_content);
		if (isNumber) {
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		editText.setHint(hint);
		titleLabel.setText(title);
		if (cancelText.length() > 0) {
			cancelLabel.setText(cancelText);
		} else {
			cancelLabel.setVisibility(View.GONE);
		}
		confirmLabel.setText(confirmText);
		cancelLabel.setOnClickListener(new InputCancelListener(dialog, listener));
		confirmLabel.setOnClickListener(new InputConfirmListener(dialog, listener, editText));
		dialog.show();

		/** 设置宽度全屏 */
		WindowManager.LayoutParams layoutParams = dialog.getWindow()
				.getAttributes();
		Display d = context.getWindowManager().getDefaultDisplay();
		layoutParams.width = d.getWidth();
		dialog.getWindow().setAttributes(layoutParams);
	}
	
	/**
	 * Takes any Context and, unlike the other dialogs, keeps the layout's width and adds a window
	 * animation. The message passes through TextFormatUtil.format before display. Cancel only
	 * dismisses without calling listener.onCancel; confirm dismisses, then calls onConfirm.
	 */
	public static void showUpdateVersionDialog(Context context, String content,
			final DialogActionListener listener) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.view_update_version_dialog);
		TextView contentText = (TextView) dialog
				.findViewById(R.id.tv_dialog_msg_content);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel);
		TextView confirm = (TextView) dialog.findViewById(R.id.tv_confirm);

		contentText.setText(TextFormatUtil.format(content));

		cancel.setOnClickListener(new DismissListener(dialog));
		confirm.setOnClickListener(new ConfirmListener(dialog, listener));

		dialog.show();
	}
	
	/**
	 * The item listener is attached after show(); a chosen row reports its string from items by
	 * position and then closes the popup. The popup is returned so the caller can dismiss it
	 * early.
	 */
	public static SelectPopupWindow showSelectPopup(Activity context, View parent,
			ArrayList<String> items,final ItemSelectListener callback) {
		SelectPopupWindow popup = new SelectPopupWindow(context);
		popup.setItems(items);
		popup.show(parent);
		popup.setOnItemClickListener(new PopupItemListener(callback, items, popup));
		return popup;
	}
	
	/**
	 * All five share entries use the same confirmListener, so that listener must tell targets
	 * apart by the clicked View; it is not wrapped, so the popup stays open unless the caller
	 * dismisses the returned instance. Only the dismiss entry closes it here.
	 */
	public static ChangeIconDialog showSharePopup(Context context,
			OnClickListener confirmListener) {
		final ChangeIconDialog popup = new ChangeIconDialog(context);
		View popView = LayoutInflater.from(context).inflate(
				R.layout.view_pop_share, null);
		popup.setContent(popView, R.style.bg_transparent_dialog);
		popup.show();

		popView.findViewById(R.id.tv_share_sina).setOnClickListener(
				confirmListener);
		popView.findViewById(R.id.tv_share_qq).setOnClickListener(
				confirmListener);
		popView.findViewById(R.id.tv_share_wechat_friend).setOnClickListener(
				confirmListener);
		popView.findViewById(R.id.tv_share_wechat_friend_circle)
				.setOnClickListener(confirmListener);
		popView.findViewById(R.id.tv_share_Qzon).setOnClickListener(
				confirmListener);
		popView.findViewById(R.id.tv_share_dismiss).setOnClickListener(
				new PopupDismissListener(popup));
		return popup;
	}

	public interface TripleTextListener {
		void onResult(String text1, String text2, String text3);
	}
}
