/*
 * Moves a game's rendering view out of its activity into a floating overlay window, or asks the
 * system for picture-in-picture, and later puts the view back. showFloatWindow reads the per-SDK
 * mode from ConfigCenter. The float path checks overlay permission, finds the game view with
 * ViewFinder, quiets or hooks it by type, records its parent and child index, and reparents it
 * into a FloatWindow. switchFloatState reverses this: it re-inserts the view at the saved index,
 * then either pauses the view and activity or resumes the view after a configured delay.
 * Config-driven reflective calls run around pause and resume, and the activity lifecycle callbacks
 * trigger the restore.
 */
package com.cydator.floatwindow

import android.app.Activity
import android.app.Application
import android.app.PictureInPictureParams
import android.content.res.Configuration
import android.opengl.GLSurfaceView
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Rational
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView

import com.cydator.hook.ReflectHooks
import com.cydator.log.DebugLog
import com.cydator.permission.PermissionHelper
import com.cydator.sdk.common.base.inerface.GmOnPermissionResult
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils
import com.cydator.sdk.feature.floatview.LayoutListenerWrapper
import com.cydator.window.FloatWindow
import com.ixtero.sdk.autoclick.ViewFinder
import com.ixtero.sdk.hook.InstrumentationHelper
import com.ixtero.sdk.model.PipConfigItem
import com.ixtero.sdk.toast.ToastLogger

/**
 * Registered as app-wide activity lifecycle callbacks only while a float window is shown, and
 * passed as the permission callback when overlay permission is requested. The fields below are the
 * state shared between showing and restoring.
 */
class GameFloatController() : Application.ActivityLifecycleCallbacks, GmOnPermissionResult {

    /**
     * Set by showFloatWindow. permissionResult reuses it to retry after a grant, and the close
     * path reflectively calls onPause and onStop on it.
     */
    var activity: Activity? = null

    //游戏原View
    var gameView: View? = null

    //游戏view原来的父view
    var gameViewParent: ViewGroup? = null

    /**
     * One-shot hook: onActivityStopped runs it on the next stop of any activity and then clears
     * it.
     */
    var stopCallback: (() -> Unit)? = null

    /**
     * Measured size of the game view, captured just before it is detached; it is only logged here.
     */
    var originWidth = 0
    var originHeight = 0

    /**
     * Child index of the game view in its original parent, used to re-insert it at the same
     * position; while it is still -1, ViewGroup.addView appends at the end.
     */
    var gameViewIndex = -1
    /**
     * Created on each permitted float show. Reading it before the first creation throws
     * UninitializedPropertyAccessException, so isFloatWindowShowing, switchFloatState and
     * onActivityDestroyed require a prior show.
     */
    lateinit var floatWindow: FloatWindow

    /**
     * Maps the type names used in config strings to classes for reflective lookup. Numeric, char
     * and boolean names give primitive classes (Int::class.java is int), both bool and boolean map
     * to boolean, and unknown names give null.
     */
    private fun getClassFromTypeName(typeName: String): Class<*>? {
        Log.d("GameFloatDebug", ">>>>>>>>>>>> getClassFromTypeName $typeName")
        return when (typeName) {
            "byte" -> Byte::class.java
            "short" -> Short::class.java
            "int" -> Int::class.java
            "long" -> Long::class.java
            "float" -> Float::class.java
            "double" -> Double::class.java
            "boolean" -> Boolean::class.java
            "bool" -> Boolean::class.java
            "char" -> Char::class.java
            "string" -> String::class.java
            else -> null
        }
    }

    // 基础类型转换核心方法
    private fun convertArgument(targetType: Class<*>?, value: String): Any? {
        // Parses one config argument string into a boxed value of targetType, which reflection
        // unboxes for primitive parameters. Numeric parses return null on bad text, so "abc" for
        // int gives null; boolean is true only for "true" in any letter case, so "1" gives false;
        // char takes the first character; any other type keeps the raw string.
        return when (targetType) {
            Int::class.java, Int::class.javaObjectType -> value.toIntOrNull()
            Boolean::class.java, Boolean::class.javaObjectType -> value.toBoolean()
            Float::class.java, Float::class.javaObjectType -> value.toFloatOrNull()
            Double::class.java, Double::class.javaObjectType -> value.toDoubleOrNull()
            Long::class.java, Long::class.javaObjectType -> value.toLongOrNull()
            Short::class.java, Short::class.javaObjectType -> value.toShortOrNull()
            Byte::class.java, Byte::class.javaObjectType -> value.toByteOrNull()
            Char::class.java -> value.firstOrNull()
            String::class.java -> value
            else -> value
        }
    }

    /**
     * Picks the mode from the first pipMode item whose targetVersion equals the current SDK_INT as
     * text or is empty, in list order. Example: on SDK 33 with items for "30", "" and "33", the
     * empty one wins because it comes first. No config, no match or a null pipMode gives 1.
     */
    fun showFloatWindow(activity: Activity) {
        this.activity = activity
        val pipMode = ConfigCenter.instance.pipConfig?.let { config ->
            config.pipMode.firstOrNull { item ->
                Build.VERSION.SDK_INT.toString() == item?.targetVersion || item?.targetVersion!!.isEmpty()
            }?.pipMode
        } ?: 1
        // 0 means system picture-in-picture and 1 means the overlay float window; any other value
        // only shows the unsupported toast.
        when (pipMode.toString()) {
            "0" -> {
                enterPipMode(this.activity)
            }

            "1" -> {
                checkFloatWindowPermissionAndShow(activity)
            }

            else -> {
                ToastLogger.showToast("当前游戏暂不支持小窗模式哦！", 0)
            }
        }
    }

    /**
     * Needs API 26 for PictureInPictureParams. Below that, with a null activity, or when entering
     * picture-in-picture throws, it falls through to the unsupported toast.
     */
    private fun enterPipMode(activity: Activity?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity != null) {
            // Portrait uses 9:16 and landscape 16:9; any other orientation value keeps the 9:16
            // default.
            var aspectRatio = Rational(9, 16)
            when (activity.resources.configuration.orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    aspectRatio = Rational(9, 16)
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    aspectRatio = Rational(16, 9)
                }
            }
            val aspectRatioBuilder = PictureInPictureParams.Builder()
                .setAspectRatio(aspectRatio)
            val params = aspectRatioBuilder.build()
            try {
                activity.enterPictureInPictureMode(params)
                // Returns only on success, so every failure path ends at the toast below.
                return
            } catch (e: Exception) {
                ToastLogger.log(">>>>>>>>>>>>> 当前Activity不支持系统小窗 ")
            }
        }
        ToastLogger.showToast("当前游戏暂不支持小窗模式哦！", 0)
    }

    /**
     * Without overlay permission it requests it with this object as the callback and stops;
     * permissionResult re-enters showFloatWindow once permission is granted.
     */
    private fun checkFloatWindowPermissionAndShow(activity: Activity) {
        if (!PermissionHelper.hasPermission(activity)) {
            PermissionHelper.requestPermission(activity, this)
            return
        }
        //标记游戏正在小窗状态
        InstrumentationHelper.getInstance().setFloatMode(true)
        // Closing the float window calls switchFloatState(false), which restores the game view to
        // the activity and pauses it.
        floatWindow = FloatWindow(activity) {
            switchFloatState(false)
        }
        // Registered before reparenting so the next activity resume restores the game through
        // onActivityResumed, which also unregisters.
        GmLifecycleUtils.application.registerActivityLifecycleCallbacks(this)
        val windowDecorView = activity.window.decorView
        val beforeTime = System.currentTimeMillis()
        // Searches the decor view tree for the game's rendering view; when none is found, no view
        // is moved.
        val gameView = ViewFinder.findView(windowDecorView)
        if (gameView != null) {
            // Measured sizes are read before removal, while the view still has its full-screen
            // layout.
            originWidth = gameView.measuredWidth
            originHeight = gameView.measuredHeight
            this.gameView = gameView
            Log.d("GameFloatDebug", ">>>>>>>>>>>>>>>>> originW: $originWidth  originH:$originHeight")
            // Builds a log line with the detected view kind, its class, the activity and the
            // lookup time in milliseconds.
            val findTargetViewLog = ">>>>>>>>>>>>>>>>>>>>>>>>>findTargetView ${
                when (gameView) {
                    is GLSurfaceView -> {
                        "GLSurfaceView "
                    }

                    is SurfaceView -> {
                        "SurfaceView "
                    }

                    else -> {
                        if (ViewFinder.isTbsWebView(gameView)) {
                            "tencent WebView "
                        } else if (gameView is WebView) {
                            "WebView "
                        } else {
                            "未知："
                        }
                    }
                }
            }${gameView.javaClass.name} $activity ${System.currentTimeMillis() - beforeTime}"
            Log.d("GameFloat", findTargetViewLog)
            try {
                // A view without a ViewGroup parent makes this cast throw; the catch below logs it
                // and the view stays in place.
                val parent = gameView.parent as ViewGroup
                // Index and parent are saved before removeView so switchFloatState can put the
                // view back where it was.
                gameViewIndex = parent.indexOfChild(gameView)
                //移除之后有可能为空
                gameViewParent = parent
                //保存Activity
                InstrumentationHelper.getInstance().setActivityName(activity.localClassName)
                Log.d(
                    "GameFloat",
                    ">>>>>>>>>>>>>>> gameViewParent ${gameViewParent?.javaClass?.name} InstrumentationIsInitSuccess:${InstrumentationHelper.isInitSuccess()}"
                )
                // Each view kind is quieted before being detached: GL views are paused, other
                // surface views get pause on their parent plus method hooks, and web views get
                // scale and zoom settings.
                when (gameView) {
                    is SurfaceView -> {
                        if (gameView is GLSurfaceView) {
                            ReflectHooks.prepare()
                            gameView.onPause()
                        } else {
                            //模拟移动走范围外，触发强制休眠，之后需要resume激活
                            this.invokeNoArgMethod(gameViewParent!!, "pause")
                            // Probes whether layaair's GLSurfaceView class can be loaded;
                            // ClassNotFoundException only disables the hook below.
                            var isClassExist = true
                            try {
                                Class.forName("layaair.game.browser.GLSurfaceView")
                            } catch (e: ClassNotFoundException) {
                                isClassExist = false  // 类不存在
                            }
                            if (isClassExist) {
                                // Hooks the semicolon-separated attach and detach callbacks for
                                // the game view's class against the named class.
                                ReflectHooks.hook(
                                    gameView::class.java,
                                    "layaair.game.browser.GLSurfaceView",
                                    "onDetachedFromWindow;onAttachedToWindow"
                                )
                            }
                            // Each non-null wake-up config flagged isHookSurfaceView adds hooks
                            // for its class name and method list; switchFloatState undoes them
                            // when the view is restored.
                            if (ConfigCenter.instance.wakeUpConfigList.isNotEmpty()) {
                                ConfigCenter.instance.wakeUpConfigList.forEach {
                                    it?.let {
                                        if (it.isHookSurfaceView) {
                                            ReflectHooks.hook(
                                                gameView::class.java,
                                                it.hookClassName,
                                                it.hookMethods
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        val fixedSize = ConfigCenter.instance.isNeedFixedSize()
                        // SurfaceHolder.setFixedSize pins the surface buffer to the view's current
                        // full-screen width and height, so the buffer keeps that size inside the
                        // smaller float window.
                        if (fixedSize) {
                            gameView.holder.setFixedSize(gameView.width, gameView.height)
                        }
                    }

                    is WebView -> {
                        setupWebView(gameView)
                    }

                    else -> {
                        // Reaching here means the view is not a WebView, so TBS web views are
                        // detected through ViewFinder and configured by reflection in
                        // setupWebView.
                        if (ViewFinder.isTbsWebView(gameView)) {
                            setupWebView(gameView)
                        }
                    }
                }
                // Removal must come before addGameView because a view can have only one parent.
                parent.removeView(gameView)
                floatWindow.containerFl.setVisibility(View.GONE)
                floatWindow.addGameView(gameView)
                // Places the window at x 0 and y equal to half the larger screen dimension; for
                // example, realW 1080 and realH 2400 give y 1200 in either orientation.
                val maxValue = Math.max(GmLifecycleUtils.realW, GmLifecycleUtils.realH)
                floatWindow.updateLocation(0, maxValue / 2)
                // Both callbacks receive this controller, so instrumentation events and float view
                // layout changes can act on its state.
                InstrumentationHelper.getInstance().setCallback(InstrumentationCallback(this, gameView))
                floatWindow.getFloatView()
                    .setLayoutListener(LayoutListenerWrapper(LayoutChangeCallback(this, activity)))
            } catch (e: Exception) {
                // Any failure while detaching or reparenting is only logged; fields already set
                // above stay set.
                Log.d("GameFloat", ">>>>>>>>>>>>>>> handleGameView异常 " + e.message)
            }
        }
    }

    /**
     * The float view counts as shown while it has a parent, that is, while it is attached through
     * the window manager.
     */
    fun isFloatWindowShowing(): Boolean {
        return floatWindow.getFloatView().parent != null
    }

    /**
     * Initial web scale from the first webScale item that matches the current SDK_INT or has an
     * empty targetVersion, defaulting to 0.
     */
    private fun getScale(): Int {
        var webScaleL = ConfigCenter.instance.pipConfig?.let { config ->
            config.webScale.firstOrNull { item: PipConfigItem? ->
                Build.VERSION.SDK_INT.toString() == item?.targetVersion || item?.targetVersion!!.isEmpty()
            }?.scale
        } ?: 0
        return webScaleL
    }

    fun setupWebView(webView: View) {
        // Both branches use the same scale and turn on JavaScript, zoom, wide viewport, overview
        // loading and single-column layout, with the zoom controls hidden.
        val scale = getScale()
        if (webView is WebView) {
            try {
                webView.setInitialScale(scale)
                webView.getSettings().setJavaScriptEnabled(true)
                // 支持缩放
                webView.getSettings().setSupportZoom(true)
                // 设置是否能够缩放
                webView.getSettings().setUseWideViewPort(true)
                webView.getSettings().setBuiltInZoomControls(true)
                webView.getSettings().setDisplayZoomControls(false)
                webView.getSettings().setLoadWithOverviewMode(true)
                webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
                Log.d("GameFloat", ">>>>>>>>>>>>>>handlerWebView url  ${webView.url}")
            } catch (e: Exception) {
                Log.d("GameFloat", ">>>>>>>>>>>>>>handlerWebView 异常 ${e.message}")
            }

        } else if (ViewFinder.isTbsWebView(webView)) {
            // The outer try guards the whole TBS branch; the two inner tries let the settings step
            // run even when setInitialScale or getUrl is missing.
            try {

                try {
                    // getMethod finds only public methods, including inherited ones.
                    val setInitialScaleMethod =
                        webView.javaClass.getMethod("setInitialScale", Int::class.java)
                    setInitialScaleMethod.isAccessible = true
                    setInitialScaleMethod.invoke(webView, scale)
                    val getUrlMethod =
                        webView.javaClass.getMethod("getUrl")
                    getUrlMethod.isAccessible = true
                    val h5Url = getUrlMethod.invoke(webView)
                    Log.d("GameFloat", ">>>>>>>>>>>>>>handlerX5WebView url  ${h5Url}")
                } catch (e: Exception) {
                    Log.d("GameFloat", ">>>>>>>>isTxWebView  setInitialScale ${e.message}")
                }

                //腾讯webview getSettings()需要单独处理,
                try {
                    // invokeNoArgMethod returns the getSettings result, or null when the call
                    // fails, so a null here ends the setup.
                    val getSettingsMethod = this.invokeNoArgMethod(webView, "getSettings")
                    //结果为空直接退出
                    if (getSettingsMethod == null) {
                        return
                    }
                    // getDeclaredMethod sees only methods declared on the runtime settings class
                    // itself, not inherited ones; the first missing method throws and skips the
                    // rest.
                    val setJavaScriptEnabledMethod =
                        getSettingsMethod.javaClass.getDeclaredMethod(
                            "setJavaScriptEnabled",
                            Boolean::class.java
                        )
                    setJavaScriptEnabledMethod.invoke(getSettingsMethod, true)
                    // 支持缩放
                    getSettingsMethod.javaClass.getDeclaredMethod(
                        "setSupportZoom",
                        Boolean::class.java
                    )
                        .invoke(getSettingsMethod, true)
                    // 设置是否能够缩放
                    getSettingsMethod.javaClass.getDeclaredMethod(
                        "setUseWideViewPort",
                        Boolean::class.java
                    )
                        .invoke(getSettingsMethod, true)
                    getSettingsMethod.javaClass.getDeclaredMethod(
                        "setBuiltInZoomControls",
                        Boolean::class.java
                    )
                        .invoke(getSettingsMethod, true)
                    getSettingsMethod.javaClass.getDeclaredMethod(
                        "setDisplayZoomControls",
                        Boolean::class.java
                    )
                        .invoke(getSettingsMethod, false)
                    getSettingsMethod.javaClass.getDeclaredMethod(
                        "setLoadWithOverviewMode",
                        Boolean::class.java
                    )
                        .invoke(getSettingsMethod, true)
                    // The enum is found by simple name among the nested classes of the settings
                    // class. Its SINGLE_COLUMN constant is passed to setLayoutAlgorithm, which is
                    // looked up with that constant's runtime class.
                    getSettingsMethod.javaClass.declaredClasses
                        .forEach {
                            if (it.simpleName == "LayoutAlgorithm") {
                                @Suppress("UNCHECKED_CAST")
                                val layoutAlogrithmTypeArray = it.enumConstants as Array<Enum<*>>
                                layoutAlogrithmTypeArray.forEachIndexed { index, any ->
                                    if (layoutAlogrithmTypeArray[index].name == "SINGLE_COLUMN") {
                                        val setLayoutAlogrithmMethod =
                                            getSettingsMethod.javaClass
                                                .getDeclaredMethod(
                                                    "setLayoutAlgorithm",
                                                    layoutAlogrithmTypeArray[index].javaClass
                                                )
                                        setLayoutAlogrithmMethod.invoke(
                                            getSettingsMethod, layoutAlogrithmTypeArray[index]
                                        )
                                    }
                                }
                            }
                        }
                } catch (e: Exception) {
                    Log.d("GameFloat", ">>>>>>>>>>>>>>handlerTxWebView 异常 ${e.message}")
                }
            } catch (e: Exception) {
                Log.d("GameFloat", ">>>>>>>>>>>>>>handlerTxWebView 异常 ${e.message}")
            }
        }

    }

    /**
     * 唤醒game之前的需要计算方法调用 / 执行
     * */
    fun invokeConfiguredMethods(invokeConfig: ArrayList<PipConfigItem>) {
        // Runs configured reflective calls on the game view or on a view found under its parent.
        // Each item gives a method name, semicolon-separated type names and matching arguments;
        // types "int;bool" with args "3;true" look up method(int, boolean) and call it with 3 and
        // true. Empty segments are dropped, and each item fails on its own, so one bad item does
        // not stop the rest.
        try {
            if (gameView == null) {
                return
            }

            for (item in invokeConfig) {
                Log.d("GameFloat", ">>>>>>>>>>>>config ${item.invokeMethodName}")
                val methodName = item.invokeMethodName ?: ""

                try {
                    // Unknown type names become Void::class.java, for which convertArgument passes
                    // the raw string.
                    val paramTypes = (item.invokeMethodParamsType ?: "")
                        .split(";")
                        .filter { it.isNotEmpty() }
                        .map { typeName ->
                            getClassFromTypeName(typeName) ?: Void::class.java
                        }.toTypedArray()

                    // Arguments are matched to types by position; an argument beyond the type list
                    // throws IndexOutOfBoundsException, which the per-item catch handles.
                    val targetClassArgs = (item.invokeMethodArgs ?: "")
                        .split(";")
                        .filter { it.isNotEmpty() }
                        .mapIndexed { index, strValue ->
                            convertArgument(paramTypes[index], strValue)
                        }.toTypedArray()
                    val gameView: View = gameView!!
                    // A null or blank target, or the game view's own class name, selects the game
                    // view. Any other name is searched under gameViewParent, and the game view is
                    // used when the search finds nothing; a null gameViewParent throws here and
                    // skips the item.
                    val targetMethodViewName = item.invokeMethodTarget
                    // 查找执行方法的目标View
                    val targetView = targetMethodViewName?.let { targetName ->
                        when {
                            targetName.isBlank() -> gameView
                            gameView.javaClass.name == targetName -> gameView
                            else -> ViewFinder.findViewByClassName(gameViewParent!!, targetName) ?: gameView
                        }
                    } ?: gameView
                    val viewClass = targetView.javaClass
                    Log.d("GameFloatDebug", ">>>>>>>>>>>>>>>>>>>>>findInvokeMatchingView $methodName $targetView $viewClass")
                    // getMethod resolves public methods only, including inherited ones, by exact
                    // parameter types; with no types the no-arg overload is used.
                    when {
                        paramTypes.isEmpty() -> {
                            val method = viewClass.getMethod(methodName)
                            method.isAccessible = true
                            method.invoke(targetView)
                        }

                        else -> {
                            val method = viewClass.getMethod(methodName, *paramTypes)
                            method.isAccessible = true
                            method.invoke(targetView, *targetClassArgs)
                        }
                    }
                } catch (e: Exception) {
                    Log.d(
                        "GameFloatDebug",
                        ">>>>>>>>>>>>执行 handleInvokeMethodByConfig func error ${e.message}"
                    )
                }
            }
        } catch (e: Exception) {
            Log.d(
                "GameFloat",
                ">>>>>>>>>>>>执行 handleInvokeMethodByConfig Exception 异常 ${e.message}"
            )
        }
    }

    /**
     * Whether the float view is attached decides the path, not isShow. When it is attached, the
     * window is removed, the game view goes back into its parent at gameViewIndex, and isShow
     * picks the next step: false pauses the view and activity (window closed), true resumes the
     * view (activity resumed). When it is not attached, only the game view is resumed.
     */
    fun switchFloatState(isShow: Boolean) {
        Log.d(
            "GameFloatDebug",
            ">>>>>>>>>>>>>>>>>>>>>> ifShow2DismissAndRestore isShow: ${isFloatWindowShowing()} >>${InstrumentationHelper.getInstance().currentState()}<<"
        )
        //判断小窗是否在显示，来决定下一步步骤
        if (isFloatWindowShowing()) {
            //小窗 -> 全屏
            //隐藏小窗，这时候获取小窗内view，然后进行恢复
            floatWindow.windowManager.removeViewImmediate(floatWindow.getFloatView())
            // Without a recorded game view there is nothing to restore, although the float view
            // has already been removed.
            val gameView = this.gameView ?: return
            try {
                //移除游戏view
                floatWindow.containerFl.removeView(gameView)
                //解注册小窗广播
                floatWindow.context.unregisterReceiver(floatWindow.broadcastReceiver)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // This second removal covers a float view still attached to some parent after
            // removeViewImmediate.
            if (floatWindow.getFloatView().parent != null) {
                try {
                    (floatWindow.getFloatView().parent as ViewGroup).removeView(floatWindow.getFloatView())
                } catch (e: Exception) {
                    DebugLog.logDebug(Log.getStackTraceString(e))
                }
            }
            // 恢复游戏窗口到Activity
            val gameViewParent = gameViewParent ?: return
            // gameViewIndex puts the view back at its original child position, or at the end while
            // it is still -1.
            gameViewParent.addView(gameView, this.gameViewIndex)
            // Only plain surface views were hooked when the window was shown, so only they are
            // unhooked here, followed by a simulated focus loss and pause on the parent.
            if (gameView is SurfaceView && gameView !is GLSurfaceView) {
                //恢复被hook的SurfaceView方法
                if (ConfigCenter.instance.wakeUpConfigList.isNotEmpty()) {
                    // Every hook held by ReflectHooks is undone, not only those from one config,
                    // and the list is cleared even if an unhook throws; later matching configs
                    // find it empty.
                    ConfigCenter.instance.wakeUpConfigList.forEach {
                        it?.let {
                            if (it.isHookSurfaceView) {
                                try {
                                    ReflectHooks.hooks.forEach { hook ->
                                        hook.unhook()
                                    }
                                } catch (e: Exception) {
                                    DebugLog.logDebug(Log.getStackTraceString(e))
                                } finally {
                                    //清空list
                                    ReflectHooks.hooks.clear()
                                }
                            }
                        }
                    }
                }

                //模拟窗口失去焦点
                this.invokeWindowFocusChanged(gameViewParent, false)
                //调用pause相关的方法
                this.invokeNoArgMethod(gameViewParent, "pause")
                // When the parent is not itself the player class named here but that class can be
                // loaded, the parent's field b is read and onPause is called on its value; any
                // failure is only logged.
                if (gameViewParent.javaClass.name != "com.unity3d.player.UnityPlayer") {
                    var isClassExist = true
                    try {
                        Class.forName("com.unity3d.player.UnityPlayer")
                    } catch (e: ClassNotFoundException) {
                        isClassExist = false  // 类不存在
                    }
                    if (isClassExist) {
                        //根据uv为类获取实例属性 name为 b
                        try {
                            val bField = gameViewParent.javaClass.getDeclaredField("b")
                            bField.isAccessible = true

                            // 2. 获取字段的值（使用已初始化的实例）
                            val bValue = bField.get(gameViewParent)

                            // 3. 获取字段类型的onPause方法
                            val fieldClass = bValue.javaClass
                            val onPauseMethod = fieldClass.getMethod("onPause")
                            onPauseMethod.isAccessible = true
                            onPauseMethod.invoke(bValue)
                        } catch (err: Exception) {
                            Log.d("GameFloatDebug", ">>>>>>>>>>>>>>>>>>>> handler unityPlayer error ${Log.getStackTraceString(err)}")
                        }
                    }
                }
            }
            // isShow false comes from closing the float window: the view is paused according to
            // its type, configured pause calls run, then the activity's onPause and onStop are
            // invoked by reflection.
            if (!isShow) {
                if (gameView is GLSurfaceView) {
                    gameView.onPause()
                } else if (gameView is WebView) {
                    gameView.onPause()
                } else {
                    this.invokeNoArgMethod(gameView, "onPause")
                }
                try {
                    if (this.gameView != null) {
                        // A null wakeUpInvokeOnPauseConfig throws here and is caught, which skips
                        // only the configured calls.
                        val invokeConfig = ConfigCenter.instance.wakeUpInvokeOnPauseConfig!!
                        invokeConfiguredMethods(invokeConfig)
                    }
                } catch (e: Exception) {
                    Log.d(
                        "GameFloat",
                        ">>>>>>>>>>>>执行 invokeMethodByConfigOnPause Exception ${e.message}"
                    )
                }

                activity?.let {
                    try {
                        // getMethod sees only public methods, so these calls succeed only where
                        // the activity class exposes public onPause and onStop; otherwise the
                        // error is logged.
                        val activityClass = it.javaClass
                        val onPauseMethod = activityClass.getMethod("onPause")
                        onPauseMethod.isAccessible = true
                        onPauseMethod.invoke(it)
                        val onStopMethod = activityClass.getMethod("onStop")
                        onStopMethod.isAccessible = true
                        onStopMethod.invoke(it)
                    } catch (e: Exception) {
                        Log.d(
                            "GameFloatDebug",
                            ">>>>>>>>>>>>>>>> ifShow2DismissAndRestore reflect activity onPause or onStop error: ${
                                Log.getStackTraceString(
                                    e
                                )
                            }"
                        )
                    }
                }
            } else {
                // isShow true comes from onActivityResumed, and the restored view is woken in
                // place.
                this.resumeView(gameView)
            }
        } else {
            //全屏 -> 小窗
            val gameView = this.gameView ?: return
            // The float view is not attached, so only the wake-up sequence runs on the recorded
            // view.
            resumeView(gameView)
        }
    }

    /**
     * Calls a public windowFocusChanged(boolean) on the view if it has one. Returns the method's
     * result, null for a void method, and also null when lookup or invoke fails, so null does not
     * tell success from failure.
     */
    fun invokeWindowFocusChanged(view: View, focused: Boolean): Any? {
        try {
            val method = view.javaClass.getMethod("windowFocusChanged", Boolean::class.java)
            method.isAccessible = true  // 允许访问不可见方法
            return when (method.returnType) {
                Void.TYPE -> {
                    method.invoke(view, focused)
                    null // void方法返回null表示成功
                }

                else -> {
                    method.invoke(view, focused)
                }
            }
        } catch (e: Exception) {
            Log.d("GameFloatDebug", ">>>>>>>>>>>>执行windowFocusChanged 异常 ${e.message}")
            return null
        }
    }

    /**
     * Same pattern for a public no-arg method: it returns the result, null for void, or null after
     * logging a failure, so callers can try names like pause or resume on views that may not have
     * them.
     */
    fun invokeNoArgMethod(view: View, methodName: String): Any? {
        try {
            val method = view.javaClass.getMethod(methodName)
            method.isAccessible = true  // 允许访问不可见方法
            return when (method.returnType) {
                Void.TYPE -> {
                    method.invoke(view)
                    null // void方法返回null表示成功
                }

                else -> {
                    method.invoke(view)
                }
            }
        } catch (e: Exception) {
            Log.d("GameFloat", ">>>>>>>>>>>>执行${methodName} NoSuchMethodException 异常 ${e.message}")
            return null
        }
    }

    /**
     * The delay is taken from the first delayResume item for the current SDK_INT or with an empty
     * targetVersion, else 300 ms. Configured on-resume calls and a GL view's onResume both wait
     * that long, while the surface and web view steps run immediately.
     */
    fun resumeView(view: View) {
        val delayTime = ConfigCenter.instance.pipConfig?.let { config ->
            config.delayResume.firstOrNull { item ->
                Build.VERSION.SDK_INT.toString() == item?.targetVersion || item?.targetVersion!!.isEmpty()
            }?.timeMillis
        } ?: 300L
        //唤醒game之前的需要计算方法调用 / 执行
        Handler(Looper.getMainLooper()).postDelayed({
            // The posted task checks gameView when it runs, not when it is posted; a null
            // wakeUpInvokeOnResumeConfig throws and is caught.
            try {
                if (gameView != null) {
                    val invokeConfig = ConfigCenter.instance.wakeUpInvokeOnResumeConfig!!
                    invokeConfiguredMethods(invokeConfig)
                }
            } catch (e: Exception) {
                Log.d(
                    "GameFloat",
                    ">>>>>>>>>>>>执行 invokeMethodByConfigOnResume Exception 异常 ${e.message}"
                )
            }
        }, delayTime)
        when (view) {
            is GLSurfaceView -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    view.onResume()
                }, delayTime)
            }

            is SurfaceView -> {
                // Mirrors the pause done at restore: focus gain and resume on the parent first,
                // then resume on the view itself, each ignored when the method is missing.
                gameViewParent?.let {
                    this.invokeWindowFocusChanged(it, true)
                    this.invokeNoArgMethod(it, "resume")
                }
                this.invokeNoArgMethod(view, "resume")
                //layaair需要额外调用b方法
                val viewClassName = view.javaClass.name
                // Views whose class name contains layaair also get their public no-arg method b
                // called.
                if (viewClassName.contains("layaair")) {
                    Log.d("GameFloatDebug", ">>>>>>>>>>>>>>>> execute layaair hook resume")
                    view.javaClass.getMethod("b").run {
                        isAccessible = true  // 允许访问不可见方法
                        invoke(view)
                    }
                }
            }

            is WebView -> {
                view.onResume()
            }

            else -> {
                // For TBS web views, the superclass chain is walked to the web view base class
                // named here, loaded through the view's class loader without initialization. That
                // class's declared onResume is then called on the view; layoutClass stays non-null
                // only when the class is found.
                if (ViewFinder.isTbsWebView(view)) {
                    var layoutClass: Class<*>? = view.javaClass
                    val webViewClass =
                        Class.forName("com.tencent.smtt.sdk.WebView", false, view.javaClass.classLoader)
                    var isFind = false
                    while (layoutClass != null) {
                        if (layoutClass == webViewClass) {
                            isFind = true
                            break
                        }
                        layoutClass = layoutClass.superclass
                    }
                    if (isFind && layoutClass != null) {
                        val resumeMethod = layoutClass.getDeclaredMethod("onResume")
                        resumeMethod.isAccessible = true
                        resumeMethod.invoke(view)
                    }
                } else {
                    // Any other view gets a public no-arg onResume if it has one.
                    this.invokeNoArgMethod(view, "onResume")
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
    }

    /**
     * While registered, the destruction of any activity stops pending float window messages and
     * cancels its animator.
     */
    override fun onActivityDestroyed(activity: Activity) {
        floatWindow.handler.removeCallbacksAndMessages(null)
        floatWindow.animator.cancel()
    }

    override fun onActivityPaused(activity: Activity) {
    }

    /**
     * Fires for whichever activity resumes first after showing. It restores full screen with
     * isShow true, then unregisters, so only that first resume is handled.
     */
    override fun onActivityResumed(activity: Activity) {
        Log.d("GameFloatDebug", ">>>>>>>>>>>>>>>>>>>> onActivityResumed <<<<<<<<<<<<<<<<<<<")
        switchFloatState(true)

        GmLifecycleUtils.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    /**
     * Runs on any activity stop while registered; clearing it makes it fire at most once per
     * assignment.
     */
    override fun onActivityStopped(activity: Activity) {
        stopCallback?.invoke()
        stopCallback = null
    }

    //打开权限的回调
    override fun permissionResult(granted: Boolean) {
        // On a grant, showFloatWindow is retried with the stored activity and now passes the
        // permission check; on a denial only a toast is shown.
        if (granted) {
            if (activity != null) {
                showFloatWindow(activity!!)
            }
        } else {
            ToastLogger.showToast("开启画中画需要相应悬浮窗权限，请打开后重试~")
        }
    }
}
