/*
 * Inflates the bar layout once in the constructor and keeps its title and two side holders, so
 * screens set text and add buttons without looking views up. Buttons come from an item layout,
 * take their background from the listener and are appended in call order.
 */
package com.ixtelin.outsource.maytown.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;

/**
 * 标题栏: a title in the middle and a button holder on each side (view_actionbar). Screens put it
 * in their layouts as action_bar.
 */
public class CustomActionBar extends FrameLayout {
	private View barView;
	private TextView title;
	private ViewGroup leftView;
	private ViewGroup rightView;

	public CustomActionBar(Context context) {
		this(context, null);
	}

	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with this as parent but not attaching lets the layout root's params apply to
		// this FrameLayout before addView.
		barView = LayoutInflater.from(context).inflate(R.layout.view_actionbar, this, false);
		addView(barView);
		// Lookups run after addView because findViewById searches only this view and its children.
		title = (TextView) findViewById(R.id.actionbar_title);
		leftView = (ViewGroup) findViewById(R.id.left_actions);
		rightView = (ViewGroup) findViewById(R.id.right_actions);
	}

	public void setTitle(String text) {
		title.setText(text);
	}

	public TextView getTitle() {
		return title;
	}

	public ViewGroup getLeftView() {
		return leftView;
	}

	public ViewGroup getRightView() {
		return rightView;
	}

	/**
	 * Adds a button to holder: the listener's drawableId is the button's drawable, extra a string
	 * resource for its text (-1 for none).
	 */
	public void addButton(ViewGroup holder, ButtonClickListener listener, int extra) {
		// Any extra of 0 or below means no text, so -1 and 0 both give a button without a label.
		addButton(holder, listener, extra > 0 ? getContext().getString(extra) : null);
	}

	public void addButton(ViewGroup holder, ButtonClickListener listener, String text) {
		TextView button = (TextView) LayoutInflater.from(getContext()).inflate(
				R.layout.view_actionbar_item, holder, false);
		// The drawable is set as the background, so it is stretched to the button's size.
		button.setBackgroundResource(listener.drawableId);
		button.setText(text);
		button.setOnClickListener(listener);
		// Later buttons go after earlier ones in the holder.
		holder.addView(button);
	}

	public void setTitleBg(int resId) {
		title.setBackgroundResource(resId);
	}

	public void setBarViewBackgroundColor(int color) {
		barView.setBackgroundColor(color);
	}

	/**
	 * Click listener of a bar button; drawableId is the drawable the button shows.
	 */
	public static abstract class ButtonClickListener implements View.OnClickListener {
		/**
		 * Read by addButton when the button is built.
		 */
		final int drawableId;

		public ButtonClickListener(int drawableId) {
			this.drawableId = drawableId;
		}
	}
}
