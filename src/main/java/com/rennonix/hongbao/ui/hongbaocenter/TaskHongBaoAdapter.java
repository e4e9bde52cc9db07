/*
 * Binds TaskItem rows for the hongbao task lists. Each row shows the item's title and explain
 * text, an image and a limit label chosen by isTimely, and either a claim button, a countdown or a
 * status badge chosen by isReceive. The list is held by reference, so its owner refills it in
 * place and then calls notifyDataSetChanged. A button tap is passed back through Callback with
 * that row's item, and the owner handles the request and any result UI.
 */
package com.rennonix.hongbao.ui.hongbaocenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rennonix.hongbao.bean.response.TaskItem;
import com.rennonix.hongbao.utils.ResourceUtil;
import com.rennonix.hongbao.widget.CountdownView;
import com.vellalio.sdk.view.OnClick;

import java.util.List;

public class TaskHongBaoAdapter extends RecyclerView.Adapter<TaskHongBaoAdapter.ViewHolder> {
    /**
     * This is the caller's list object, not a copy; getItemCount and onBindViewHolder read it
     * live.
     */
    public List<TaskItem> list;
    private final Callback callback;

    public TaskHongBaoAdapter(List<TaskItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is resolved by name at runtime and inflated without a parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceUtil.getLayout(parent.getContext(), "hongbao_layout_item_task_hongbao"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TaskHongBaoAdapter.ViewHolder holder, int position) {
        TaskItem item = list.get(position);
        holder.moneyView.setText(item.title);
        holder.contentView.setText(item.explain);
        // The button label depends on isTimely: one text for 3 and another for every other value.
        if (item.isTimely == 3) {
            holder.withdrawView.setText("提现");
        } else {
            holder.withdrawView.setText("领取");
        }
        // A new listener is set on each bind and captures this position's item, so a recycled
        // holder never reports the item it showed before. The listener is wrapped by
        // OnClick.setOnClickListener.
        holder.withdrawView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.callback(item);
            }
        }));

        // hongBaoType and receive touch different views, so their order does not affect the
        // result.
        hongBaoType(holder, item);

        receive(holder, item);
    }

    private void hongBaoType(ViewHolder holder, TaskItem item) {
        // Value 1 loads a static bitmap and 2 loads an animated GIF of a different drawable; both
        // hide the limit label. Value 3 loads the same bitmap as 1 and shows the label. Any other
        // value leaves the image and label as the recycled holder last had them.
        if (item.isTimely == 1) {
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_hongbao"))
                    .into(holder.hongBaoImage);
            holder.limitTimeWithdrawView.setVisibility(View.INVISIBLE);
        } else if (item.isTimely == 2) {
            Glide.with(holder.itemView.getContext())
                    .asGif()
                    .load(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_lightning_hongbao"))
                    .into(holder.hongBaoImage);
            holder.limitTimeWithdrawView.setVisibility(View.INVISIBLE);
        } else if (item.isTimely == 3) {
            Glide.with(holder.itemView.getContext())
                    .asBitmap()
                    .load(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_hongbao"))
                    .into(holder.hongBaoImage);
            holder.limitTimeWithdrawView.setVisibility(View.VISIBLE);
        }
    }

    private void receive(ViewHolder holder, TaskItem item) {
        // Each case sets the visibility of the countdown, the badge and the button, so a recycled
        // holder is fully reset. For example, a holder bound with 2 (button shown) and then
        // rebound with 4 has the button hidden and the claimed badge shown. Values outside 1 to 4
        // leave the previous state unchanged.
        switch (item.isReceive) {
            case 1://已领取，未失效,倒计时
                // The countdown starts from item.countdown. When it finishes, the row switches
                // itself to the claimed badge without a rebind, hiding the countdown and the
                // button.
                holder.countdownView.setCountdownTime(item.countdown, new CountdownView.Callback() {
                    @Override
                    public void countdownFinish() {
                        holder.countdownView.setVisibility(View.INVISIBLE);
                        holder.receiveView.setVisibility(View.VISIBLE);
                        holder.withdrawView.setVisibility(View.INVISIBLE);
                        holder.receiveView.setBackgroundResource(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_claimed"));
                    }
                });
                // While the countdown runs, only the countdown is visible; the badge and the
                // button stay hidden.
                holder.countdownView.setVisibility(View.VISIBLE);
                holder.receiveView.setVisibility(View.INVISIBLE);
                holder.withdrawView.setVisibility(View.INVISIBLE);
                break;
            case 2://未领取
                holder.countdownView.setVisibility(View.INVISIBLE);
                holder.receiveView.setVisibility(View.INVISIBLE);
                holder.withdrawView.setVisibility(View.VISIBLE);
                break;
            case 3://已领取失效
                holder.countdownView.setVisibility(View.INVISIBLE);
                holder.receiveView.setVisibility(View.VISIBLE);
                holder.withdrawView.setVisibility(View.INVISIBLE);
                holder.receiveView.setBackgroundResource(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_expired"));
                break;
            case 4://已领取
                holder.countdownView.setVisibility(View.INVISIBLE);
                holder.receiveView.setVisibility(View.VISIBLE);
                holder.withdrawView.setVisibility(View.INVISIBLE);
                holder.receiveView.setBackgroundResource(ResourceUtil.getDrawable(holder.itemView.getContext(), "ic_hongbao_claimed"));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes as soon as the owner refills it.
        return list.size();
    }

    /**
     * Each child view is looked up by its id name once per holder and then reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        TextView limitTimeWithdrawView;
        TextView contentView;
        TextView withdrawView;
        CountdownView countdownView;
        ImageView receiveView;
        ImageView hongBaoImage;

        public ViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "moneyView"));
            limitTimeWithdrawView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "limitTimeWithdrawView"));
            contentView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "contentView"));
            withdrawView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "withdrawView"));
            countdownView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "countdownView"));
            receiveView = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "receiveView"));
            hongBaoImage = itemView.findViewById(ResourceUtil.getViewId(itemView.getContext(), "hongBaoImage"));
        }
    }

    /**
     * Implemented by the owning fragment; it receives the TaskItem of the row whose button was
     * tapped.
     */
    interface Callback {
        void callback(TaskItem item);
    }
}
