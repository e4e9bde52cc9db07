package com.ixtero.framework.container.impl;

import android.app.Fragment;

import com.ixtero.framework.container.base.BaseFloatContainer;

/**
 * 浮动容器支持。
 * 定义浮动容器提供的实现方法。
 */
public interface ContainerSupport {

	/**
	 *通知容器 某个页面消失 让容器知道页面要切换了
	 */
	void dispatchFinish(Fragment target);

	/**
	 * 重置容器状态
	 */
	void startContainer();
	
	/**
	 * 启动一个Fragment 由容器管理生命周期
	 * @param target 要启动的Fragment
	 */
	void startFragmentByContainer(Fragment target);


	/**
	 * Returns the nearest BaseFloatContainer, or null when none is found.
	 */
	BaseFloatContainer getFloatContainer();
}
