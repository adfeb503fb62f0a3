package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

/**
 * Stand-in for the UnionPay payment plugin (a billing service that can't be had here). It takes no
 * money: its payment page answers "cancel" unless a test's own call to setPaid(true) says the
 * payment went through.
 */
public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	private static boolean paid = false;

	public static void setPaid(boolean paid) {
		UPPayAssistEx.paid = paid;
	}

	public static boolean isPaid() {
		return paid;
	}

	/**
	 * Opens the payment page for the serial tn; its answer comes back to the activity's
	 * onActivityResult as extra "pay_result".
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return 0;
	}
}
