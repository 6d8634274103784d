/*
 * Drives the Play Games and Facebook sign-in paths of the game activity by answering each sign-in
 * screen it starts for a result, then checking the strings AppStart.engine() reports and the
 * sign-in state. Every test starts from an installed app with no current Facebook token. The
 * answer helper takes the next activity started for a result, checks its action, and returns a
 * result code with or without an id extra.
 */
package jp.co.braralio.app.soulgauge;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.zentelio.facebook.DFFacebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
	soulgauge activity;

	@Before
	public void start() throws Exception {
		activity = AppStart.installed(null).get();
		// The current token is static in AccessToken. Clearing it keeps a token from another test
		// from letting facebookLogin skip the login screen.
		AccessToken.setCurrentAccessToken(null);
	}

	/** Answers the sign-in or login that the app started, as the service's screen would. */
	void answer(String action, int resultCode, String extra, String id) {
		// Idling first lets posted work start the sign-in screen before it is read. A null id
		// sends an empty Intent with no extra.
		AppStart.idle();
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(action, request.intent.getAction());
		shadowOf(activity).receiveResult(request.intent, resultCode, id == null ? new Intent() : new Intent().putExtra(extra, id));
	}

	@Test
	public void playGamesSignInAchievementsAndSignOut() {
		GameRenderer.OnGoogleLoginSet(1);
		answer(GameHelper.ACTION_SIGN_IN, Activity.RESULT_OK, GameHelper.EXTRA_PLAYER_ID, "P1");
		assertTrue(AppStart.engine().contains("nativeString(90, P1)"));
		assertEquals(1, soulgauge.GoogleIsSignedIn());

		GameRenderer.OnGooglePlayOpenAchievements();
		AppStart.idle();
		assertEquals(Games.Achievements.ACTION_SHOW_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		GameRenderer.OnGooglePlayUnLockAchievements(2);
		assertEquals(Arrays.asList(soulgauge.AchivementsCode[2]), soulgauge.getGoogleApiClient().getUnlockedAchievements());

		soulgauge.GoogleSignOut();
		assertEquals(0, soulgauge.GoogleIsSignedIn());
		GameRenderer.OnGooglePlayOpenAchievements();
		// After sign-out, opening achievements starts a new sign-in, not the achievements screen.
		answer(GameHelper.ACTION_SIGN_IN, Activity.RESULT_OK, GameHelper.EXTRA_PLAYER_ID, "P2");
		assertEquals(1, soulgauge.GoogleIsSignedIn());
	}

	@Test
	public void cancelledPlayGamesSignInSendsEmptyIdAndIsNotRetried() {
		soulgauge.GoogleSignIn();
		answer(GameHelper.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null, null);
		assertTrue(AppStart.engine().contains("nativeString(90, )"));
		GameRenderer.OnGoogleLoginSet(1);
		AppStart.idle();
		// After a cancelled sign-in, OnGoogleLoginSet(1) starts nothing.
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void facebookLoginThenCachedTokenAndPurchaseEvent() {
		DFFacebook.facebookLogin();
		answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, LoginManager.EXTRA_USER_ID, "U1");
		assertTrue(AppStart.engine().contains("nativeString(93, U1)"));

		ShadowLog.clear();
		DFFacebook.facebookLogin();
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// ShadowLog.clear() also empties what AppStart.engine() reports. So this single entry
		// shows that a login with a live token sends the cached id again without starting the
		// login screen.
		assertEquals(Arrays.asList("nativeString(93, U1)"), AppStart.engine());

		DFFacebook.purchaseEvent(120, "JPY", "gem", "gem_120");
		assertTrue(AppStart.logs("Facebook").contains("logPurchase com.zentelio.soulgauge_google.ww 120 JPY "
				+ "{fb_content_id=gem_120, fb_content_type=gem, fb_currency=JPY}"));
	}

	@Test
	public void facebookCancelOrErrorSendsEmptyId() {
		DFFacebook.facebookLogin();
		answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null, null);
		DFFacebook.facebookLogin();
		answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, null, null);
		// Both empty ids come from this test: one from a cancel, and one from RESULT_OK without a
		// user id, which LoginManager turns into an error that DFFacebook logs.
		assertEquals(Arrays.asList("nativeString(93, )", "nativeString(93, )"), AppStart.engine().subList(AppStart.engine().size() - 2, AppStart.engine().size()));
		assertTrue(AppStart.logs("soulgauge").contains("DFFacebook LoginError : login answered without a user id"));
	}
}
