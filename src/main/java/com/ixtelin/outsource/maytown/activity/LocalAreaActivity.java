/*
 * Area picker. onCreate builds the layout in code and adds the first AreaFragment. Each fragment
 * asks getAreas for the children of the area just picked, records its choice with setProvince,
 * setCity or setDistrict, and opens the next level with startAreaFragment. finishAreaSelect joins
 * the names, hands them to the callback in CallbackHolder and closes the picker. The three name
 * fields are the only state shared between the levels.
 */
package com.ixtelin.outsource.maytown.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.AddressInfo;
import com.ixtelin.outsource.maytown.home.AreaFragment;
import com.ixtelin.outsource.maytown.util.CallbackHolder;
import com.ixtelin.outsource.maytown.widget.CustomActionBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 选择地区: province, city, then district, one AreaFragment per level in fragment_container; back
 * steps up a level. The areas are the lines "id,parentId,name" of raw/china_province_city_zone
 * (provinces have parent 0). The chosen area goes to the screen below as message 554766624.
 */
public class LocalAreaActivity extends BaseActivity {
	/**
	 * The names chosen at each level; a null or blank name is left out of the final text.
	 */
	private String province;
	private String city;
	private String district;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A vertical layout built in code: the action bar on top and the fragment container
		// filling the rest.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		CustomActionBar actionBar = new CustomActionBar(this);
		// The ids are set before setContentView, because the fragment transaction below looks up
		// fragment_container by id.
		actionBar.setId(R.id.action_bar);
		layout.addView(actionBar);
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.fragment_container);
		layout.addView(container, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		setContentView(layout);
		setTitleWithLeft(getString(R.string.address_area), R.drawable.icon_nav_back);
		// The first level is added without the back stack, so back from the province list leaves
		// the activity instead of showing an empty container.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fragment_container, new AreaFragment()).commit();
	}

	/**
	 * The back action goes to the AreaFragment that is showing.
	 */
	@Override
	public void onTitleClicked(int extra) {
		// Slot 0 is the left back icon; taps in other slots are ignored.
		if (extra == 0) {
			((AreaFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container))
					.onClick(findViewById(R.id.left_actions));
		}
	}

	/**
	 * Reads the whole raw file on every call and keeps, in file order, the lines whose second
	 * field equals parentId. For example, parentId 0 returns the provinces.
	 */
	public ArrayList<AddressInfo> getAreas(int mode, int parentId) {
		ArrayList<AddressInfo> areas = new ArrayList<AddressInfo>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					getResources().openRawResource(R.raw.china_province_city_zone), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] fields = line.split(",");
				// A line that does not split into exactly three fields is skipped. A non-numeric
				// id or parent field throws NumberFormatException, which the IOException handler
				// does not catch.
				if (fields.length == 3 && Integer.parseInt(fields[1]) == parentId) {
					AddressInfo area = new AddressInfo();
					area.setIndex(Integer.parseInt(fields[0]));
					area.setCityName(fields[2]);
					areas.add(area);
				}
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return areas;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void startAreaFragment(Fragment fragment) {
		// replace combined with addToBackStack lets the back key pop to the previous level's
		// fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, fragment).addToBackStack(null).commit();
	}

	/**
	 * Sends "province city district" (the levels picked) and closes the picker.
	 */
	public void finishAreaSelect() {
		// Example: province "Guangdong", city "Shenzhen" and a blank district give "Guangdong
		// Shenzhen".
		StringBuilder area = new StringBuilder();
		for (String name : new String[] { province, city, district }) {
			if (!isBlank(name)) {
				// A space goes only between two names, so the text never starts or ends with one.
				area.append(area.length() > 0 ? " " : "").append(name);
			}
		}
		Message msg = Message.obtain();
		msg.what = 554766624;
		msg.obj = area.toString();
		// The callback handles the message synchronously on this thread, before finish runs.
		CallbackHolder.getInstance().getCallback().handleMessage(msg);
		finish();
	}
}
