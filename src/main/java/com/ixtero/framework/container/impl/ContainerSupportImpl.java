/*
 * Serves container requests by walking up the tree from the fragment that subclasses return
 * through currentFragment until it reaches a BaseFloatContainer, then passing start and reset to
 * that container. Finishing a fragment only unlinks it from its container's child list.
 */
package com.ixtero.framework.container.impl;

import android.app.Fragment;

import com.ixtero.framework.container.base.BaseFloatContainer;

/**
 * Fragment容器支持接口的的基础扩展。
 * 定义容器和fragment互相通讯的一些基本协议。
 */
public abstract class ContainerSupportImpl implements ContainerSupport {
	
	@Override
	public void dispatchFinish(Fragment target) {
		// Only the direct parent is checked, so a fragment nested deeper inside a container is not
		// unlinked.
		if (target instanceof SDKFragmentImpl && target.getParentFragment() instanceof BaseFloatContainer) {
			BaseFloatContainer container = (BaseFloatContainer) target.getParentFragment();
			container.getChildFragments().remove((SDKFragmentImpl) target);
		}
	}

	@Override
	public void startFragmentByContainer(Fragment target) {
		BaseFloatContainer floatContainer = upFindBaseFloatContainer(currentFragment());
		// Does nothing when no container exists above the current fragment.
		if (floatContainer != null) {
			floatContainer.startFragment(target);
		}
	}
	
	@Override
	public void startContainer() {
		BaseFloatContainer floatContainer = upFindBaseFloatContainer(currentFragment());
		if (floatContainer != null) {
			floatContainer.resetContainer();
		}
	}

	protected abstract Fragment currentFragment();

	@Override
	public BaseFloatContainer getFloatContainer() {
		return upFindBaseFloatContainer(currentFragment());
	}

	public void startContainer(int index){

	}

	/**
	 * Returns the fragment itself if it is a container, otherwise its nearest container ancestor,
	 * or null once it passes the root.
	 */
	BaseFloatContainer upFindBaseFloatContainer(Fragment currentFragment) {
		if (currentFragment == null) {
			return null;
		} else if (currentFragment instanceof BaseFloatContainer) {
			return (BaseFloatContainer) currentFragment;
		} else {
			Fragment parent = currentFragment.getParentFragment();
			return upFindBaseFloatContainer(parent);
		}
	}
}
