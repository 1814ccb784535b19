/*
 * Shows a VIP membership detail screen whose title and cabinet text depend on the membership level
 * passed in the launching intent. It fills a member-info panel when a member-info task result
 * arrives through processTaskFinish. The back button finishes the screen. A failed or empty
 * member-info result triggers one further request through TaskHelper, tracked by a flag that a
 * later success clears.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.os.Bundle;
import android.view.View;

import com.quaviro.fangarden.activity.BaseActivity;
import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.entity.MemberEntity;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

public class VipDetailActivity extends BaseActivity {

	/**
	 * Level codes are read from INTENT_VIP_LEVEL. Any other value, including the default 0, leaves
	 * the title unset and uses the month cabinet text.
	 */
	public static final int VIP_LEVEL_MONTH = 1;
	public static final int VIP_LEVEL_QUARTER = 2;
	public static final int VIP_LEVEL_YEAR = 3;
	public static final String INTENT_VIP_LEVEL = "intent_vip_level";

	private int mVipLevel = 0;
	/**
	 * Set once a retry has been issued, so a second failure does not request again. Reset on
	 * success, so a later failure can retry once more.
	 */
	private boolean mMemberInfoRetried = false;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		setContentView(R.layout.act_vipdetail);
		ViewUtils.setViewState(findViewById(R.id.iv_title_right), View.INVISIBLE);
		ViewUtils.setClickListener(findViewById(R.id.iv_title_left), this);
		// Must run before initView, which branches on this value.
		mVipLevel = getIntent().getIntExtra(INTENT_VIP_LEVEL, 0);
		initView();
	}

	private void initView() {
		// Example: level 3 sets the year title and year cabinet text, while level 2 gets the
		// season title with the month cabinet text.
		if (mVipLevel == VIP_LEVEL_YEAR) {
			ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.title_member_year));
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_textview),
					getString(R.string.vip_detail_cabinet_year));
		}
		else{
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_textview),
					getString(R.string.vip_detail_cabinet_month));
			if (mVipLevel == VIP_LEVEL_QUARTER) {
				ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.title_member_season));
			}
			else if (mVipLevel == VIP_LEVEL_MONTH) {
				ViewUtils.setTextView(findViewById(R.id.tv_title_mid), getString(R.string.title_member_month));

			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left:
				finish();
				break;

			default:
				break;
		}
	}

	/**
	 * Shows the member-info panel and copies each non-empty field of the member into its text
	 * view; empty fields leave that view's current text in place.
	 */
	private void updateMemberView(MemberEntity item) {
		if (item != null) {
			ViewUtils.setViewState(findViewById(R.id.vipdetail_memberinfo_layout), View.VISIBLE);
		}
		if (!Utils.isEmpty(item.getName())) {
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_name), item.getName());
		}
		if (!Utils.isEmpty(item.getTel())) {
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_phone), item.getTel());
		}
		if (!Utils.isEmpty(item.getIdCard())) {
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_idcard), item.getIdCard());
		}
		if (!Utils.isEmpty(item.getZip())) {
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_postid), item.getZip());
		}
		if (!Utils.isEmpty(item.getAddress())) {
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_address), item.getAddress());
		}
		if (!Utils.isEmpty(item.getVipid())) {
			ViewUtils.setTextView(findViewById(R.id.vipdetail_cabinet_memberNum), item.getVipid());
		}

	}

	@Override
	protected void processTaskFinish(int status, int reqType, Object resultObj) {
		// 87: member info request, 0: request succeeded
		if (reqType == 87) {
			if (status == 0 && resultObj != null) {
				MemberEntity item = (MemberEntity) resultObj;
				// Clearing the flag lets a future failure retry once again.
				mMemberInfoRetried = false;
				updateMemberView(item);
			}
			else {
				// On failure or an empty result the member info is requested once more. The error
				// toast is shown only when the result carries something to display.
				if (!mMemberInfoRetried) {
					mMemberInfoRetried = true;
					// The result of this retry comes back into this same method with the same
					// request type.
					TaskHelper.getMemberInfo(this, mListener);
				}
				if (resultObj != null) {
					StarApp.getMyApplication().showErrorToast(resultObj);
				}
			}
		}
	}

}
