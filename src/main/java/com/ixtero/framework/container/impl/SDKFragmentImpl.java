/*
 * Declares what a container-managed fragment exposes: back handling, its layout resource,
 * hidden-state propagation to its descendants, real visibility, its child list and its container
 * support.
 */
package com.ixtero.framework.container.impl;

import java.util.LinkedList;

public interface SDKFragmentImpl {

	boolean onBackPressed();

	int getLayoutResId();

	/**
	 * 当父fragment可见性发生改变的时候调用
	 *
	 * @param hidden 父fragment是否隐藏
	 */
	void onParentHiddenChanged(boolean hidden);

	/**
	 * 给当前fragment的非隐藏子孙后代fragment分配父fragment可见性变化的事件
	 *
	 * @param hidden 父fragment是否隐藏
	 */
	void dispatchParentHiddenChanged(boolean hidden);

	/**
	 * 当前页面是否真的可见/显示在前台
	 */
	boolean isRealVisible();

	/**
	 * ContainerSupportImpl.dispatchFinish removes finished children from this returned list
	 * directly.
	 */
	LinkedList<SDKFragmentImpl> getChildFragments();

	ContainerSupport getContainerSupport();

}
