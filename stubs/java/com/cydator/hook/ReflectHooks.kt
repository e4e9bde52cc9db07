// Stand-in for the toolbox's wrapper of a method-hook engine (no such engine is served): it records the hooks asked
// for and changes no method, so a small window of a plain SurfaceView game runs without them.
package com.cydator.hook

object ReflectHooks {
    class Hook(val target: Class<*>, val className: String, val method: String) {
        fun unhook() {}
    }

    val hooks: MutableList<Hook> = ArrayList()

    fun prepare() {}

    /** methods: names separated by ';'. */
    fun hook(target: Class<*>, className: String, methods: String) {
        methods.split(";").filter { it.isNotEmpty() }.forEach { hooks.add(Hook(target, className, it)) }
    }
}
