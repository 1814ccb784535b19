package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;

import com.quaviro.fangarden.tfboys.R;

/**
 * 签到抽奖: shows the lottery page of extra "lottery_url" under the page's own title.
 */
public class LotteryWebViewActivity extends WebViewActivity {
	@Override
	protected void initialize(Bundle savedInstanceState) {
		initWeb(R.layout.act_lottery_webview, R.id.order_webview, 0, getIntent().getStringExtra("lottery_url"));
	}
}
