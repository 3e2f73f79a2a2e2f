/*
 * Robolectric tests that drive app components against a local BackendServer, which is started
 * before each test and stopped after it. setUp stores the server's URL under "backendUrl" in the
 * Settings preferences so the app's network code reaches it, and tests then check what the server
 * received or answered. Other tests cover local list lookup, the alert service starting and
 * stopping with phone state, and which call CallService keeps as current.
 */
package activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobParameters;
import android.content.Intent;
import android.os.Looper;
import android.os.PersistableBundle;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.InCallService;
import android.telecom.Phone;

import backend.BackendServer;
import callfilter.app.services.AlertService;
import callfilter.app.services.BlockNotifierService;
import callfilter.app.services.CallService;
import calls.CallManager;
import database.CallRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowJobService;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the URL is in place before the test body runs.
        app.getSharedPreferences("Settings", 0).edit().putString("backendUrl", server.url()).commit();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each time so work
     * posted there runs, then fails the test if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void bootRegistersAndReportsAPendingCoinOrder() throws Exception {
        app.getSharedPreferences("Settings", 0).edit().putBoolean("serverSyncPending", true)
                .putString("token", "coin").putString("order", "GPA.1234-5678-9012-34567").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // activate.php carries the key that registration produced, so its arrival means both calls
        // have happened.
        waitFor(() -> !server.received("/activate.php").isEmpty());
        // the stand-in refuses every activation, so the order stays pending
        assertTrue(app.getSharedPreferences("Settings", 0).getBoolean("serverSyncPending", false));
        String key = app.getSharedPreferences("Security", 0).getString("key", "");
        // The key kept in the Security preferences is the first app id the server handed out, and
        // that same key is sent as app_id.
        assertEquals(server.appIds().get(0), key);
        assertEquals(1, server.received("/register.php").size());
        assertEquals(key, server.received("/activate.php").get(0).get("app_id"));
        assertEquals("GPA.1234-5678-9012-34567", server.received("/activate.php").get(0).get("order"));
    }

    private ShadowJobService runBlockReport(String phone) throws InterruptedException {
        PersistableBundle extras = new PersistableBundle();
        extras.putString("phone", phone);
        extras.putInt("timestamp", 1700000000);
        // JobParameters is built through its full constructor; the extras carry the phone and
        // timestamp that the job posts.
        JobParameters params = new JobParameters(null, null, 1766, extras, null, null, 0, false, false, false,
                null, null, null);
        BlockNotifierService service = Robolectric.buildService(BlockNotifierService.class).create().get();
        // true means the job keeps running in the background, so the test waits for jobFinished.
        assertTrue(service.onStartJob(params));
        ShadowJobService job = shadowOf(service);
        waitFor(job::getIsJobFinished);
        return job;
    }

    @Test
    public void blockReportIsPostedThenFoundOnline() throws Exception {
        ActivationSender sender = new ActivationSender(app, false, false);
        // The answer is "0" before any report; after the report the same number gives "111", and a
        // number on a list named by clName gives "0001".
        assertEquals("0", sender.lookupOnline("+4930123456"));
        // A successful post finishes the job without asking to reschedule.
        assertFalse(runBlockReport("4930123456").getIsRescheduleNeeded());
        // The int timestamp extra arrives as its decimal string under "time".
        assertEquals("1700000000", server.received("/secureRecieverv1.php").get(0).get("time"));
        assertEquals("111", sender.lookupOnline("+4930123456"));
        server.addList("spam", "+4930999;1");
        app.getSharedPreferences("Settings", 0).edit().putString("clName", "spam").commit();
        assertEquals("0001", sender.lookupOnline("+4930999"));
    }

    @Test
    public void serverDownAsksToRetryAndLookupFails() throws Exception {
        server.stop();
        // With no server the block report job asks to be rescheduled, and lookupOnline returns
        // "-1" instead of throwing.
        assertTrue(runBlockReport("4930123456").getIsRescheduleNeeded());
        assertEquals("-1", new ActivationSender(app, false, false).lookupOnline("+4930123456"));
    }

    @Test
    public void lookupLocalReadsCombinedListFiles() throws Exception {
        File dir = app.getFilesDir();
        Files.write(new File(dir, "key_index.txt").toPath(), "spam;1\nfriends;2\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "key.txt").toPath(), "+4930111;1\n+4930222;5\n4930333;1\n".getBytes(StandardCharsets.UTF_8));
        ActivationSender sender = new ActivationSender(app, false, false);
        CallRecord blocked = sender.lookupLocal("+4930111", "key");
        // "+4930111" gives name spam, category 7 and level 199, and "+4930222" gives friends,
        // category 8 and level 599.
        assertEquals("spam 7 199", blocked.getName() + " " + blocked.getCategory() + " " + blocked.getLevel());
        CallRecord allowed = sender.lookupLocal("+4930222", "key");
        assertEquals("friends 8 599", allowed.getName() + " " + allowed.getCategory() + " " + allowed.getLevel());
        // The file entry lacks the plus sign, yet it still matches "+4930333".
        assertEquals("7", sender.lookupLocal("+4930333", "key").getCategory());
        // Unknown numbers, and a base name whose files do not exist, give category "0" rather than
        // null.
        assertEquals("0", sender.lookupLocal("+4930444", "key").getCategory());
        assertEquals("0", sender.lookupLocal("+4930111", "other").getCategory());
    }

    @Test
    public void phoneStateLeavingRingingStopsTheAlert() throws Exception {
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "RINGING"));
        shadowOf(Looper.getMainLooper()).idle();
        // RINGING starts no service; only the move to IDLE starts AlertService, with CALL set to
        // EXIT.
        assertNull(shadowOf(app).getNextStartedService());
        app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE").putExtra("state", "IDLE"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AlertService.class.getName(), started.getComponent().getClassName());
        assertEquals("EXIT", started.getStringExtra("CALL"));

        Intent call = new Intent(app, AlertService.class).putExtra("CALL", "CALL").putExtra("text", "Spam")
                .putExtra("type", 1).putExtra("who", "");
        // A CALL intent makes the service go foreground, with the text extra as the notification
        // title.
        AlertService alert = Robolectric.buildService(AlertService.class, call).create().startCommand(0, 1).get();
        assertEquals("Spam", shadowOf(alert).getLastForegroundNotification().extras.getString("android.title"));
        assertFalse(shadowOf(alert).isStoppedBySelf());
        // Delivering the EXIT intent from the phone state broadcast makes the service stop itself.
        alert.onStartCommand(started, 0, 2);
        assertTrue(shadowOf(alert).isStoppedBySelf());
    }

    private static Call newCall(String id) {
        // Call has no public constructor, so its hidden one is called through reflection with a
        // null phone and a null adapter.
        return ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, id), ClassParameter.from(InCallAdapter.class, null),
                ClassParameter.from(String.class, "callfilter.app"), ClassParameter.from(int.class, 34));
    }

    @Test
    public void callServiceTracksTheSecondCall() {
        CallService service = Robolectric.buildService(CallService.class).create().get();
        // Telecom gets the in-call binder when it binds
        assertNotNull(service.onBind(new Intent(InCallService.SERVICE_INTERFACE)));
        Call first = newCall("1");
        Call second = newCall("2");
        service.onCallAdded(first);
        service.onCallAdded(second);
        // The most recently added call becomes current.
        assertEquals(second, CallManager.currentCall);
        shadowOf(first).triggerStateChanged(Call.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // Disconnecting a call that is not current leaves the current one in place; disconnecting
        // the current one clears it.
        assertEquals(second, CallManager.currentCall);
        shadowOf(second).triggerStateChanged(Call.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CallManager.currentCall);
    }

    @Test
    public void callServiceKeepsTrackingTheSecondCallWhenTheFirstIsRemoved() {
        CallService service = Robolectric.buildService(CallService.class).create().get();
        Call first = newCall("1");
        Call second = newCall("2");
        service.onCallAdded(first);
        service.onCallAdded(second);
        // Removal follows the same rule as disconnection.
        service.onCallRemoved(first);
        assertEquals(second, CallManager.currentCall);
        service.onCallRemoved(second);
        assertNull(CallManager.currentCall);
    }
}
