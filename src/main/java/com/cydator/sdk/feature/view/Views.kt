package com.cydator.sdk.feature.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.cydator.floatwindow.SettingsHolder
import com.ixtero.sdk.model.PathRecordModel
import com.ixtero.sdk.model.RecordBean

/** A paged list: scrolling to its end asks for the next page, pulling past its top asks for a refresh. */
class GmPagerListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    interface LoadListener {
        fun onLoad()
    }

    interface RefreshListener {
        fun onRefresh()
    }

    private var loadListener: LoadListener? = null
    private var refreshListener: RefreshListener? = null
    private var loading = false
    private var refreshing = false
    private var hasMore = true

    init {
        setOnScrollListener(object : OnScrollListener {
            override fun onScrollStateChanged(view: AbsListView, state: Int) {}
            override fun onScroll(view: AbsListView, first: Int, visible: Int, total: Int) {
                // Loads once the last row shows. loading blocks repeats until finishLoading, and
                // no load starts during a refresh or after noMoreData.
                if (total > 0 && first + visible >= total && hasMore && !loading && !refreshing) {
                    loading = true
                    loadListener?.onLoad()
                }
            }
        })
    }

    fun setLoadListener(listener: LoadListener) {
        loadListener = listener
    }

    fun setRefreshListener(listener: RefreshListener) {
        refreshListener = listener
    }

    override fun overScrollBy(dx: Int, dy: Int, sx: Int, sy: Int, rx: Int, ry: Int, mx: Int, my: Int, touch: Boolean): Boolean {
        // A touch pull past the top (dy < 0) refreshes once until finishRefresh, and resets
        // hasMore so paging resumes.
        if (touch && dy < 0 && !refreshing && !loading) {
            refreshing = true
            hasMore = true
            refreshListener?.onRefresh()
        }
        return super.overScrollBy(dx, dy, sx, sy, rx, ry, mx, my, touch)
    }

    /** The refresh has finished. */
    fun finishRefresh() {
        refreshing = false
    }

    /** The last page has come: no more loading at the end. */
    fun noMoreData() {
        hasMore = false
    }

    /** The page load has finished. */
    fun finishLoading() {
        loading = false
    }
}

/** A tap marker at a step's point; dragging it moves the step. */
class GmTouchSpotView(context: Context, val bean: RecordBean) : TextView(context) {
    private var lastX = 0f
    private var lastY = 0f

    init {
        text = bean.getName()
        gravity = android.view.Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(0xCCE0464E.toInt())
        place()
    }

    fun place() {
        // Offsets by half of SPOT_DP in pixels: 40 dp at density 3 is 120 px, so a point at (500,
        // 300) places the view at (440, 240).
        val size = SPOT_DP * resources.displayMetrics.density
        translationX = bean.positionX - size / 2
        translationY = bean.positionY - size / 2
    }

    /**
     * Raw screen deltas are used because the view moves under the finger. The last point updates
     * on every event, so the down sets the start.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            bean.positionX += event.rawX - lastX
            bean.positionY += event.rawY - lastY
            place()
        }
        lastX = event.rawX
        lastY = event.rawY
        return true
    }

    companion object {
        const val SPOT_DP = 40
    }
}

/** A swipe marker: a line from a step's first point to its second. */
class GmTouchSwipeSpotView(context: Context, val bean: RecordBean) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xCCE0464E.toInt()
        strokeWidth = 8f
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawLine(bean.positionX, bean.positionY, bean.secondX, bean.secondY, paint)
        canvas.drawCircle(bean.secondX, bean.secondY, 16f, paint)
    }
}

/**
 * Covers the game while a path is recorded (mode 0) and draws the recorded paths; touches pass through to the game
 * and reach recordTouch from the window callback.
 */
class GmPathRecordSpotView(context: Context) : View(context) {
    /**
     * 0 means recording; the bar sets 1 when recording stops.
     */
    var mode: Int = 1
    private var current: PathRecordModel? = null
    private var recordStart = 0L
    private var lastTime = 0L
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = 0xCC2E9BF0.toInt()
        strokeWidth = 6f
    }

    fun recordTouch(event: MotionEvent) {
        val record = SettingsHolder.record ?: return
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The first down of a recording starts the clock, so the first path starts at 0.
            if (record.recordModelList.isEmpty()) {
                recordStart = event.eventTime
            }
            // startTime is ms since that first down: a down 1500 ms later gives 1500.
            current = PathRecordModel(record.recordModelList.size).apply { startTime = event.eventTime - recordStart }
        }
        // Moves and ups without a down before them are dropped.
        val model = current ?: return
        // The gap is stored on the previous point: points at 0, 16 and 40 ms give gaps 16 and 24.
        // The last point's gap is left as built.
        model.coordinates.lastOrNull()?.nextGap = event.eventTime - lastTime
        model.coordinates.add(PathRecordModel.PathRecordCoordinate(event.x, event.y, event.actionMasked))
        lastTime = event.eventTime
        if (event.actionMasked == MotionEvent.ACTION_UP) {
            // totalTime runs from this gesture's down to its up.
            model.totalTime = event.eventTime - event.downTime
            record.recordModelList.add(model)
            current = null
            // Paths are drawn only once finished.
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        SettingsHolder.record?.recordModelList?.forEach { model ->
            model.coordinates.zipWithNext { a, b -> canvas.drawLine(a.x, a.y, b.x, b.y, paint) }
        }
    }
}
