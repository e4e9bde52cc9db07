package com.rendavia.hn.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixtero.example.hn.HnGameActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import stubserver.HnStubServer;

/** Tests' helper: the stand-in server on the HN setting's port, and the example game with the HN SDK. */
public class HnGame extends ExternalResource {
    /**
     * The stub is public so tests can change its state, for example marking an order paid.
     */
    public final HnStubServer stub = new HnStubServer();
    private final MockWebServer server = new MockWebServer();
    /**
     * Holds requests already taken from the server but not yet matched, so a later call can still
     * find one that arrived out of order.
     */
    private final List<RecordedRequest> unread = new ArrayList<>();
    public ActivityController<HnGameActivity> controller;
    public HnGameActivity activity;

    @Override
    protected void before() throws IOException {
        server.setDispatcher(stub);
        server.start(18803);
    }

    @Override
    protected void after() {
        try {
            server.shutdown();
        } catch (IOException e) {
            // after() cannot throw checked exceptions, so the shutdown failure is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public HnGameActivity start() throws InterruptedException {
        return start(null);
    }

    /** Starts the game (by the intent that started it, if any) and waits for the channel's init. */
    public HnGameActivity start(Intent launch) throws InterruptedException {
        // A null launch intent builds the activity with a default intent.
        controller = Robolectric.buildActivity(HnGameActivity.class, launch).setup();
        activity = controller.get();
        // Status "1 " is the channel's init result.
        await("1 ");
        return activity;
    }

    /** Starts the game and logs in; the server has confirmed the account. */
    public void login() throws InterruptedException {
        start();
        click(1);
        await("playing as");
    }

    public void click(int button) {
        ((ViewGroup) status().getParent()).getChildAt(button).performClick();
    }

    public TextView status() {
        // The status text is the first child of the content root's first child. The buttons are
        // its siblings, addressed by index in click.
        return (TextView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
    }

    /** Runs the main thread until the game's status starts with the text. */
    public void await(String status) throws InterruptedException {
        // Up to 500 rounds of idle plus 10 ms, about 5 seconds, before the assertion reports the
        // actual status.
        for (int i = 0; i < 500 && !status().getText().toString().startsWith(status); i++) {
            idle();
        }
        assertTrue(status().getText() + " is not " + status, status().getText().toString().startsWith(status));
    }

    /** The next request to a path that ends so, in the order they came. */
    public RecordedRequest request(String method, String pathEnd) throws InterruptedException {
        // Each round first looks for a match in the unread requests. It then waits 10 ms for one
        // more request, and idles the main looper when none came so that queued work can send the
        // next request. Removing inside the loop is fine because it returns right away.
        for (int i = 0; i < 500; i++) {
            for (RecordedRequest request : unread) {
                if (request.getMethod().equals(method) && request.getRequestUrl().encodedPath().endsWith(pathEnd)) {
                    unread.remove(request);
                    return request;
                }
            }
            RecordedRequest next = server.takeRequest(10, TimeUnit.MILLISECONDS);
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idle();
            } else {
                unread.add(next);
            }
        }
        throw new AssertionError("no " + method + " " + pathEnd);
    }

    /** What a request sent, in its query or form body. */
    public static String param(RecordedRequest request, String name) {
        return HnStubServer.params(request).get(name);
    }

    public static void idle() throws InterruptedException {
        // Idling first and then sleeping gives worker threads time to post results for the next
        // round.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
