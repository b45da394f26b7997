/*
 * Holds one call's date, hour, name, phone and randomId as public strings.
 */
package net.sellarel.virtualcall.ui;

class CallEntry {

	public String date;
	public String hour;
	public String name;
	public String phone;

    public String randomId;
}
