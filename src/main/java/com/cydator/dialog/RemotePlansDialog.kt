/*
 * Shows a dialog with two tabs that switch between a plan fragment and a verify fragment inside
 * one child container. The selected tab index lives in a companion field, so it carries over
 * between dialog instances. onCreateView adds the fragment for that tab, and later switches go
 * through selectTab and showFragment, which hide the current fragment and show or add the target.
 * Both lazy fragments report counts back, which toggle the tab bar or fall back to the plan tab.
 * onCreate and onStart pick the style, size and gravity by orientation.
 */
package com.cydator.dialog

import android.app.DialogFragment
import android.app.Fragment
import android.app.FragmentTransaction
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixtero.sdk.floatbar.FloatBarManager
import com.ixtero.sdk.util.ToastLogger
import com.cydator.remoteplans.PlanFragment
import com.cydator.remoteplans.VerifyFragment

class RemotePlansDialog : DialogFragment() {
    /**
     * Assigned in onCreateView; selectTab recolors both, so a tab switch must not happen before
     * the view exists.
     */
    lateinit var tab1: TextView
    lateinit var tab2: TextView
    var planTabLayout: LinearLayout? = null
    var planText: View? = null
    /**
     * The fragment shown now; showFragment hides it first, so onCreateView must assign it before
     * any selectTab call.
     */
    lateinit var currentFragment: Fragment
    /**
     * Filter mode handed to FilterDialog and replaced by its callback; each new dialog instance
     * starts at 0.
     */
    var mode = 0

    val planFragment: PlanFragment by lazy {
        PlanFragment().apply {
            onWhiteAudit = {
                selectTab(1)
            }
            // The value is used as a count: 3 hides the empty text and shows the tab bar, while 0
            // does the reverse.
            onDataChanged = {
                planText?.visibility = if (it > 0) View.GONE else View.VISIBLE
                planTabLayout?.visibility = if (it > 0) View.VISIBLE else View.GONE
            }
        }
    }
    val verifyFragment: VerifyFragment by lazy {
        VerifyFragment().apply {
            onDataChanged = {
                if (it == 0) {
                    selectTab(0)
                }
            }
        }
    }

    fun selectTab(item: Int) {
        // Selecting the tab already shown commits nothing and leaves the colors unchanged.
        if (currentTab == item) {
            return
        }
        currentTab = item
        FloatBarManager.selectedPlanTab = item
        // Any value other than 0 takes the else branch, so selectTab(5) also shows the verify
        // fragment.
        when (currentTab) {
            0 -> {
                showFragment(planFragment)
                tab1.setTextColor(Color.parseColor("#00BCC6"))
                tab2.setTextColor(Color.parseColor("#283847"))
            }
            else -> {
                showFragment(verifyFragment)
                tab2.setTextColor(Color.parseColor("#00BCC6"))
                tab1.setTextColor(Color.parseColor("#283847"))
            }
        }
    }

    companion object {
        /**
         * Shared by all instances, so a reopened dialog starts on the last selected tab.
         */
        var currentTab = 0
    }

    fun showFragment(targetFragment: Fragment) {
        val transaction: FragmentTransaction = childFragmentManager.beginTransaction()
        // A fragment added earlier is only shown again. A new one is tagged with its class name so
        // removeRestoredFragments can find it.
        if (targetFragment.isAdded) {
            transaction.hide(currentFragment).show(targetFragment)
        } else {
            transaction.hide(currentFragment).add(
                ToastLogger.findContainerId("gamehelper_simulate_click_remote_fragmentContainer"),
                targetFragment, targetFragment.javaClass.name
            )
        }
        // commit only schedules the transaction, but currentFragment is updated at once, so a
        // quick second switch still hides the right fragment.
        transaction.commit()
        currentFragment = targetFragment
    }

    /**
     * After recreation, the child manager can bring back fragments under these tags; removing them
     * keeps them from stacking under the fresh lazy instances added next.
     */
    private fun removeRestoredFragments() {
        val transaction = childFragmentManager.beginTransaction()
        for (tag in arrayOf(PlanFragment::class.java.name, VerifyFragment::class.java.name)) {
            childFragmentManager.findFragmentByTag(tag)?.let { transaction.remove(it) }
        }
        transaction.commit()
    }

    val isPortrait: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val dialog = dialog
        dialog.setCanceledOnTouchOutside(true)
        val view = ToastLogger.inflate("gamehelper_simulate_click_remote_plans_dialog")
        tab1 = ToastLogger.findView(view, "gamehelper_simulate_click_remote_plan_tab") as TextView
        tab1.setOnClickListener { selectTab(0) }
        tab2 = ToastLogger.findView(view, "gamehelper_simulate_click_remote_verify_tab") as TextView
        tab2.setOnClickListener { selectTab(1) }
        planTabLayout = ToastLogger.findViewByName("gamehelper_simulate_click_remote_plan_tab_ll", view) as LinearLayout
        planText = ToastLogger.findViewByName("gamehelper_simulate_click_remote_plan_tv", view)
        // Dismissing while allowing state loss lets the back button close the dialog even after
        // state was saved.
        ToastLogger.setOnClick(ToastLogger.findViewByName("gamehelper_simulate_click_remote_plan_back", view)) {
            dismissAllowingStateLoss()
        }
        ToastLogger.setOnClick(ToastLogger.findViewByName("gamehelper_simulate_click_remote_plan_filter", view)) {
            // The first lambda closes this dialog; the trailing lambda stores the chosen mode.
            FilterDialog.show(activity.fragmentManager, mode, {
                dismissAllowingStateLoss()
            }) {
                mode = it
            }
        }

        // When the dialog opens on the verify tab, the tab bar is shown before any count arrives.
        if (currentTab == 1) {
            planText?.visibility = View.GONE
            planTabLayout?.visibility = View.VISIBLE
        }
        if (savedInstanceState != null) {
            removeRestoredFragments()
        }
        // 根据当前标签初始化显示对应的Fragment
        when (currentTab) {
            0 -> {
                currentFragment = planFragment
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(
                    ToastLogger.findContainerId("gamehelper_simulate_click_remote_fragmentContainer"),
                    planFragment, PlanFragment::class.java.name
                )
                transaction.commit()
                tab1.setTextColor(Color.parseColor("#00BCC6"))
                tab2.setTextColor(Color.parseColor("#283847"))
            }
            1 -> {
                currentFragment = verifyFragment
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(
                    ToastLogger.findContainerId("gamehelper_simulate_click_remote_fragmentContainer"),
                    verifyFragment, VerifyFragment::class.java.name
                )
                transaction.commit()
                tab2.setTextColor(Color.parseColor("#00BCC6"))
                tab1.setTextColor(Color.parseColor("#283847"))
            }
        }
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NO_TITLE, if (isPortrait) ToastLogger.styleResolver()
                .resolve("GameHelperBottomDialogStyle") else ToastLogger.styleResolver()
                .resolve("GameHelperRightDialogStyle")
        )
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        if (window != null) {
            val params = window.attributes
            // A 2000-pixel-wide landscape screen gives a 900-pixel, full-height panel at the end
            // edge. A 2400-pixel-tall portrait screen gives a full-width panel 1248 pixels high at
            // the bottom.
            params.width =
                if (isPortrait) ViewGroup.LayoutParams.MATCH_PARENT else (resources.displayMetrics.widthPixels * 0.45).toInt()
            params.height =
                if (isPortrait) (resources.displayMetrics.heightPixels * 0.52).toInt() else ViewGroup.LayoutParams.MATCH_PARENT
            params.gravity = if (isPortrait) Gravity.BOTTOM else Gravity.END
            window.attributes = params
        }
    }
}
