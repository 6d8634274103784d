/*
 * Forwards session, user, purchase, cohort and push-scheduling calls to the IGAWorks common,
 * Adbrix, commerce and LiveOps SDKs, passing soulgauge.s_currentActivity wherever a context is
 * needed. Sessions are bracketed by IgaWorks_StartSession and IgaWorks_EndSession. LiveOps is
 * initialised, enabled and resumed only inside IgaWorks_SetUser, so the LiveOps targeting and push
 * methods follow that call.
 */
package com.zentelio.omg;

import android.util.Log;

import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.liveops.IgawLiveOps;

import jp.co.braralio.app.soulgauge.soulgauge;

public class DFIgaWorksHelper {


	/**
	 * Makes no SDK call.
	 */
	public static void IgaWorks_StartApplication() {


	}

	public static void IgaWorks_StartSession() {
		IgawCommon.startSession(soulgauge.s_currentActivity);

	}

	public static void IgaWorks_EndSession() {
		IgawCommon.endSession();

	}

	public static void IgaWorks_SetUser(String in_userId, int in_age, int in_gender) {
		IgawCommon.setUserId(soulgauge.s_currentActivity, in_userId);

		// LiveOps is brought up here, after the user id is set, rather than at session start.
		IgawLiveOps.initialize(soulgauge.s_currentActivity);
		IgawLiveOps.enableService(soulgauge.s_currentActivity, true);
		IgawLiveOps.resume(soulgauge.s_currentActivity);
		IgawLiveOps.setNotificationIconStyle(soulgauge.s_currentActivity, "push_icon", "icon", 0xFFE90F0F);

		IgawCommon.setAge(in_age);
		IgawCommon.setGender(in_gender);

	}

	public static void IgaWorks_FirstTimeExperience(String in_string) {
		IgawAdbrix.firstTimeExperience(in_string);
	}

	public static void IgaWorks_Buy(String in_string) {
		IgawAdbrix.buy(in_string);
	}

	public static void IgaWorks_Purchase(String orderID, String productID, String productName, int price) {
		Log.d("DFIgaWorksHelper", "IgaWorks_Purchase " + orderID + " " + productID + " " + productName + " " + price);
		// Each purchase is logged as one unit: a price of 1100 becomes 1100.0, with discount 0.0,
		// quantity 1, KRW currency, category "IAP" and mobile payment as the method.
		IgawAdbrix.purchase(soulgauge.s_currentActivity, orderID,
				IgawCommerceProductModel.create(productID, productID, (double) price, 0.0, 1, IgawCommerce.Currency.KR_KRW,
						IgawCommerceProductCategoryModel.create("IAP"), null),
				IgawCommerce.IgawPaymentMethod.MobilePayment);
	}

	public static void IgaWorks_Retention(String in_string) {
		IgawAdbrix.retention(in_string);
	}

	public static void IgawWorks_SetCohort(int in_cohortType, String in_string) {
		ADBrixInterface.CohortVariable cohortVariable = null;
		// Only types 1 to 3 map to a cohort; any other value leaves cohortVariable null, and
		// nothing is sent.
		switch (in_cohortType) {
		case 1:
			cohortVariable = ADBrixInterface.CohortVariable.COHORT_1;
			break;
		case 2:
			cohortVariable = ADBrixInterface.CohortVariable.COHORT_2;
			break;
		case 3:
			cohortVariable = ADBrixInterface.CohortVariable.COHORT_3;
			break;
		}

		if (cohortVariable != null) {
			IgawAdbrix.setCustomCohort(cohortVariable, in_string);
		}
	}

	public static void IgaWorks_LiveOps_SetTargetingData(String in_targetingGroup, String in_string) {
		IgawLiveOps.setTargetingData(soulgauge.s_currentActivity, in_targetingGroup, in_string);
	}

	/**
	 * Overload for numeric targeting values; the string form above takes text.
	 */
	public static void IgaWorks_LiveOps_SetTargetingData(String in_targetingGroup, int in_value) {
		IgawLiveOps.setTargetingData(soulgauge.s_currentActivity, in_targetingGroup, in_value);
	}

	public static void IgaWorks_LiveOps_setNormalClientPushEvent(String contentText, int eventId, int second, boolean alwaysIsShown) {

		// The SDK call takes second before the content text, so the arguments are reordered here.
		IgawLiveOps.setNormalClientPushEvent(soulgauge.s_currentActivity, second, contentText, eventId, alwaysIsShown);
	}

	public static void IgaWorks_LiveOps_cancelClientPushEvent(int eventId) {
		// Cancels the push scheduled with the same eventId.
		IgawLiveOps.cancelClientPushEvent(soulgauge.s_currentActivity, eventId);
	}
}
