/*
 * Shows a list of amount strings as selectable tiles and reports a tapped amount through Callback.
 * Each tile shows the raw text and a ￥-prefixed copy. A single selectPosition marks the
 * highlighted tile; a tap updates it, rebinds every row and then calls back.
 */
package com.vellalio.sdk.ui.pay;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.List;

public class PayMoneyAdapter extends RecyclerView.Adapter<PayMoneyAdapter.ViewHolder> {
    private final List<String> list;
    /**
     * Starts at 0, so the first amount is highlighted before any tap; -1 matches no row.
     */
    private int selectPosition = 0;
    private final Callback callback;

    public PayMoneyAdapter(List<String> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    /**
     * Clears the highlight by setting -1, but does not notify the adapter, so rows change only
     * when they are next rebound.
     */
    public void selectPosition() {
        selectPosition = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout_ attributes on the item's root view are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_money"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String money = list.get(position);
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at bind time; notifyDataSetChanged rebinds all
                // rows, so each listener gets a fresh position. Example: with three rows, a tap on
                // row 2 sets selectPosition to 2, row 2 gets the selected drawable and rows 0 and
                // 1 the other one, then callback receives list.get(2). callback must be non-null.
                selectPosition = position;
                notifyDataSetChanged();
                callback.callback(money);
            }
        }));

        holder.moneyView.setText(money);
        holder.money2View.setText(String.format("￥%s", money));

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

        TextView moneyView;
        TextView money2View;

        View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_money"));
            money2View = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_money2"));

            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_root"));
        }
    }

    interface Callback {
        void callback(String money);
    }
}
