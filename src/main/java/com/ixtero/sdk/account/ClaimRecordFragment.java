/*
 * Shows a card with the user's avatar and bound role above a claim record list that cannot be
 * refreshed. The card is inflated in onCreateView and filled in onViewCreated from the RedState
 * singleton. onViewCreated then adds it into emptyLayout. The card's text views and the roleCode,
 * serverCode and roleName fields start from the bound-role snapshot. After that, only the
 * RoleBindDialog callbacks change them. The copy button builds its clipboard text from those
 * fields and from the displayed server name. The avatar loads through Glide and is applied only
 * while the fragment is still attached.
 */
package com.ixtero.sdk.account;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ixtero.sdk.adapter.RedClaimRecordAdapter;
import com.ixtero.sdk.bind.ContentDialog;
import com.ixtero.sdk.bind.RoleBindDialog;
import com.ixtero.sdk.common.AppUtil;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RedBindRoleInfo;
import com.ixtero.sdk.common.entity.RedClaimRecordInfo;
import com.ixtero.sdk.core.ConfigStore;
import com.ixtero.sdk.core.RedState;
import com.ixtero.sdk.decor.DividerDecoration;
import com.ixtero.sdk.reward.RedClaimRecordPresenter;
import com.ixtero.sdk.session.UserSession;
import com.ixtero.sdk.ui2.ListFragment;

/**
 * Lists red packet claim records below the bound role card.
 */
public class ClaimRecordFragment extends ListFragment<RedClaimRecordPresenter, RedClaimRecordInfo> implements RedClaimRecordPresenter.RedClaimRecordView, RedClaimRecordAdapter.RecordListener {

    /**
     * Inflated without being attached to its parent; it becomes visible only after onViewCreated
     * adds it to emptyLayout.
     */
    public View rootView;
    public ImageView avatarView;
    public TextView roleNameView;
    public TextView serverView;
    public TextView userIdView;
    public LinearLayout firstCard;
    public LinearLayout secondCard;
    /**
     * These three fields are filled from the bound role or from onBound and stay null when no role
     * is bound; the copy button then uses empty strings in their place.
     */
    public String roleCode;
    public String serverCode;
    public String roleName;

    public static ClaimRecordFragment newInstance() {
        return new ClaimRecordFragment();
    }

    /**
     * Creates the claim record adapter and connects its listener.
     */
    @Override
    public RedClaimRecordAdapter createAdapter() {
        RedClaimRecordAdapter adapter = new RedClaimRecordAdapter() {
            @Override
            public void onBindViewHolder(RecordViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        };
        // Record events from the adapter are routed to this fragment.
        adapter.setListener(this);
        return adapter;
    }

    /**
     * Creates the claim record presenter.
     */
    @Override
    public RedClaimRecordPresenter createPresenter() {
        return new RedClaimRecordPresenter(this);
    }

    /**
     * Pull-to-refresh is disabled for this list.
     */
    @Override
    public boolean isRefreshable() {
        // Returning false turns pull-to-refresh off for this list.
        return false;
    }

    /**
     * Creates an empty state for the claim record list.
     */
    @Override
    public View createHeaderView() {
        // Inflated against recyclerView for its layout params but not attached to it; the text
        // size is set in dp, so it scales with density rather than the font setting.
        View headerView = LayoutInflater.from(getActivity()).inflate(ResourceIds.layout.layout_empty, recyclerView, false);
        final TextView emptyTitle = headerView.findViewById(ResourceIds.id.empty_text);
        emptyTitle.setText("暂无领取记录");
        emptyTitle.setTextColor(getResources().getColor(ResourceIds.color.empty_text));
        emptyTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return headerView;
    }

    /**
     * Creates divider spacing between claim rows.
     */
    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        // Rows are separated with a 10dp spacing value and the shared divider color.
        return new DividerDecoration(1, DeviceInfo.dpToPx(10), getResources().getColor(ResourceIds.color.divider));
    }

    /**
     * Inflates the role card view before the base list view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The role card is inflated before the base view so that rootView already exists when
        // onViewCreated fills it and adds it to the layout.
        rootView = inflater.inflate(ResourceIds.layout.layout_role_card, container, false);
        View view = super.onCreateView(inflater, container, savedInstanceState);
        prepareList();
        return view;
    }

    /**
     * Initializes role card controls and initial role binding data.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(ResourceIds.string.claim_record_title);
        avatarView = rootView.findViewById(ResourceIds.id.avatar_image);
        ImageView tipButton = rootView.findViewById(ResourceIds.id.tip_button);
        ImageView copyButton = rootView.findViewById(ResourceIds.id.copy_button);
        roleNameView = rootView.findViewById(ResourceIds.id.role_name_text);
        serverView = rootView.findViewById(ResourceIds.id.server_text);
        userIdView = rootView.findViewById(ResourceIds.id.user_id_text);
        // An empty URL skips loading, so the avatar keeps whatever the layout defines.
        String imgUrl = UserSession.getAvatarUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            // The request is tied to the application context, not the Activity, so it can finish
            // after the page is gone; both callbacks therefore check isAttached first.
            Glide.with(getActivity().getApplicationContext()).
                    load(imgUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            if (isAttached() && avatarView != null) {
                                avatarView.setImageDrawable(resource);
                            }
                        }
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            if (isAttached() && avatarView != null) {
                                // On failure the default avatar is shown over a fixed background
                                // color.
                                avatarView.setBackgroundColor(getResources().getColor(ResourceIds.color.avatar_background));
                                avatarView.setImageResource(ResourceIds.drawable.default_avatar);
                            }
                        }
                    });
        }
        // The role info is read once, here; later changes show up only through the dialog
        // callbacks.
        RedBindRoleInfo bindRoleInfo = RedState.getInstance().getBindRoleInfo();
        if (bindRoleInfo != null) {
            // The name line shows the session user name; the bind info's role name is only stored
            // in roleName for copying.
            roleNameView.setText(UserSession.getUserName() != null ? UserSession.getUserName() : "");
            serverView.setText(bindRoleInfo.getServerName() != null ? bindRoleInfo.getServerName() : "");
            userIdView.setText(bindRoleInfo.getUserId() != null ? bindRoleInfo.getUserId() : "");
            roleCode = RedState.getInstance().getBindRoleInfo().getBindRoleId();
            serverCode = RedState.getInstance().getBindRoleInfo().getBindServerId();
            roleName = RedState.getInstance().getBindRoleInfo().getRoleName();
        } else {
            // With no bound role a placeholder is shown, and roleCode, serverCode and roleName
            // stay null.
            roleNameView.setText("暂无绑定角色");
            serverView.setText("");
            userIdView.setText("");
        }
        firstCard = rootView.findViewById(ResourceIds.id.first_card);
        secondCard = rootView.findViewById(ResourceIds.id.second_card);
        // Each card gets its own 10dp rounded drawable in the card color.
        firstCard.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.color.card_background), DeviceInfo.dpToPx(10)));
        secondCard.setBackground(DrawableUtil.createRoundRect(getResources().getColor(ResourceIds.color.card_background), DeviceInfo.dpToPx(10)));
        // Tapping the avatar or the name line opens the same role dialog.
        avatarView.setOnClickListener(new View.OnClickListener() {
            /**
             * Opens the role binding dialog.
             */
            @Override
            public void onClick(View v) {
                showRoleDialog();
            }
        });
        roleNameView.setOnClickListener(new View.OnClickListener() {
            /**
             * Opens the role binding dialog.
             */
            @Override
            public void onClick(View v) {
                showRoleDialog();
            }
        });
        tipButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Shows the activity pact dialog.
             */
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {
            /**
             * Copies the bound role details to the clipboard.
             */
            @Override
            public void onClick(View v) {
                // Each role field falls back to an empty string when it is null or empty.
                String str_server_code = "", str_role_name = "", str_role_code = "", str_server_name = "";
                if (TextUtils.isEmpty(serverCode)){
                    str_server_code = "";
                }else {
                    str_server_code = serverCode;
                }
                if (TextUtils.isEmpty(roleName)){
                    str_role_name = "";
                }else {
                    str_role_name = roleName;
                }
                if (TextUtils.isEmpty(roleCode)){
                    str_role_code = "";
                }else {
                    str_role_code = roleCode;
                }
                if (TextUtils.isEmpty(serverView.getText())){
                    str_server_name = "";
                }else {
                    // The server name is taken from the displayed text, so it reflects the latest
                    // onBound.
                    str_server_name = (String) serverView.getText();
                }
                // The pieces are joined in order: user name, role code, role name, server code,
                // server name.
                AppUtil.copyToClipboard("" + UserSession.getUserName() + ""+str_role_code+"" + str_role_name + ""+str_server_code+"" + str_server_name);
                showToastRes(ResourceIds.string.copy_success);
            }
        });
        // The card is placed inside emptyLayout after all its views are set up.
        emptyLayout.addView(rootView);
    }

    /**
     * Opens the role binding dialog and updates the role card.
     */
    public final void showRoleDialog() {
        // When RedState reports isBindRoleEnabled as true the dialog opens in UNBOUND_MODE,
        // otherwise in BOUND_MODE.
        new RoleBindDialog.Builder(getActivity())
                .setMode(RedState.getInstance().isBindRoleEnabled() ? RoleBindDialog.UNBOUND_MODE : RoleBindDialog.BOUND_MODE)
                .setCallback(new RoleBindDialog.Callback() {
                    @Override
                    public void onBound(String serverId, String serverName, String userId, String roleName, String characterId) {
                        // A successful bind updates both the visible card and the three fields the
                        // copy button reads.
                        roleNameView.setText(UserSession.getUserName() != null ? UserSession.getUserName() : "");
                        serverView.setText(serverName);
                        userIdView.setText(userId);
                        serverCode = serverId;
                        ClaimRecordFragment.this.roleName = roleName;
                        roleCode = characterId;
                    }
                    @Override
                    public void onUnbound() {
                        // The three texts are reset to the same placeholder used when no role is
                        // bound at startup; the stored fields are not touched here.
                        roleNameView.setText("暂无绑定角色");
                        serverView.setText("");
                        userIdView.setText("");
                    }
                    @Override
                    public void onFailed() {
                    }
                })
                .build().show();
    }

    /**
     * Shows activity pact content for the role card.
     */
    public final void showTipDialog() {
        // The dialog appears only when the config has non-empty pact text, which is shown
        // start-aligned with 20dp horizontal padding.
        String pact = ConfigStore.getInstance().getRedActivityPact();
        if (!TextUtils.isEmpty(pact)) {
            new ContentDialog.Builder(getActivity())
                    .setContentUrl("")
                    .setMessage(pact)
                    .setGravity(Gravity.START)
                    .setTitleSize(12)
                    .setMessageRes(Color.parseColor(""))
                    .setIconRes(Color.parseColor(""))
                    .setTitleColor(Color.parseColor(""))
                    .setContentColor(Color.parseColor(""))
                    .setTitle("")
                    .setPadding(DeviceInfo.dpToPx(20), 0, DeviceInfo.dpToPx(20), 0).build().show();
        }
    }

    /**
     * Closes the claim list page.
     */
    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled once the page is finished.
        finish();
        return true;
    }
}
