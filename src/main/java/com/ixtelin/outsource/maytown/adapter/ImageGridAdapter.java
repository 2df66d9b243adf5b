/*
 * Shows a grid of locally stored pictures followed by one trailing add-picture cell.
 * ImageDeleteListener removes entries from the shared path list directly and calls
 * notifyDataSetChanged, so getView rebinds every cell with current positions. The last cell shows
 * the add icon and hides its delete button.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtelin.outsource.maytown.R;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Package-private so ImageDeleteListener can remove entries in place; setImages replaces this
     * reference with the caller's list.
     */
    ArrayList<String> images;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    @Override
    public Object getItem(int position) {
        return getImagePath(position);
    }

    public ImageGridAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        this.inflater = LayoutInflater.from(this.context);
        this.imageOptions = com.ixtelin.outsource.maytown.image.ImageOptions.getDisplayOptions(R.drawable.none);
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // one extra cell for the "add picture" button
        if (null != this.images && this.images.size() > 0)
            return this.images.size() + 1;
        else
            return 1;
    }

    /**
     * Callers must stay below images.size(); getView never passes the trailing add cell's position
     * here.
     */
    public String getImagePath(int position) {
        return this.images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view that carries no holder tag is treated like a new one and inflated
        // afresh.
        if (convertView == null || convertView.getTag() == null) {
            convertView = inflater.inflate(R.layout.list_gird_view_item, null);
            holder = new ViewHolder();
            holder.deleteButton = (TextView) convertView.findViewById(R.id.btn_del);
            holder.imageView = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.container = (LinearLayout) convertView.findViewById(R.id.layout);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With two pictures getCount is 3, so positions 0 and 1 show pictures and position 2 is
        // the add cell; with a null or empty list, position 0 is the add cell.
        if (getCount() - 1 == position) {
            holder.deleteButton.setVisibility(View.GONE);
            holder.imageView.setImageResource(R.drawable.ic_add_pic);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new ImageDeleteListener(this, position));
            String path = getImagePath(position);
            ImageLoader.getInstance().displayImage("file://" + path, holder.imageView, imageOptions);
        }
        return convertView;
    }

    class ViewHolder {
        TextView deleteButton;
        ImageView imageView;
        LinearLayout container;
    }
}
