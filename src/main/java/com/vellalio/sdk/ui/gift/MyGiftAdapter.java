/*
 * Binds MyGiftItem rows for gifts already received. Each row shows the activation code with a copy
 * button and an expandable detail area. The type given at construction applies to every row: "1"
 * enables copying with an orange border, and any other value disables it with a gray border.
 * Copying places the code shown on screen on the system clipboard.
 */
package com.vellalio.sdk.ui.gift;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vellalio.sdk.bean.gift.MyGiftItem;
import com.vellalio.sdk.util.MResource;
import com.sy.sdk.utils.DisplayUtil;

import java.util.List;

public class MyGiftAdapter extends RecyclerView.Adapter<MyGiftAdapter.ViewHolder> {
    public List<MyGiftItem> list;
    /**
     * Compared with "1" on every bind, so it must be non-null.
     */
    public String type;

    public MyGiftAdapter(List<MyGiftItem> list, String type) {
        this.list = list;
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is looked up by name through MResource. With a null root, the item XML's root
        // layout params are not applied.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(), "layout", "vellalio_layout_item_my_gift"), null);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        MyGiftItem item = list.get(position);
        holder.giftNameView.setText(item.title);
        holder.giftContentView.setText(item.content);
        holder.giftMethodView.setText(item.description);
        holder.giftTimeView.setText("\u6709\u6548\u671f\u81f3\uff1a" + item.endTime);
        // The copy button reads the code back from this view, not from the item.
        holder.activationCodeView.setText(item.code);
        holder.receiveTimeView.setText(item.updateTime);
        holder.copyView.setText("\u590d\u5236");
        // A new listener is attached on each bind, replacing the one from the row's previous item.
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboardManager = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("copy gift code", holder.activationCodeView.getText().toString());
                // If the clipboard service is unavailable nothing is copied, but the toast below
                // is still shown.
                if (clipboardManager != null) {
                    clipboardManager.setPrimaryClip(clipData);
                }
                Toast.makeText(v.getContext(), "\u5df2\u590d\u5236", Toast.LENGTH_SHORT).show();
            }
        });

        // The same type applies to every row. A disabled button ignores clicks, so copying works
        // only when type is "1".
        if (type.equals("1")) {
            holder.copyView.setEnabled(true);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "vellalio_drawable_orange_6d_stroke"));
        } else {
            holder.copyView.setEnabled(false);
            holder.rootView.setBackgroundResource(MResource.getIdByName(holder.copyView.getContext(), "drawable", "vellalio_drawable_gray_d4_stroke"));
        }

        // Every bind starts collapsed, so recycled rows never keep another item's expanded
        // details.
        holder.giftArrowView.setImageResource(MResource.getIdByName(holder.rootView.getContext(), "drawable", "vellalio_ic_arrow_down"));
        holder.contentLinearLayout.setVisibility(View.GONE);
        // Each bind gets a new one-element array, which the listener can flip; the expanded state
        // resets when the row is rebound.
        final boolean[] isSpread = {false};
        holder.giftArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSpread[0] = !isSpread[0];
                if (isSpread[0]) {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_arrow_up"));
                    holder.contentLinearLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.giftArrowView.setImageResource(MResource.getIdByName(v.getContext(), "drawable", "vellalio_ic_arrow_down"));
                    holder.contentLinearLayout.setVisibility(View.GONE);
                }
            }
        });




        RequestOptions options = new RequestOptions()
                .placeholder(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_gift_head"))
                .error(MResource.getIdByName(holder.logoView.getContext(), "drawable", "vellalio_ic_gift_head"));

        // Loads iconUrl as a bitmap with corners rounded by 10dp, converted to pixels.
        RequestOptions options1 = RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(holder.logoView.getContext(), 10)));
        Glide.with(holder.logoView.getContext())
                .asBitmap()
                .load(item.iconUrl)
                .apply(options1)
                .into(holder.logoView);
    }

    @Override
    public int getItemCount() {
        // Reads the list passed in at construction, so changes to it show only after the adapter
        // is notified.
        return list.size();
    }


    interface Callback {
        void callback(MyGiftItem item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        //        头像
        ImageView logoView;
        //        gift名称
        TextView giftNameView;
        //        领取时间
        TextView receiveTimeView;
        TextView giftTimeView;
        ImageView giftArrowView;
        TextView activationCodeView;
        TextView copyView;
        View rootView;
        TextView giftContentView;
        TextView giftMethodView;
        LinearLayout contentLinearLayout;

        /**
         * Each child view is resolved once by name. contentLinearLayout is the block that the
         * arrow shows and hides.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            logoView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_head"));
            giftNameView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_name"));
            giftTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_time"));
            copyView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_copy"));
            giftArrowView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_gift_arrow"));
            activationCodeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_activation_code"));
            giftContentView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_content"));
            giftMethodView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_method"));
            receiveTimeView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_receive_time"));
            contentLinearLayout = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_content_ll"));
            rootView = itemView.findViewById(MResource.getIdByName(itemView.getContext(), "id", "vellalio_root"));
        }
    }
}
