/*
 * Shows a paged, pull-to-refresh list of plans fetched through AssistantApi.listAssistants.
 * onViewCreated starts the first loadPlans call and wires the list view's load and refresh
 * listeners, which move page and call loadPlans again. Each response's data is decrypted with the
 * toolbox_response_key resource string, parsed by Gson into ClickPlansResponse and merged into
 * plans, the same list the adapter was built over. Any whiteAudit value in the response's extra is
 * passed to onWhiteAudit.
 */
package com.cydator.remoteplans

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.cydator.util.Crypto
import com.cydator.device.DeviceInfo
import com.cydator.net.NetCallback
import com.cydator.sdk.feature.adapter.GmSimulateClickRemotePlansAdapter
import com.cydator.sdk.feature.view.GmPagerListView
import com.ixtero.sdk.api4.AssistantApi
import com.ixtero.sdk.model.ClickPlansResponse
import com.ixtero.sdk.model.DeviceInfoScreen
import com.ixtero.sdk.model.GmResponseModel
import com.ixtero.sdk.model.PublishItem
import com.ixtero.sdk.res.ToastLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class PlanFragment : Fragment() {
    private var listView: GmPagerListView? = null

    private var adapter: GmSimulateClickRemotePlansAdapter? = null

    /**
     * While this is 0, the request's brand is sent as an empty string; any other value sends
     * deviceKey instead.
     */
    private var useDeviceKey = 0
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor()

    /**
     * 1-based page number sent with each request through setBuildNumber; page 1 replaces plans,
     * later pages append to it.
     */
    private var page = 1

    // Screen resolution as "width*height", used as a filter for the plan list
    private val deviceKey by lazy {
        "${DeviceInfo.screenWidth(activity)}*${
            DeviceInfo.screenHeight(activity)
        }"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ToastLogger.inflate("gamehelper_fragment_plan", container, false)
    }

    fun loadPlans() {
        if (activity == null) {
            return
        }
        val map = DeviceInfoScreen.collect(activity)
        map.setBuildNumber(page)
        // Snapshot of the page this request is for, so the failure handler can tell whether page
        // has moved since, for example reset to 1 by a refresh.
        val requestedPage = page
        map.setBrand(if (useDeviceKey == 0) "" else deviceKey)
        AssistantApi.listAssistants(map, object : NetCallback<GmResponseModel> {
            override fun onNetException(e: Exception) {
                // Steps back only for a load-more whose page is still current: a failed request
                // for page 3 leaves page at 2, so the next onLoad asks for 3 again; if a refresh
                // set page to 1 meanwhile, it is left alone.
                if (requestedPage > 1 && page == requestedPage) {
                    page--
                }
                listView?.finishLoading()
                listView?.finishRefresh()
            }

            override fun onResult(result: GmResponseModel?) {
                listView?.finishLoading()
                listView?.finishRefresh()
                val data = result?.data
                if (data != null) {


                    val gmPublishModel = Gson().fromJson(
                        Crypto.decrypt(data, ToastLogger.string("toolbox_response_key")),
                        ClickPlansResponse::class.java
                    )
                    gmPublishModel.extra?.whiteAudit?.let {
                        Log.d("dqs", ">>>>>>>>>>>whiteAudit " + it)
                        onWhiteAudit?.invoke(it)
                    }
                    // An empty page ends paging on the list view, but the code below still runs,
                    // so an empty first page also clears plans.
                    if (gmPublishModel.data.isEmpty()) {
                        listView?.finishLoading()
                        listView?.noMoreData()
                    }
                    // A refresh result replaces the shown items; any later page is appended after
                    // them.
                    if (page == 1) {
                        plans.clear()
                    }
                    plans.addAll(gmPublishModel.data)
                    Log.d(
                        "dqs",
                        ">>>>>>>>>>>plans " + plans.size + " 分页： " + page + " 返回数据：" + gmPublishModel.data.size
                    )
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Shared with the adapter by reference, so it is changed in place and the adapter is told
     * through notifyDataSetChanged.
     */
    private val plans = ArrayList<PublishItem>()

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Called with the response's whiteAudit value whenever one is present; while null, the value
     * is only logged.
     */
    var onWhiteAudit: ((Int) -> Unit)? = null
    /**
     * Handed to the adapter when the view is created, so it must be set before onViewCreated to
     * reach the adapter.
     */
    var onDataChanged: ((Int) -> Unit)? = null

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts before listView and adapter are assigned below; the callbacks reach
        // both only through safe calls, and plans is filled either way.
        loadPlans()
        view?.run {
            listView =
                ToastLogger.findView(this, "gamehelper_fragment_plan_lv") as GmPagerListView
            adapter = GmSimulateClickRemotePlansAdapter(
                activity,
                ToastLogger.getResourceId("gamehelper_simulate_click_remote_plans_item"),
                plans,
                onDataChanged, executor
            )
            listView?.setAdapter(adapter)
            listView?.setLoadListener(object : GmPagerListView.LoadListener {
                override fun onLoad() {
                    // Advanced before the request; a failed load-more steps it back so the same
                    // page is requested again.
                    page++
                    // 在线加载更多
                    loadPlans()
                }
            })
            listView?.setRefreshListener(object : GmPagerListView.RefreshListener {
                override fun onRefresh() {
                    page = 1
                    loadPlans()
                }
            })
        }

    }
}
