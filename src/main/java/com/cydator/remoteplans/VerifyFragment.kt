/*
 * Shows a paged, pull-to-refresh list of plans fetched through AssistantApi.listWaitingAssistants,
 * above a tip giving the screen resolution and its reduced ratio. onViewCreated starts the first
 * loadPlans call, fills the tip, builds the adapter over plans and wires the list view's load and
 * refresh listeners, which move page and call loadPlans again. Each response's data is decrypted
 * with the toolbox_response_key resource string and parsed by Gson into ClickPlansResponse; its
 * items replace plans on page 1 and are appended on later pages.
 */
package com.cydator.remoteplans

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.cydator.floatwindow.Scale
import com.cydator.util.Crypto
import com.cydator.device.DeviceInfo
import com.cydator.net.NetCallback
import com.cydator.sdk.feature.adapter.GmSimulateClickRemoteVerifyPlansAdapter
import com.cydator.sdk.feature.view.GmPagerListView
import com.ixtero.sdk.api4.AssistantApi
import com.ixtero.sdk.model.ClickPlansResponse
import com.ixtero.sdk.model.DeviceInfoScreen
import com.ixtero.sdk.model.GmResponseModel
import com.ixtero.sdk.model.PublishItem
import com.ixtero.sdk.res.ToastLogger
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class VerifyFragment : Fragment() {
    private var listView: GmPagerListView? = null

    private var adapter: GmSimulateClickRemoteVerifyPlansAdapter? = null

    /**
     * While this is 0, the request's brand is sent as an empty string; any other value sends
     * deviceKey instead.
     */
    private var useDeviceKey = 0
    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor()

    /**
     * 1-based page number sent with each request through setBuildNumber.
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
        return ToastLogger.inflate("gamehelper_fragment_verify", container, false)
    }

    /**
     * The callbacks read page as it is when they run, not the value that was sent with this
     * request.
     */
    fun loadPlans() {
        if (activity == null) {
            return
        }
        val map = DeviceInfoScreen.collect(activity)
        map.setBuildNumber(page)
        map.setBrand(if (useDeviceKey == 0) "" else deviceKey)

        AssistantApi.listWaitingAssistants(map, object : NetCallback<GmResponseModel> {
            override fun onNetException(e: Exception) {
                // Steps back after a failed load-more so a retry asks for the same page: a failure
                // on page 3 leaves page at 2, and the next onLoad requests 3 again. Page 1 is
                // never decremented, so page stays at least 1.
                if (page > 1) {
                    page--
                }
                listView?.finishLoading()
                listView?.finishRefresh()
            }

            override fun onResult(result: GmResponseModel?) {
                Log.d("dqs", ">>>>>>>>>>> " + result?.data)
                listView?.finishLoading()
                listView?.finishRefresh()
                val data = result?.data
                if (data != null) {


                    val gmPublishModel = Gson().fromJson(
                        Crypto.decrypt(data, ToastLogger.string("toolbox_response_key")),
                        ClickPlansResponse::class.java
                    )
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
                    Log.d("dqs", ">>>>>>>>>>>plans " + plans.size)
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
            val tip =
                ToastLogger.findView("gamehelper_fragment_verify_tip", this) as TextView
            val width = DeviceInfo.screenWidth(activity)
            val height = DeviceInfo.screenHeight(activity)
            // Both sides are divided by this factor and truncated by toInt for the bracketed
            // ratio; if it returned 120 for a 1080*2400 screen, the tip would show 9:20.
            val scaleFactor = Scale.factor(width, height)
            tip.text =
                """审核提示：设备分辨率：${width}*${height}（${(width / scaleFactor).toInt()}:${(height / scaleFactor).toInt()}）
可点击右上角筛选适配本测试机型的方案，其他不适配方案请更换测试机型""".trimIndent()
            listView =
                ToastLogger.findView(this, "gamehelper_fragment_verify_lv") as GmPagerListView
            // Built over the same plans list and executor as the rest of this fragment, with the
            // onDataChanged value current at this moment.
            adapter = GmSimulateClickRemoteVerifyPlansAdapter(
                activity,
                ToastLogger.getResourceId("gamehelper_simulate_click_remote_verify_plans_item"),
                plans,
                onDataChanged, executor
            )
            listView?.setAdapter(adapter)
            listView?.setLoadListener(object : GmPagerListView.LoadListener {
                override fun onLoad() {
                    // A failed load steps page back, so a retry requests the same page again.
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
