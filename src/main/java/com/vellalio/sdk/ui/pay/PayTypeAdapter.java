/*
 * Lists payment methods as selectable rows with an icon and a name, and reports the tapped
 * PayTypeBean through Callback. The icon is chosen from the bean's payType string, sorting the
 * same twelve type codes that PayManager.pay switches on into four groups, each with its own
 * drawable. Selection works as in PayMoneyAdapter: a single selectPosition starts on the first
 * row, and a tap moves it and rebinds every row.
 */
package com.vellalio.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellalio.sdk.bean.pay.PayTypeBean;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.List;

public class PayTypeAdapter extends RecyclerView.Adapter<PayTypeAdapter.ViewHolder> {
    private final List<PayTypeBean> list;
    /**
     * 0 means the first payment type is highlighted before any tap.
     */
    private int selectPosition = 0;
    private final Callback callback;

    public PayTypeAdapter(List<PayTypeBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_ attributes on the item's root view are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_pay_type"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        PayTypeBean item = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped row and rebinds all rows so that only this one gets the
                // selected drawable, then passes the bean on. callback must be non-null.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(item);
            }
        }));

        // item.payType must be non-null. A type outside these twelve codes sets no icon, so a
        // recycled row keeps the icon set by its previous binding.
        switch (item.payType) {
            case "old-zfb-wap"://支付宝支付
            case "xzzfbzf"://现金支付宝支付
            case "ybzfbh5"://支付宝H5支付
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_alipay"));
                break;
            case "zfbsmzf"://支付宝扫码支付
            case "xzzfsmf"://新支付宝扫码支付
            case "ybzfbsm"://支付宝扫码支付
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_alipay_qrcode"));
                break;
            // Falls through: "kdh5", "wx-wap", "ybwxxcx" and "mxwxxcx" all share one drawable,
            // distinct from the one used for "wxsmzf" and "kdsm".
            case "kdh5"://酷点H5支付
            case "wx-wap"://微信H5支付
            case "ybwxxcx"://微信支付
            case "mxwxxcx"://陌象微信支付
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_wechat"));
                break;
            case "wxsmzf"://微信扫码支付
            case "kdsm"://微信扫码支付
                holder.typeIconView.setBackgroundResource(MResource.getIdByName(holder.typeIconView.getContext(), "drawable", "vellalio_ic_wechat_qrcode"));
                break;
        }

        holder.typeView.setText(item.payName);

        // Each bind sets one of two backgrounds, so a recycled row never keeps the highlight of
        // the row it showed before.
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


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView typeIconView;
        TextView typeView;

        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIconView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_pay_type_icon"));
            typeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_pay_type"));

            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_root"));
        }
    }

    interface Callback {
        void callback(PayTypeBean item);
    }
}
