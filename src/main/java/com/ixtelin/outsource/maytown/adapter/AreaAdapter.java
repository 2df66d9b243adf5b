/*
 * Adapter that lists plain area name strings, one per view_area_item row, caching the row's
 * TextView in an AreaViewHolder tag; setAreas replaces the list and rebinds.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.image.ImageOptions;

import java.util.List;

/**
 * 地区适配器
 * 
 * 
 */
public class AreaAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<String> areas;
    private DisplayImageOptions defaultImageOptions;

    public AreaAdapter() {
        super();
    }

    public AreaAdapter(BaseActivity activity, List<String> areas) {
        super();
        this.activity = activity;
        this.areas = areas;
        this.inflater = LayoutInflater.from(activity);
        this.defaultImageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_default_activity);
    }

    public void setAreas(List<String> areas) {
        this.areas = areas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return areas == null ? 0 : areas.size();
    }

    public String getAreaAt(int position) {
        // Returns null when no list is set; a position past the end still throws from the list.
        return areas == null ? null : areas.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getAreaAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they aren't stable when setAreas replaces the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AreaViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new AreaViewHolder();
            convertView = View.inflate(activity, R.layout.view_area_item, null);
            viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
            // Clears any drawables the layout puts around the text, once per inflated row;
            // recycled rows keep that cleared state.
            viewHolder.itemText.setCompoundDrawables(null, null, null, null);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AreaViewHolder) convertView.getTag();
        }

        String item = getAreaAt(position);
        // A null entry leaves the text unchanged, so a recycled row keeps showing the previous
        // area's name.
        if (item != null) {
            viewHolder.itemText.setText(item);
        }
        return convertView;
    }

    public class AreaViewHolder {
        TextView itemText;
    }
}
