package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.httputils.HttpUtils_2;

/**
 * 会员网页: buys the member item of extra "member_type" on the site's member page. Answers
 * RESULT_OK once the page tells that the user is a member whose membership has not expired.
 */
public class MemberWebViewActivity extends WebViewActivity {
	@Override
	protected void initialize(Bundle savedInstanceState) {
		initWeb(R.layout.act_member_webview, R.id.order_webview, 0,
				userUrl(HttpUtils_2.URL_RECHARGE_MEMBER_WEB) + "&type=" + getIntent().getIntExtra("member_type", 0));
	}

	@Override
	protected void onMemberInfo(boolean isVipMember, boolean isExpire) {
		if (isVipMember && !isExpire) {
			setResult(RESULT_OK);
		}
	}
}
