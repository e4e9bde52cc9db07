/*
 * A row showing a title, a content text and a numeric badge, inflated into itself by both the code
 * and the XML constructor. load fills the texts and installs the click handler; setContent and
 * setRedDot update the row afterwards.
 */
package com.vellalio.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellalio.sdk.util.MResource;
import com.vellalio.sdk.view.OnClick;

public class NormalItemView extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private TextView redDotView;

    public NormalItemView(Context context) {
        super(context);
        init(context);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(MResource.getIdByName(getContext(),"layout","vellalio_normal_item"),this,true);
        titleView = (TextView) findViewById(MResource.getIdByName(getContext(),"id","vellalio_title_view"));
        contentView = (TextView) findViewById(MResource.getIdByName(getContext(),"id","vellalio_content_view"));
        redDotView = (TextView) findViewById(MResource.getIdByName(getContext(),"id","vellalio_red_dot"));
    }

    /**
     * itemClickListener is invoked on click without a null check, so it must be non-null; calling
     * load again replaces the click handler.
     */
    public void load(String title, String content, final ItemClickListener itemClickListener) {
        titleView.setText(title);
        contentView.setText(content);
        // The handler is passed through OnClick.setOnClickListener, and the listener it returns is
        // what this view installs.
        setOnClickListener(OnClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick();
            }
        }));
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    /**
     * Counts above 99 are set first and then replaced: 7 shows "7" and 150 shows "99+"; zero or a
     * negative count hides the badge, and INVISIBLE keeps its space.
     */
    public void setRedDot(int num) {
        if (num > 0) {
            redDotView.setVisibility(VISIBLE);
            redDotView.setText(num + "");
            if (num > 99) {
                redDotView.setText("99+");
            }
        } else {
            redDotView.setVisibility(INVISIBLE);
        }
    }

    public interface ItemClickListener {
        void onItemClick();
    }
}
