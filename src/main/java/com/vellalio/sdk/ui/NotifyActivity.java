/*
 * Shows a notice whose title and HTML body come from the intent extras, and the close and confirm
 * buttons both finish the activity. notifyRequset asks the server for a notice on the current
 * channel: empty data or a failure closes the screen, and data rebuilds the view, again from the
 * intent extras.
 */
package com.vellalio.sdk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.hume.readapk.HumeSDK;
import com.vellalio.sdk.DeviceManager;
import com.vellalio.sdk.bean.BaseResponse;
import com.vellalio.sdk.bean.NotifyBean;
import com.vellalio.sdk.entity.BaseRequset;
import com.vellalio.sdk.service.net.serviceapi.DefaultObserver;
import com.vellalio.sdk.service.net.serviceapi.ServiceApi2;
import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class    NotifyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        Intent intent = getIntent();
        String title = intent.getStringExtra( "title" );
        String content = intent.getStringExtra("content");

        // The layout must be set before the findViewById calls below.
        setContentView(MResource.getIdByName(this, "layout", "vellalio_layout_fragment_notify"));

        ImageView close = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_close"));
        TextView tt = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_title"));
        TextView tv = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_content"));
        TextView con = findViewById(MResource.getIdByName(getContext(), "id", "vellalio_confirm"));

        close.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        con.setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));

        tt.setText(title);
        // The plain text is immediately replaced by the HTML rendering below.
        tv.setText(content);
        // String.replace matches the text literally, not as a regex, removing a carriage return
        // placed before a break tag. Example: "a\r<br />b" becomes "a<br />b".
        String regex = "\r<br />";
        String s1 = content.replace(regex, "<br />");
        // No image getter is given, and SizeLabel is passed as the tag handler for tags Html does
        // not handle itself.
        tv.setText(Html.fromHtml(s1, null,new SizeLabel(getContext())));
        tv.setClickable(true);
        // LinkMovementMethod makes links in the rendered HTML respond to taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
    public void notifyRequset(){
        DeviceManager.getInstance(this.getContext());
        BaseRequset reqBean = new BaseRequset();
        // An empty channel falls back to DeviceManager.agentid; otherwise the channel text is
        // parsed as an integer.
        if(TextUtils.isEmpty(HumeSDK.getChannel(getContext()))){
            reqBean.channel_id = DeviceManager.agentid;
        }else {
            reqBean.channel_id = Integer.parseInt(HumeSDK.getChannel(getContext()));
        }
        // The request runs on the io scheduler and the results arrive on the main thread, because
        // finish and initView touch the UI.
        ServiceApi2.getInstance().getNotify(reqBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<BaseResponse<NotifyBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<NotifyBean> response) {
                        NotifyBean data = response.data;
                        if(data == null){
                            finish();
                        }else {
                            // initView sets the content view again from the intent extras, not
                            // from the response data.
                            initView();
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        finish();
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
