package com.pelvodex;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvodex.paymentuserinfo.bean.CouponsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the coupon list. getData is null until the first page is set; later pages are added.
 * A received coupon's button is off.
 */
public class CouponsAdapter extends BaseAdapter {

    private final Context context;
    private List<CouponsBean.DataBean> data;
    private OnReceiveListener listener;

    public CouponsAdapter(Context context) {
        this.context = context;
    }

    public List<CouponsBean.DataBean> getData() {
        return data;
    }

    public void setData(List<CouponsBean.DataBean> data) {
        // The list is copied, so the caller's later changes do not reach the rows. A null list
        // throws here.
        this.data = new ArrayList<CouponsBean.DataBean>(data);
        notifyDataSetChanged();
    }

    public void addData(List<CouponsBean.DataBean> more) {
        // addData and clear need setData first, because data is null until then.
        data.addAll(more);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setOnReceiveListener(OnReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row gets every field and its listener set again below, so nothing carries
        // over from its old coupon.
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId("pelvodex_item"), parent, false);
        final CouponsBean.DataBean coupon = data.get(position);
        ((TextView) row.findViewById(ResourceUtil.getViewId("pelvodex_item_name"))).setText(coupon.getName());
        ((TextView) row.findViewById(ResourceUtil.getViewId("pelvodex_item_content"))).setText(coupon.getContent());
        TextView button = (TextView) row.findViewById(ResourceUtil.getViewId("pelvodex_item_button"));
        // Only the value 1 means received.
        boolean received = coupon.getReceived() == 1;
        button.setText(received ? "已领取" : "领取");
        button.setBackgroundColor(Color.parseColor(received ? "#8A8F9C" : "#4C8C2B"));
        // A disabled button takes no clicks, so onReceive is called only for coupons not yet
        // received.
        button.setEnabled(!received);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReceive(coupon.getId());
                }
            }
        });
        return row;
    }

    public interface OnReceiveListener {
        void onReceive(String couponId);
    }
}
