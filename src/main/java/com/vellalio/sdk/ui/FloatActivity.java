package com.vellalio.sdk.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.base.sdk.base.BaseHViewPagerFragment;
import com.rennonix.hongbao.HongBaoActivity;
import com.rennonix.hongbao.ui.hongbaocenter.HongBaoCenterFragment;
import com.vellalio.sdk.ui.gift.GiftMainFragment;
import com.vellalio.sdk.ui.my.MyMainFragment;
import com.vellalio.sdk.ui.pay.PayMainFragment;
import com.vellalio.sdk.ui.voucher.VoucherMainFragment;
import com.vellalio.sdk.ui.water.WaterMainFragment;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.widget.FloatItemInfo;
import com.vellalio.sdk.widget.FloatItemInfoPort;
import com.vellalio.sdk.widget.MainMenuItemPortView;
import com.vellalio.sdk.widget.MainMenuItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre the float ball opens: a menu of tabs (a column in landscape, a row at the bottom
 * in portrait) and the chosen tab's pages. Each tab is a pager host; its pages call
 * goChildFragmentForWord / goChildFragmentBack to go forward and back inside the tab.
 */
public class FloatActivity extends BaseActivity {

    /**
     * Indexed by tab position, in parallel with ICONS and the tabs.add order in onCreate; six
     * entries cap the tabs at six.
     */
    private static final String[] TITLES = {"我的", "充值", "礼包", "代金券", "订单", "红包"};
    private static final String[] ICONS = {"my", "pay", "gift", "voucher", "order", "hongbao"};

    private final List<BaseHViewPagerFragment> tabs = new ArrayList<>();
    private final List<FloatItemInfo> items = new ArrayList<>();
    private final List<MainMenuItemView> menuViews = new ArrayList<>();
    private final List<MainMenuItemPortView> menuPortViews = new ArrayList<>();
    /**
     * Stays -1 until the first showTab, so that call has no tab to hide.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tab pages are made again here, so none are restored.
        super.onCreate(null);
        setContentView(MResource.getIdByName(this, "layout", "vellalio_layout_activity_float"));
        // Read once here; the menu below is built only for this orientation.
        boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        LinearLayout root = findViewById(MResource.getIdByName(this, "id", "vellalio_float_root"));
        LinearLayout menu = findViewById(MResource.getIdByName(this, "id", "vellalio_float_menu"));
        root.setOrientation(land ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        menu.setOrientation(land ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        if (!land) {
            // The menu row goes under the pages.
            root.removeView(menu);
            root.addView(menu);
        }
        // The add order must match TITLES and ICONS, which are read by the same index.
        tabs.add(new MyMainFragment());
        tabs.add(new PayMainFragment());
        tabs.add(new GiftMainFragment());
        tabs.add(new VoucherMainFragment());
        tabs.add(new WaterMainFragment());
        // This tab is added only when embedded, so the loop below runs five or six times.
        if (HongBaoCenterFragment.isEmbeddedAndHongBao(this)) {
            // The red-envelope centre, embedded as the last tab.
            tabs.add(new HongBaoActivity.MainFragment());
        }
        for (int i = 0; i < tabs.size(); i++) {
            // For the gift tab, i = 2, this looks up vellalio_ic_menu_gift; portrait also looks up
            // vellalio_ic_menu_gift_unchecked.
            int checked = MResource.getIdByName(this, "drawable", "vellalio_ic_menu_" + ICONS[i]);
            if (land) {
                FloatItemInfo info = new FloatItemInfo(TITLES[i], checked);
                MainMenuItemView view = new MainMenuItemView(this, info);
                view.setMainMenuItemClickListener(new MainMenuItemView.MainMenuItemClickListener() {
                    @Override
                    public void onItemClick(FloatItemInfo floatItemInfo) {
                        // items is filled in tab order, so an item's position is its tab index.
                        showTab(items.indexOf(floatItemInfo));
                    }
                });
                items.add(info);
                menuViews.add(view);
                menu.addView(view);
            } else {
                FloatItemInfoPort info = new FloatItemInfoPort(TITLES[i], checked,
                        MResource.getIdByName(this, "drawable", "vellalio_ic_menu_" + ICONS[i] + "_unchecked"));
                // The item view is given the tab count, five or six.
                MainMenuItemPortView view = new MainMenuItemPortView(this, info, tabs.size());
                view.setMainMenuItemClickListener(new MainMenuItemPortView.MainMenuItemClickListener() {
                    @Override
                    public void onItemClick(FloatItemInfoPort floatItemInfo) {
                        showTab(items.indexOf(floatItemInfo));
                    }
                });
                items.add(info);
                menuPortViews.add(view);
                menu.addView(view);
            }
        }
        // Starts on the first tab, which also makes current valid for the back and child-page
        // methods.
        showTab(0);
    }

    /**
     * Shows tab index; a tab's pages are made the first time it is shown and kept while others
     * are shown.
     */
    public void showTab(int index) {
        // Choosing the tab already shown changes nothing, not even its menu style.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs.get(current));
        }
        BaseHViewPagerFragment tab = tabs.get(index);
        // An added tab has been shown before, so its pages and their state are kept and it is only
        // unhidden.
        if (tab.isAdded()) {
            transaction.show(tab);
        } else {
            // The pager host's view does not build its first page itself: it is built here.
            tab.initFragment();
            transaction.add(MResource.getIdByName(this, "id", "vellalio_float_content"), tab);
        }
        // Runs at once, so isAdded and current agree before this returns; state loss is allowed
        // because onCreate restores nothing.
        transaction.commitNowAllowingStateLoss();
        current = index;
        for (int i = 0; i < tabs.size(); i++) {
            // Only one menu list is filled: menuViews in landscape, menuPortViews in portrait.
            if (!menuViews.isEmpty()) {
                if (i == index) {
                    menuViews.get(i).reSetItemMenuStyleToTrue();
                } else {
                    menuViews.get(i).reSetItemMenuStyle();
                }
            } else if (i == index) {
                menuPortViews.get(i).reSetItemMenuStyleToTrue();
            } else {
                menuPortViews.get(i).reSetItemMenuStyle();
            }
        }
    }

    /** Opens fragment as the next page of the current tab. */
    public void goChildFragmentForWord(Fragment fragment) {
        // Acts on the shown tab; current is set by showTab(0) in onCreate.
        tabs.get(current).goForword(fragment);
    }

    /** Goes back one page in the current tab. */
    public void goChildFragmentBack() {
        tabs.get(current).goBack();
    }

    @Override
    public void onBackPressed() {
        // The activity is left only from a tab's first page; deeper pages step back inside the
        // tab.
        if (tabs.get(current).isFirstFragment()) {
            super.onBackPressed();
        } else {
            goChildFragmentBack();
        }
    }
}
