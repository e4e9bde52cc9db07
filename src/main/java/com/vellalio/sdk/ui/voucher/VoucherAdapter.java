/*
 * Renders each VoucherItem as a card row: amount, spending threshold, game, usage rule, validity
 * window, remaining-percentage bar and a claim button. Claim taps go to the Callback supplied by
 * the owner, and the adapter itself never issues requests. The list is held by reference, so the
 * owner changes it in place and then notifies the adapter. Each row also has a collapsible details
 * section toggled by an arrow. Its open or closed state lives only in the listener created during
 * that bind.
 */
package com.vellalio.sdk.ui.voucher;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.vellalio.sdk.bean.voucher.VoucherItem;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import java.util.List;
import java.util.Locale;

public class VoucherAdapter extends RecyclerView.Adapter<VoucherAdapter.ViewHolder> {
    /**
     * This is the same list object the owner passed in. getItemCount reads its size directly, so
     * every change to it must be followed by a notify call.
     */
    public List<VoucherItem> list;
    private Callback callback;
    public VoucherAdapter(List<VoucherItem> list,Callback callback) {
        this.list = list;
        this.callback=callback;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout id is resolved by name. Inflating with a null parent means the item root's
        // XML layout params are not applied against the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(MResource.getIdByName(parent.getContext(),"layout","vellalio_layout_item_voucher"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        VoucherItem item = list.get(position);
        holder.voucherNameView.setText(item.name);
        holder.voucherMoneyView.setText(item.money+"");
        // A threshold of 0 shows the no-threshold label. Any other value is formatted into the
        // threshold text: minMoney 100 gives "满100元可用".
        if (item.minMoney==0){
            holder.voucherConditionView.setText("无门槛");
        }else {
            holder.voucherConditionView.setText(String.format(Locale.getDefault(),"满%d元可用",item.minMoney));
        }
        // The code text is set even when code is null, but the view is then hidden, so the "null"
        // text is never visible.
        holder.voucherCodeView.setVisibility(item.code ==null?View.GONE:View.VISIBLE);
        holder.voucherCodeView.setText("劵编号："+item.code);
        holder.voucherGameType.setText("所属游戏："+item.gameName);
        holder.voucherType.setText("所属游戏："+item.gameName);
        // For typeId 1 the rule shows a fixed window ending at endTime. Every other type shows a
        // validity counted in days after claiming, so day 7 gives "领取后7天内有效".
        if (item.typeId==1) {
            holder.voucherRuleView.setText("使用规则：有效时间内");
            holder.voucherExpireTimeView.setText(String.format("使用规则：%s前到期", item.endTime));
        }else {
            holder.voucherRuleView.setText(String.format("使用规则：领取后%d天内有效", item.day));
            holder.voucherExpireTimeView.setText(String.format("使用规则：领取后%d天内有效", item.day));
        }
        // The start~end row appears only when both strings are longer than 3 characters. For
        // example, "ABCD" and "WXYZ" show "ABCD~WXYZ", while an empty value on either side hides
        // the row.
        if (item.startTime.length()>3 && item.endTime.length()>3){
            holder.voucherUseTimeView.setText(String.format("%s~%s",item.startTime,item.endTime));
            holder.voucherUseTimeLl.setVisibility(View.VISIBLE);
        }else {
            holder.voucherUseTimeLl.setVisibility(View.GONE);
        }
        // The same percentage drives both the label and the bar. A value of 40 shows "剩余数量：40%"
        // and sets progress to 40 against the bar's max from the layout.
        holder.remainingQuantityView.setText("剩余数量："+item.percentage+"%");

        holder.progressbar.setProgress(item.percentage);
        holder.voucherInstructionsView.setText(item.content);

        // There are three button states. A percentage of 0 means sold out: the button is disabled,
        // the text is pale, and both card halves switch to the not-exist backgrounds. Otherwise
        // receive 1 makes the button claimable, and any other receive value shows it as already
        // claimed.
        if (item.percentage==0){
            holder.voucherReceiveView.setText("已领完");
            holder.voucherReceiveView.setTextColor(Color.parseColor("#F4F4F4"));
            holder.voucherReceiveView.setEnabled(false);
            holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(),"drawable","vellalio_drawable_orange_selector"));
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(),"drawable","vellalio_bg_voucher_left_not_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(),"drawable","vellalio_bg_voucher_right_not_exist"));
        }else {
            // Only the claimable state sets enabled back to true, because a recycled holder may
            // have been disabled by a sold-out row.
            if (item.receive==1){
                holder.voucherReceiveView.setEnabled(true);

                holder.voucherReceiveView.setTextColor(Color.parseColor("#FFFFFF"));
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(),"drawable","vellalio_drawable_orange_selector"));
                holder.voucherReceiveView.setText("领取");
            }else {

                // The already-claimed state keeps the button clickable, and the click handler
                // below answers it with a toast instead of a claim.
                holder.voucherReceiveView.setText("已领取");
                holder.voucherReceiveView.setTextColor(Color.parseColor("#FFAC6D"));
                holder.voucherReceiveView.setBackgroundResource(MResource.getIdByName(holder.voucherReceiveView.getContext(),"drawable","vellalio_drawable_orange_6d_stroke_r14"));
            }
            // Both the claimable and the claimed states use the exist backgrounds for the two card
            // halves.
            holder.voucherLeftBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(),"drawable","vellalio_bg_voucher_left_exist"));
            holder.voucherRightBgView.setBackgroundResource(MResource.getIdByName(holder.voucherLeftBgView.getContext(),"drawable","vellalio_bg_voucher_right_exist"));

        }

        // The listener is replaced on every bind, so it captures this position's item and holder
        // rather than a row the holder showed earlier.
        holder.voucherReceiveView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A claim is refused when receive is 2 or when the label already reads claimed.
                // The label check also covers any receive value other than 1 or 2, since those
                // bind to the claimed label.
                if (item.receive == 2||holder.voucherReceiveView.getText().equals("已领取")){
                    Toast.makeText(v.getContext(),"已领取",Toast.LENGTH_SHORT).show();
                    return;
                }

                // The owner performs the claim request and any reload. The adapter does not change
                // the item's state itself.
                callback.callback(item);

            }
        }));
        // Every bind starts the row collapsed, so a recycled holder never shows the previous row's
        // expanded details.
        holder.voucherArrowView.setImageResource(MResource.getIdByName(holder.llView.getContext(),"drawable","vellalio_ic_arrow_down"));
        holder.llView.setVisibility(View.GONE);
        holder.strokeView.setVisibility(View.GONE);
        // A one-element array serves as a mutable flag the anonymous listener can change, since
        // captured locals must be effectively final. A new flag is made on each bind, so the
        // expanded state resets whenever the row is rebound.
        boolean[] isSpread={ false};
        holder.voucherArrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps alternate between states: the first expands the row with the up arrow, the
                // second collapses it with the down arrow, and so on.
                isSpread[0] = !isSpread[0];
                if (isSpread[0]){
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(),"drawable","vellalio_ic_arrow_up"));
                    holder.llView.setVisibility(View.VISIBLE);
                    holder.strokeView.setVisibility(View.VISIBLE);
                }else {
                    holder.voucherArrowView.setImageResource(MResource.getIdByName(v.getContext(),"drawable","vellalio_ic_arrow_down"));
                        holder.llView.setVisibility(View.GONE);
                          holder.strokeView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }



    /**
     * Holds the views of one card. They are found once per holder, by ids resolved from resource
     * names, and then reused across binds.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView voucherLeftBgView;
        ImageView voucherRightBgView;
        TextView voucherMoneyView;
        TextView voucherConditionView;
        TextView voucherNameView;
        TextView voucherCodeView;
        TextView voucherGameType;
        TextView voucherType;
        TextView voucherRuleView;
        TextView voucherUseTimeView;
        TextView voucherExpireTimeView;
        TextView remainingQuantityView;
        TextView voucherInstructionsView;
        TextView voucherReceiveView;
        ImageView voucherArrowView;
        ImageView strokeView;
        LinearLayout llView;
        LinearLayout voucherUseTimeLl;
        private final ProgressBar progressbar;


        public ViewHolder(View itemView) {
            super(itemView);
            voucherLeftBgView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_item_left_bg"));
            voucherRightBgView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_item_right_bg"));
            voucherMoneyView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_money"));
            voucherConditionView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_condition"));
            voucherNameView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_name"));
            voucherCodeView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_code"));
            voucherGameType =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_game_type"));
            voucherType =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_type"));
            voucherRuleView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_rule"));
            voucherUseTimeView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_use_time"));
            voucherExpireTimeView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_expire_time"));
            remainingQuantityView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_remaining_quantity"));
            voucherInstructionsView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_instructions"));
            voucherReceiveView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_receive"));
            voucherArrowView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_arrow"));
            strokeView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_stroke"));
            llView =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_ll"));
            voucherUseTimeLl =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_voucher_use_time_ll"));
            progressbar =itemView.findViewById(MResource.getIdByName(itemView.getContext(),"id","vellalio_progressbar"));
        }
    }

    /**
     * The owner implements this to act on a claim tap, and it receives the tapped row's item.
     */
    interface Callback {
        void callback(VoucherItem item);
    }
}
