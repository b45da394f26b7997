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

import net.sellarel.virtualcall.receiver.AlarmReceiver;
import net.sellarel.virtualcall.ui.CallingClass;
import net.sellarel.virtualcall.ui.showactivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class CallTest extends AppTest {

    /** Schedules a call through the app and fires its alarm: the incoming-call screen opens. */
    private Activity ring() throws Exception {
        Activity home = AppStart.launch();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new MediaInfo());
        schedule(home, "Alice", "5550101");
        alarms().get(0).operation.send();
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(showactivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(showactivity.class, started).setup().get();
    }

    private static boolean lockHeld() {
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        return lock != null && lock.isHeld();
    }

    @Test
    public void firedAlarmShowsTheCallAndAnswerOpensTheCallScreen() throws Exception {
        Activity call = ring();
        assertEquals("Alice", text(call, R.id.name));
        assertEquals("5550101", text(call, R.id.phone));
        assertEquals(1, ((ViewGroup) call.findViewById(R.id.layNativeAd)).getChildCount());
        assertTrue(lockHeld());
        MediaPlayer ringtone = ReflectionHelpers.getField(call, "ringtonePlayer");
        assertTrue(ringtone.isPlaying());

        click(call, R.id.listen);
        assertFalse(ringtone.isPlaying());
        assertEquals(CallingClass.class.getName(),
                shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alarms().isEmpty());
        assertTrue(rows().isEmpty());
        assertTrue(call.isFinishing());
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
        app.sendBroadcast(new Intent(app, AlarmReceiver.class).putExtra("jj", 321));
        ShadowLooper.idleMainLooper();

        assertFalse(lockHeld());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void callScreenCountsSecondsMutesTheRingerAndHangUpRestoresIt() throws Exception {
        ring();
        AudioManager audio = app.getSystemService(AudioManager.class);
        Activity calling = Robolectric.buildActivity(CallingClass.class).setup().get();
        assertEquals("00:", text(calling, R.id.fen));
        assertEquals("01", text(calling, R.id.miao));
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("02", text(calling, R.id.miao));

        click(calling, R.id.cut);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertFalse(lockHeld());
        assertTrue(calling.isFinishing());
    }
}
