// Stand-in for the felpay library's PayItem: the product a payment is for.
package com.solbelor.pay;

public class PayItem {
	public String packageName;
	public String title;
	public String desc;
	public String pid;
	public int count;
	public float price;
	public int index;
}
