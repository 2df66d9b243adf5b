/*
 * Feeds a list of brands to an AdapterView as plain text rows, one brand name per row. setBrands
 * swaps the backing list and triggers a redraw, and a null list counts as empty everywhere. Each
 * row view is inflated once and then reused: a holder kept in the view's tag saves the
 * findViewById lookup on later binds.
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
import com.ixtelin.outsource.maytown.data.BrandBean;

import java.util.List;

/**
 * 品牌适配器
 *
 */
public class BrandAdapter extends BaseAdapter {

    private BaseActivity context;
    private List<BrandBean> brands;
    private LayoutInflater inflater;
    private DisplayImageOptions imageOptions;

    public BrandAdapter() {
        super();
    }

    public BrandAdapter(BaseActivity context, List<BrandBean> brands) {
        super();
        this.context = context;
        this.brands = brands;
        this.inflater = LayoutInflater.from(context);
        imageOptions = ImageOptions
                .getDisplayOptions(R.drawable.ic_default_activity);
    }

    public void setBrands(List<BrandBean> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the view asks for no position before setBrands
        // supplies data.
        return brands == null ? 0 : brands.size();
    }

    @Override
    public Object getItem(int position) {
        return getBrand(position);
    }

    public BrandBean getBrand(int position) {
        return brands == null ? null : brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The brand's own id is used while the list exists; the position fallback only applies to
        // a null list, where getCount is already zero.
        return brands != null ? brands.get(position).getId() : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BrandViewHolder holder = null;
        if (convertView == null) {
            holder = new BrandViewHolder();
            convertView = View.inflate(context, R.layout.view_area_item, null);
            holder.name = (TextView) convertView.findViewById(R.id.item_text);
            // Strips any left, top, right or bottom drawables the shared area layout puts on its
            // text view, so brand rows show text alone.
            holder.name.setCompoundDrawables(null, null, null, null);
            convertView.setTag(holder);
        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }
        BrandBean bean = getBrand(position);
        // A null bean, from a null list or a null element, leaves the row's previous text in
        // place.
        if (bean != null) {
            holder.name.setText(bean.getName());
        }
        return convertView;
    }

    /**
     * Holder kept in the row's tag between binds; only the name view is cached.
     */
    public class BrandViewHolder {
        TextView name;
    }

}
