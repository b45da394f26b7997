/*
 * Delay screen with a fixed contact, opened from the home-screen shortcut. The name and number
 * come from the "userinfo" preferences written by QuickStartActivity, and the user only picks a
 * delay. startCountdown fixes the call time in the shared calendar and records the delay in the
 * static currentDelay. Submit copies that time and the shown contact into callInfo, hands it to
 * CallUtils.saveAndSchedule and finishes the activity.
 */
package net.sellarel.virtualcall.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fakecall.maker.R;

import java.util.Calendar;

import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.util.CallUtils;
import net.sellarel.virtualcall.util.ClickGuard;

public class Shotcut extends Activity implements View.OnClickListener {

    Calendar calendar = Calendar.getInstance();
    private SQLiteDatabase database = null;
    /**
     * Created once per activity instance and filled on submit; the activity finishes right after
     * the first accepted submit.
     */
    private CallRecord callInfo = new CallRecord();
    private boolean timeSelected;
    private String timeText;
    private String dateText;
	private Button sec15Button;
	private Button sec30Button;
	private Button min1Button;
	private Button min5Button;
	private Button min10Button;
	private Button min20Button;
    private TextView nameView;
    private TextView numberView;
	/**
	 * Static, so it holds the delay in seconds last chosen on any Shotcut screen and outlives the
	 * activity.
	 */
	public static int currentDelay;
	private Button submitButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shortcut);

		this.sec15Button = (Button) findViewById(R.id.sec2_15);
		this.sec30Button = (Button) findViewById(R.id.sec2_30);
		this.min1Button = (Button) findViewById(R.id.min2_1);
		this.min10Button = (Button) findViewById(R.id.min2_10);
		this.min20Button = (Button) findViewById(R.id.min2_20);
		this.min5Button = (Button) findViewById(R.id.min2_5);
		this.submitButton = (Button)findViewById(R.id.submit2_1);
		this.nameView = (TextView) findViewById(R.id.name2);
		this.numberView = (TextView) findViewById(R.id.number2);
        
		sec15Button.setOnClickListener(this);
		sec30Button.setOnClickListener(this);
		min1Button.setOnClickListener(this);
		min10Button.setOnClickListener(this);
		min20Button.setOnClickListener(this);
		min5Button.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		
        // With no saved preferences both views show empty text, and submit does not check them
        // before scheduling.
        SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        String name = sp.getString("name", "");
        String number = sp.getString("number", "");
        nameView.setText(name);
        numberView.setText(number);
        
    }

	public void onClick(View view) {

        // Ids outside these seven cases do nothing.
        switch (view.getId()) {
        
            case R.id.sec2_15:
                // As on the quick screen, each delay disables its own button and enables the other
                // five.
                startCountdown(15);
                this.sec15Button.setEnabled(false);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
				this.min10Button.setEnabled(true);
				this.min20Button.setEnabled(true);
				this.min5Button.setEnabled(true);
                return;
        
            case R.id.sec2_30:
                startCountdown(30);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(false);
                this.min1Button.setEnabled(true);
				this.min10Button.setEnabled(true);
				this.min20Button.setEnabled(true);
				this.min5Button.setEnabled(true);
                return;
        
            case R.id.min2_1:
                startCountdown(60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(false);
				this.min10Button.setEnabled(true);
				this.min20Button.setEnabled(true);
				this.min5Button.setEnabled(true);
                return;
        
            case R.id.min2_5:
                startCountdown(5 * 60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
				this.min10Button.setEnabled(true);
				this.min20Button.setEnabled(true);
				this.min5Button.setEnabled(false);
                return;
        
            case R.id.min2_10:
                startCountdown(10 * 60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
				this.min10Button.setEnabled(false);
				this.min20Button.setEnabled(true);
				this.min5Button.setEnabled(true);
            return;
        
            case R.id.min2_20:
                startCountdown(20 * 60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
				this.min10Button.setEnabled(true);
				this.min20Button.setEnabled(false);
				this.min5Button.setEnabled(true);
                return;
                
            case R.id.submit2_1:
                // No submit is possible until a delay is chosen; the toast asks the user to pick a
                // time.
                if (!timeSelected) {
                    Toast toast = Toast.makeText(this, "请选择时间", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    if (ClickGuard.isDoubleClick()) {
                        return;
                    }
                    // Calendar.MONTH counts from 0, hence the +1; this date text uses Chinese
                    // year, month and day markers in place of words.
                    int month = this.calendar.get(Calendar.MONTH) + 1;
                    this.callInfo.setName(this.nameView.getText().toString());
                    this.callInfo.setNumber(this.numberView.getText().toString());
                    this.callInfo.setDateText(this.calendar.get(Calendar.YEAR) + "年" + month + "月" + this.calendar.get(Calendar.DAY_OF_MONTH) + "日");
                    // Minutes are not zero-padded, so 10:05 is stored as "10:5".
                    this.callInfo.setTimeText(this.calendar.get(Calendar.HOUR_OF_DAY) + ":" + this.calendar.get(Calendar.MINUTE));
                    this.callInfo.setDate(this.calendar.getTime());
                    
                    CallUtils.saveAndSchedule(this, this, callInfo);
                    
                    // Finishing after scheduling closes the screen, so one launch of the shortcut
                    // leads to one scheduled call.
                    finish();
                }
                
		}
	}

    public void startCountdown(int secs) {
        Shotcut.currentDelay = secs;

        // The delay is added by hand rather than with Calendar.add. Seconds and minutes may go
        // past 59, and the calendar, lenient by default, carries the surplus when it is next read.
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.timeSelected = true;
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = 0;
        int second = 0;
        // At 10:20:50 with 15 s, 50 + 15 >= 60 gives minute 20 and second 65, which reads back as
        // 10:21:05. At 10:20:10 with 300 s, the result is minute 25 and second 10, so 10:25:10.
        if (calendar.get(Calendar.SECOND) + currentDelay >= 60) {
            minute = calendar.get(Calendar.MINUTE) + currentDelay / 60;
            second = calendar.get(Calendar.SECOND) + currentDelay % 60;
        } else {
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND) + currentDelay;
        }
        // Both fields are set before any get, so the calendar normalizes them together.
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MINUTE, minute);

        // These texts use the hour and minute before normalization; onClick builds the stored
        // texts from the calendar instead.
        this.timeText = String.valueOf(hour) + ":" + String.valueOf(minute);
        this.dateText = String.valueOf(year) + "年" + String.valueOf(month) + "月" + String.valueOf(day) + "日";
        System.out.println(timeText + "============" + dateText );
    }
}
