package net.sellarel.virtualcall.ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fakecall.maker.R;

import net.sellarel.virtualcall.AdHelper;
import net.sellarel.virtualcall.db.DatabaseOpener;
import net.sellarel.virtualcall.receiver.AlarmReceiver;
import net.sellarel.virtualcall.util.WakeLockHelper;

/**
 * Incoming-call screen. It shows the row whose alarm fired and rings with the default ringtone.
 * Answering or rejecting cancels that row's alarm and deletes the row.
 */
public class showactivity extends Activity implements View.OnClickListener {
	TextView nameView;
	TextView phoneView;
	TextView listenButton;
	TextView cutButton;
	private static TelephonyManager telephonyManager;
	private SQLiteDatabase database = null;
	private static boolean ringing;
	private static PhoneStateListener callListener;
    private MediaPlayer ringtonePlayer;
    private String randomId;
    private RelativeLayout adLayout;
    private LinearLayout bannerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// These extra flags are added only when "screen_off" is false or missing.
		if (!getIntent().getBooleanExtra("screen_off", false)) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Log.d("calltag", "heihei");
		}
		
		setContentView(R.layout.phonecome);
		adLayout = (RelativeLayout) findViewById(R.id.layNativeAd);
		AdHelper.showNativeAd(this, adLayout);
		bannerLayout = (LinearLayout) findViewById(R.id.layBanner);
		AdHelper.showBannerAd(this, bannerLayout);
		this.listenButton = (TextView) findViewById(R.id.listen);
		this.cutButton = (TextView) findViewById(R.id.cut);
		this.nameView = (TextView) findViewById(R.id.name);
		this.phoneView = (TextView) findViewById(R.id.phone);

		this.listenButton.setOnClickListener(this);
		this.cutButton.setOnClickListener(this);

        telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

		database = DatabaseOpener.open(this);

		// The row of the alarm that fired: AlarmReceiver passes its request code on as "jj".
		// Without that row, the views keep their layout text.
		randomId = String.valueOf(getIntent().getIntExtra("jj", -1));
		Cursor cursor = database
				.rawQuery(
						"select username ,phone FROM userinfo where ran_dom = ? ",
						new String[] { randomId });
        while (cursor.moveToNext()) {
            this.nameView.setText(cursor.getString(cursor.getColumnIndex("username")));
            this.phoneView.setText(cursor.getString(cursor.getColumnIndex("phone")));
        }
		cursor.close();
		database.close();
		// startCallListener always returns true, so the ringtone code always runs.
		if (!startCallListener())
			return;

		try {
			// A failure creating or starting the player is caught and can leave ringtonePlayer
			// null. The later stop calls sit in their own try blocks.
			ringtonePlayer = MediaPlayer.create(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
			ringtonePlayer.setLooping(true);
			ringtonePlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

    /**
     * Needs telephonyManager, which onCreate sets first. Each call replaces the listener registered
     * before. ringing is set true at once, before any state callback arrives.
     */
    public static boolean startCallListener() {
        if (callListener != null) {
            telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
        }
        callListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    ringing = false;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    ringing = true;
                    break;

                default:
                    break;
                }
            }
        };
        telephonyManager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        ringing = true;
        return true;
    }

	public void onClick(View view) {
		switch (view.getId()) {
		default:
			return;
		case R.id.listen:
            // randomId is the row onCreate showed, so the alarm cancelled and the row deleted
            // belong to the call on screen.
            startActivity(new Intent(this, CallingClass.class));
            Intent intent = new Intent(this, AlarmReceiver.class);
            intent.putExtra("jj", randomId);
            // Cancel matches only if the request code equals the one used when scheduling. Extras
            // are not part of the match, so "jj" does not matter.
            PendingIntent sender = PendingIntent.getBroadcast(this,
                    Integer.parseInt(randomId), intent, 0);
            AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
            database = DatabaseOpener.open(this);
            // Removes the row on screen.
            database.execSQL("DELETE FROM userinfo where ran_dom = ?", new String[] { randomId });
            database.close();
            // finish() does not return, so the ringtone is still stopped below.
            finish();
            if (!startCallListener())
                break;
            try {
                this.ringtonePlayer.stop();
            } catch (Exception e) {
            }
            break;
        case R.id.cut:
            intent = new Intent(this, AlarmReceiver.class);
            intent.putExtra("jj", 321);
            sender = PendingIntent.getBroadcast(this, Integer.parseInt(randomId),
                    intent, 0);
            am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            am.cancel(sender);
            database = DatabaseOpener.open(this);
            database.execSQL("DELETE FROM userinfo where ran_dom = ?", new String[] { randomId });
            database.close();
          finish();
          if (!startCallListener())
              break;
          try {
              this.ringtonePlayer.stop();
          } catch (Exception e) {
          }
          // Only the reject path releases the wake lock.
          WakeLockHelper.releaseWakeLock();
          break;
		}
	}

	@Override
	protected void onDestroy() {
		// However the screen closes, the ringtone and the call listener go with it.
		if (ringtonePlayer != null) {
			ringtonePlayer.release();
		}
		telephonyManager.listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

}
