package com.cydator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.cydator.dialog.SimulateClickSettingDialog;
import com.cydator.floatwindow.Scale;
import com.cydator.sdk.common.base.lifecycle.GmLifecycleUtils;
import com.ixtero.sdk.autoclick.ClickRecordStore;
import com.ixtero.sdk.model.PathRecordList;
import com.ixtero.sdk.model.PathRecordModel;
import com.ixtero.sdk.model.RecordBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules the toolbox's jobs rest on: schedule and loop input, ratio maths, stored records. */
@RunWith(RobolectricTestRunner.class)
public class ToolboxRulesTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GmLifecycleUtils.init(activity);
    }

    @Test
    public void scheduleWaitsForTheCountdownOrTheTimeOfDay() {
        PathRecordList record = new PathRecordList();
        record.setCountDownHour("01");
        record.setCountDownMinute("02");
        record.setCountDownSecond("03");
        // 1 h 2 min 3 s = 3,600,000 + 120,000 + 3,000 = 3,723,000 ms.
        assertEquals(3_723_000L, record.getDurationMillis());
        // Run type 1 waits for the next time of day instead, so the wait lies between 0 and 24
        // hours.
        record.setRunType(1);
        record.setHour("00");
        long wait = record.getDurationMillis();
        assertTrue(wait >= 0 && wait <= 24 * 3600_000L);
        // An unparsable field gives a 10 ms wait rather than an exception.
        record.setMinute("xx");
        assertEquals(10L, record.getDurationMillis());
    }

    @Test
    public void loopAndTimeInputIsCappedAndLosesItsLeadingZero() {
        EditText edit = new EditText(activity);
        SimulateClickSettingDialog dialog = new SimulateClickSettingDialog();
        // Input above the cap is cut to the cap: 1000 becomes 999.
        SimulateClickSettingDialog.Companion.clampInput(dialog, "1000", edit, 999);
        assertEquals("999", edit.getText().toString());
        // A leading zero is dropped: 05 becomes 5.
        SimulateClickSettingDialog.Companion.clampInput(dialog, "05", edit, 59);
        assertEquals("5", edit.getText().toString());
        // Text already equal to a valid value is kept as it is.
        edit.setText("42");
        SimulateClickSettingDialog.Companion.clampInput(dialog, "42", edit, 59);
        assertEquals("42", edit.getText().toString());
    }

    @Test
    public void ratioMaths() {
        assertEquals(120, Scale.INSTANCE.gcd(1920, 1080));
        // 1920 / 120 = 16 and 1080 / 120 = 9: the factor brings a size down to its ratio terms,
        // 16:9 here.
        assertEquals(16, (int) (1920 / Scale.INSTANCE.factor(1920, 1080)));
        // For 1080×2400 the gcd is also 120, so 1080 becomes 9.
        assertEquals(9, (int) (1080 / Scale.INSTANCE.factor(1080, 2400)));
    }

    @Test
    public void recordsAreStoredAndMergedNewestFirst() {
        // Both stores are written with commit, so the records are on disk before ClickRecordStore
        // reads them; r5 has no list and still loads.
        RuntimeEnvironment.getApplication().getSharedPreferences("gmspace_auto_click_record", 0).edit()
                .putString("record_list", "[{\"id\":\"r20\",\"idTime\":20,\"name\":\"r20\",\"list\":[]},{\"id\":\"r5\",\"idTime\":5,\"name\":\"r5\"}]")
                .putString("path_record_list", "[{\"id\":\"p30\",\"idTime\":30,\"name\":\"p30\"},{\"id\":\"p10\",\"idTime\":10,\"name\":\"p10\"}]")
                .commit();
        List<String> order = new ArrayList<>();
        for (RecordBase record : ClickRecordStore.getAllRecords()) {
            order.add(record.getRecordId());
        }
        // Click and path records merge into one list ordered by idTime, highest first: 30, 20, 10,
        // 5.
        assertEquals("[p30, r20, p10, r5]", order.toString());

        PathRecordList path = new PathRecordList();
        PathRecordModel model = new PathRecordModel(0);
        model.getCoordinates().add(new PathRecordModel.PathRecordCoordinate(12.5f, 34.5f, 0));
        path.getRecordModelList().add(model);
        ClickRecordStore.saveOrUpdatePathRecord(path);
        PathRecordModel.PathRecordCoordinate point = ClickRecordStore.getPathRecords().get(0).getRecordModelList().get(0).getCoordinates().get(0);
        assertEquals(34.5f, point.getY(), 0);
        // The stored key for y is "y:", colon included; the read above gets 34.5 back through it.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("gmspace_auto_click_record", 0)
                .getString("path_record_list", "").contains("\"y:\":34.5"));
        // Deleting an id that is not stored returns false and leaves the list alone.
        assertFalse(ClickRecordStore.deletePathRecord("nothing"));
        assertTrue(ClickRecordStore.deletePathRecord(path.getRecordId()));
    }
}
