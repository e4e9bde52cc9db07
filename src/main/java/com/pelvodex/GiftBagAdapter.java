package com.pelvodex;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvodex.paymentuserinfo.bean.GameInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the gift-bag list. A gift bag that holds a code (its url) is received: its button shows
 * the code again; the others' button receives one.
 */
public class GiftBagAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Starts empty, so getCount works before setData. setData keeps the caller's list itself, and
     * a null list throws in getCount.
     */
    private List<GameInfoBean.DataBean> data = new ArrayList<GameInfoBean.DataBean>();
    private OnGiftBagListener listener;

    public GiftBagAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<GameInfoBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnGiftBagListener(OnGiftBagListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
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
        View row = convertView != null ? convertView : LayoutInflater.from(context)
                .inflate(ResourceUtil.getLayoutId("pelvodex_item"), parent, false);
        final GameInfoBean.DataBean gift = data.get(position);
        ((TextView) row.findViewById(ResourceUtil.getViewId("pelvodex_item_name"))).setText(gift.getName());
        ((TextView) row.findViewById(ResourceUtil.getViewId("pelvodex_item_content"))).setText(gift.getContent());
        TextView button = (TextView) row.findViewById(ResourceUtil.getViewId("pelvodex_item_button"));
        // A null or empty url means the bag is not yet received.
        final boolean received = !TextUtils.isEmpty(gift.getUrl());
        button.setText(received ? "已领取" : "领取");
        button.setBackgroundColor(Color.parseColor(received ? "#8A8F9C" : "#4C8C2B"));
        // The button stays enabled, unlike the coupon list, so a received bag can show its code
        // again.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                // This uses received as it was at bind time, not re-read on click.
                if (received) {
                    listener.onAlreadyReceived(gift.getUrl());
                } else {
                    listener.onReceive(gift.getId(), gift.getCodeid(), gift.getUrl());
                }
            }
        });
        return row;
    }

    public interface OnGiftBagListener {
        void onReceive(String giftBagId, String giftCode, String giftUrl);

        void onAlreadyReceived(String giftBagUrl);
    }
}
