/*
 * Lists vouchers as cards with a large price on a left panel, a validity range, a title, a status
 * line and a receive button. onCreateViewHolder builds each holder once, with rounded backgrounds
 * and transparent spacers between tags and between info rows. onBindViewHolder rebuilds the tag
 * strip from scratch on every bind because holders are reused, and shows the strip only when tags
 * were added. Vouchers with isSplit 1 get a 余额 status plus an optional coupon-name tag and a rule
 * icon that opens a TipDialog; others show their money-level description. Receive clicks go to the
 * VoucherClickListener set via setClickListener.
 */
package com.ixtero.sdk.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.ixtero.framework.base.BaseRecyclerAdapter;
import com.ixtero.sdk.bind.TipDialog;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.VoucherInfo;
import com.ixtero.sdk.core.SdkFacade;
import com.ixtero.sdk.ui.widget.button.AlphaImageView;

/**
 * 代金券列表适配器
 */
public class VoucherAdapter extends BaseRecyclerAdapter<VoucherInfo, VoucherAdapter.VoucherViewHolder> {

    public interface VoucherClickListener {
        void onReceive(VoucherInfo voucherInfo);
    }

    /**
     * Looked up at click time; null leaves the receive button inert.
     */
    public VoucherClickListener clickListener;

    public VoucherAdapter() {

    }

    @NonNull
    @Override
    public VoucherViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutRes.voucherItem, parent, false);
        view.setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.cardBackground), DeviceInfo.dpToPx(10)));
        // 仅左侧两角为圆角
        float radius = DeviceInfo.dpToPx(10);
        view.findViewById(ResourceIds.IdRes.leftLayout).setBackground(DrawableUtil.createRoundRadii(parent.getResources().getColor(ResourceIds.ColorRes.panelBackground), new float[]{radius, radius, 0, 0, 0, 0, radius, radius}));
        view.findViewById(ResourceIds.IdRes.actionButton).setBackground(DrawableUtil.createRoundRect(parent.getResources().getColor(ResourceIds.ColorRes.accent), DeviceInfo.dpToPx(10)));
        VoucherViewHolder holder = new VoucherViewHolder(view);
        // A transparent 10x10dp divider shown only between tags gives them 10dp gaps, with no gap
        // at either end of the strip.
        holder.getTagsLayout().setShowDivider(FlexboxLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable dividerDrawableVertical = new GradientDrawable();
        dividerDrawableVertical.setColor(Color.parseColor("#00000000"));
        dividerDrawableVertical.setSize(DeviceInfo.dpToPx(10), DeviceInfo.dpToPx(10));
        holder.getTagsLayout().setDividerDrawable(dividerDrawableVertical);

        // The info column uses the same approach: a transparent divider 8dp high spaces its child
        // rows, set once per holder so binds need not repeat it.
        holder.getDividerLayout().setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable dividerDrawableHorizontal = new GradientDrawable();
        dividerDrawableHorizontal.setColor(Color.parseColor("#00000000"));
        dividerDrawableHorizontal.setSize(ViewGroup.LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(8));
        holder.getDividerLayout().setDividerDrawable(dividerDrawableHorizontal);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VoucherViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VoucherInfo item = getDataAtIndex(position);
        if (item != null) {
            // Tags from the previous item must be removed first, because addTagViews only appends;
            // without this a reused row would pile up tags.
            if (holder.getTagsLayout().getChildCount() > 0) {
                holder.getTagsLayout().removeAllViews();
            }
            // Money "50" renders as "¥50" in the accent color, with the symbol smaller than the
            // digits; empty money shows nothing.
            holder.getPriceText().setText(!TextUtils.isEmpty(item.getMoney()) ? formatPrice(item.getMoney(), ResourceIds.ColorRes.accent) : "");
            // Start and end times are inserted as given, and a null one prints as "null" through
            // %s.
            holder.getValidityText().setText(String.format("有效期:%s-%s", item.getStartTime(), item.getEndTime()));
            // The title prefers desc2, then describe, then empty text.
            holder.getTitleText().setText(!TextUtils.isEmpty(item.getDesc2()) ? item.getDesc2() : item.getDescribe() != null ? item.getDescribe() : "");
            holder.getReceiveButton().setText("领取");
            // Only split vouchers get tags; for the others the strip stays empty after the
            // clearing above and is hidden at the end.
            if (item.getIsSplit() == 1) {
                holder.getStatusText().setText("余额");
                addTagViews(holder, item);
            } else {
                holder.getStatusText().setText(item.getMoneyLevelDesc() != null ? item.getMoneyLevelDesc() : "");
            }
            // Each bind installs a listener tied to this item, so a recycled button reports the
            // voucher it shows now.
            holder.getReceiveButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onReceive(item);
                    }

                }
            });
            // Visibility is decided after the tags are built, so a split voucher with neither a
            // coupon name nor a rule still hides the strip.
            holder.getTagsLayout().setVisibility(holder.getTagsLayout().getChildCount() > 0 ? View.VISIBLE : View.GONE);
        } else {
            // For a null item, tags and text are cleared and the listener is detached, so the
            // blank row cannot fire onReceive for an old voucher.
            if (holder.getTagsLayout().getChildCount() > 0) {
                holder.getTagsLayout().removeAllViews();
            }
            holder.getTagsLayout().setVisibility(View.GONE);
            holder.getPriceText().setText("");
            holder.getStatusText().setText("");
            holder.getValidityText().setText("");
            holder.getTitleText().setText("");
            holder.getReceiveButton().setText("");
            holder.getReceiveButton().setOnClickListener(null);
        }
    }

    /**
     * Builds "¥"+price with two bold spans in the given color resource: 15dp for the symbol at
     * index 0 and 30dp for the rest. For "12.5" the second span covers indices 1 to 5. Span sizes
     * are pixel values, hence dpToPx, and colors are read through SdkFacade's context.
     */
    public final SpannableString formatPrice(String price, int colorId) {
        SpannableString ss = new SpannableString("¥" + price);
        ss.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, DeviceInfo.dpToPx(15), SdkFacade.getContext().getResources().getColorStateList(colorId), null),
                0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, DeviceInfo.dpToPx(30), SdkFacade.getContext().getResources().getColorStateList(colorId), null),
                1, ("¥" + price).length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Appends up to two children to the tag strip: a text tag when the coupon name is non-empty,
     * then a 13dp info icon when the rule is non-empty. It never removes existing children, so
     * callers clear the strip first.
     */
    public final void addTagViews(VoucherViewHolder holder, VoucherInfo item) {
        if (!TextUtils.isEmpty(item.getCouponName())) {
            TextView tagView = new TextView(holder.itemView.getContext());
            tagView.setLayoutParams(new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
            tagView.setGravity(Gravity.CENTER);
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tagView.setTextColor(holder.itemView.getResources().getColor(ResourceIds.ColorRes.tagText));
            tagView.setText(item.getCouponName());
            holder.getTagsLayout().addView(tagView);
        }
        if (!TextUtils.isEmpty(item.getRule())) {
            AlphaImageView imgView = new AlphaImageView(holder.itemView.getContext());
            imgView.setLayoutParams(new FlexboxLayout.LayoutParams(DeviceInfo.dpToPx(13), DeviceInfo.dpToPx(13)));
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setImageResource(ResourceIds.DrawableRes.infoIcon);
            // Name and rule are captured into finals for the click handler below.
            final String title = item.getCouponName();
            final String rule = item.getRule();
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The rule's newlines become <br> because Html.fromHtml would otherwise fold
                    // them into spaces. The coupon name is the dialog title and may be empty when
                    // only a rule is present.
                    new TipDialog.Builder(holder.itemView.getContext())
                            .setTitle(title)
                            .setMessageText(Html.fromHtml(rule.replace("\n", "<br>")))
                            .setMessageGravity(Gravity.LEFT)
                            .setButtonText("我知道了").create().show();
                }
            });
            holder.getTagsLayout().addView(imgView);
        }
    }

    public void setClickListener(VoucherClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static class VoucherViewHolder extends RecyclerView.ViewHolder {

        public final TextView receiveButton;
        public final TextView priceText;
        public final TextView statusText;
        public final TextView validityText;
        public final TextView titleText;
        public final LinearLayout dividerLayout;
        public final FlexboxLayout tagsLayout;

        public VoucherViewHolder(View itemView) {
            super(itemView);
            // Several fields map to differently named ids: the receive button is actionButton,
            // validity is timeText, the title is descriptionText and the divider column is
            // infoLayout.
            receiveButton = itemView.findViewById(ResourceIds.IdRes.actionButton);
            priceText = itemView.findViewById(ResourceIds.IdRes.priceText);
            statusText = itemView.findViewById(ResourceIds.IdRes.statusText);
            validityText = itemView.findViewById(ResourceIds.IdRes.timeText);
            titleText = itemView.findViewById(ResourceIds.IdRes.descriptionText);
            dividerLayout = itemView.findViewById(ResourceIds.IdRes.infoLayout);
            tagsLayout = itemView.findViewById(ResourceIds.IdRes.tagsLayout);
        }

        private FlexboxLayout getTagsLayout() {
            return tagsLayout;
        }

        private LinearLayout getDividerLayout() {
            return dividerLayout;
        }

        private TextView getPriceText() {
            return priceText;
        }

        private TextView getValidityText() {
            return validityText;
        }

        private TextView getTitleText() {
            return titleText;
        }

        private TextView getReceiveButton() {
            return receiveButton;
        }

        private TextView getStatusText() {
            return statusText;
        }
    }

}
