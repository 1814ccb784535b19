/*
 * Opens the data-plan order page in the web view and asks for the product status each time a page
 * finishes loading. The first answer that shows the plan ordered sets the order flag in
 * HttpUtils_2 and in stored data, keeps the pay phone if one came, and broadcasts ORDER_SUCCESS.
 */
package com.quaviro.fangarden.tfboys.activity;

import android.content.Intent;
import android.os.Bundle;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.entity.ProductStatusEntity;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * 免流量订购: the data-plan subscribe page. After each page the plan's status is asked again; once
 * it is ordered (status "2") the order is kept and CabinetActivity.ORDER_SUCCESS is broadcast.
 */
public class FreeFlowWebViewActivity extends WebViewActivity {
	private boolean mOrdered = false;

	@Override
	protected void initialize(Bundle savedInstanceState) {
		// In test mode the page comes from URL_HOST_TEST, which StarApp points at the configured
		// base address.
		String host = StarAppMain.IS_TEST ? HttpUtils_2.URL_HOST_TEST : HttpUtils_2.URL_HOST;
		initWeb(R.layout.act_free_webview, R.id.order_webview, 0, userUrl(host + HttpUtils_2.URL_ORDER_WEBVIEW));
	}

	@Override
	protected void onPageDone(String url) {
		// Once mOrdered is set, no further status requests go out, so the broadcast happens at
		// most once.
		if (!mOrdered) {
			TaskHelper.getProductStatus(this, mListener);
		}
	}

	@Override
	protected void processTaskFinish(int result, int request, Object entity) {
		super.processTaskFinish(result, request, entity);
		// Only a successful status request (result 0) whose status text is exactly "2" counts as
		// ordered.
		if (request == HttpUtils_2.REQUEST_PRODUCT_STATUS && result == 0 && !mOrdered
				&& entity instanceof ProductStatusEntity
				&& "2".equals(((ProductStatusEntity) entity).getProductStatus())) {
			mOrdered = true;
			HttpUtils_2.IS_ORDER = true;
			FileController.getInstance().putOrder(true);
			String payPhone = ((ProductStatusEntity) entity).getPayPhone();
			// An empty pay phone leaves the earlier OREDR_PAYPHONE value in place.
			if (!Utils.isEmpty(payPhone)) {
				ViewUtils.OREDR_PAYPHONE = payPhone;
			}
			sendBroadcast(new Intent(CabinetActivity.ORDER_SUCCESS));
		}
	}
}
