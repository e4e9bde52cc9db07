/*
 * Lets the player either pick a server and a role from the roles cached in RedState and bind it,
 * or view the currently bound role and unbind it, depending on the mode set after onCreate. In
 * bind mode populateServers fills the server spinner. Picking a server rebuilds four parallel role
 * lists, and picking a role copies one index of them into the selection fields. The bind button
 * checks those fields and calls requestBind, which sends the state change on a background task,
 * reports through Callback and updates RedState. After a success, refreshBinding reloads roles and
 * the binding one second later.
 */
package com.ixtero.sdk.bind;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtero.framework.utils.ToastUtil;
import com.ixtero.sdk.api3.RedRoleRequest;
import com.ixtero.sdk.api3.RedRoleStateRequest;
import com.ixtero.sdk.common.DeviceInfo;
import com.ixtero.sdk.common.DrawableUtil;
import com.ixtero.sdk.common.ResourceIds;
import com.ixtero.sdk.common.entity.RedBindRoleInfo;
import com.ixtero.sdk.common.entity.RedRoleInfo;
import com.ixtero.sdk.config.AsyncTaskHelper;
import com.ixtero.sdk.core.RedState;

import java.util.ArrayList;
import java.util.List;

public class RoleBindDialog extends Dialog {
    /**
     * Not final and never assigned here, so it holds 0, which is also the mode a Builder uses when
     * setMode is not called.
     */
    public static int UNBOUND_MODE;
    /**
     * BOUND_MODE shows the spinners and sends a bind request; UNBOUND_MODE shows the stored
     * binding and sends an unbind request.
     */
    public static int BOUND_MODE = 1;
    private Context context;
    private TextView bindButton;
    private ImageView closeButton;
    private String roleName;  // 角色名
    private String userId;
    /**
     * Holds a server name rather than a separate id: it is filled from serverNames in bind mode
     * and from the bound role's server name in unbind mode.
     */
    private String serverId;  // 区服
    /**
     * Set only by the role spinner, so it stays null in unbind mode.
     */
    private String roleId;
    private Callback callback;
    private TextView roleNameText;  // 显示角色名的 TextView
    private TextView serverNameText;// 显示区服名的 TextView
    /**
     * Decides both which views setCurrentMode shows and the target state requestBind sends.
     */
    private int currentMode;
    private Spinner serverSpinner;  // 下拉框 1
    private Spinner roleSpinner;    // 下拉框 2
    /**
     * Index 0 is a placeholder and index i+1 is the server of cached role i, so a server appears
     * once per role on it and can repeat.
     */
    private String[] serverNames;
    /**
     * These four lists are parallel: one index describes one role and index 0 is a placeholder
     * row, so they must be cleared and filled together.
     */
    private List<String> roleLabels = new ArrayList<>();
    private List<String> userIds = new ArrayList<>();
    private List<String> roleIds = new ArrayList<>();
    private TextView levelText;
    private List<String> subAccounts = new ArrayList<>();
    private String subAccount;

    /**
     * Every method is called after the dialog has been dismissed; onFailed follows any
     * unsuccessful bind or unbind request.
     */
    public interface Callback {
        void onBound(String roleName, String serverId, String roleId, String userId, String subAccount);

        void onUnbound();

        void onFailed();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // Builder 类用于创建 RoleBindDialog 实例
    public static class Builder {
        private final Context context;
        private boolean cancelable;
        private boolean canceledOnTouchOutside;
        private int mode;
        private Callback callback;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
            this.canceledOnTouchOutside = true;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Without this call mode stays 0, which is UNBOUND_MODE.
         */
        public Builder setMode(int mode){
            this.mode = mode;
            return this;
        }

        public RoleBindDialog build() {
            // setCurrentMode is called after super.onCreate because it writes to views that only
            // exist once initViews has run. Mode and callback are read from the builder when
            // onCreate runs, not when build is called.
            RoleBindDialog dialog = new RoleBindDialog(context) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setCancelable(cancelable);
                    setCanceledOnTouchOutside(canceledOnTouchOutside);
                    setCurrentMode(mode);
                    setCallback(callback);
                }
            };
            return dialog;
        }
    }

    public RoleBindDialog(Context context) {
        super(context, ResourceIds.StyleRes.dialogTheme);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutRes.roleBindDialog);

        initViews();
        adjustWindowSize();
    }

    /**
     * Same sizing rule as the message dialog. For example, 720x1600 portrait gives a width of 576
     * px and 1600x720 landscape gives 800 px; the height wraps the content.
     */
    private void adjustWindowSize() {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 获取屏幕尺寸
            DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            // 根据屏幕方向设置宽度和高度
            if (screenWidth < screenHeight) {
                // 竖屏模式
                params.width = (int) (screenWidth * 0.8); // 宽度为屏幕宽度的 80%
            } else {
                // 横屏模式
                params.width = (int) (screenWidth * 0.5); // 宽度为屏幕宽度的 50%
            }
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应
            params.gravity = Gravity.CENTER;
            // 应用窗口属性
            window.setAttributes(params);
        }
    }


    private void initViews() {
        View content = findViewById(ResourceIds.IdRes.roleBindContent);
        // The bind button uses the shared confirmButton id.
        bindButton = findViewById(ResourceIds.IdRes.confirmButton);
        closeButton = findViewById(ResourceIds.IdRes.closeButton);
        serverSpinner = findViewById(ResourceIds.IdRes.serverSpinner);
        roleSpinner = findViewById(ResourceIds.IdRes.roleSpinner);
        roleNameText = findViewById(ResourceIds.IdRes.roleNameText);
        serverNameText = findViewById(ResourceIds.IdRes.serverNameText);
        levelText = findViewById(ResourceIds.IdRes.levelText);
        content.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.dialogBackground), DeviceInfo.dpToPx(10.0F)));
        bindButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.bindButton), DeviceInfo.dpToPx(10.0F)));

        // 设置绑定按钮的点击事件
        bindButton.setOnClickListener(new View.OnClickListener() {
            // All three selection fields must be set, by the role spinner in bind mode or from the
            // stored binding in unbind mode; a missing one shows a toast and no request is sent.
            @Override
            public void onClick(View v) {
                // 校验已选择的内容
                if (roleName == null || roleName.length() < 0) {
                    ToastUtil.show("绑定角色为空");
                    return;
                }
                if (serverId == null || serverId.length() < 0) {
                    ToastUtil.show("绑定区服为空");
                    return;
                }
                if (subAccount == null || subAccount.length() < 0){
                    ToastUtil.show("绑定小号为空");
                    return;
                }
                // 请求状态切换
                requestBind(roleName, serverId, subAccount);
            }
        });

        // 设置关闭按钮的点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing sends nothing and calls no Callback method.
                dismiss();
            }
        });
    }

    /**
     * Must be called after onCreate, since it writes to bindButton and the spinners, which are
     * null before initViews.
     */
    public void setCurrentMode(int mode){
        this.currentMode = mode;
        if(currentMode == BOUND_MODE){
            bindButton.setText(ResourceIds.StringRes.bindRole);
        }else{
            bindButton.setText(ResourceIds.StringRes.unbindRole);
        }
        // Unbind mode hides both spinners and shows the stored binding. If RedState holds none,
        // the text views keep their layout values and the selection fields stay null, so the
        // button's check stops the request.
        if(currentMode == UNBOUND_MODE){
            roleSpinner.setEnabled(false);
            serverSpinner.setEnabled(false);
            roleSpinner.setVisibility(View.GONE);
            serverSpinner.setVisibility(View.GONE);
            RedBindRoleInfo roleInfo = RedState.getInstance().getBindRoleInfo();
            if(roleInfo != null){
                roleNameText.setVisibility(View.VISIBLE);
                serverNameText.setVisibility(View.VISIBLE);
                roleNameText.setText(roleInfo.getRoleName());
                serverNameText.setText(roleInfo.getServerName());
                levelText.setText(roleInfo.getRoleLevel());
                this.roleName = roleInfo.getRoleName();
                this.userId = roleInfo.getUserId();
                // serverId takes the server name here, matching what the server spinner stores in
                // bind mode.
                this.serverId = roleInfo.getServerName();
                this.subAccount = roleInfo.getBindAltId();
            }
        }else{
            // Bind mode: fill the server spinner, then wire the two listeners that turn spinner
            // picks into selection fields.
            populateServers();
            // 设置区服下拉框的选择监听器
            serverSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Position 0 is the placeholder; skipping it also ignores the selection a
                    // Spinner reports when its adapter is first set.
                    if (position != 0){
                        serverId = serverNames[position];
                        // Choosing a new server clears the previous role choice, so a role from
                        // another server cannot be sent.
                        roleName = null;
                        userId = null;
                        roleId = null;
                        subAccount = null;
                        roleLabels.clear();
                        roleIds.clear();
                        userIds.clear();
                        subAccounts.clear();
                        // Each list gets its own placeholder so index 0 stays aligned across all
                        // four.
                        roleLabels.add("请选择角色");
                        roleIds.add("");
                        userIds.add("");
                        subAccounts.add("");

                        if(RedState.getInstance().getRedRoles() != null){
                            List<RedRoleInfo> roleInfoList = RedState.getInstance().getRedRoles();
                            for (int i = 0; i < roleInfoList.size(); i++){
                                RedRoleInfo roleInfo = roleInfoList.get(i);
                                // Only roles whose server name equals the chosen one are kept.
                                // Example: with roles A on s1, B on s2 and C on s1, choosing s1
                                // gives labels [placeholder, A, C], with the matching ids at
                                // indexes 1 and 2.
                                if(roleInfo.getServerName().equals(serverId)){
                                    roleLabels.add(roleInfo.getRoleName());
                                    userIds.add(roleInfo.getUserId());
                                    roleIds.add(roleInfo.getRole());
                                    subAccounts.add(roleInfo.getAltId());
                                }
                            }
                        }

                        // 设置角色下拉框的适配器
                        ArrayAdapter<String> roleAdapter = new ArrayAdapter<String>(context,
                                ResourceIds.LayoutRes.spinnerItem, roleLabels) {
                            @Override
                            public boolean isEnabled(int position) {
                                // 禁用第一个项目
                                return position != 0;
                            }
                        };
                        // A new adapter is set on every server change so the spinner shows the
                        // rebuilt lists.
                        roleSpinner.setAdapter(roleAdapter);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 什么也不做
                }
            });

            // 设置角色下拉框的选择监听器
            roleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Copies the same index from the four parallel lists; the level line shows the
                    // role id.
                    if (position != 0){
                        roleName = roleLabels.get(position);
                        userId = userIds.get(position);
                        roleId = roleIds.get(position);
                        subAccount = subAccounts.get(position);
                        levelText.setText(roleId);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // 什么也不做
                }
            });
        }
    }

    /**
     * Maps currentMode to a target: BOUND_MODE requests binding and any other value requests
     * unbinding. The request runs in a background task and onResult handles the outcome; both
     * outcomes dismiss the dialog before showing a toast and calling back.
     */
    private void requestBind(String roleName, String serverId, String subAccount) {
        int targetMode = (BOUND_MODE == currentMode) ? BOUND_MODE : UNBOUND_MODE;
        AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedRoleStateRequest>() {
            @Override
            public RedRoleStateRequest run() {
                return new RedRoleStateRequest().requestRedStatus(roleName, serverId, targetMode, subAccount);
            }
        }, new AsyncTaskHelper.ResultCallback<RedRoleStateRequest>() {
            @Override
            public void onResult(RedRoleStateRequest request) {
                if (request.isSuccess()) {
                    dismiss();
                    if(targetMode == BOUND_MODE){
                        ToastUtil.show("绑定成功");
                        if(callback != null){
                            // Reports the dialog's fields rather than the parameters. Both hold
                            // the same role, server and sub-account, and the fields also carry
                            // roleId and userId from the spinner.
                            callback.onBound(RoleBindDialog.this.roleName, RoleBindDialog.this.serverId, RoleBindDialog.this.roleId, RoleBindDialog.this.userId, RoleBindDialog.this.subAccount);
                        }
                        // The shared flag in RedState records whether a role is now bound.
                        RedState.getInstance().setBindRoleEnabled(true);
                    }else{
                        ToastUtil.show("解绑成功");
                        if(callback != null){
                            callback.onUnbound();
                        }
                        RedState.getInstance().setBindRoleEnabled(false);
                    }
                    // Only after success: schedule a reload so RedState reflects the new binding.
                    refreshBinding();
                } else {
                    dismiss();
                    if(targetMode == BOUND_MODE){
                        ToastUtil.show("绑定失败：" + request.getMessage());
                    }else{
                        ToastUtil.show("解绑失败：" + request.getMessage());
                    }
                    if(callback != null){
                        callback.onFailed();
                    }
                }
            }
        });
    }

    /**
     * Waits one second on the thread whose Looper the new Handler uses, then refetches roles with
     * the stored bind key; an empty key skips the refresh. Results only update RedState, since the
     * dialog is already dismissed.
     */
    private void refreshBinding(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String bindRoleKey = RedState.getInstance().getBindRoleKey();
                if (TextUtils.isEmpty(bindRoleKey)) {
                    return;
                }
                AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedRoleRequest>() {
                    @Override
                    public RedRoleRequest run() {
                        return new RedRoleRequest().fetchRoles(bindRoleKey);
                    }
                }, new AsyncTaskHelper.ResultCallback<RedRoleRequest>() {
                    @Override
                    public void onResult(RedRoleRequest request) {
                        if (request.isSuccess()) {
                            if (request.getBindRole() != null) {
                                RedState.getInstance().setBindRoleInfo(request.getBindRole());
                            }else{
                                // Unlike populateServers, a response without a bound role clears
                                // the stored binding, so an unbind is reflected.
                                RedState.getInstance().setBindRoleInfo(null);
                            }
                            // A null or empty list keeps the previously cached roles.
                            if (request.getRoles() != null && request.getRoles().size() > 0) {
                                RedState.getInstance().setRedRoles(request.getRoles());
                            }
                        } else {
                            ToastUtil.show(request.getMessage());
                        }
                    }
                });
            }
        },1000);
    }

    /**
     * With cached roles both spinners fill at once. Without them it waits one second, fetches
     * roles, then fills the server spinner from the result or switches to a no-roles state.
     */
    public void populateServers() {
        if(RedState.getInstance().getRedRoles() != null){
            List<RedRoleInfo> roles = RedState.getInstance().getRedRoles();
            // Example: three cached roles give a four-entry array, with the placeholder at 0 and
            // the roles' server names at 1 to 3.
            serverNames = new String[roles.size()+1];
            serverNames[0] = "请选择区服";
            // The role spinner starts with only its disabled placeholder until a server is chosen.
            roleLabels.add("请选择角色");

            for(int i = 0; i<roles.size(); i++){
                String server = roles.get(i).getServerName();
                serverNames[i + 1] = server;
            }

            // 创建自定义的 ArrayAdapter，禁用第一个项目
            ArrayAdapter<String> serverAdapter = new ArrayAdapter<String>(context,
                    ResourceIds.LayoutRes.spinnerItem, serverNames) {
                // Returning false for position 0 keeps the placeholder visible but unpickable in
                // the dropdown.
                @Override
                public boolean isEnabled(int position) {
                    // 禁用第一个项目
                    return position != 0;
                }
            };
            serverSpinner.setAdapter(serverAdapter);
            // 设置角色下拉框的适配器
            ArrayAdapter<String> roleAdapter = new ArrayAdapter<String>(context,
                    ResourceIds.LayoutRes.spinnerItem, roleLabels) {
                @Override
                public boolean isEnabled(int position) {
                    // 禁用第一个项目
                    return position != 0;
                }
            };
            roleSpinner.setAdapter(roleAdapter);
        }else{
            // No cached roles: the fetch is delayed one second, and it is skipped when no bind key
            // is stored, which leaves the spinners without adapters.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String bindRoleKey = RedState.getInstance().getBindRoleKey();
                    if (TextUtils.isEmpty(bindRoleKey)) {
                        return;
                    }
                    AsyncTaskHelper.executeTask(new AsyncTaskHelper.BackgroundTask<RedRoleRequest>() {
                        @Override
                        public RedRoleRequest run() {
                            return new RedRoleRequest().fetchRoles(bindRoleKey);
                        }
                    }, new AsyncTaskHelper.ResultCallback<RedRoleRequest>() {
                        @Override
                        public void onResult(RedRoleRequest request) {
                            if (request.isSuccess()) {
                                // Here a missing bound role leaves the stored binding as it is.
                                if (request.getBindRole() != null) {
                                    RedState.getInstance().setBindRoleInfo(request.getBindRole());
                                }
                                if (request.getRoles() != null && request.getRoles().size() > 0) {
                                    RedState.getInstance().setRedRoles(request.getRoles());
                                }

                                // Roles stay null when the response held none, because a null or
                                // empty list is not stored.
                                if(RedState.getInstance().getRedRoles() != null){
                                    List<RedRoleInfo> roles = RedState.getInstance().getRedRoles();
                                    serverNames = new String[roles.size() + 1];
                                    serverNames[0] = "请选择区服";
                                    for(int i = 0; i<roles.size(); i++){
                                        String server = roles.get(i).getServerName();
                                        serverNames[i + 1] = server;
                                    }
                                    // 创建自定义的 ArrayAdapter，禁用第一个项目
                                    ArrayAdapter<String> serverAdapter = new ArrayAdapter<String>(context,
                                            ResourceIds.LayoutRes.spinnerItem, serverNames) {
                                        @Override
                                        public boolean isEnabled(int position) {
                                            // 禁用第一个项目
                                            return position != 0;
                                        }
                                    };
                                    // Only the server adapter is set; the role spinner gets its
                                    // adapter from the server listener once a server is picked.
                                    serverSpinner.setAdapter(serverAdapter);
                                }else{
                                    // No roles to bind: hide the spinners, show placeholder texts
                                    // and disable the bind button with the secondary button color.
                                    roleSpinner.setEnabled(false);
                                    serverSpinner.setEnabled(false);
                                    roleSpinner.setVisibility(View.GONE);
                                    serverSpinner.setVisibility(View.GONE);
                                    roleNameText.setVisibility(View.VISIBLE);
                                    serverNameText.setVisibility(View.VISIBLE);
                                    roleNameText.setText("暂无可绑定角色");
                                    serverNameText.setText("暂无可绑定区服");
                                    levelText.setText("暂无可绑定等级");
                                    bindButton.setEnabled(false);
                                    bindButton.setBackground(DrawableUtil.createRoundRect(getContext().getResources().getColor(ResourceIds.ColorRes.secondaryButton), DeviceInfo.dpToPx(10.0F)));
                                }
                            } else {
                                // A failed fetch only shows the message; the spinners stay empty.
                                ToastUtil.show(request.getMessage());
                            }
                        }
                    });
                }
            },1000);
        }
    }
}
