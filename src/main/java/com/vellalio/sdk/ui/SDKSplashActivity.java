/*
 * Launch screen. It shows a splash image for the current orientation, then runs the agreement
 * popup. Once the user has agreed, or no agreement is required, it starts the next activity and
 * finishes itself.
 */
package com.vellalio.sdk.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import com.vellalio.sdk.util.MResource;

public class SDKSplashActivity extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // If the activity was brought to the front of an already running task, it finishes at
            // once so a second splash does not sit on top of that task.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
            setContentView(MResource.getIdByName(this, "layout", "vellalio_layout_activity_splash"));
            ImageView splashIv = (ImageView)findViewById(MResource.getIdByName(this, "id", "splash_iv"));
            int orientation = getResources().getConfiguration().orientation;
            // An undefined orientation matches neither branch and keeps whatever image the layout
            // sets.
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                splashIv.setImageResource(MResource.getIdByName(this, "drawable", "vellalio_image_splash_portrait"));
            }else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                splashIv.setImageResource(MResource.getIdByName(this, "drawable", "vellalio_image_splash_landscape"));
            }
            startMain();
        }

        private void startMain() {
            PopupWindowAgreement popupWindowAgreement = new PopupWindowAgreement(this);
            popupWindowAgreement.setOnAgreementClick(new PopupWindowAgreement.OnAgreementClick() {
                @Override
                public void onClick() {
                    // The next activity is found by an implicit intent whose action is the package
                    // name, so the manifest must declare a matching intent filter. finish() keeps
                    // the splash off the back stack.
                    startActivity(new Intent(getPackageName()));
                    finish();
                }
            });
            // The decor view serves as the anchor; the popup itself delays showing until after
            // onCreate returns.
            popupWindowAgreement.show(getWindow().getDecorView());
        }

}
