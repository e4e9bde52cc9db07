/*
 * Routes a game's account actions (login, account switching, account center, logout, exit and data
 * reporting) either to a user plugin loaded by PluginFactory or to local AlertDialogs. The dialogs
 * are used when HNMGSDK reports a function unsupported, and they drive the same HNMGSDK callbacks.
 * The shared instance needs init() before any plugin path can act, because each plugin path
 * returns silently while userPlugin is null. The static isEmulatorLimit switch can stop login,
 * custom login and account switching: it runs emulator detection and shows a dialog offering to
 * quit instead. Reported game data first goes through the request helpers and the play-time
 * recorder, then to the plugin.
 */
package com.rendavia.hn.sdk.plugin;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.bean.UserExtraBean;
import com.rendavia.hn.sdk.inter.ICHUser;
import com.rendavia.hn.sdk.utils.LogUtils;
import com.rendavia.hn.sdk.utils.WriterLogUp;
import com.rendavia.hn.sdk.utils.record.RecordGameTime;
import com.rendavia.hn.sdk.verify.CHSYSSubmitExtra;
import com.rendavia.hn.sdk.verify.PluginFactory;
import com.rendavia.hn.sdk.verify.ReQueenApi;
import com.snail.antifake.jni.EmulatorDetectUtil;

public class HNMGUser {
    /**
     * Created on the first getInstance() call and reused after that; isUserSupport always reads
     * this instance.
     */
    public static HNMGUser instance;
    /**
     * Stays null until init() runs. While it is null, every plugin branch returns early and
     * isSupport reports false.
     */
    private ICHUser userPlugin;
    /**
     * When true, the plugin paths of login, login(String) and switchLogin run emulator detection
     * first and show showLimitDialog instead of calling the plugin on a detected emulator. It
     * defaults to false, so no check runs unless something sets it.
     */
    public static boolean isEmulatorLimit = false;
    public static int Lee = 0;
    public static boolean flagOpen = true;

    public static HNMGUser getInstance() {
        if (instance == null) {
            instance = new HNMGUser();
        }
        return instance;
    }

    public void init() {
        // Casts whatever initPlugin(1) returns to ICHUser, so a non-null object of another type
        // throws ClassCastException here.
        userPlugin = (ICHUser) PluginFactory.getInstance().initPlugin(1);
    }

    /**
     * Answers false when no plugin is loaded; otherwise the plugin's isSupportMethod decides.
     */
    public boolean isSupport(String functionName) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(functionName);
    }

    /**
     * Shown only from the emulator checks in the login and switch paths; both buttons route back
     * through HNMGSDK quit callbacks.
     */
    public void showLimitDialog() {
        AlertDialog.Builder bulider = new AlertDialog.Builder(HNMGSDK.getInstance().getActivity());
        bulider.setTitle("温馨提示");
        bulider.setMessage("限制模拟器登录，请联系客服QQ");
        // Back or an outside touch closes the dialog without running either button listener, so
        // neither onAffirmQuit nor onCancelQuit fires.
        bulider.setCancelable(true);
        bulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The order matters: listeners get onAffirmQuit before the activity finishes, and
                // System.exit(0) then ends the whole process.
                HNMGSDK.getInstance().onAffirmQuit();
                HNMGSDK.getInstance().getActivity().finish();
                System.exit(0);
            }
        });
        bulider.setNeutralButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HNMGSDK.getInstance().onCancelQuit();
            }
        });
        bulider.show();
    }

    public void login() {
        // The local dialog runs only when HNMGSDK reports login unsupported; otherwise the plugin
        // branch below handles it.
        if (!HNMGSDK.getInstance().isUserSupport("login")) {
            LogUtils.getInstance().d("-----------user login()-----------");
            LogUtils.getInstance().setTestString(3, "-----------CHSYSUser login()-----------");
            // The TextView shows fixed text and takes no input, so confirming always reports the
            // same account string.
            TextView mTextView = new TextView(HNMGSDK.getInstance().getActivity());
            mTextView.setText("测试");
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(HNMGSDK.getInstance().getActivity());
            mAlertDialog.setTitle("登录");
            mAlertDialog.setMessage("请输入账号");
            mAlertDialog.setView(mTextView);
            mAlertDialog.setCancelable(true);
            mAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HNMGSDK.getInstance().onLoginResult("测试");
                    HNMGSDK.getInstance().onResult(4, "登录成功");
                    // Sets the flag that switchLogin's local branch checks before it will show its
                    // dialog.
                    HNMGSDK.isLogin = true;
                    dialog.dismiss();
                }
            });
            mAlertDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Reports code 5 with a failure message and leaves HNMGSDK.isLogin unchanged.
                    HNMGSDK.getInstance().onResult(5, "登录失败");
                    dialog.dismiss();
                }
            });
            mAlertDialog.show();
        } else {
            if (userPlugin == null) {
                return;
            }
            // With the limit off, or on a device not detected as an emulator, both branches end in
            // the same plugin login followed by recordData.
            if (isEmulatorLimit) {
                if (EmulatorDetectUtil.isEmulator(HNMGSDK.getInstance().getActivity())) {
                    Log.i("test", "PK IS NEED TO doing.010100101011110000");
                    showLimitDialog();
                } else {
                    LogUtils.getInstance().d("-----------user login()-----------");
                    LogUtils.getInstance().setTestString(3, "-----------User login()-----------");
                    userPlugin.login();
                    // Records a fixed event code after the plugin login call returns;
                    // login(String) makes no such call.
                    WriterLogUp.getInstall().recordData(3265);
                }

            } else {
                LogUtils.getInstance().d("-----------user login()-----------");
                LogUtils.getInstance().setTestString(3, "-----------User login()-----------");
                userPlugin.login();
                WriterLogUp.getInstall().recordData(3265);
            }
        }
    }

    /**
     * Uses the same gating as login(), but passes customJsonAttrs to loginCustom. When login is
     * unsupported it only logs and shows no dialog.
     */
    public void login(String customJsonAttrs) {
        if (!HNMGSDK.getInstance().isUserSupport("login")) {
            Log.i("test", "dont't support login.HNMG");
        } else {

            if (userPlugin == null) {
                return;
            }

            if (isEmulatorLimit) {
                if (EmulatorDetectUtil.isEmulator(HNMGSDK.getInstance().getActivity())) {
                    Log.i("test", "PK IS NEED TO doing.010100101011110000");
                    showLimitDialog();
                } else {
                    LogUtils.getInstance().d("-----------user login()-----------");
                    LogUtils.getInstance().setTestString(3, "-----------User login()-----------");
                    userPlugin.loginCustom(customJsonAttrs);
                }

            } else {
                LogUtils.getInstance().d("-----------user login()-----------");
                LogUtils.getInstance().setTestString(3, "-----------User login()-----------");
                userPlugin.loginCustom(customJsonAttrs);
            }
        }
    }

    /***
     * 切换账号
     */
    public void switchLogin() {
        if (!HNMGSDK.getInstance().isUserSupport("switchLogin")) {
            // The local switch requires a prior local login confirm; without one it shows a toast
            // and stops.
            if (!HNMGSDK.isLogin) {
                Toast.makeText(HNMGSDK.getInstance().getActivity(), "切换账号前请先登录", Toast.LENGTH_SHORT).show();
                return;
            }
            LogUtils.getInstance().d("-----------user switchLogin()-----------");
            LogUtils.getInstance().setTestString(3, "-----------User switchLogin()-----------");
            TextView mTextView = new TextView(HNMGSDK.getInstance().getActivity());
            mTextView.setText("测试");
            AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(HNMGSDK.getInstance().getActivity());
            mAlertDialog.setTitle("退出游戏界面，进行切换账号");
            mAlertDialog.setMessage("新的账号");
            mAlertDialog.setView(mTextView);
            mAlertDialog.setCancelable(true);
            mAlertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Notifies HNMGSDK of the switch and then reports code 4; HNMGSDK.isLogin
                    // stays true.
                    HNMGSDK.getInstance().onSwitchAccount();
                    HNMGSDK.getInstance().onResult(4, "切换成功");
                    dialog.dismiss();
                }
            });
            mAlertDialog.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    HNMGSDK.getInstance().onResult(5, "切换失败");
                    dialog.dismiss();
                }
            });
            mAlertDialog.show();

        } else {
            if (userPlugin == null) {
                return;
            }
            if (isEmulatorLimit) {
                if (EmulatorDetectUtil.isEmulator(HNMGSDK.getInstance().getActivity())) {
                    Log.i("test", "PK IS NEED TO doing.010100101011110000");
                    showLimitDialog();
                } else {
                    LogUtils.getInstance().d("-----------user switchLogin()-----------");
                    LogUtils.getInstance().setTestString(3, "-----------User switchLogin()-----------");
                    userPlugin.switchLogin();
                }

            } else {
                LogUtils.getInstance().d("-----------user switchLogin()-----------");
                LogUtils.getInstance().setTestString(3, "-----------User switchLogin()-----------");
                userPlugin.switchLogin();
            }
        }
    }

    /***
     * 显示SDK中心
     */
    public void showAccountCenter() {

        // Unlike login and switchLogin, an unsupported account center does nothing and there is no
        // emulator check.
        if (HNMGSDK.getInstance().isUserSupport("showAccountCenter")) {
            if (userPlugin == null) {
                return;
            }

            LogUtils.getInstance().d("-----------user showAccountCenter()-----------");
            LogUtils.getInstance().setTestString(3, "-----------User showAccountCenter()-----------");
            userPlugin.showAccountCenter();
        }
    }

    /***
     * 退出登录
     */
    public void logout() {

        // As with showAccountCenter, an unsupported logout is silently skipped.
        if (HNMGSDK.getInstance().isUserSupport("logout")) {
            if (userPlugin == null) {
                return;
            }

            LogUtils.getInstance().d("-----------user logout()-----------");
            LogUtils.getInstance().setTestString(3, "-----------uUser logout()-----------");
            userPlugin.logout();
        }
    }

    public void exitGameOnExits() {

        // Two checks run here: HNMGSDK must report support, and then this class's isUserSupport
        // chooses between the plugin and a local quit. If the SDK reports support but no plugin is
        // loaded, isSupport returns false, so the else branch calls onAffirmQuit and finishes the
        // activity without ending the process.
        if (HNMGSDK.getInstance().isUserSupport("exitGameOnExit")) {
            LogUtils.getInstance().d("-----------user exitGameOnExits()-----------");
            LogUtils.getInstance().setTestString(3, "-----------User exitGameOnExits()-----------");

            try {
                if (isUserSupport("exitGameOnExit")) {
                    userPlugin.exitGameOnExit();
                } else {
                    HNMGSDK.getInstance().onAffirmQuit();
                    HNMGSDK.getInstance().getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getInstance().e("----上报数据错误----");
                LogUtils.getInstance().setTestString(3, "--上报数据错误:--\n" + e.getMessage());
            }
        }
    }


    /***
     * 数据上报
     */
    public void submitExtraData(UserExtraBean data) {

        LogUtils.getInstance().d("-----------user submitExtraData()-----------");
        LogUtils.getInstance().setTestString(3, "-----------YinHuUser submitExtraData()-----------");

        // Null data throws NullPointerException at getDataType, which the catch below swallows, so
        // nothing is sent.
        try {
            // Type 4, logged as level up, goes only to levelRequest. Every other type goes through
            // allModePostRequest and submitExtraY, and then types 3 and 5, logged as enter and
            // exit game, start and stop the play-time recorder. Example: type 3 posts, submits,
            // then calls RecordGameTime.openByTime().
            if (data.getDataType() != 4) {
                ReQueenApi.allModePostRequest(data);
                CHSYSSubmitExtra.submitExtraY(data.getDataType(), data);
                if (data.getDataType() == 3) {
                    LogUtils.getInstance().i("UPDATE SUC .TYPE_ENTER_GAME.");
                    RecordGameTime.openByTime();
                } else if (data.getDataType() == 5) {
                    LogUtils.getInstance().i("UPDATE SUC .TYPE_EXIT_GAME.");
                    RecordGameTime.goEnds();
                } else if (data.getDataType() == 1) {
                    LogUtils.getInstance().i("UPDATE SUC .TYPE_SELECT_SERVER.");
                } else if (data.getDataType() == 2) {
                    LogUtils.getInstance().i("UPDATE SUC .TYPE_CREATE_ROLE.");
                }
            } else {
                Log.i("hnmg", "COM+ UPDATE LEVEL.");
                LogUtils.getInstance().i("UPDATE SUC .TYPE_LEVEL_UP.");
                ReQueenApi.levelRequest(data);
            }

            // Runs after the local reports for every type, so the plugin gets the same bean; if an
            // earlier step throws, the plugin is skipped.
            if (userPlugin != null) {
                userPlugin.submitExtraData(data);
            } else {
                LogUtils.getInstance().e(".please say teacher.");
            }

        } catch (Exception e) {
            LogUtils.getInstance().e("----上报数据错误----");
            LogUtils.getInstance().setTestString(3, "--上报数据错误:--\n" + e.getMessage());
        }
    }

    /***
     * 退出CP游戏页面
     */
    public void exit() {
        Log.i("hnmg", "rh..............<exit>");
        // When exit is unsupported, a local confirm dialog follows the same quit sequence as
        // showLimitDialog.
        if (!HNMGSDK.getInstance().isUserSupport("exit")) {
            LogUtils.getInstance().d("-----------user exit()-----------");
            LogUtils.getInstance().setTestString(3, "-----------User exit()-----------");
            AlertDialog.Builder bulider = new AlertDialog.Builder(HNMGSDK.getInstance().getActivity());
            bulider.setTitle("模拟退出框，实际效果会很漂亮");
            bulider.setMessage("确定退出游戏吗？");
            bulider.setCancelable(true);
            bulider.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    HNMGSDK.getInstance().onAffirmQuit();
                    HNMGSDK.getInstance().getActivity().finish();
                    // Ends the process after the activity finishes, so nothing after the quit
                    // callbacks keeps running.
                    System.exit(0);
                }
            });
            bulider.setNeutralButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    HNMGSDK.getInstance().onCancelQuit();
                }
            });
            bulider.show();
        } else {
            // Unlike the local dialog, the plugin path leaves quitting and any confirmation to the
            // plugin's exit().
            if (userPlugin == null) {
                return;
            }
            Log.i("hnmg", "rh..............user<exit>");
            LogUtils.getInstance().d("-----------user exit()-----------");
            LogUtils.getInstance().setTestString(3, "-----------User exit()-----------");
            userPlugin.exit();
        }
    }

    /**
     * Goes through getInstance(), so it answers for the shared instance's plugin even when called
     * on another HNMGUser.
     */
    public boolean isUserSupport(String function) {
        return HNMGUser.getInstance().isSupport(function);
    }
}
