/*
 * Drives the fake incoming call end to end: a call is scheduled through the real home screen, its
 * alarm is fired by hand, and the screens it opens are operated. fire sends only the alarm whose
 * request code matches the record, then builds the incoming screen from the started intent. Tests
 * then check the ringtone player, wake lock, stored rows and pending alarms after answer, reject
 * and back, and the receiver's handling of the extra 321.
 */
package net.sellarel.virtualcall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.view.ViewGroup;

import com.fakecall.maker.R;

import java.util.concurrent.TimeUnit;

import net.sellarel.virtualcall.db.DatabaseOpener;
import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.receiver.AlarmReceiver;
import net.sellarel.virtualcall.ui.CallingClass;
import net.sellarel.virtualcall.ui.showactivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class CallTest extends AppTest {

    /** Schedules a call through the app and fires its alarm: the incoming-call screen opens. */
    private Activity ring() throws Exception {
        return fire(schedule(AppStart.launch(), "Alice", "5550101")).get();
    }

    /** Fires the record's alarm and opens the incoming-call screen that it starts. */
    private ActivityController<showactivity> fire(CallRecord record) throws Exception {
        // Registers the default ringtone URI with ShadowMediaPlayer so the incoming screen can
        // load and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new MediaInfo());
        for (ScheduledAlarm alarm : alarms()) {
            // Only the record's own alarm is sent; calls scheduled in one test differ in request
            // code because schedule sleeps 2 ms first.
            if (shadowOf(alarm.operation).getRequestCode() == record.getRequestCode()) {
                alarm.operation.send();
            }
        }
        // Delivers the broadcast so AlarmReceiver runs and starts the incoming screen.
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(showactivity.class.getName(), started.getComponent().getClassName());
        // Shadows only record activity starts, so the incoming screen is built here from the
        // recorded intent.
        return Robolectric.buildActivity(showactivity.class, started).setup();
    }

    private static boolean lockHeld() {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        // Null until the app first takes a wake lock; a released lock counts as not held.
        return lock != null && lock.isHeld();
    }

    @Test
    public void firedAlarmShowsTheCallAndAnswerOpensTheCallScreen() throws Exception {
        Activity call = ring();
        assertEquals("Alice", text(call, R.id.name));
        assertEquals("5550101", text(call, R.id.phone));
        // One child means the native ad view was added.
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.layNativeAd)).getChildCount());
        assertTrue(lockHeld());
        // Read by field name, so renaming ringtonePlayer breaks these tests.
        MediaPlayer ringtone = ReflectionHelpers.getField(call, "ringtonePlayer");
        assertTrue(ringtone.isPlaying());

        click(call, R.id.listen);
        assertFalse(ringtone.isPlaying());
        assertEquals(CallingClass.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        // Answering removes the call: no alarm and no stored row remain.
        assertTrue(alarms().isEmpty());
        assertTrue(rows().isEmpty());
        assertTrue(call.isFinishing());
    }

    @Test
    public void eachAlarmShowsAndDeletesItsOwnCall() throws Exception {
        Activity home = AppStart.launch();
        CallRecord alice = schedule(home, "Alice", "5550101");
        CallRecord bob = schedule(home, "Bob", "5550202");
        // Bob's call is on a later day whose date text sorts first.
        DatabaseOpener.open(app).execSQL("update userinfo set hm = ? where username = ?",
                new Object[] {"2030年1月16日", "Bob"});
        // The screen must show the fired call, Alice, although Bob's row now sorts first by hm.
        Activity call = fire(alice).get();
        assertEquals("Alice", text(call, R.id.name));

        // Rejecting Alice must leave Bob's row and his alarm, so only the fired record is deleted.
        click(call, R.id.cut);
        assertEquals("Bob", rows().get(0).getAsString("username"));
        assertEquals(1, alarms().size());
        assertEquals(bob.getRequestCode(), shadowOf(alarms().get(0).operation).getRequestCode());
    }

    @Test
    public void backOnTheIncomingScreenStopsTheRingtone() throws Exception {
        ActivityController<showactivity> screen = fire(schedule(AppStart.launch(), "Alice", "5550101"));
        MediaPlayer ringtone = ReflectionHelpers.getField(screen.get(), "ringtonePlayer");
        // Whether back or teardown releases it, the player must end in state END.
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringtone).getState());
    }

    @Test
    public void rejectDeletesCancelsAndReleasesTheLock() throws Exception {
        Activity call = ring();
        click(call, R.id.cut);

        assertNull(shadowOf(call).getNextStartedActivity());
        assertTrue(alarms().isEmpty());
        assertTrue(rows().isEmpty());
        assertFalse(lockHeld());
        assertTrue(call.isFinishing());
    }

    @Test
    public void alarm321OnlyReleasesTheLock() throws Exception {
        ring();
        // With jj set to 321 instead of a record's request code, the receiver is expected only to
        // release the wake lock, opening no screen.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("jj", 321));
        ShadowLooper.idleMainLooper();

        assertFalse(lockHeld());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callScreenCountsSecondsMutesTheRingerAndHangUpRestoresIt() throws Exception {
        ring();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Built on its own after ring has taken the wake lock, as answering would start it.
        Activity calling = Robolectric.buildActivity(CallingClass.class).setup().get();
        // The counter starts at one second, with minutes in fen and seconds in miao; one second of
        // looper time moves miao from 01 to 02.
        assertEquals("00:", text(calling, R.id.fen));
        assertEquals("01", text(calling, R.id.miao));
        // The ringer is muted while the call screen is up; hang-up is expected to set it to 2.
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("02", text(calling, R.id.miao));

        click(calling, R.id.cut);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(lockHeld());
        assertTrue(calling.isFinishing());
    }

    @Test
    public void backOnTheCallScreenHangsUpAndStopsTheTimer() throws Exception {
        ring();
        ActivityController<CallingClass> calling = Robolectric.buildActivity(CallingClass.class).setup();
        // Back acts as hang-up before any teardown: the ringer is restored and the lock released.
        calling.get().onBackPressed();
        assertEquals(2, app.getSystemService(AudioManager.class).getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(lockHeld());

        calling.pause().stop().destroy();
        // After destroy a further second must not tick, so the timer stops with the activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("01", text(calling.get(), R.id.miao));
    }
}
