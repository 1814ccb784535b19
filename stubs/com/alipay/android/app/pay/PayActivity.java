// Plain stand-in for the Alipay payment SDK's pay screen, started by the intent action
// "com.alipay.mobilepay.android" with the order ("order_info"). Not paid, it answers resultStatus
// "6001" at once; paid (PayTask.setPaidForTest), it first calls the order's notify_url as the
// payment service would, then answers "9000".
package com.alipay.android.app.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Uri order = Uri.parse("?" + getIntent().getStringExtra("order_info"));
		if (!PayTask.isPaidForTest()) {
			answer("6001", "not paid");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean told = notifyPaid(order.getQueryParameter("notify_url"), order.getQueryParameter("out_trade_no"));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						answer(told ? "9000" : "4000", told ? "paid" : "payment failed");
					}
				});
			}
		}).start();
	}

	private static boolean notifyPaid(String notifyUrl, String tradeNo) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(notifyUrl).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			OutputStream os = c.getOutputStream();
			os.write(("out_trade_no=" + Uri.encode(tradeNo) + "&trade_status=TRADE_SUCCESS").getBytes(StandardCharsets.UTF_8));
			os.close();
			String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			c.disconnect();
			boolean ok = body.contains("\"success\":true");
			return ok;
		} catch (IOException e) {
			return false;
		}
	}

	private void answer(String status, String memo) {
		Intent data = new Intent("com.alipay.mobilepay.android");
		data.putExtra("resultStatus", status);
		data.putExtra("memo", memo);
		data.putExtra("result", getIntent().getStringExtra("order_info"));
		setResult(RESULT_OK, data);
		finish();
	}
}
