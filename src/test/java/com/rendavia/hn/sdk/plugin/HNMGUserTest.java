package com.rendavia.hn.sdk.plugin;

import static org.junit.Assert.assertEquals;

import com.ixtero.example.hn.HnGameActivity;
import com.rendavia.hn.sdk.HNMGSDK;
import com.rendavia.hn.sdk.HnGame;
import com.rendavia.hn.sdk.application.HNMGApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
@Config(application = HNMGApplication.class)
public class HNMGUserTest {
    @Rule
    public final HnGame game = new HnGame();

    @Test
    public void aLevelUpGoesOnlyToTheLevelReportAndOtherTypesToTheRoleFlow() throws Exception {
        game.login();
        HNMGSDK.getInstance().submitExtraData(HnGameActivity.role(4));
        RecordedRequest level = game.request("POST", "/game/reportInfo");
        assertEquals("4", HnGame.param(level, "dataType"));
        assertEquals("1", HnGame.param(level, "type"));

        HNMGSDK.getInstance().submitExtraData(HnGameActivity.role(1));
        assertEquals("1", HnGame.param(game.request("GET", "/log/levelFlow/1.do"), "dataType"));
        assertEquals("1", HnGame.param(game.request("POST", "/log/levelFlow/1.do"), "dataType"));
    }
}
