/*
 * Shows a retained DialogFragment as a floating panel that hosts a default child fragment inside a
 * container view of its layout. Depending on screen shape, the dialog fills the bottom two thirds
 * or the right 56 percent. Child SDKFragmentImpl instances are recorded as they attach, and the
 * back key goes to whichever fragment SFVisibilityHelper reports as visible. Showing either
 * re-displays an already added dialog or adds this fragment directly after setting
 * DialogFragment's show state by reflection. needRemoveAfterDismiss, read by onDismiss and by the
 * dialog's show gate, decides whether dismissing removes the fragment; clear switches it on before
 * dismissing.
 */
package com.ixtero.framework.container.base;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtero.framework.container.helper.SFVisibilityHelper;
import com.ixtero.framework.container.impl.SDKFragmentImpl;
import com.ixtero.framework.debug.LogUtil;

import java.lang.reflect.Field;
import java.util.LinkedList;

public abstract class BaseFloatContainer extends DialogFragment {
	protected static final String TAG = "BaseFloatContainer";
	/**
	 * Filled by onAttachFragment and emptied in onDestroy; getChildFragments returns this live
	 * list, not a copy.
	 */
	private final LinkedList<SDKFragmentImpl> mChildFragments = new LinkedList<>();
	/**
	 * Computed during construction, before a subclass's own field initializers have run, so an
	 * override of removeAfterDismiss must not read subclass instance fields; clear later forces it
	 * to true.
	 */
	private boolean needRemoveAfterDismiss = removeAfterDismiss();

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
		// Only SDKFragmentImpl children are recorded; other child fragments are just logged.
		if (childFragment instanceof SDKFragmentImpl) {
			mChildFragments.add((SDKFragmentImpl) childFragment);
		}
		LogUtil.d(TAG, String.format("[%s]onAttachFragment", TAG) + ",childFragment:" + childFragment.getClass().getSimpleName());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.d(TAG, "onActivityCreated");
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this instance, its child list and defaultFragment across configuration changes,
		// which is why onViewCreated checks whether the default fragment is already added.
		setRetainInstance(true);
	}

	@Override
	public void onStart() {
		super.onStart();
		LogUtil.d(TAG, "onStart");
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// When false, DialogFragment's own dismiss handling, which removes the fragment, is
		// skipped, so the fragment stays added after its dialog closes and can be shown again
		// through show().
		if (needRemoveAfterDismiss) {
			super.onDismiss(dialog);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.d(TAG, String.format("[%s]onDestroy", TAG));
		mChildFragments.clear();
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(getLayoutResId(), container, false);
	}

	public LinkedList<SDKFragmentImpl> getChildFragments() {
		return mChildFragments;
	}

	/**
	 * Package-private; set by onViewCreated or resetContainer and null until the view with the
	 * container exists.
	 */
	BaseFragment defaultFragment;

	/**
	 * Subclasses return a new instance of the first fragment to host; null leaves the container
	 * empty.
	 */
	protected BaseFragment defaultFragment() {
		return null;
	}

	protected BaseFragment getDefaultFragment() {
		return defaultFragment;
	}

	public void startFragment(Fragment target) {
		// Does nothing without a default fragment or when target has the same class name as the
		// default fragment.
		if (defaultFragment != null && target != null && !defaultFragment.getClass().getName().equals(target.getClass().getName())) {
			defaultFragment.startFragment(target);
		}
	}

	protected void startFragments(BaseFragment... targets) {
		// Nothing to chain without a starting fragment or at least one target.
		if (defaultFragment == null || targets == null || targets.length <= 0) {
			return;
		}
		BaseFragment current = defaultFragment;
		// Each target is started from the previous one, building a chain in argument order; each
		// add runs at once, so the next target is attached when it starts one.
		for (BaseFragment target : targets) {
			current.startFragment(target);
			current.getFragmentManager().executePendingTransactions();
			current = target;
		}
	}

	/**
	 * Rebuilds only when a default fragment already exists; a fresh instance from
	 * defaultFragment() replaces what the container shows, and a null result leaves the container
	 * unchanged.
	 */
	public void resetContainer() {
		if (defaultFragment != null) {
			defaultFragment = defaultFragment();
		}
		if (defaultFragment == null) {
			return;
		}
		// commitAllowingStateLoss lets this run after state has been saved without throwing.
		getChildFragmentManager().beginTransaction().replace(fragmentContainerId(), defaultFragment).commitAllowingStateLoss();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// A layout without the container view skips the default fragment entirely.
		if (view.findViewById(fragmentContainerId()) == null) {
			return;
		}
		// A retained instance keeps its default fragment added when the view is recreated, so it
		// is not added twice.
		if (defaultFragment != null && defaultFragment.isAdded()) {
			return;
		}
		if ((defaultFragment = defaultFragment()) == null) {
			return;
		}
		getChildFragmentManager().beginTransaction().add(fragmentContainerId(), defaultFragment).commitAllowingStateLoss();
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new InternalDialog(getActivity(), getTheme()) {
			@Override
			protected boolean removeAfterDismiss() {
				return needRemoveAfterDismiss;
			}

			@Override
			public void setContentView(View view) {
				Window window = getWindow();
				// requestFeature has to run before the content is set, or the window throws.
				window.requestFeature(Window.FEATURE_NO_TITLE);
				// The fullscreen flag is copied from the host activity so the dialog window
				// matches the activity's fullscreen state.
				if ((getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
							WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				super.setContentView(view);
				WindowManager.LayoutParams lp = window.getAttributes();
				DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
				int parentWidth = dm.widthPixels;
				int parentHeight = dm.heightPixels;
				// Example: on a 1080x2400 screen the panel is full width, 1608 px high and sits at
				// the bottom; on 2400x1080 it is 1344 px wide, full height and at the end edge.
				if (parentWidth < parentHeight) {
					lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.height = (int) (parentHeight * 0.67);
					lp.gravity = Gravity.BOTTOM;
				} else {
					lp.width = (int) (parentWidth * 0.56);
					lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
					lp.gravity = Gravity.END;
				}
				window.setAttributes(lp);
				// No dimming and a transparent window background leave the activity visible around
				// the panel.
				window.setDimAmount(0);
				window.setBackgroundDrawableResource(android.R.color.transparent);
			}
		};
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
				// Only the release of the back key is handled; the visible fragment's
				// onBackPressed result is returned, and false hands the event on to the dialog's
				// default handling.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						LogUtil.d(TAG, "BaseFloatContainer监听到返回键");
						SDKFragmentImpl fragment = SFVisibilityHelper.getInstance().getCurrentVisibilityFragment();
						if (fragment != null) {
							LogUtil.d("SFVisibilityHelper", "currentVisibilityFragment->" + fragment.getClass().getSimpleName());
							return fragment.onBackPressed();
						}
					}
				}
				return false;
			}
		});
		return dialog;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// A fragment already under this tag is taken to be this one, so only its dialog is shown
		// again.
		if (manager != null && (manager.findFragmentByTag(tag) != null)) {
			show();
			return;
		}
		invokeShowByReflect(manager, tag);
	}

	void show() {
		// showNow bypasses InternalDialog's first-show gate so a kept dialog can reappear; any
		// other Dialog is simply shown.
		if (getDialog() instanceof InternalDialog) {
			((InternalDialog) getDialog()).showNow();
			return;
		}
		if (getDialog() != null) {
			getDialog().show();
		}
	}

	abstract static class InternalDialog extends Dialog {
		public InternalDialog(@NonNull Context context) {
			super(context);
		}

		public InternalDialog(@NonNull Context context, int themeResId) {
			super(context, themeResId);
		}

		protected InternalDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
			super(context, cancelable, cancelListener);
		}

		/**
		 * True until the first show; while removeAfterDismiss is false only that first call
		 * reaches Dialog.show, and showNow is the way to display again.
		 */
		private boolean isShowInvokeFirst = true;

		@Override
		public void show() {
			LogUtil.d(TAG, "[InternalDialog]show->removeAfterDismiss():" + removeAfterDismiss() + ",isShowInvokeFirst:" + isShowInvokeFirst);
			// Later calls, such as the one DialogFragment makes from onStart, are dropped while
			// removal is off.
			if (removeAfterDismiss() || isShowInvokeFirst) {
				isShowInvokeFirst = false;
				super.show();
				LogUtil.d(TAG, "[InternalDialog]执行super.show()");
			} else {
				LogUtil.d(TAG, "[InternalDialog]show->忽略");
			}
		}

		public void showNow() {
			super.show();
			LogUtil.d(TAG, "[InternalDialog]showNow->执行super.show()");
		}

		/**
		 * Empty, so requests to hide the dialog leave it on screen.
		 */
		@Override
		public void hide() {

		}

		/**
		 * Read on every show call, so a change to the container's flag applies to the next one.
		 */
		protected abstract boolean removeAfterDismiss();
	}

	// Sets DialogFragment's private show state by reflection, then adds this fragment directly
	void invokeShowByReflect(FragmentManager manager, String tag) {
		// Finds android.app.DialogFragment among the superclasses, because the private fields are
		// declared there and not on this class.
		Class<?> tClass = getTargetSuperClass(getClass(), "android.app.DialogFragment");
		if (tClass != null) {
			try {
				// Setting mDismissed to false and mShownByMe to true gives the fragment the state
				// DialogFragment's own show would set; if either field is missing the error is
				// logged and the fragment is still added.
				Field mDismissed = tClass.getDeclaredField("mDismissed");
				mDismissed.setAccessible(true);
				mDismissed.set(this, false);

				Field mShownByMe = tClass.getDeclaredField("mShownByMe");
				mShownByMe.setAccessible(true);
				mShownByMe.set(this, true);
				LogUtil.d(TAG, "[invokeShowByReflect]执行成功");
			} catch (NoSuchFieldException | IllegalAccessException e) {
				e.printStackTrace();
				LogUtil.d(TAG, "[invokeShowByReflect]catch->" + e.getMessage());
			}
		}
		// Added without a container view, as DialogFragment.show does; commitAllowingStateLoss
		// avoids an exception when the host state is already saved.
		FragmentTransaction ft = manager.beginTransaction();
		ft.add(this, tag);
		ft.commitAllowingStateLoss();
	}

	/**
	 * Walks superclasses recursively and returns null once the chain ends without a match; for a
	 * direct subclass of BaseFloatContainer the match is two steps up.
	 */
	Class<?> getTargetSuperClass(Class<?> cCurrent, String className) {
		if (cCurrent.getName().equals(className)) {
			return cCurrent;
		}
		if (cCurrent.getSuperclass() != null) {
			return getTargetSuperClass(cCurrent.getSuperclass(), className);
		}
		return null;
	}

	protected boolean isPortrait(Context context) {
		if (context != null) {
			return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		}
		// Without a context the device-wide system configuration decides.
		return isPortrait();
	}

	protected boolean isPortrait() {
		return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	public boolean isShowing() {
		return getDialog() != null && getDialog().isShowing();
	}

	public void clear() {
		// A container that was never added has no manager to dismiss from, so clear only logs.
		if (getFragmentManager() == null) {
			LogUtil.d(TAG, "clear interrupt->getFragmentManager() is null");
			return;
		}
		// Setting the flag first makes onDismiss remove the fragment and lets every later show
		// call through the dialog's gate.
		needRemoveAfterDismiss = true;
		dismissAllowingStateLoss();
	}

	/**
	 * Inflated by onCreateView as the dialog's content.
	 */
	@LayoutRes
	protected abstract int getLayoutResId();

	/**
	 * Must identify a view in that layout, or no default fragment is added.
	 */
	@IdRes
	protected abstract int fragmentContainerId();

	protected abstract boolean removeAfterDismiss();
}
