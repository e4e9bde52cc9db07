/*
 * Searches an Android view hierarchy breadth-first to pick the view that recording or clicking
 * should target. If ConfigCenter names a target class, only an exact class-name match counts.
 * Otherwise a GLSurfaceView or web view wins, unless its parent's class is on an exclusion list
 * taken from config and RecordManager, in which case a plain SurfaceView or the excluded web view
 * is used as fallback. findView first tries that search and then falls back to the first non-group
 * view found in breadth-first order.
 */
package com.ixtero.sdk.autoclick

import android.opengl.GLSurfaceView
import android.os.Build
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.cydator.floatwindow.ConfigCenter
import com.ixtero.sdk.record.RecordManager
import java.util.LinkedList

object ViewFinder {
    /**
     * With a configured class name, returns the first exact match in breadth-first order, or the
     * fallback if none matches.
     */
    fun findConfiguredView(root: View?): View? {
        val queue = LinkedList<View?>()
        queue.add(root)
        val viewClassName = ConfigCenter.instance.getTargetViewClassName()
        val blackParentViewClassNamesSet: MutableList<String> =
            mutableListOf<String>()
        // An exclusion entry applies when its targetVersion equals the device SDK level as text or
        // is empty.
        ConfigCenter.instance.pipConfig?.excludeViewParent?.forEach { blackParentViewClassName ->
            if (Build.VERSION.SDK_INT.toString() == blackParentViewClassName.targetVersion ||
                blackParentViewClassName.targetVersion.isEmpty()
            ) {
                blackParentViewClassNamesSet.add(blackParentViewClassName.excludeViewParentClassName)
            }
        }
        blackParentViewClassNamesSet.addAll(RecordManager.cachedNames)
        var surfaceView: View? = null
        var webView: View? = null
        while (queue.isNotEmpty()) {
            val view = queue.poll()
            if (viewClassName.isNotBlank()) {
                if (view!!.javaClass.name == viewClassName) {
                    return view
                }
            } else {
                if (view is GLSurfaceView || view is WebView || (view != null && isTbsWebView(view))) {
                    if (view?.parent is ViewGroup) {
                        view?.parent.let { parent ->
                            // 是否不在黑名单ClassNames里
                            val parentClassName = (parent as ViewGroup).javaClass.name
                            if (parentClassName !in blackParentViewClassNamesSet) {
                                return view
                            } else {
                                webView = view
                                // Removing the parent's class lets a later candidate under another
                                // parent of the same class be returned. Each excluded candidate
                                // overwrites webView, so the last one found is kept.
                                blackParentViewClassNamesSet.remove(parentClassName)
                            }
                        }
                    } else {
                        return view
                    }
                } else if (view is SurfaceView) {
                    // Later SurfaceViews overwrite earlier ones. GLSurfaceView is matched by the
                    // branch above and never reaches this one.
                    surfaceView = view
                }
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    queue.add(view.getChildAt(i))
                }
            }
        }
        // A SurfaceView takes priority over a web view that sits under an excluded parent.
        return surfaceView ?: webView
    }

    /**
     * Returns the first platform or TBS WebView in breadth-first order, with no exclusion list
     * applied.
     */
    @JvmStatic
    fun findWebView(root: View): View? {
        val queue = LinkedList<View?>()
        queue.add(root)
        while (queue.isNotEmpty()) {
            val view = queue.poll()
            if (view is WebView || (view != null && isTbsWebView(view))) {
                return view
            }
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    queue.add(view.getChildAt(i))
                }
            }
        }
        return null
    }

    /**
     * Loads the class through the view's own class loader without initializing it. If loading
     * fails, it falls back to matching by class name.
     */
    fun isTbsWebView(view: View): Boolean {
        return try {
            Class.forName("com.tencent.smtt.sdk.WebView", false, view.javaClass.classLoader)
                .isAssignableFrom(view.javaClass)
        } catch (e: Exception) {
            view.javaClass.name.contains("com.tencent.smtt.sdk.WebView")
        }
    }

    /**
     * Returns the first view that is not a ViewGroup, so an empty ViewGroup is skipped rather than
     * returned. A configured class match may come first.
     */
    fun findFirstView(root: View?): View? {
        val queue = LinkedList<View?>()
        queue.add(root)
        val viewClassName = ConfigCenter.instance.getTargetViewClassName()
        while (queue.isNotEmpty()) {
            val view = queue.poll()
            if (viewClassName.isNotBlank() && view!!.javaClass.name == viewClassName) {
                return view
            }
            if (view !is ViewGroup) {
                return view
            }
            for (i in 0 until view.childCount) {
                queue.add(view.getChildAt(i))
            }
        }
        return null
    }

    /**
     * Walks up the parent chain from child, child included, and returns the first view whose class
     * name matches. If none matches, child itself is returned.
     */
    fun findViewByClassName(child: View, targetClassName: String): View {
        val queue = LinkedList<Any>()
        queue.add(child)

        while (queue.isNotEmpty()) {
            val v = queue.poll() as View
            if (v.javaClass.name == targetClassName) {
                return v
            }
            val parent = v.parent
            // A parent that is not a View, such as the window root, ends the walk.
            if (parent is ViewGroup || parent is View) {
                queue.add(parent)
            }
        }
        return child
    }

    /**
     * Falls back to findFirstView only when findConfiguredView returns null.
     */
    fun findView(root: View): View? {
        return findConfiguredView(root) ?: findFirstView(root)
    }

}
