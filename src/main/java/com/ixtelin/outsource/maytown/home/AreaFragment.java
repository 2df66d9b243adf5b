/*
 * Shows one level of a province, city and district picker as a list. Each instance holds a mode
 * (1, 2 or 3) and a parent id. On resume it asks the hosting LocalAreaActivity for that level's
 * areas and refreshes the adapter; if none come back, it tells the activity to finish the
 * selection. Row taps go to AreaItemClickListener, which reads the mode and the adapter to store
 * the chosen name and then opens a deeper level or finishes. setArgs has to be called before the
 * fragment resumes, since onResume reads mode and parentId.
 */
package com.ixtelin.outsource.maytown.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.LocalAreaActivity;
import com.ixtelin.outsource.maytown.data.AddressInfo;

import java.util.ArrayList;

public class AreaFragment extends BaseFragment
		implements OnClickListener {
	LocalAreaActivity activity;
	/**
	 * Defaults to 1, the top level, when setArgs is never called.
	 */
	int mode = 1;
	private ArrayList<AddressInfo> areas;
	AreaAdapter adapter;
	private ListView listView;
	private LayoutInflater inflater;
	/**
	 * Passed to getAreas together with mode; stays 0 unless setArgs sets it.
	 */
	private int parentId;

	@Override
	protected String getTitle() {
		return null;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if another activity hosts this fragment;
		// AreaItemClickListener also reaches the activity through this field.
		activity = (LocalAreaActivity) getActivity();
		this.inflater = LayoutInflater.from(activity);
		View rootView = inflater.inflate(R.layout.fragment_area, null);
		listView = (ListView) rootView.findViewById(R.id.listview);
		listView = (ListView) rootView.findViewById(R.id.listview);
		// The adapter reads areas directly, and areas stays null until onResume, so getCount
		// reports 0 until then.
		adapter = new AreaAdapter();
		listView.setAdapter(adapter);
		bindItemClick();
		return rootView;
	}

	public void setArgs(int mode, int parentId) {
		this.mode = mode;
		this.parentId = parentId;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on every resume, so returning to this level through the back stack fetches its
		// list again.
		areas = activity.getAreas(mode, parentId);
		adapter.notifyDataSetChanged();
		// A null or empty result means there is nothing to pick at this level, so the selection
		// ends here.
		if (areas == null || areas.size() <= 0) {
			activity.finishAreaSelect();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_actions:
			// With no back stack entry this is the first level, so back closes the activity;
			// otherwise it returns to the previous level.
			if (getFragmentManager().getBackStackEntryCount() == 0) {
				getActivity().finish();
			} else {
				getFragmentManager().popBackStack();
			}
			break;

		default:
			break;
		}
	}

	private void bindItemClick() {
		listView.setOnItemClickListener(new AreaItemClickListener(this));
	}

	class AreaAdapter extends BaseAdapter {
		@Override
		public Object getItem(int position) {
			return getAddress(position);
		}

		@Override
		public int getCount() {
			return areas == null ? 0 : areas.size();
		}

		public AddressInfo getAddress(int position) {
			// Has no null guard; it is safe only for positions below getCount, which is 0 while
			// areas is null.
			return areas.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling works from the position.
			return 0;
		}

		public String getCityName(int position) {
			return getAddress(position).getCityName();
		}

		public int getIndex(int position) {
			return getAddress(position).getIndex();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AreaViewHolder holder;
			// A recycled row reuses the holder stored in its tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				holder = new AreaViewHolder();
				convertView = inflater.inflate(R.layout.view_area_item, parent,
						false);
				holder.label = (TextView) convertView
						.findViewById(R.id.item_text);
				convertView.setTag(holder);
			} else {
				holder = (AreaViewHolder) convertView.getTag();
			}
			// the last level has no arrow since it does not open a further list
			if (mode == 3) {
				holder.label.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			} else {
				holder.label
						.setCompoundDrawablesWithIntrinsicBounds(
								0,
								0,
								R.drawable.icon_gray_left_array,
								0);
			}
			holder.label.setText(getCityName(position));
			return convertView;
		}

		class AreaViewHolder {
			TextView label;
		}
	}
}
