/*
 * Shows an in-progress call screen with an mm:ss timer that advances once a second through a
 * Handler message that reposts itself. onCreate sets up the ads and views, lets the window show
 * over the lock screen, mutes the ring stream and starts the timer. tick updates the counter and
 * refreshDisplay copies it into the minutes and seconds views. Tapping the cut view or pressing
 * Back restores the ring volume, releases the wake lock taken by the alarm receiver and closes the
 * screen; onDestroy stops the timer.
 */
package net.sellarel.virtualcall.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fakecall.maker.R;

import net.sellarel.virtualcall.AdHelper;
import net.sellarel.virtualcall.util.WakeLockHelper;

public class CallingClass extends Activity implements View.OnClickListener {

	private TextView minutesView;
	private TextView secondsView;
	private TextView cutButton;
	private AudioManager audioManager;
	/**
	 * Seconds since the screen opened; both the minutes text and the seconds text are derived from
	 * this value.
	 */
	private int elapsedSeconds;
	private RelativeLayout nativeAdLayout;
	private String timeText;
	private LinearLayout bannerLayout;
	/**
	 * Message 1 advances the counter and posts the next one a second later, so the timer keeps
	 * itself running until onDestroy removes it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler timerHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tick();
				refreshDisplay();
				timerHandler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	};


	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.calling);

		nativeAdLayout = (RelativeLayout)findViewById(R.id.layNativeAd);
		AdHelper.showNativeAd(CallingClass.this, nativeAdLayout);

		bannerLayout = (LinearLayout)findViewById(R.id.layBanner);
		AdHelper.showBannerAd(CallingClass.this, bannerLayout);

		minutesView = (TextView) findViewById(R.id.fen);
		secondsView = (TextView) findViewById(R.id.miao);

		cutButton = (TextView) findViewById(R.id.cut);
		cutButton.setOnClickListener(this);
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		Intent intent = getIntent();
		// With screen_off=true the screen is neither forced on nor kept on; if the extra is absent
		// it defaults to false, so the screen is forced on.
		boolean screenOff = intent.getBooleanExtra("screen_off", false);
		if (!screenOff) {
			window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Log.d("alex", "heihei2");
		}
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The ring stream is muted while the call screen is showing; onClick later sets it back to
		// index 2.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);

		elapsedSeconds = 0;
		// Calling tick once before the first display makes the timer open at 00:01 rather than
		// 00:00.
		tick();
		refreshDisplay();
		timerHandler.sendEmptyMessageDelayed(1, 1000);
	}

	private void refreshDisplay() {
		minutesView.setText(minutesText() + ":");
		secondsView.setText(secondsText());

	}

	public void tick() {
		elapsedSeconds++;
		timeText = minutesText() + ":" + secondsText();
	}

	public CharSequence minutesText() {
		// Example: 754 seconds gives 754/60 = 12, shown as "12"; 125 gives 2, padded to "02".
		// Minutes are not capped, so 6000 seconds shows "100".
		int minutes = elapsedSeconds / 60;
		return (minutes < 10) ? "0" + minutes : String.valueOf(minutes);
	}

	public CharSequence secondsText() {
		// Example: 754 % 60 = 34 gives "34"; 125 % 60 = 5 gives "05".
		int seconds = elapsedSeconds % 60;
		return (seconds < 10) ? "0" + seconds : String.valueOf(seconds);
	}

	@Override
	public void onClick(View v) {
		// Undoes the mute from onCreate by setting the ring volume to index 2, not to whatever
		// level it had before.
		audioManager.setStreamVolume(AudioManager.STREAM_RING, 2, 0);
		WakeLockHelper.releaseWakeLock();
		finish();
	}

	/** Back hangs up as the cut button does. */
	@Override
	public void onBackPressed() {
		onClick(cutButton);
	}

	@Override
	protected void onDestroy() {
		// Removing the pending message 1 ends the reposting loop, so the handler no longer touches
		// the views after the activity is gone.
		timerHandler.removeMessages(1);
		super.onDestroy();
	}


}
