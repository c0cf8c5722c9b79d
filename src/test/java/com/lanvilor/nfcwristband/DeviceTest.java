/*
 * Checks the handheld's device broadcasts: a CPU temperature request and its reply, and
 * low-voltage broadcasts turned into named events; each test records what the overridden callback
 * receives.
 */
package com.lanvilor.nfcwristband;

import android.app.Application;
import android.content.Intent;

import com.rscja.deviceapi.DeviceInfo;
import com.rscja.deviceapi.Vehicle_Listener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    final Application application = RuntimeEnvironment.getApplication();
    final List<String> events = new ArrayList<>();

    @Test
    public void cpuTemperatureIsRequestedAndItsResponseReported() {
        DeviceInfo deviceInfo = new DeviceInfo(application) {
            @Override
            public void getDeviceInfo(InfoType infoType, String message) {
                events.add(infoType + " " + message);
            }
        };
        deviceInfo.requestGetCPUTemperature();
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // The request goes out as a broadcast; only the last one sent is checked.
        assertEquals("cputemperature_request", sent.get(sent.size() - 1).getAction());

        // The reply's int extra 47 reaches the callback as CPUTEMPERATURE with message "47".
        application.sendBroadcast(new Intent("cputemperature_response").putExtra("cpuTemperature", 47));
        AppTest.idle();
        assertEquals(Arrays.asList("CPUTEMPERATURE 47"), events);
        deviceInfo.release();
    }

    @Test
    public void lowVoltageBroadcastsBecomeVoltageAndAccEvents() {
        Vehicle_Listener listener = new Vehicle_Listener(application) {
            @Override
            protected void onUEvent(String key, Object value) {
                events.add(key + " " + value);
            }
        };
        // The extra's text picks the event: "voltage3" gives voltage 3, ACC_ON gives ACC 1 and
        // ACC_OFF gives ACC 0, in send order.
        for (String voltage : new String[]{"voltage3", "ACC_ON", "ACC_OFF"}) {
            application.sendBroadcast(new Intent("com.android.broadcast.lowvoltage").putExtra("voltage", voltage));
        }
        // The idle delivers the queued broadcasts before the check.
        AppTest.idle();
        assertEquals(Arrays.asList("voltage 3", "ACC 1", "ACC 0"), events);
        // Only checks that asking for the ACC state and releasing return without throwing.
        listener.requestGetAccState();
        listener.release();
    }
}
