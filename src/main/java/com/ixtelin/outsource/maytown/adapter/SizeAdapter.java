/*
 * Adapter that shows SizeBean names as underlined text in view_size_item rows, caching the
 * TextView in a SizeViewHolder tag; setSizes replaces the list and rebinds, and item ids are the
 * sizes' codes.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.actionbar.BaseActivity;
import com.ixtelin.outsource.maytown.data.SizeBean;
import com.ixtelin.outsource.maytown.image.ImageOptions;

import java.util.List;

/**
 * 尺寸列表适配器
 * 
 * 
 */
public class SizeAdapter extends BaseAdapter {

    private BaseActivity activity;
    private LayoutInflater inflater;
    private List<SizeBean> sizes;
    private DisplayImageOptions defaultImageOptions;

    public SizeAdapter() {
        super();
    }

    public SizeAdapter(BaseActivity activity, List<SizeBean> sizes) {
        super();
        this.activity = activity;
        this.sizes = sizes;
        this.inflater = LayoutInflater.from(activity);
        this.defaultImageOptions = ImageOptions.getDisplayOptions(R.drawable.ic_default_activity);
    }

    public void setSizes(List<SizeBean> sizes) {
        this.sizes = sizes;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return sizes == null ? 0 : sizes.size();
    }

    public SizeBean getSizeAt(int position) {
        // Returns null when no list is set; out-of-range positions still throw.
        return sizes == null ? null : sizes.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getSizeAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses each size's code as its id, falling back to the position when there is no list.
        return sizes != null ? sizes.get(position).getCode() : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SizeViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SizeViewHolder();
            convertView = View.inflate(activity, R.layout.view_size_item, null);
            viewHolder.sizeText = (TextView) convertView.findViewById(R.id.item_text);
            // setFlags replaces the whole flag set, which clears anti-aliasing, so it is turned
            // back on in the next line; done once per inflated row.
            viewHolder.sizeText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            viewHolder.sizeText.getPaint().setAntiAlias(true);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SizeViewHolder) convertView.getTag();
        }

        SizeBean item = getSizeAt(position);
        // A null entry leaves the old text in place on a recycled row.
        if (item != null) {
            viewHolder.sizeText.setText(item.getName());
        }
        return convertView;
    }

    public class SizeViewHolder {
        TextView sizeText;
    }
}
