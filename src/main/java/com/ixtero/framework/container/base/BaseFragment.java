/*
 * Base class for android.app.Fragment screens that stack sibling fragments in one container, link
 * each to the fragment that started it through the target fragment, and track whether a fragment
 * is really on screen. Navigation methods hide the current fragment and add the new one, or remove
 * fragments and show an earlier one. finish, replaceCurrent and backToFragment follow or rewrite
 * the chain of target fragments. Real visibility combines a fragment's own hidden flag with its
 * parents' flags. onResume and the hidden-change callbacks push this into SFVisibilityHelper or
 * remove it, and they forward hidden changes to the child fragments recorded in onAttachFragment.
 * Results are delivered by calling onFragmentResult on the target directly, not through the
 * framework.
 */
package com.ixtero.framework.container.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixtero.framework.container.helper.SFVisibilityHelper;
import com.ixtero.framework.container.impl.ContainerSupport;
import com.ixtero.framework.container.impl.ContainerSupportImpl;
import com.ixtero.framework.container.impl.SDKFragmentImpl;

import java.util.LinkedList;
import java.util.List;

/**
 * Subclasses must supply fragmentContainerId(). The same id is used for the default child in
 * onViewCreated and for the siblings added by the start and replace methods.
 */
public abstract class BaseFragment extends Fragment implements SDKFragmentImpl {
	/**
	 * 标准RequestCode
	 */
	public final static int RESULT_FIRST_USER = 1;
	/**
	 * 标准ResultCode
	 */
	public static final int RESULT_CANCELED = 0;
	/**
	 * -1 equals Activity.RESULT_OK. setResult passes that constant, and backToFragment passes the
	 * literal -1, so both deliver the same code.
	 */
	public static final int RESULT_OK = -1;

	/**
	 * Taken from the runtime class, so the logs show the concrete subclass name, not BaseFragment.
	 */
	protected final String TAG = this.getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A retained instance survives activity recreation, so fields such as mChildFragments and
		// mContainerSupport keep their contents across configuration changes.
		setRetainInstance(true);

		Log.d("SdkFeatureEntrance", String.format("[%s]onCreate", TAG));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d("SdkFeatureEntrance", String.format("[%s]onAttach-Activity", TAG)+",isRealVisible:"+isRealVisible());
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		Log.d("SdkFeatureEntrance", String.format("[%s]onAttach-Context", TAG)+",isRealVisible:"+isRealVisible());
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);

		// Only children that implement SDKFragmentImpl are recorded, so only they receive
		// onParentHiddenChanged. A BaseFragment child removes itself again in its own onDestroy.
		if (childFragment instanceof SDKFragmentImpl) {
			mChildFragments.add((SDKFragmentImpl) childFragment);
		}
		Log.d("SdkFeatureEntrance", String.format("[%s]onAttachFragment", TAG)+",childFragment:"+childFragment.getClass().getSimpleName());
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.d("SdkFeatureEntrance", String.format("[%s]onHiddenChanged", TAG) +"->hidden:"+ hidden+",isRealVisible:"+isRealVisible());
		// Runs after the hidden flag has changed, so isRealVisible already reflects the new state.
		if (isRealVisible()) {
			SFVisibilityHelper.getInstance().push(this);
		} else {
			SFVisibilityHelper.getInstance().remove(this);
		}
		// Children must re-check their state because isRealHidden consults the parent chain.
		dispatchParentHiddenChanged(hidden);
	}

	@Override
	public void onParentHiddenChanged(boolean hidden) {
		// The decision uses isRealVisible, not the hidden argument. A child that is hidden itself
		// therefore stays removed from the helper when its parent is shown.
		Log.d("SdkFeatureEntrance", String.format("[%s]onParentHiddenChanged", TAG) +"->parentHidden:"+ hidden+",isRealVisible:"+isRealVisible());
		if (isRealVisible()) {
			SFVisibilityHelper.getInstance().push(this);
		}else {
			SFVisibilityHelper.getInstance().remove(this);
		}
		dispatchParentHiddenChanged(hidden);
	}

	@Override
	public void dispatchParentHiddenChanged(boolean hidden) {
		/**
		 * 实现Transaction remove操作的onHiddenChanged事件，早于onParentHiddenChanged事件时的取消操作
		 */
		for (SDKFragmentImpl sdkFragmentImpl : mChildFragments) {
			// Each child repeats the same check and forwards the flag again, so one hide or show
			// reaches every recorded descendant.
			sdkFragmentImpl.onParentHiddenChanged(hidden);
		}
	}

	/**
	 * Filled by onAttachFragment and emptied in onDestroy. Entries for BaseFragment children are
	 * also removed by those children's onDestroy.
	 */
	private final LinkedList<SDKFragmentImpl> mChildFragments = new LinkedList<>();

	@Override
	public LinkedList<SDKFragmentImpl> getChildFragments() {
		return mChildFragments;
	}

	private ContainerSupport mContainerSupport;

	@Override
	public ContainerSupport getContainerSupport() {
		// Created lazily once. The anonymous subclass ties currentFragment() to this instance.
		if (mContainerSupport == null) {
			mContainerSupport = new ContainerSupportImpl() {
				@Override
				protected Fragment currentFragment() {
					return BaseFragment.this;
				}
			};
		}
		return mContainerSupport;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("SdkFeatureEntrance", String.format("[%s]onResume", TAG)+"->isVisible:"+isVisible()+",isHidden:"+isHidden()+",isRealVisible:"+isRealVisible()+",getUserVisibleHint():"+getUserVisibleHint());
		// A fragment can resume while it or a parent is hidden, so visibility is recomputed here
		// instead of being assumed.
		if (isRealVisible()) {
			SFVisibilityHelper.getInstance().push(this);
		} else {
			SFVisibilityHelper.getInstance().remove(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("SdkFeatureEntrance", String.format("[%s]onDestroy", TAG));

		//清空子Fragment
		mChildFragments.clear();
		// Without this, the parent's list would keep the destroyed child and keep dispatching
		// hidden changes to it.
		if (getParentFragment() instanceof BaseFragment) {
			//记录引用的，从引用反移除当期fragment
			((BaseFragment) getParentFragment()).getChildFragments().remove(this);
		}
		// Creates the container support here if it was never requested earlier.
		getContainerSupport().dispatchFinish(this);
		SFVisibilityHelper.getInstance().remove(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d("SdkFeatureEntrance", String.format("[%s]onCreateView", TAG));
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(getLayoutResId(), container, false);
	}

	protected abstract int fragmentContainerId();

	/**
	 * Set only by onViewCreated. Nothing resets it when the default fragment is later removed.
	 */
	BaseFragment defaultFragment;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// There are three early exits: the layout has no container view, the container already
		// holds a child (for example one restored by the child fragment manager), or the subclass
		// returns no default.
		if (view.findViewById(fragmentContainerId()) == null) {
			return;
		}
		if (getChildFragmentManager().findFragmentById(fragmentContainerId()) != null) {
			return;
		}
		// The assignment and the null test happen in one step, so getDefaultFragment() stays null
		// when the subclass returns null.
		if ((defaultFragment = defaultFragment()) == null) {
			return;
		}

		// commitAllowingStateLoss, used throughout, does not throw after onSaveInstanceState, but
		// that change may then be missing from saved state.
		getChildFragmentManager().beginTransaction().add(fragmentContainerId(), defaultFragment).commitAllowingStateLoss();
	}

	/**
	 * 默认fragment
	 *
	 * @return 第一个显示的Fragment，注意必须是比Fragment或继承于BaseFragment
	 */
	protected BaseFragment defaultFragment() {
		return null;
	}

	/**
	 * Null until onViewCreated has added a default fragment.
	 */
	protected BaseFragment getDefaultFragment() {
		return defaultFragment;
	}

	/**
	 * 以requestCode形式，返回fragment的处理结果
	 *
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onFragmentResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean isRealVisible() {
		// See isRealHidden for how parents are taken into account.
		return !isRealHidden();
	}

	@Override
	public boolean onBackPressed() {
		/**
		 * 返回false，默认执行pop fragment 操作
		 */
		return false;
	}

	/**
	 * 关闭当前fragment
	 */
	protected void finish() {
		// The target fragment is shown before this one is removed, so the screen that started this
		// one is visible again. The show and the remove are two separate transactions.
		if (getTargetFragment() instanceof BaseFragment) {
			if (!((BaseFragment) getTargetFragment()).isRealVisible()) {
				((BaseFragment) getTargetFragment()).showCurrent();
			}
		}
		getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
	}

	/**
	 * 将当前fragment setResult到targetFragment,直接触发之前传入的targetFragment，以及requestCode，
	 * 如果targetFragment不存在，或者requestCode不是标准值，则忽略
	 */
	public final void setResult() {
		// replaceCurrent and startFragments-style detaching write -1, so fragments detached that
		// way deliver nothing. The result code is always RESULT_OK.
		if ((getTargetFragment() instanceof BaseFragment) && getTargetRequestCode() != -1) {
			((BaseFragment) getTargetFragment()).onFragmentResult(getTargetRequestCode(), Activity.RESULT_OK, null);
		}
	}

	/**
	 * 将当前fragment setResult到targetFragment，该targetFragment与正常value一致，但切换页面时需要指定需返回的具体页面时使用
	 * 如果targetFragment不存在，忽略
	 *
	 * @param targetFragment
	 * @param requestCode
	 */
	public final void setTargetFragmentResult(BaseFragment targetFragment, int requestCode) {
		// Targets the given fragment regardless of this fragment's own target or request code.
		if (targetFragment != null) {
			targetFragment.onFragmentResult(requestCode, Activity.RESULT_OK, null);
		}
	}

	/**
	 * 将当前fragment setResult到targetFragment,直接触发之前传入的targetFragment，以及requestCode，
	 * 如果targetFragment不存在，或者requestCode不是标准值，则忽略
	 *
	 */
	public final void setResult(Intent data) {
		// Same checks as setResult(); data is passed through unchanged and may be null.
		if ((getTargetFragment() instanceof BaseFragment) && getTargetRequestCode() != -1) {
			((BaseFragment) getTargetFragment()).onFragmentResult(getTargetRequestCode(), Activity.RESULT_OK, data);
		}
	}

	/**
	 * 将当前fragment setResult到targetFragment，该targetFragment与正常value一致，但切换页面时需要指定需返回的具体页面时使用
	 * 如果targetFragment不存在，忽略
	 *
	 * @param targetFragment
	 * @param requestCode
	 */
	public final void setTargetFragmentResult(BaseFragment targetFragment, int requestCode, Intent data) {
		// Same as the two-argument form, with data passed through.
		if (targetFragment != null) {
			targetFragment.onFragmentResult(requestCode, Activity.RESULT_OK, data);
		}
	}

	/**
	 * 隐藏当前的fragment，与finish()方法不同
	 * 与startFragment配套使用可达到
	 * a.startFragment(b)
	 * b.startFragment(c)
	 * c.hiddenCurrent()
	 * back pressed,b -> b.showCurrent()
	 * <p>
	 * 不涉及setTargetFragment<->setFragmentResult
	 */
	@SuppressWarnings("ALL")
	protected void hideCurrent() {
		//不能置空targetFragment，否者BackPressed后无法移除上一级Fragment
		getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
	}

	/**
	 * 显示当前的fragment，与finish()方法不同
	 * <p>
	 * 不涉及setTargetFragment<->setFragmentResult
	 */
	protected void showCurrent() {
		// Uses this fragment's own manager. finish() relies on this to reveal the target fragment.
		getFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();
	}

	/**
	 * 启动fragment，当前目标指定（targetFragment = this）
	 *
	 * @param targetFragment
	 */
	protected void startFragment(Fragment targetFragment) {
		// Keeps the new fragment's current request code and only replaces its target with this. A
		// code set earlier by the caller is therefore preserved.
		targetFragment.setTargetFragment(this, targetFragment.getTargetRequestCode());
		// The hide and the add run in one transaction, so only the new fragment remains shown in
		// the container.
		getFragmentManager().beginTransaction().hide(this).add(fragmentContainerId(), targetFragment).commitAllowingStateLoss();
	}

	/**
	 * 替换当前Fragment位置
	 * 注意，指定targetFragment的TargetFragment，被替换fragment移除，该方法可实现一级pop fragment的操作；
	 * 如果被替换targetFragment的移除，则走replaceCurrent(targetFragment, requestCode)
	 * 等同于执行replaceCurrent(targetFragment, getTargetRequestCode())
	 *
	 * @param targetFragment 必须继承于BaseFragment或者SupportFragment
	 */
	protected void replaceCurrent(Fragment targetFragment) {
		// Does nothing without a target or when the target has no manager. For example, if a
		// started b and b.replaceCurrent(c) is called, c targets a with b's code, b is removed and
		// c is added, so c later returns to a.
		if (getTargetFragment() != null) {
			FragmentManager fragmentManager = getTargetFragment().getFragmentManager();
			if (fragmentManager != null) {
				targetFragment.setTargetFragment(getTargetFragment(), getTargetRequestCode());
				// This clears b's link to a, and its -1 code means any later setResult from b is
				// ignored.
				setTargetFragment(null, -1);
				// Uses the target's manager, because this fragment sits in the same stack as its
				// target.
				fragmentManager.beginTransaction().remove(this).add(fragmentContainerId(), targetFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 替换当前fragment位置
	 * 注意，被（移除fragment）的targetFragment，被替换fragment移除targetFragment；
	 * 等同于执行replaceCurrent(targetFragment, requestCode, false)
	 *
	 * @param targetFragment
	 * @param requestCode
	 */
	protected void replaceCurrent(Fragment targetFragment, int requestCode) {
		// Identical to the one-argument form, except the caller chooses the request code c will
		// report with.
		if (getTargetFragment() != null) {
			FragmentManager fragmentManager = getTargetFragment().getFragmentManager();
			if (fragmentManager != null) {
				targetFragment.setTargetFragment(getTargetFragment(), requestCode);
				setTargetFragment(null, -1);
				fragmentManager.beginTransaction().remove(this).add(fragmentContainerId(), targetFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 替换当前fragment位置
	 * 注意，被（hideTarget）的targetFragment，被替换fragment移除targetFragment
	 *
	 * @param targetFragment
	 * @param requestCode
	 * @param hideTarget     是否hide 当前targetFragment
	 */
	protected void replaceCurrent(Fragment targetFragment, int requestCode, boolean hideTarget) {
		if (getTargetFragment() != null) {
			FragmentManager fragmentManager = getTargetFragment().getFragmentManager();
			if (fragmentManager != null) {
				targetFragment.setTargetFragment(getTargetFragment(), requestCode);
				setTargetFragment(null, -1);
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				if (hideTarget) {
					// This fragment's target was cleared on the line before, so the shared target
					// is read back from the new fragment.
					fragmentTransaction.hide(targetFragment.getTargetFragment());
				}
				fragmentTransaction.remove(this).add(fragmentContainerId(), targetFragment).commitAllowingStateLoss();
			}
		}
	}

	/**
	 * 启动fragment，含requestCode，当前目标指定（targetFragment = this）
	 *
	 * @param targetFragment
	 * @param requestCode
	 */
	protected void startFragmentForResult(Fragment targetFragment, int requestCode) {
		targetFragment.setTargetFragment(this, requestCode);
		// Hides this and adds the new fragment in one transaction. The new fragment reports back
		// with requestCode.
		getFragmentManager().beginTransaction().hide(this).add(fragmentContainerId(), targetFragment).commitAllowingStateLoss();
	}

	protected void startFragmentForResult(Fragment targetFragment, int requestCode, boolean hideCurrent) {
		targetFragment.setTargetFragment(this, requestCode);
		FragmentTransaction bt = getFragmentManager().beginTransaction();
		// When false, the new fragment is added over this one and both stay shown.
		if (hideCurrent) {
			bt.hide(this);
		}
		bt.add(fragmentContainerId(), targetFragment).commitAllowingStateLoss();
	}

	/**
	 * 以栈顶形式addFragments
	 * a,b,c添加顺序如下：栈底->栈顶
	 * start(a)
	 * a.start(b)
	 * b.start(c)
	 *
	 * @param baseFragments...
	 */
	protected void startFragments(BaseFragment... baseFragments) {
		// Each fragment is started from the one before it, so every fragment targets its
		// predecessor. For example, with (a, b, c), a's target is this, b's target is a, and c's
		// target is b. Each add runs at once, so the next fragment is attached when it starts one.
		if (baseFragments != null && baseFragments.length > 0) {
			BaseFragment current = this;
			for (BaseFragment fragment : baseFragments) {
				current.startFragment(fragment);
				current.getFragmentManager().executePendingTransactions();
				current = fragment;
			}
		}
	}

	/**
	 * 指定回退的某一个类
	 *
	 * @param clazz
	 */
	protected void backToFragment(Class<?> clazz) {
		// Walks up the target chain, collecting every fragment until one whose class matches
		// clazz. For example, with chain d→c→b→a, calling backToFragment(A.class) from d removes
		// d, c and b and shows a. If no fragment matches, nothing changes.
		List<BaseFragment> removeFragments = new LinkedList<>();
		removeFragments.add(this);
		BaseFragment current = this;
		BaseFragment showFragment = null;
		while (current.getTargetFragment() instanceof BaseFragment) {
			BaseFragment fragment = (BaseFragment) current.getTargetFragment();

			// Compares exact class names, so a subclass of clazz does not match.
			if (fragment.getClass().getName().equals(clazz.getName())) {
				showFragment = fragment;
				break;
			}
			removeFragments.add(fragment);
			current = fragment;
		}

		if (showFragment != null) {
			// All removals and the final show are committed as one transaction on the manager of
			// the fragment being shown.
			FragmentTransaction fragmentTransaction = showFragment.getFragmentManager().beginTransaction();

			for (BaseFragment fragment : removeFragments) {
				// Targets are cleared but request codes are kept, so removed fragments hold no
				// references up the chain.
				fragment.setTargetFragment(null, fragment.getTargetRequestCode());
				fragmentTransaction.remove(fragment);
			}

			fragmentTransaction.show(showFragment).commitAllowingStateLoss();
		}
	}

	/**
	 * 指定回退的某一个类
	 *
	 * @param clazz
	 */
	protected void backToFragment(Class<?> clazz, int requestCode) {
		// Same walk and removal as the one-argument form, followed by a result.
		List<BaseFragment> removeFragments = new LinkedList<>();
		removeFragments.add(this);
		BaseFragment current = this;
		BaseFragment showFragment = null;
		while (current.getTargetFragment() instanceof BaseFragment) {
			BaseFragment fragment = (BaseFragment) current.getTargetFragment();

			if (fragment.getClass().getName().equals(clazz.getName())) {
				showFragment = fragment;
				break;
			}
			removeFragments.add(fragment);
			current = fragment;
		}

		if (showFragment != null) {
			FragmentTransaction fragmentTransaction = showFragment.getFragmentManager().beginTransaction();

			for (BaseFragment fragment : removeFragments) {
				fragment.setTargetFragment(null, fragment.getTargetRequestCode());
				fragmentTransaction.remove(fragment);
			}

			fragmentTransaction.show(showFragment).commitAllowingStateLoss();
			// A code of -1 skips the callback. commitAllowingStateLoss only schedules the
			// transaction, so onFragmentResult runs before the removals and the show take effect.
			if (requestCode != -1) {
				showFragment.onFragmentResult(requestCode, -1, null);
			}
		}
	}

	/**
	 * 指定回退的某一个类
	 *
	 * @param clazz
	 */
	protected void backToFragment(Class<?> clazz, int requestCode, Intent data) {
		// Same as the two-argument form, passing data along with the result.
		List<BaseFragment> removeFragments = new LinkedList<>();
		removeFragments.add(this);
		BaseFragment current = this;
		BaseFragment showFragment = null;
		while (current.getTargetFragment() instanceof BaseFragment) {
			BaseFragment fragment = (BaseFragment) current.getTargetFragment();

			if (fragment.getClass().getName().equals(clazz.getName())) {
				showFragment = fragment;
				break;
			}
			removeFragments.add(fragment);
			current = fragment;
		}

		if (showFragment != null) {
			FragmentTransaction fragmentTransaction = showFragment.getFragmentManager().beginTransaction();

			for (BaseFragment fragment : removeFragments) {
				fragment.setTargetFragment(null, fragment.getTargetRequestCode());
				fragmentTransaction.remove(fragment);
			}

			fragmentTransaction.show(showFragment).commitAllowingStateLoss();
			if (requestCode != -1) {
				showFragment.onFragmentResult(requestCode, -1, data);
			}
		}
	}

	/**
	 * 启动fragment
	 *
	 * @param targetFragment
	 * @param hideCurrent    是否hide当前Fragment
	 */
	protected void startFragment(Fragment targetFragment, boolean hideCurrent) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		if (hideCurrent) {
			fragmentTransaction.hide(BaseFragment.this);
			// The target is set only when this is hidden. Otherwise the new fragment keeps
			// whatever target it already had.
			targetFragment.setTargetFragment(this, targetFragment.getTargetRequestCode());
		}
		fragmentTransaction.add(fragmentContainerId(), targetFragment).commitAllowingStateLoss();
	}

	/**
	 * 启动fragment
	 *
	 * @param targetFragment
	 * @param fragmentContainer
	 */
	protected void startFragment(Fragment targetFragment, int fragmentContainer) {
		// Always hides this and sets the target. The container id comes from the caller, not from
		// fragmentContainerId().
		targetFragment.setTargetFragment(this, targetFragment.getTargetRequestCode());
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		fragmentTransaction.hide(BaseFragment.this);
		fragmentTransaction.add(fragmentContainer, targetFragment).commitAllowingStateLoss();
	}

	/**
	 * 启动fragment
	 *
	 * @param targetFragment
	 * @param fragmentContainer
	 * @param hideCurrent       是否hide当前Fragment
	 */
	protected void startFragment(Fragment targetFragment, int fragmentContainer, boolean hideCurrent) {
		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		if (hideCurrent) {
			fragmentTransaction.hide(BaseFragment.this);
			// As in the two-argument form with a flag, the target link is made only when hiding.
			targetFragment.setTargetFragment(this, targetFragment.getTargetRequestCode());
		}
		fragmentTransaction.add(fragmentContainer, targetFragment).commitAllowingStateLoss();
	}

	/**
	 * 向上找TargetParentFragment，不要在BaseFragment.this.onCreate执行期间使用，有可能无法正常找到相应的fragment
	 *
	 * @param clazz
	 * @return
	 */
	protected BaseFragment getTargetParentFragment(Class<?> clazz) {

		// Walks the parent chain, not the target chain. It stops at the first parent that is not a
		// BaseFragment and returns null if no class matches.
		BaseFragment targetPartnerFragment = null;

		BaseFragment current = this;
		while (current.getParentFragment() instanceof BaseFragment) {
			BaseFragment fragment = (BaseFragment) current.getParentFragment();

			if (fragment.getClass().getName().equals(clazz.getName())) {
				targetPartnerFragment = fragment;
				break;
			}
			current = fragment;
		}

		return targetPartnerFragment;
	}

	/**
	 * 向上找TargetParentFragment，并在TargetParentFragment中追加
	 *
	 * @param clazz
	 * @param targetFragment
	 */
	protected void startFragmentByTargetParentFragment(Class<?> clazz, BaseFragment targetFragment) {
		BaseFragment targetParentFragment = getTargetParentFragment(clazz);

		// When no matching parent is found or it is not really visible, the request is dropped
		// without notice.
		if (targetParentFragment != null && targetParentFragment.isRealVisible()) {
			targetParentFragment.startFragment(targetFragment);
		}
	}

	/**
	 * Recursive check: a fragment is hidden if any BaseFragment ancestor is hidden, if its direct
	 * parent is hidden, or if it is hidden itself. For example, with the grandparent hidden, the
	 * parent returns true, so the child returns true even though neither of them is hidden.
	 */
	protected boolean isRealHidden() {
		if (getParentFragment() instanceof BaseFragment && ((BaseFragment) getParentFragment()).isRealHidden()) {
			return true;
		}

		// Covers a hidden parent that is not a BaseFragment. The recursion above does not go past
		// such a parent.
		if (getParentFragment() != null && getParentFragment().isHidden()) {
			return true;
		}

		return super.isHidden();
	}
}
