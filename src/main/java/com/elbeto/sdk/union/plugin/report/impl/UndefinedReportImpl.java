/*
 * Fallback report implementation in which every hook only writes a "not support" debug line and
 * sends nothing. Both safety checks answer false. With no constructor declared, Java gives it a
 * default one that calls the superclass's no-argument constructor.
 */
package com.elbeto.sdk.union.plugin.report.impl;

import android.app.Activity;

import com.elbeto.sdk.union.plugin.report.base.BaseReportImpl;

import org.json.JSONObject;

/**
 * 上报实现类的默认实现类
 */
public class UndefinedReportImpl extends BaseReportImpl {

    /**
     * Answers false, while the ByteDance implementation answers true.
     */
    @Override
    protected boolean initSafely() {
        return false;
    }

    @Override
    protected boolean actionSafely() {
        return false;
    }

    /**
     * Only logs and never sets mIsInitComplete.
     */
    @Override
    protected void init() {
        debug("[UndefinedReportImpl]init->not support");
    }

    @Override
    protected void register(JSONObject parameter) {
        debug("[UndefinedReportImpl]register->not support");
    }

    @Override
    protected void loginSuccess(JSONObject parameter) {
        debug("[UndefinedReportImpl]loginSuccess->not support");
    }

    @Override
    protected void loginFailure(JSONObject parameter) {
        debug("[UndefinedReportImpl]loginFailure->not support");
    }

    @Override
    protected void roleInfoChange(JSONObject parameter) {
        debug("[UndefinedReportImpl]roleInfoChange->not support");
    }

    @Override
    protected void payOrder(JSONObject parameter) {
        debug("[UndefinedReportImpl]payOder->not support");
    }

    @Override
    protected void paySuccess(JSONObject parameter) {
        debug("[UndefinedReportImpl]paySuccess->not support");
    }

    @Override
    protected void payFailure(JSONObject parameter) {
        debug("[UndefinedReportImpl]payFailure->not support");
    }

    /**
     * Each activity lifecycle call still produces one debug line, even though nothing is reported.
     */
    @Override
    protected void onCreate(Activity activity, JSONObject parameter) {
        debug("[UndefinedReportImpl]onCreate->not support");
    }

    @Override
    protected void onPause(Activity activity, JSONObject parameter) {
        debug("[UndefinedReportImpl]onPause->not support");
    }

    @Override
    protected void onResume(Activity activity, JSONObject parameter) {
        debug("[UndefinedReportImpl]onResume->not support");
    }

    @Override
    protected void onDestroy(Activity activity, JSONObject parameter) {
        debug("[UndefinedReportImpl]onDestroy->not support");
    }

    @Override
    protected void onExit(JSONObject parameter) {
        debug("[UndefinedReportImpl]onExit->not support");
    }
}
