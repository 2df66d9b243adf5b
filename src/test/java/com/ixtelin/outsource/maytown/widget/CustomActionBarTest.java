/*
 * Checks that CustomActionBar.addButton puts a TextView in the given container, using the
 * listener's drawable as its background and the extra string resource as its text. A tap on either
 * button must reach that one listener.
 */
package com.ixtelin.outsource.maytown.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A bar button shows its listener's drawable and its extra text, and a tap reaches that listener. */
@RunWith(RobolectricTestRunner.class)
public class CustomActionBarTest {

	@Test
	public void buttonCarriesListenerIndexAndExtra() {
		Context context = RuntimeEnvironment.getApplication();
		CustomActionBar bar = new CustomActionBar(context);
		final int[] clicks = new int[1];
		CustomActionBar.ButtonClickListener listener =
				new CustomActionBar.ButtonClickListener(R.drawable.icon_nav_back) {
					@Override
					public void onClick(View v) {
						clicks[0]++;
					}
				};
		// Passing -1 as the extra leaves the left button without text.
		bar.addButton(bar.getLeftView(), listener, -1);
		bar.addButton(bar.getRightView(), listener, R.string.loading_msg);

		TextView left = (TextView) bar.getLeftView().getChildAt(0);
		TextView right = (TextView) bar.getRightView().getChildAt(0);
		// The background must come from the drawable id given to the listener's constructor.
		assertEquals(R.drawable.icon_nav_back, shadowOf(left.getBackground()).getCreatedFromResId());
		assertEquals("", left.getText().toString());
		assertEquals(context.getString(R.string.loading_msg), right.getText().toString());
		left.performClick();
		right.performClick();
		// The same listener is attached to both buttons, so two taps give a count of 2.
		assertEquals(2, clicks[0]);
	}
}
