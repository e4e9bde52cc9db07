/*
 * Keeps one process-wide stack of SDK fragments. Push adds a fragment to the top, remove drops it
 * from wherever it sits, and the top entry is reported as the currently visible fragment.
 */
package com.ixtero.framework.container.helper;

import android.util.Log;

import com.ixtero.framework.container.impl.SDKFragmentImpl;

import java.util.Stack;

public class SFVisibilityHelper {

	private static final SFVisibilityHelper mInstance = new SFVisibilityHelper();

	private final Stack<SDKFragmentImpl> mStack;

	public static SFVisibilityHelper getInstance() {
		return mInstance;
	}

	private SFVisibilityHelper() {
		mStack = new Stack<>();
	}

	public void push(SDKFragmentImpl fragment) {
		if (fragment == null)
			return;
		mStack.push(fragment);
		Log.d("SFVisibilityHelper", "[入栈]" + mStack.size() + "->" + fragment.getClass().getName());
	}

	public void remove(SDKFragmentImpl fragment) {
		if (fragment == null)
			return;
		// Stack.remove deletes the first equal entry at any position, not only the top; the logged
		// boolean is false when the fragment was not in the stack.
		boolean remove = mStack.remove(fragment);
		Log.d("SFVisibilityHelper", "[出栈]" + mStack.size() + remove + "->" + fragment.getClass().getName());
	}

	public SDKFragmentImpl getCurrentVisibilityFragment() {
		// Returns null for an empty stack instead of letting peek throw EmptyStackException.
		return mStack.isEmpty() ? null : mStack.peek();
	}
}
