/*
 * Plain data holder for one scheduled fake call: name and number, the ring time as a Date plus
 * display strings for its date and time, a row id, and an integer request code that keys the
 * call's alarm.
 */
package net.sellarel.virtualcall.model;

import java.util.Date;

public class CallRecord {

	private String id;
	private String name;

	private String number;

	private Date date;

	private String dateText;

	private String timeText;

	/**
	 * Fixed when the object is built, from the hash of the current millisecond count as decimal
	 * text, and there is no setter; two records built in the same millisecond get the same code.
	 */
	private int requestCode = Long.toString(System.currentTimeMillis())
			.hashCode();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public int getRequestCode() {
		return requestCode;
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
	}

	public String getTimeText() {
		return timeText;
	}

	public void setTimeText(String timeText) {
		this.timeText = timeText;
	}

}
