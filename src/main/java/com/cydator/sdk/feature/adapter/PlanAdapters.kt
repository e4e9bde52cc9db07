package com.cydator.sdk.feature.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.cydator.dialog.PlanDetailDialog
import com.ixtero.sdk.model.PublishItem
import com.ixtero.sdk.util.DebugLog
import java.util.concurrent.ExecutorService

/** Rows of shared plans (title, author, use count); a tap opens the plan. onDataChanged gets the row count. */
open class GmSimulateClickRemotePlansAdapter(
    private val activity: Activity,
    private val layoutId: Int,
    private val plans: ArrayList<PublishItem>,
    private val onDataChanged: ((Int) -> Unit)?,
    private val executor: ExecutorService
) : BaseAdapter() {
    override fun getCount(): Int = plans.size

    override fun getItem(position: Int): PublishItem = plans[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView ?: LayoutInflater.from(activity).inflate(layoutId, parent, false)
        val plan = plans[position]
        (DebugLog.findView("gamehelper_remote_plan_item_title", view) as TextView).text = plan.title
        (DebugLog.findView("gamehelper_remote_plan_item_info", view) as TextView).text =
            "${plan.author ?: ""} · ${plan.resolution ?: ""} · ${plan.useNum ?: "0"}人使用"
        view.setOnClickListener {
            PlanDetailDialog.currentPlan = plan
            PlanDetailDialog().show(activity.fragmentManager, "gm_plan_detail")
        }
        return view
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        onDataChanged?.invoke(plans.size)
    }
}

/** Rows of plans waiting for review. */
class GmSimulateClickRemoteVerifyPlansAdapter(
    activity: Activity, layoutId: Int, plans: ArrayList<PublishItem>, onDataChanged: ((Int) -> Unit)?, executor: ExecutorService
) : GmSimulateClickRemotePlansAdapter(activity, layoutId, plans, onDataChanged, executor)
