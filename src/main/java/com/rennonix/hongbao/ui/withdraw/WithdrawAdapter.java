/*
 * Shows the selectable withdrawal amounts as a single-choice list. The adapter keeps the index of
 * the chosen row. Tapping a row records its index, redraws every row so only that one is
 * highlighted, and passes its amount to the callback given at construction.
 */
package com.rennonix.hongbao.ui.withdraw;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.hongbao.bean.response.WithdrawGearBean;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.vellalio.sdk.view.OnClick;

import java.util.List;

public class WithdrawAdapter extends RecyclerView.Adapter<WithdrawAdapter.ViewHolder> {

    private final List<WithdrawGearBean> list;
    private final Callback callback;
    /**
     * Starts at 0, so the first amount is highlighted before any tap; -1 matches no position and
     * leaves every row unhighlighted.
     */
    private int selectPosition = 0;

    public WithdrawAdapter(List<WithdrawGearBean> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    public void selectPosition() {
        // Only clears the stored index; rows already on screen keep their look until they are
        // bound again.
        selectPosition = -1;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(ResourceUtil.getLayout(parent.getContext(), "hongbao_layout_item_money"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String money = list.get(position).amount;
        holder.itemView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index the row was bound with; the tap handler keeps it, so a tap
                // on the third row stores 2.
                selectPosition = position;
                // Rebinding every row is what clears the previous highlight, since each bind picks
                // its style by comparing its position with selectPosition.
                notifyDataSetChanged();
                // The callback receives the amount text, not the index.
                callback.callback(money);
            }
        }));
        holder.moneyView.setText(money);
        // Both branches set the background, the check mark and the text colour, so a recycled row
        // never carries over the other state's look.
        if (position == selectPosition) {
            holder.rootView.setBackgroundResource(ResourceUtil.getDrawable(holder.rootView.getContext(), "hongbao_drawable_money_checked"));
            holder.checkedView.setVisibility(View.VISIBLE);
            holder.moneyView.setTextColor(Color.parseColor("#3269FE"));
        } else {
            holder.rootView.setBackgroundResource(ResourceUtil.getDrawable(holder.rootView.getContext(), "hongbao_drawable_money_unchecked"));
            holder.checkedView.setVisibility(View.INVISIBLE);
            holder.moneyView.setTextColor(Color.parseColor("#999999"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    interface Callback {
        void callback(String money);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        View rootView;
        ImageView checkedView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "moneyView"));
            checkedView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "checkedView"));
            rootView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "root"));
        }
    }

}
