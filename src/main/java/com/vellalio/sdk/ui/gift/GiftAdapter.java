/*
 * Binds a list of GiftItem objects into gift rows and turns each row's receive button into a claim
 * request for its owner. onBindViewHolder fills the texts and the progress bar, then sets the
 * button's state in three steps, each overriding the previous: eligibility, then claimed status
 * "2", then a percent that truncates to 0. A click on an active button calls Callback with the
 * item and its bind-time position, and the owner decides what claiming means. The list is held by
 * reference, so the owner can change it and then notify the adapter.
 */
package com.vellalio.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vellalio.sdk.bean.gift.GiftItem;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.sy.sdk.utils.DisplayUtil;

import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<GiftAdapter.ViewHolder> {

    /**
     * Shared with the owner, which passes in its own list and then edits it in place. It must be
     * non-null, because getItemCount reads its size.
     */
    public List<GiftItem> list;
    /**
     * Receives claim requests from the receive button.
     */
    private final Callback callback;

    public GiftAdapter(List<GiftItem> list, Callback callback) {
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id comes from MResource.getIdByName for type "layout" and this name.
        // Inflating with a null root means the item XML's own root layout params are not applied.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_gift"), null);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int pot) {
        // Each bind reads only this item, so all row state must be reset here because views are
        // recycled.
        final GiftItem item = list.get(pot);
        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        // The fixed prefix is joined with the raw consumeStr, so a null consumeStr shows as the
        // text "null".
        holder.receivingConditionsView.setText("\u9886\u53d6\u6761\u4ef6\uff1a" + item.consumeStr);
        holder.giftTimeView.setText("\u6709\u6548\u671f\u81f3\uff1a" + item.endTime);
        // percent is parsed as a double and cut to an int, so "35.7" sets progress 35. An empty or
        // null percent leaves the bar at whatever a recycled row last showed. A non-numeric value
        // throws NumberFormatException.
        if (!TextUtils.isEmpty(item.percent))
            holder.progressbar.setProgress((int) Double.parseDouble(item.percent));
        // eligibility 1 enables the button. Any other value gives the disabled label, white text,
        // the selector background and the gray border.
        if (item.eligibility == 1) {//有资格
            holder.receiveGiftView.setText("\u9886\u53d6");
            holder.receiveGiftView.setEnabled(true);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "vellalio_bg_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalio_drawable_orange_6d_stroke"));
        } else {//无资格
            holder.receiveGiftView.setText("\u65e0\u8d44\u683c");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalio_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(false);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "vellalio_bg_not_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalio_drawable_gray_d4_stroke"));
        }
        // status is compared with "2", so it must be non-null. This step changes only the label,
        // text colour and background, and keeps the enabled flag from the eligibility step. For
        // example, an eligible, already-claimed item stays clickable but shows the claimed label.
        if (item.status.equals("2")) {//已领取
            holder.receiveGiftView.setText("\u5df2\u9886\u53d6");
            holder.receiveGiftView.setTextColor(Color.parseColor("#FFAC6D"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalio_drawable_orange_6d_stroke_r14"));
        }

        // This runs last, so it overrides both earlier steps. For example, percent "0.4" truncates
        // to 0 and disables the button even for an eligible item.
        if (!TextUtils.isEmpty(item.percent) && (int) Double.parseDouble(item.percent) == 0) {//领取进度等于0时已领完，按钮为不可点击，
            holder.receiveGiftView.setText("\u5df2\u9886\u5b8c");
            holder.receiveGiftView.setTextColor(Color.parseColor("#ffffffff"));
            holder.receiveGiftView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalio_drawable_orange_selector"));
            holder.receiveGiftView.setEnabled(false);
            holder.topBgView.setBackgroundResource(MResource.getIdByName(holder.topBgView.getContext(), "drawable", "vellalio_bg_not_collected"));
            holder.itemView.setBackgroundResource(MResource.getIdByName(holder.receiveGiftView.getContext(), "drawable", "vellalio_drawable_gray_d4_stroke"));
        }

        // The listener is wrapped by OnClick.setOnClickListener before it is attached.
        holder.receiveGiftView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The claim goes through only when the item is not status "2" and the button does
                // not show the claimed label set above. Otherwise a toast with that label is shown
                // instead.
                if (!item.status.equals("2") && !holder.receiveGiftView.getText().equals("\u5df2\u9886\u53d6")) {
                    // pot is the position at bind time. The owner uses it to find and refresh this
                    // row.
                    callback.callback(item, pot);
                } else {
                    Toast.makeText(v.getContext(), "\u5df2\u9886\u53d6", Toast.LENGTH_SHORT).show();
                }
            }
        }));
        // Every bind starts collapsed, with the down arrow and the method texts gone, so a
        // recycled row never keeps another item's expanded state.
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.giftArrowView.getContext(), "drawable", "vellalio_ic_arrow_down"));
        holder.giftMethodView.setVisibility(View.GONE);
        holder.giftMethodHintView.setVisibility(View.GONE);
        // A fresh one-element array per bind holds the expanded flag. The anonymous listener can
        // flip it because the array reference is final, and the state is lost on the next rebind.
        final boolean[] isSpread = {false};
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the flag: the first tap shows the method views with the up arrow,
                // and the second hides them again.
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_arrow_up"));
                    holder.giftMethodView.setVisibility(View.VISIBLE);
                    holder.giftMethodHintView.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_arrow_down"));
                    holder.giftMethodView.setVisibility(View.GONE);
                    holder.giftMethodHintView.setVisibility(View.GONE);
                }
            }
        });


        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_gift_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_gift_head"));

        // The corner radius is 10dp converted to pixels for this device, then applied as a bitmap
        // transform to the icon loaded from iconUrl.
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(holder.logoView.getContext(), 10)));
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(item.iconUrl)
                .apply(options1)
                .into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        // Reads the shared list live, so the owner must notify after changing it.
        return list.size();
    }

    /**
     * Implemented by GiftCenterFragment, which sends the claim request for the given item and
     * refreshes the row at pot.
     */
    interface Callback {
        void callback(GiftItem item, int pot);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //        头像
        ImageView logoView;
        //        gift名称
        TextView giftNameView;
        //        领取中／已领取
        @SuppressWarnings("FieldCanBeLocal")
        TextView receiveGiftView;

        //        领取条件
        TextView receivingConditionsView;
        //        受用时间
        TextView giftTimeView;
        //        展开按钮
        ImageView giftArrowView;
        //        进度条
        ProgressBar giftProgressView;
        //        背景（图）
        ImageView topBgView;
        TextView giftContentView;

        TextView giftMethodHintView;
        TextView giftMethodView;
        ProgressBar progressbar;

        /**
         * Looks up each child view once by name through MResource, so later binds only set values.
         * A name missing from the layout leaves its field null.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_name"));
            topBgView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_item_top_bg"));
            receivingConditionsView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_receiving_conditions"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_time"));
            receiveGiftView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_receive_gift"));
            giftProgressView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_progress"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_arrow"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_content"));
            giftMethodHintView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_method_hint"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_method"));
            progressbar = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_progressbar"));

        }
    }
}
