package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unionpay.UPPayAssistEx;

/**
 * Stand-in for the UnionPay plugin's payment page: it shows nothing and at once answers
 * pay_result "success" when UPPayAssistEx.setPaid(true) was called, else "cancel"; a missing
 * serial answers "fail".
 */
public class PayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String tn = getIntent().getStringExtra("tn");
		String result;
		if (tn == null || tn.length() == 0) {
			result = "fail";
		} else {
			result = UPPayAssistEx.isPaid() ? "success" : "cancel";
		}
		setResult(RESULT_OK, new Intent().putExtra("pay_result", result));
		finish();
	}
}
