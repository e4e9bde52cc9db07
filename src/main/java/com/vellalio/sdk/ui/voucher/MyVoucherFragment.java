/*
 * Builds a voucher page with three tabs (unused, used, expired), each backed by its own child
 * fragment in a ViewPager2, plus a back button and a dialog for redeeming a voucher code.
 * initFragment runs initView before initData, so the click handlers exist before the presenter
 * does; they only reach the presenter when tapped, after initData has created it. A successful
 * redemption closes the dialog and reloads only the first tab. The presenter is attached in
 * initData and detached in onDestroy.
 */
package com.vellalio.sdk.ui.voucher;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.base.sdk.base.BaseFirstFragment;
import com.vellalio.sdk.dialog.VoucherConvertDialog;
import com.vellalio.sdk.listener.OnInterfaceCalled;
import com.vellalio.sdk.mvp.presenter2.voucher.MyVoucherPresenter;
import com.vellalio.sdk.ui.FloatActivity;
import com.vellalio.sdk.ui.gift.FragmentAdapter;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;
import com.rennonix.hongbao.widget.tab.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherFragment extends BaseFirstFragment {
    private MyVoucherPresenter presenter;

    @Override
    public void firstLoadData() {

    }

    @Override
    public void closePageFragment() {

    }

    @Override
    public View getContentView() {
        // The layout id is looked up by resource name at runtime through MResource. The inflated
        // view is stored in mContentView, which initView then searches for every widget it wires
        // up.
        mContentView = LayoutInflater.from(getActivity()).inflate(MResource.getIdByName(getActivity(),"layout","vellalio_layout_fragment_my_voucher"), null);
        return mContentView;
    }

    @Override
    public void initFragment() {
        initView();
        initData();
    }

    /**
     * These are the tab pages in display order. FragmentAdapter reads this list, so its order must
     * match the titles list built in initView.
     */
    List<Fragment>fragments=new ArrayList<>();
    private void initView() {
        List<String> titles = new ArrayList<>();

        // The titles are added in the same order as the fragments below: unused, used, expired.
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已失效");

        // The first page is kept in a local so the redeem callback further down can call refresh
        // on it.
        MyVoucherChild1Fragment myVoucherChild1Fragment = new MyVoucherChild1Fragment();
        fragments.add(myVoucherChild1Fragment);
        fragments.add(new MyVoucherChild2Fragment());
        fragments.add(new MyVoucherChild3Fragment());
        ImageView myVoucherBack = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_my_voucher_back"));
        // The back click casts mContext to FloatActivity and asks it to pop the child fragment.
        // Any other host makes the cast throw a ClassCastException.
        myVoucherBack.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FloatActivity)mContext).goChildFragmentBack();
            }
        }));

        TextView convertVoucherView = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_convert_voucher"));
        convertVoucherView.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoucherConvertDialog dialog = new VoucherConvertDialog(mContext);
                dialog.setCallback(new VoucherConvertDialog.Callback() {
                    @Override
                    public void confirm(String code) {
                        // The entered code goes to the presenter. When the result is not a success
                        // nothing happens, so the dialog stays open with the code in it and the
                        // user can try again.
                        presenter.voucherConvert(code, new OnInterfaceCalled() {
                            @Override
                            public void onCall(boolean isSuccess) {
                                if (isSuccess){
                                    showToast("兑换成功");
                                    dialog.dismiss();
                                    // Only the first tab is refreshed. The used and expired pages
                                    // keep whatever data they already hold.
                                    myVoucherChild1Fragment.refresh();
                                }
                            }
                        });
                    }
                });
                dialog.show();
            }
        }));

        TabLayout tabLayout = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_tabLayout"));
        ViewPager2 viewPager = mContentView.findViewById(MResource.getIdByName(mContentView.getContext(),"id","vellalio_viewPager"));

        // The tab titles are initialised and bound to the pager before the adapter is set, so the
        // tabs and the pages come from the two parallel lists above.
        FragmentAdapter adapter = new FragmentAdapter(this, fragments);
        tabLayout.initView(titles);
        tabLayout.bindViewPager(viewPager);

        viewPager.setAdapter(adapter);

    }
    private void initData() {
        presenter = new MyVoucherPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached after the base teardown, which drops its link to this
        // fragment.
        presenter.detachView();
    }

}
