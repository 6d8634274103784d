/*
 * Checks how GameRenderer's buy calls reach Google Play billing. soulgauge starts DFGoogleIAP for
 * a result, and the test then runs that activity itself. Results are read from the IabHelper log
 * and the engine log. Owned purchases are set up beforehand with markOwned.
 */
package jp.co.braralio.app.soulgauge;

import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/** Runs the billing request that soulgauge started, as Android would start DFGoogleIAP. */
	static Intent runBilling(soulgauge activity) {
		// Takes the next intent started for a result and fails unless it targets DFGoogleIAP; each
		// call uses up one pending start.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DFGoogleIAP.class.getName(), request.getComponent().getClassName());
		Robolectric.buildActivity(DFGoogleIAP.class, request).setup();
		return request;
	}

	@Test
	public void unpaidPurchaseReachesEngine() throws Exception {
		soulgauge activity = AppStart.installed(null).get();
		// Item code 4 requests product bit.f1200_100 with request code 10001; since nothing is
		// paid, the engine gets false and empty fields.
		GameRenderer.OnItemBuy(0, 4);
		AppStart.idle();
		runBilling(activity);
		assertTrue(AppStart.logs("IabHelper").contains("launchPurchaseFlow jp.co.braralio.app.soulgauge.bit.f1200_100 10001"));
		assertTrue(AppStart.engine().contains("nativeOnPurchase(false, , , , , )"));
	}

	@Test
	public void unconsumedPurchasesAreListedAndConsumedByOrder() throws Exception {
		soulgauge activity = AppStart.installed(null).get();
		String receipt = "{\"orderId\":\"GPA.1\",\"productId\":\"jp.co.braralio.app.soulgauge.bit.120_100\"}";
		IabHelper.markOwned(new Purchase("inapp", receipt, "sig"));
		// Code 1002 lists unconsumed purchases, which the engine gets with item type, order id,
		// receipt, signature and product id.
		GameRenderer.OnItemBuy(1002, 0);
		AppStart.idle();
		runBilling(activity);
		assertTrue(AppStart.engine().contains("nativeOnPurchase(true, inapp, GPA.1, " + receipt + ", sig, jp.co.braralio.app.soulgauge.bit.120_100)"));

		// Consumes by order id: DFGoogleIAP starts with ORDER_ID GPA.1, and the helper logs it as
		// consumed.
		GameRenderer.OnConsumeCommit("GPA.1", 2);
		AppStart.idle();
		assertEquals("GPA.1", runBilling(activity).getStringExtra("ORDER_ID"));
		assertTrue(AppStart.logs("IabHelper").contains("consumeAsync GPA.1 consumed"));
	}

	@Test
	public void selectItemBuyMapsCodesToRequests() throws Exception {
		soulgauge activity = AppStart.installed(null).get();
		// Codes 1000 and 1001 start no billing activity.
		GameRenderer.SelectItemBuy(1000, 1);
		GameRenderer.SelectItemBuy(1001, 1);
		AppStart.idle();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		GameRenderer.SelectItemBuy(1002, 1);
		AppStart.idle();
		// Code 1002 becomes ACTION 2.
		assertEquals(2, shadowOf(activity).getNextStartedActivityForResult().intent.getIntExtra("ACTION", -1));

		// Other codes buy with ACTION 0; code 3 becomes product bit.480_100.
		GameRenderer.SelectItemBuy(3, 1);
		AppStart.idle();
		Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(0, buy.getIntExtra("ACTION", -1));
		assertEquals("jp.co.braralio.app.soulgauge.bit.480_100", buy.getStringExtra("PID"));
	}
}
