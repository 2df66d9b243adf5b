/*
 * Pages through the views that GuideActivity prepares in its pages list. Each position maps to the
 * view at the same index; that view is added to the ViewPager when the page is created and removed
 * when it is destroyed, and it also serves as the page key.
 */
package com.ixtelin.outsource.maytown.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.ixtelin.outsource.maytown.R;

class GuidePagerAdapter extends PagerAdapter {
	
	final GuideActivity activity;
    GuidePagerAdapter(GuideActivity activity) {
		this.activity = activity;
	}
    
    @Override
    public int getCount() {
        return activity.pages.size();
    }
 
    @Override
    public void destroyItem(View v, int position, Object obj) {
        ((ViewPager) v).removeView(activity.pages.get(position));
    }
 
    @Override
    public boolean isViewFromObject(View v, Object obj) {
        // The page objects are the views that instantiateItem returns, so a plain identity check
        // matches a page to its view.
        return v == obj;
    }

    @Override
    public Object instantiateItem(View container, int position) {
    	((ViewPager) container).addView(activity.pages.get(position), 0);
    	
    	// Only the final page gets the button listener; for example, with 3 pages this runs only
    	// at position 2.
    	if(position == activity.pages.size()-1){
    		Button button = (Button) container.findViewById(R.id.button);
    		button.setOnClickListener(new GuideButtonClickListener(this));
    	}
    	
        return activity.pages.get(position);
    }
}
