/*
 * List adapter that binds consignee address records to recycled view_address_item rows, caching
 * child views in an AddressViewHolder stored as the row tag. Two pieces of adapter state shape
 * every row: defaultIndex picks the one position showing the default label, and deleteMode toggles
 * each row's delete button; both setters call notifyDataSetChanged so visible rows rebind. Tapping
 * delete goes through deleteAddress, which opens a confirm dialog holding a DeleteAddressCallback
 * built from this adapter and the position.
 */
package com.ixtelin.outsource.maytown.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtelin.outsource.maytown.R;
import com.ixtelin.outsource.maytown.activity.AddressActivity;
import com.ixtelin.outsource.maytown.data.Consignee;
import com.ixtelin.outsource.maytown.util.DialogUtil;

import java.util.List;

/**
 * 地址适配器
 * 
 * 
 */
public class AddressAdapter extends BaseAdapter {

    /**
     * Used both as the inflation context and as the owner of the confirm dialog, so it must be set
     * before any row is drawn or deleted.
     */
    AddressActivity activity;
    private LayoutInflater inflater;
    private List<Consignee> consignees;
    /**
     * Position whose row shows the default label; starts at 0, so the first row shows it until
     * setDefaultIndex is called, independent of each consignee's is_default flag.
     */
    private int defaultIndex;
    private boolean deleteMode;

    public AddressAdapter() {
        super();
    }

    public AddressAdapter(AddressActivity activity, List<Consignee> goods) {
        super();
        this.activity = activity;
        this.consignees = goods;
        this.inflater = LayoutInflater.from(activity);
    }

    public void setConsignees(List<Consignee> consignees) {
        this.consignees = consignees;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows before data is supplied.
        return consignees == null ? 0 : consignees.size();
    }

    public Consignee getConsignee(int position) {
        return consignees.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getConsignee(position);
    }

    @Override
    public long getItemId(int position) {
        return consignees.get(position).getId();
    }

    public int getConsigneeId(int position) {
        // Returns 0 instead of throwing when the list is null or the position is past its end,
        // e.g. position 3 of a two-item list gives 0.
        return consignees != null && consignees.size() > position ? consignees.get(position).getId() : 0;
    }

    public void setDefaultIndex(int index) {
        this.defaultIndex = index;
        notifyDataSetChanged();
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its child views cached in a holder tag only once; later binds
        // of a recycled row reuse that holder.
        AddressViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new AddressViewHolder();
            convertView = View.inflate(activity, R.layout.view_address_item, null);
            viewHolder.selectIcon = (TextView) convertView.findViewById(R.id.shopping_cart_goods_selete);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.phoneView = (TextView) convertView.findViewById(R.id.tv_number);
            viewHolder.areaView = (TextView) convertView.findViewById(R.id.tv_adress_area);
            viewHolder.detailView = (TextView) convertView.findViewById(R.id.tv_adress_detail);
            viewHolder.defaultView = (TextView) convertView.findViewById(R.id.tv_adress_default);
            viewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_address_del);
            viewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.layout_item);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }

        Consignee item = getConsignee(position);
        if (item != null) {

            viewHolder.nameView.setText(item.getName());
            viewHolder.phoneView.setText(item.getPhone());
            viewHolder.areaView.setText(item.getArea());
            viewHolder.detailView.setText(item.getAddress());

            // The check icon follows the record's own is_default value of 1, while the label below
            // follows defaultIndex, so the two can disagree.
            if (item.getIs_default() == 1) {
                viewHolder.selectIcon.setBackgroundResource(R.drawable.ic_shopping_cart_order_checked);
            } else {
                viewHolder.selectIcon.setBackgroundResource(R.drawable.ic_shopping_cart_order_unchecked);
            }

            if (position == defaultIndex) {
                viewHolder.defaultView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the label's space in the row, unlike the delete button, which
                // GONE removes from layout.
                viewHolder.defaultView.setVisibility(View.INVISIBLE);
            }

            if (deleteMode) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }
            // Re-registered on every bind because a recycled row may now show a different
            // position; the final position parameter is captured.
            viewHolder.deleteView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteAddress(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Shows a confirm dialog and hands the position to DeleteAddressCallback along with this adapter.
     */
    final void deleteAddress(final int position) {
        DialogUtil.showConfirmDialog(activity, activity.getString(R.string.dialog_msg_del_address),
                activity.getString(R.string.common_confirm), activity.getString(R.string.common_cancel),
                new DeleteAddressCallback(this,position));

    }

    public class AddressViewHolder {
        TextView selectIcon;
        TextView nameView;
        TextView phoneView;
        TextView areaView;
        TextView detailView;
        TextView defaultView;
        TextView deleteView;

        LinearLayout itemLayout;
    }

}
