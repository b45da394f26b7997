/*
 * Main screen with three tabs: a quick-start activity, a detailed form laid out inline, and the
 * task list activity. The form collects a name and number, typed or picked through List3Activity,
 * plus a time and a date, all held in one Calendar. On submit, those values are copied into the
 * CallRecord field and validated; if valid, CallUtils schedules the alarm and saves the row. The
 * activity then finishes and starts a fresh MainTab, which resets the form.
 */
package net.sellarel.virtualcall.ui;

import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TimePicker;
import android.widget.Toast;

import com.fakecall.maker.R;

import java.util.Calendar;

import net.sellarel.virtualcall.model.CallRecord;
import net.sellarel.virtualcall.util.CallUtils;
import net.sellarel.virtualcall.util.ClickGuard;

public class MainTab extends TabActivity {
	Button timeButton;
	Button submitButton;
	Button dateButton;
	ImageView searchImage;
	EditText nameInput;
	EditText numberInput;
	private int month;
	/**
	 * Holds the chosen ring time. It starts at the current moment and both pickers change it in
	 * place, so a date picked on its own keeps the current hour, minute, second and millisecond.
	 */
	Calendar calendar = Calendar.getInstance();
	private TabHost tabHost;
	/**
	 * One record per activity instance; submit overwrites its fields, while its request code was
	 * fixed when the instance was created.
	 */
	private CallRecord record = new CallRecord();

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupTabs();
		bindViews();
	}

	private void setupTabs() {
		tabHost = getTabHost();
		// The form layout is inflated into the tab content view, so the second tab can use
		// R.id.tab1 as its content.
		LayoutInflater.from(this).inflate(R.layout.activity_main,
				tabHost.getTabContentView());

		tabHost.addTab(tabHost
				.newTabSpec("tab1")
				.setIndicator("Quick",
						getResources().getDrawable(R.drawable.conf_artists))
				.setContent(
						new Intent(this, QuickStartActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));
		tabHost.addTab(tabHost
				.newTabSpec("tab2")
				.setIndicator("Detailed",
						getResources().getDrawable(R.drawable.conf_person))
				.setContent(R.id.tab1));
		tabHost.addTab(tabHost
				.newTabSpec("tab3")
				.setIndicator("Task ",
						getResources().getDrawable(R.drawable.conf_folder))
				.setContent(
						new Intent(this, ListViewNewActivity.class)
								.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)));

		// tab_id picks the starting tab by index. With no extras the Detailed tab (index 1) opens;
		// extras without tab_id give getInt's default of 0, which is the Quick tab.
		Bundle tab_bundle = this.getIntent().getExtras();
		if (tab_bundle != null) {
			tabHost.setCurrentTab(tab_bundle.getInt("tab_id"));
		} else {
			tabHost.setCurrentTab(1);
		}
		setContentView(tabHost);

	}

	private void bindViews() {
		timeButton = (Button) findViewById(R.id.start);
		submitButton = (Button) findViewById(R.id.submit);
		dateButton = (Button) findViewById(R.id.date);
		searchImage = (ImageView) findViewById(R.id.search);

		nameInput = (EditText) findViewById(R.id.name);
		numberInput = (EditText) findViewById(R.id.number);

		// Shows a phone keypad for the number field.
		numberInput.setInputType(InputType.TYPE_CLASS_PHONE);

		calendar.setTimeInMillis(System.currentTimeMillis());

		timeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				TimePickerDialog dialog = new TimePickerDialog(MainTab.this,
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								Log.d("alex", "System.currentTimeMillis() = "
										+ System.currentTimeMillis());
								// Seconds and milliseconds are zeroed so the alarm fires at the
								// very start of the chosen minute.
								calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
								calendar.set(Calendar.MINUTE, minute);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								// The minute is not zero-padded: hour 9 with minute 5 shows as
								// "9:5".
								timeButton.setText(String.valueOf(hourOfDay)
										+ ":" + String.valueOf(minute));
								Toast.makeText(
										MainTab.this,
										"The set time is："
												+ String.valueOf(hourOfDay)
												+ ":"
												+ String.valueOf(minute),
										Toast.LENGTH_SHORT).show();
							}
						}, calendar.get(Calendar.HOUR_OF_DAY),
						calendar.get(Calendar.MINUTE), true);
				dialog.show();
			}
		});

		searchImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainTab.this, List3Activity.class);
				// Request code 1; onActivityResult does not check it and fills the fields from any
				// result that carries extras.
				MainTab.this.startActivityForResult(intent, 1);

			}
		});

		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ignores a second submit that comes within 3 seconds of the last accepted one.
				if (ClickGuard.isDoubleClick()) {
					return;
				}
				// Calendar months are 0-based, so January (0) becomes 1 here.
				int month = calendar.get(Calendar.MONTH) + 1;

				record.setName(nameInput.getText().toString());
				record.setNumber(numberInput.getText().toString());
				// Year, month and day are each followed by the Chinese character for year, month
				// or day, with no zero padding.
				record.setDateText(calendar.get(Calendar.YEAR) + "年" + month
						+ "月" + calendar.get(Calendar.DAY_OF_MONTH)+"日");
				// Not padded either: hour 9 with minute 5 gives "9:5".
				record.setTimeText(calendar.get(Calendar.HOUR_OF_DAY) + ":"
						+ calendar.get(Calendar.MINUTE));
				// AlarmScheduler uses this Date as the alarm's trigger time.
				record.setDate(calendar.getTime());

				// Invalid input only shows a toast; the activity still finishes and restarts
				// below, so the values typed are lost.
				if (CallUtils.validateRecord(MainTab.this, record)) {
					CallUtils.saveAndSchedule(MainTab.this, MainTab.this,
							record);
				}
				// Relaunching resets the form and gives the next submit a new CallRecord with a
				// new request code; the new instance has no extras, so it opens on the Detailed
				// tab.
				MainTab.this.finish();  
				Intent i=new Intent(MainTab.this, MainTab.class);   
				startActivity(i); 
				return;
			}
		});

		dateButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DatePickerDialog dialog = new DatePickerDialog(MainTab.this,
						new DatePickerDialog.OnDateSetListener() {

							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								calendar.set(Calendar.YEAR, year);
								// monthOfYear is 0-based and stored as it is; only the button
								// label adds 1.
								calendar.set(Calendar.MONTH, monthOfYear);
								calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								month = monthOfYear + 1;
								dateButton.setText(year + "-" + month + "-"
										+ String.valueOf(dayOfMonth) + " ");
							}
						}, calendar.get(Calendar.YEAR), calendar
								.get(Calendar.MONTH), calendar
								.get(Calendar.DAY_OF_MONTH));
				dialog.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Uses the name and number extras when they are present; a result without extras, such as
		// Back from the picker, clears both fields.
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			String nameText = bundle.getString("name");
			String numberText = bundle.getString("number");
			nameInput.setText(nameText);
			numberInput.setText(numberText);
		} else {
			nameInput.setText("");
			numberInput.setText("");
		}
	}

}
