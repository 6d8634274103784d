/*
 * Checks what the analytics wrappers send by reading back the lines logged under the
 * GoogleAnalytics and IgaWorks tags through Robolectric's ShadowLog. Each test first starts the
 * app with storage granted and data installed, then calls the wrappers in a fixed order. Google
 * hits are compared as text, with fields listed in alphabetical key order. Later Google hits keep
 * the fields that earlier calls set on the tracker. The IgaWorks test compares its whole log, call
 * by call.
 */
package jp.co.braralio.app.soulgauge;

import com.zentelio.omg.DFGoogleAnalytics;
import com.zentelio.omg.DFIgaWorksHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	@Before
	public void start() throws Exception {
		// Null means the launcher intent; the returned controller is not kept because only the
		// logs are read.
		AppStart.installed(null);
	}

	/**
	 * Returns the newest line logged under GoogleAnalytics; if nothing was sent, the index is -1
	 * and get throws.
	 */
	static String lastHit() {
		List<String> hits = AppStart.logs("GoogleAnalytics");
		return hits.get(hits.size() - 1);
	}

	@Test
	public void googleAnalyticsHitsCarryTrackerFields() {
		// Start-up has already sent one screenview that carries only the tracker id.
		assertTrue(AppStart.logs("GoogleAnalytics").contains("send {&t=screenview, &tid=UA-00000000-0}"));
		DFGoogleAnalytics.screen("Title");
		// The screen name stays on the tracker, which is why &cd=Title also appears on the sign-in
		// event below.
		assertEquals("send {&cd=Title, &t=screenview, &tid=UA-00000000-0}", lastHit());
		DFGoogleAnalytics.setUserID("user1");
		// Setting a user id sends a UX "User Sign In" event and adds &uid to every later hit.
		assertEquals("send {&cd=Title, &ea=User Sign In, &ec=UX, &t=event, &tid=UA-00000000-0, &uid=user1}", lastHit());
		DFGoogleAnalytics.eventTracking("Shop", "Touch", "Buy", 3);
		assertTrue(lastHit().contains("&ea=Touch, &ec=Shop, &el=Buy, &ev=3, &ni=0"));

		// Impression and click calls take the same arguments; the last one, the list name, goes to
		// &il1nm for an impression and to &pal for a click, and the currency is KRW.
		DFGoogleAnalytics.measuringImpression("Shop", "p1", "Gem", "IAP", "SG", "L", 1, "dim", "List");
		assertTrue(lastHit().contains("&cd=Shop, &cu=KRW, &il1nm=List, &il1pi1br=SG, &il1pi1ca=IAP, &il1pi1cd1=dim, &il1pi1id=p1"));
		DFGoogleAnalytics.measuringAction("Shop", "p2", "Gem", "IAP", "SG", "L", 2, "dim", "List2");
		assertTrue(lastHit().contains("&pa=click, &pal=List2, &pr1br=SG, &pr1ca=IAP, &pr1cd1=dim"));
		// Price 1.5f prints as 1.5 and quantity 2 as &pr1qt=2; the floats 100f, 10f and 0f become
		// revenue &tr, tax &tt and shipping &ts, each printed with one decimal.
		DFGoogleAnalytics.measuringTransactions("Shop", "p3", "Gem", "IAP", "SG", "L", 1.5f, "C1", 2, "T1", "Store", 100f, 10f, 0f, "C2");
		assertTrue(lastHit().contains("&pa=purchase, &pr1br=SG, &pr1ca=IAP, &pr1cc=C1, &pr1id=p3, &pr1nm=Gem, &pr1pr=1.5, &pr1qt=2, &pr1va=L"));
		assertTrue(lastHit().contains("&ta=Store, &tcc=C2, &ti=T1, &tid=UA-00000000-0, &tr=100.0, &ts=0.0, &tt=10.0"));
	}

	@Test
	public void igaWorksReceivesUserCommerceAndLiveOps() {
		// Clears earlier lines so the exact list compared at the end holds only this test's calls.
		ShadowLog.clear();
		DFIgaWorksHelper.IgaWorks_SetUser("user1", 20, 1);
		DFIgaWorksHelper.IgaWorks_FirstTimeExperience("tutorial");
		DFIgaWorksHelper.IgaWorks_Buy("gem");
		DFIgaWorksHelper.IgaWorks_Purchase("O1", "p1", "Gem", 1200);
		DFIgaWorksHelper.IgaWorks_Retention("day2");
		// Cohorts 0 to 4 are all tried, but the log has only COHORT_1 to COHORT_3, so 0 and 4 are
		// dropped.
		for (int cohort = 0; cohort <= 4; cohort++) {
			DFIgaWorksHelper.IgawWorks_SetCohort(cohort, "vip" + cohort);
		}
		DFIgaWorksHelper.IgaWorks_LiveOps_SetTargetingData("level", "high");
		DFIgaWorksHelper.IgaWorks_LiveOps_SetTargetingData("stage", 12);
		DFIgaWorksHelper.IgaWorks_LiveOps_setNormalClientPushEvent("Come back", 3, 60, true);
		DFIgaWorksHelper.IgaWorks_LiveOps_cancelClientPushEvent(3);
		// SetUser logs the user id, then LiveOps start-up (initialize, enable, resume, icon
		// style), then age and gender; the purchase price 1200 prints as 1200.0 in a KR_KRW IAP
		// record, and the push event logs 60 before its message.
		assertEquals(Arrays.asList("setUserId user1", "LiveOps initialize", "LiveOps enableService true", "LiveOps resume",
				"LiveOps setNotificationIconStyle push_icon icon ffe90f0f", "setAge 20", "setGender 1",
				"firstTimeExperience tutorial", "buy gem", "purchase O1 {p1, p1, 1200.0, 0.0, 1, KR_KRW, IAP, null} MobilePayment",
				"retention day2", "setCustomCohort COHORT_1 vip1", "setCustomCohort COHORT_2 vip2", "setCustomCohort COHORT_3 vip3",
				"LiveOps setTargetingData level high", "LiveOps setTargetingData stage 12",
				"LiveOps setNormalClientPushEvent 60 Come back 3 true", "LiveOps cancelClientPushEvent 3"), AppStart.logs("IgaWorks"));
	}
}
