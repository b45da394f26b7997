/*
 * Screen for setting up a fake call a fixed delay from now. The name and number are typed in,
 * filled from a picked contact, or taken from the launching intent's extras. Each delay button
 * sets the shared calendar to now plus its delay and marks a time as chosen. Submit turns that
 * calendar into a CallRecord, which CallUtils validates and then saves and schedules. The quick
 * button instead stores the name and number in the "userinfo" preferences and asks the launcher
 * for a home-screen shortcut that opens Shotcut, which reads those preferences back.
 */
package net.sellarel.virtualcall.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.fakecall.maker.R;

import java.util.Calendar;

import net.sellarel.virtualcall.AdHelper;
import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.util.CallUtils;
import net.sellarel.virtualcall.util.ClickGuard;
import net.sellarel.virtualcall.util.ShortcutHelper;

public class QuickStartActivity extends Activity implements View.OnClickListener {

    private Button sec15Button;
    private Button sec30Button;
    private Button min1Button;
    private Button min5Button;
    private Button min10Button;
    private Button min20Button;
    EditText nameInput;
    ImageView searchImage;
    EditText numberInput;
    private Button submitButton;
    private Button quickButton;
    /**
     * Target time of the call: startCountdown resets it to now plus the chosen delay, and submit
     * reads it field by field.
     */
    Calendar calendar = Calendar.getInstance();
    private SQLiteDatabase database = null;
    private CallRecord callInfo;
    /**
     * Set only by startCountdown and never cleared, so once a delay is chosen every later submit
     * passes the check and reuses the same calendar time.
     */
    private boolean timeSelected;
    private String name;
    private String number;
    private LinearLayout bannerLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fast);
        bannerLayout = (LinearLayout) findViewById(R.id.layBanner);
        AdHelper.showBannerAd(this, bannerLayout);
        AdHelper.showFullScreenAd(this);
        this.sec15Button = ((Button) findViewById(R.id.sec15));
        this.sec30Button = ((Button) findViewById(R.id.sec30));
        this.min1Button = ((Button) findViewById(R.id.min1));
        this.min10Button = ((Button) findViewById(R.id.min10));
        this.min5Button = ((Button) findViewById(R.id.min5));
        this.min20Button = ((Button) findViewById(R.id.min20));
        this.nameInput = ((EditText) findViewById(R.id.name1));
        this.searchImage = ((ImageView) findViewById(R.id.search1));
        this.numberInput = ((EditText) findViewById(R.id.number1));
        this.submitButton = ((Button) findViewById(R.id.submit1));
        this.quickButton = ((Button) findViewById(R.id.quick));
        this.numberInput.setInputType(InputType.TYPE_CLASS_PHONE);
        this.sec15Button.setOnClickListener(this);
        this.sec30Button.setOnClickListener(this);
        this.min1Button.setOnClickListener(this);
        this.min5Button.setOnClickListener(this);
        this.min10Button.setOnClickListener(this);
        this.min20Button.setOnClickListener(this);
        this.searchImage.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
        this.quickButton.setOnClickListener(this);
        this.calendar = Calendar.getInstance();
        // Callers can prefill the form through "name" and "number" extras; without any extras both
        // fields start empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String nameText = extras.getString("name");
            String numberText = extras.getString("number");
            this.nameInput.setText(nameText);
            this.numberInput.setText(numberText);
        } else {
            this.nameInput.setText("");
            this.numberInput.setText("");
        }
    }

    public void onClick(View view) {
        // Any other view id returns at once; each delay case returns after its buttons are set,
        // while quick and submit1 fall through to the end.
        switch (view.getId()) {
            default:
                return;
            case R.id.sec15:
                // Each delay case disables only its own button and enables the other five, so the
                // disabled one shows which delay is in force; a second choice replaces the first.
                startCountdown(15);
                this.sec15Button.setEnabled(false);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
                this.min5Button.setEnabled(true);
                this.min10Button.setEnabled(true);
                this.min20Button.setEnabled(true);
                return;
            case R.id.sec30:
                startCountdown(30);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(false);
                this.min1Button.setEnabled(true);
                this.min5Button.setEnabled(true);
                this.min10Button.setEnabled(true);
                this.min20Button.setEnabled(true);
                return;
            case R.id.min1:
                startCountdown(60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(false);
                this.min5Button.setEnabled(true);
                this.min10Button.setEnabled(true);
                this.min20Button.setEnabled(true);
                return;
            case R.id.min5:
                // 5 * 60 = 300 seconds, so a press at 10:00:50 sets the call for 10:05:50.
                startCountdown(5 * 60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
                this.min5Button.setEnabled(false);
                this.min10Button.setEnabled(true);
                this.min20Button.setEnabled(true);
                return;
            case R.id.min10:
                startCountdown(10 * 60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
                this.min5Button.setEnabled(true);
                this.min10Button.setEnabled(false);
                this.min20Button.setEnabled(true);
                return;
            case R.id.min20:
                startCountdown(20 * 60);
                this.sec15Button.setEnabled(true);
                this.sec30Button.setEnabled(true);
                this.min1Button.setEnabled(true);
                this.min5Button.setEnabled(true);
                this.min10Button.setEnabled(true);
                this.min20Button.setEnabled(false);
                return;
            case R.id.search1:
                // Request code 2 is not checked when the result comes back; onActivityResult fills
                // the fields from any result that carries data.
                startActivityForResult(new Intent(this, List3Activity.class), 2);
                return;

            case R.id.quick:
                name = nameInput.getText().toString();
                number = numberInput.getText().toString();
                // The name is checked before the number, so with both empty only the name toast
                // shows; text of spaces only passes both checks.
                if (name.equals("")) {
                    Toast toast = Toast.makeText(this, "Name cannot be empty", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (number.equals("")) {
                    Toast toast = Toast.makeText(this, "Telephone can't be empty", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {

                    SharedPreferences sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
                    String flag = sp.getString("flag", "");
                    // "flag" is "true" once a shortcut has been made here, so the earlier shortcut
                    // is removed before a new one is requested.
                    if ("true".equals(flag)) {
                        ShortcutHelper shortcutHelper = new ShortcutHelper();
                        shortcutHelper.removeShortcut(QuickStartActivity.this, this);
                    }
                    // Shotcut reads these "name" and "number" keys in its onCreate, so the
                    // shortcut opens with the values saved last; commit() writes them
                    // synchronously, before the broadcast goes out.
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putString("name", nameInput.getText().toString());
                    editor.putString("number", numberInput.getText().toString());
                    editor.putString("flag", "true");
                    editor.commit();
                    // The launcher action takes the shortcut's label, launch intent and icon as
                    // extras; "duplicate" set to false asks the launcher not to add a second
                    // shortcut with the same label.
                    Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                    // name
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, nameInput.getText().toString());
                    // Whether duplication is allowed
                    shortcut.putExtra("duplicate", false);
                    // Start classes
                    ComponentName comp = new ComponentName(this, Shotcut.class);
                    // The launch intent carries no extras, so Shotcut gets the name and number
                    // only from the preferences.
                    Intent intentShortCut = new Intent(Intent.ACTION_MAIN).setComponent(comp);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intentShortCut);

                    // Icon
                    Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                            QuickStartActivity.this, R.drawable.icon);
                    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                    sendBroadcast(shortcut);
                }
                break;
            case R.id.submit1:
                // A delay must be chosen before submit; the name and number are not checked here
                // but are left to CallUtils.validateRecord.
                if (!timeSelected) {
                    Toast toast = Toast.makeText(this, "Please choose the time", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // A tap that ClickGuard reports as a double click is dropped without building
                    // or scheduling anything.
                    if (ClickGuard.isDoubleClick()) {
                        return;
                    }
                    // Each accepted submit takes a new record, so its alarm gets its own request code.
                    this.callInfo = new CallRecord();
                    // Calendar.MONTH counts from 0, so 1 is added for the date text.
                    int month = this.calendar.get(Calendar.MONTH) + 1;
                    this.callInfo.setName(this.nameInput.getText().toString());
                    this.callInfo.setNumber(this.numberInput.getText().toString());
                    this.callInfo.setDateText(this.calendar.get(Calendar.YEAR) + "year" + month + "month"
                            + this.calendar.get(Calendar.DAY_OF_MONTH) + "day");
                    // Hour and minute are not zero-padded: 9:05 becomes "9:5".
                    this.callInfo.setTimeText(this.calendar.get(Calendar.HOUR_OF_DAY) + ":"
                            + this.calendar.get(Calendar.MINUTE));
                    // The time was fixed when the delay button was pressed, so any wait before
                    // submit shortens the delay that is left.
                    this.callInfo.setDate(this.calendar.getTime());
                    // Saving and scheduling happen only when validateRecord accepts the record;
                    // the activity stays open either way.
                    if (CallUtils.validateRecord(QuickStartActivity.this, this.callInfo)) {
                        CallUtils.saveAndSchedule(QuickStartActivity.this, this, this.callInfo);
                    }

                }
        }
    }

    /**
     * Sets calendar to the current time plus secs; Calendar.add carries overflow into minutes,
     * hours and days, so 15 s at 23:59:50 gives 00:00:05 on the next day.
     */
    public void startCountdown(int secs) {
        this.calendar.setTimeInMillis(System.currentTimeMillis());
        this.calendar.add(Calendar.SECOND, secs);
        this.timeSelected = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact picker may return without data, e.g. when closed with back
        if (data == null) {
            return;
        }

        // Picker results use the same "name" and "number" keys as the launch extras; result data
        // without extras clears both fields.
        Bundle extras = data.getExtras();
        if (extras != null) {
            String nameText = extras.getString("name");
            String numberText = extras.getString("number");
            this.nameInput.setText(nameText);
            this.numberInput.setText(numberText);
        } else {
            this.nameInput.setText("");
            this.numberInput.setText("");
        }
    }
}
