/*
 * Keeps static state for the SDK's floating tools and decides whether each tool's dialog may open.
 * Float bars and simulate-click bars are tracked by activity class name, and screen-record bars
 * are tracked by class name in a list. The simulate-click panel and the remote plans dialog are
 * each kept as one reused instance. Each show method opens its dialog fragment on the activity's
 * fragment manager only when enabled is true and the matching ConfigHolder.config flag equals 1,
 * and returns whether it did; a null config counts as off.
 */
package com.ixtero.sdk.floatbar;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;

import com.cydator.config.SdkConfig;
import com.cydator.dialog.PipDialog;
import com.cydator.dialog.RemotePlansDialog;
import com.cydator.dialog.ScreenRecordPanel;
import com.cydator.dialog.SimulateClickPanel;
import com.cydator.config.ConfigHolder;
import com.cydator.log.DebugLog;
import com.cydator.sdk.common.base.inerface.GmtBoxViewListener;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.cydator.sdk.feature.floatview.GmFloatBar;
import com.cydator.sdk.feature.floatview.GmRecordFloatBar;
import com.cydator.sdk.feature.floatview.GmSimulateClickRecordFloatBar;

import java.util.ArrayList;
import java.util.List;

public class FloatBarManager {
    /**
     * Keyed by the activity's class name, so every instance of one activity class maps to the same
     * entry.
     */
    public static final ArrayMap<String, GmFloatBar> floatBars = new ArrayMap<String, GmFloatBar>();
    public static final ArrayMap<String, GmSimulateClickRecordFloatBar> simulateClickBars = new ArrayMap<String, GmSimulateClickRecordFloatBar>();
    public static GmRecordFloatBar recordBar = null;
    /**
     * Holds class names of activities, or of the application, that carry a screen-record bar;
     * hasScreenRecordBar searches it linearly.
     */
    public static final List<String> screenRecordBars = new ArrayList<>();
    public static int count = 0;

    /**
     * Master switch checked first by all four show methods. It starts false, so no dialog opens
     * until it is set.
     */
    public static boolean enabled = false;

    public static int recordMode = 1;

    public static int selectedPlanTab = 0;

    /**
     * Built on the first allowed showSimulateClick and reused afterwards, so its enable flag and
     * listener are refreshed on each call.
     */
    public static SimulateClickPanel simulateClickPanel = null;

    public static RemotePlansDialog remotePlansDialog = null;

    public static boolean showRemotePlans(final Activity activity, int tabType) {
        SdkConfig config = ConfigHolder.config;
        boolean hasShowRemotePlans  = (config != null && config.showRemotePlansPanel == 1);

        if (enabled && hasShowRemotePlans) {
            if (null == remotePlansDialog) {
                // On first use there is no instance to call selectTab on, so the tab is handed
                // over through the companion before construction. Later calls switch the tab on
                // the kept dialog.
                RemotePlansDialog.Companion.setCurrentTab(tabType);
                remotePlansDialog = new RemotePlansDialog();
            } else {
                remotePlansDialog.selectTab(tabType);
            }
            remotePlansDialog.show(activity.getFragmentManager(),"gmspace_simulate_click_remote_plans_dialog");
            return true;
        } else {

            return false;
        }
    }

    public static boolean showPip(final Activity activity, GmtBoxViewListener gmtBoxViewListener) {
        SdkConfig config = ConfigHolder.config;
        boolean hasPip  = (config != null && config.pip == 1);

        if (enabled && hasPip) {
            // A fresh PipDialog is made on each call, and its listener is passed through the
            // companion rather than the instance.
            PipDialog.Companion.setListener(gmtBoxViewListener);
            PipDialog pipDialog = new PipDialog();
            pipDialog.show(activity.getFragmentManager(),"pipDialog");
            return true;
        } else {

            return false;
        }
    }

    public static boolean showScreenRecord(final Activity activity, GmtBoxViewListener gmtBoxViewListener) {
        SdkConfig config = ConfigHolder.config;
        boolean hasScreenRecord  = (config != null && config.screenRecordPanel == 1);

        if (enabled && hasScreenRecord) {
            ScreenRecordPanel screenRecordPanel = new ScreenRecordPanel();
            screenRecordPanel.show(activity.getFragmentManager(),"screenRecordPanel");
            return true;
        } else {
            return false;
        }
    }

    public static boolean showSimulateClick(final Activity activity, Boolean enableFlag, GmtBoxViewListener listener) {
        SdkConfig config = ConfigHolder.config;
        boolean hasSimulateClick  = (config != null && config.simulateClickPanel == 1);

        if (enabled && hasSimulateClick) {
            // Returns false without showing when this activity class already has an entry in
            // floatBars or simulateClickBars.
            if (floatBars.containsKey(activity.getClass().getName())
                    || simulateClickBars.containsKey(activity.getClass().getName())) {

                return false;
            } else {

                if (null == simulateClickPanel) {
                    // The companion listener is set only when the panel is first built; the
                    // instance setter below covers later calls that pass a different listener.
                    SimulateClickPanel.Companion.setListener(listener);
                    simulateClickPanel = new SimulateClickPanel();
                }

                simulateClickPanel.setEnableFlag(enableFlag);
                simulateClickPanel.setListener(listener);
                simulateClickPanel.show(activity.getFragmentManager(),"simulateClickPanel");
                return true;
            }
        } else {

            return false;
        }
    }

    public static boolean hasFloatBar(Activity activity) {

        return floatBars.containsKey(activity.getClass().getName());
    }

    /**
     * Checks the application class name first, then the top activity's class name, then the given
     * context's class name. A bar registered under the application therefore answers true for any
     * context.
     */
    public static boolean hasScreenRecordBar(Context context) {
        for (String name : screenRecordBars) {
            DebugLog.logDebug(">>>>>>>>>> mScreenRecordBarList ->  "  + name);
        }
        String contextName = context.getClass().getName();
        String applicationName = GmLifecycleUtils.application.getClass().getName();

        if (screenRecordBars.contains(applicationName)) {

            return true;
        }

        // The top activity may be null, in which case the context's own class name decides.
        Activity currentActivity = GmLifecycleUtils.getTopActivity();
        DebugLog.logDebug(">>>>>>>>>> hasAddScreenRecordBar topActivity " + currentActivity);
        if (currentActivity != null && screenRecordBars.contains(currentActivity.getClass().getName())) {

            return true;
        }

        return screenRecordBars.contains(contextName);
    }

    public static boolean hasSimulateClickBar(Activity activity) {


        return simulateClickBars.containsKey(activity.getClass().getName());
    }
}
