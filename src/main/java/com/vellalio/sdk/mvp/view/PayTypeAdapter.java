/*
 * Lists payment methods as selectable rows, highlights one row and reports the tapped method
 * through Callback. selectPosition holds the highlighted index. A tap updates it, rebinds every
 * row with notifyDataSetChanged and then passes the tapped entity to the callback. Each bind picks
 * an icon from the entity's payType code and a background from whether the row is selected.
 */
package com.vellalio.sdk.mvp.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellalio.sdk.bean.pay.PayTypeEntity;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {
    /**
     * Starts at 0, so the first row is highlighted before any tap; with an empty list no row
     * matches it.
     */
    private int selectPosition = 0;
    private final Callback callback;
    /**
     * Held by reference, so changes made to it by the caller appear only after the adapter is
     * notified.
     */
    private final List<PayTypeEntity> list;

    public interface Callback {
        void callback(PayTypeEntity payTypeEntity);
    }

    public PayTypeAdapter(List<PayTypeEntity> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_game_pay_type"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PayTypeEntity item = list.get(position);
        // Position captured at bind time; the row keeps this index until it is bound again.
        final int clickPosition = position;
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayTypeAdapter.this.selectPosition = clickPosition;
                // Rebinding all rows clears the old highlight and applies the new one before the
                // callback runs.
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));
        // Codes fall into four groups, each mapped to one icon drawable, and codes outside these
        // groups set no icon. payType must be non-null, because switching on a null String throws
        // NullPointerException.
        switch (item.payType) {
            case "wxsmzf":
            case "kdsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_wechat_qrcode"));
                break;
            case "zfbsmzf":
            case "xzzfsmf":
            case "ybzfbsm":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_alipay_qrcode"));
                break;
            case "kdh5":
            case "wx-wap":
            case "ybwxxcx":
            case "mxwxxcx":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_wechat"));
                break;
            case "old-zfb-wap":
            case "xzzfbzf":
            case "ybzfbh5":
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_alipay"));
                break;
        }
        holder.typeView.setText(item.payName);
        // The selected row gets the highlighted background and every other row gets the alternate
        // one.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalio_drawable_account_pay"));
        } else {
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalio_drawable_account_pay_other"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the icon, label and root views once per inflated row, by resource name.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeIconView;
        TextView typeView;
        View rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_pay_type"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_root"));
        }
    }
}
