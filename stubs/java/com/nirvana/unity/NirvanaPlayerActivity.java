// Stand-in for the Unity player Activity (an engine, not rebuilt): it shows that the game engine has started.
package com.nirvana.unity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class NirvanaPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView engine = new TextView(this);
        engine.setText("Unity player (stand-in)");
        engine.setTextColor(Color.WHITE);
        engine.setBackgroundColor(Color.DKGRAY);
        engine.setGravity(Gravity.CENTER);
        setContentView(engine);
    }
}
