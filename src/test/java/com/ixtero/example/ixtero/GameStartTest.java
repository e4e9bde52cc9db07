package com.ixtero.example.ixtero;

import static org.junit.Assert.assertTrue;

import com.ixtero.example.Screens;
import com.ixtero.sdk.IxteroStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The start: the example game with the ixtero SDK and its stand-in server; saves target/screens/ixtero-start.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameStartTest {
    private IxteroStub stub;

    @Before
    public void setUp() throws Exception {
        stub = IxteroStub.start();
    }

    @After
    public void tearDown() throws Exception {
        stub.close();
    }

    @Test
    public void theGameStartsWithTheSdk() throws Exception {
        stub.initSdk();
        stub.await(() -> !stub.server.callsOf(802).isEmpty());
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();

        String texts = Screens.shoot(game, "ixtero-start");
        System.out.println("ixtero start, first screen:\n" + texts);
        assertTrue(texts, texts.contains("Demo Game") && texts.contains("ixtero SDK ready"));
    }
}
