/*
 * Connects the Naver Cafe Glink SDK to native game code. onCreate stores the activity in
 * s_activity, which every other method passes to Glink, so it must be called first. init starts
 * the SDK and widget on the UI thread and registers listeners that forward each SDK event to a
 * matching native method, and the start methods likewise post their Glink screen calls to the UI
 * thread. Screenshots come from an optional DFIScreenshotOpenGL handler supplied through
 * setScreenshotHandler.
 */
package com.zentelio.naver.cafesdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.naver.glink.android.sdk.Glink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DFNaverCafe {

	static Activity s_activity = null;

	static String tag = "DFNaverCafe";

    public static void onCreate( Activity activity )
	{
		s_activity = activity;
	}

	/**
	 * Receives the bitmap that a DFIScreenshotOpenGL produces; the listener built in init writes
	 * it to a file.
	 */
	public interface DFIScreenshotListener {
		void onScreenshot(Bitmap screenshot);
	}
	public interface DFIScreenshotOpenGL {
		void requestScreenshot(DFIScreenshotListener listener);
	}		
	/**
	 * Null until setScreenshotHandler is called, and while it is null, widget screenshot clicks do
	 * nothing.
	 */
	static DFIScreenshotOpenGL _screenshotHandler = null;
	public static void setScreenshotHandler(DFIScreenshotOpenGL handler)
	{
		_screenshotHandler = handler;
	}

	public static void init(final String clientId, final String clientSecret, final int cafeId) {
		Log.d( tag, "Init " + clientId + "  " + cafeId );
		// Glink setup runs inside runOnUiThread, so init returns before the SDK is initialised;
		// native code learns of readiness through nativeOnSdkStarted.
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.initGlobal(s_activity, clientId, cafeId);
				Glink.startWidget(s_activity);

				Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
					@Override
					public void onSdkStarted() {
						Log.d( tag, "Init onSdkStarted" );
						nativeOnSdkStarted();
					}
				});

				Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
					@Override
					public void onSdkStopped() {
						nativeOnSdkStopped();
					}
				});

				Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
					@Override
					public void onClickAppSchemeBanner(final String gamePackageName) {
						nativeOnClickAppSchemeBanner( gamePackageName );
					}
				});

				Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
					@Override
					public void onJoined() {
						nativeOnJoined();
					}
				});

				Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
					@Override
					public void onPostedArticle(int menuId, int imageCount, int videoCount) {
						String.format("\uac8c\uc2dc\uae00\uc774 \uc791\uc131\ub418\uc5c8\uc2b5\ub2c8\ub2e4. (from listener, \uba54\ub274: %d)", menuId );
						nativeOnPostedArticle(menuId, imageCount, videoCount);
					}
				});

				Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {
					@Override
					public void onPostedComment(int articleId) {
						String.format("\ub313\uae00\uc774 \uc791\uc131\ub418\uc5c8\uc2b5\ub2c8\ub2e4. (from listener, \uac8c\uc2dc\uae00: %d)", articleId );
						nativeOnPostedComment( articleId );
					}
				});

				Glink.setOnVotedListener(new Glink.OnVotedListener() {
					@Override
					public void onVoted(int articleId) {
						String.format("\ud22c\ud45c\uac00 \uc644\ub8cc \ub418\uc5c8\uc2b5\ub2c8\ub2e4. (from listener, \uac8c\uc2dc\uae00: %d)", articleId );
						nativeOnVoted( articleId );
					}
				});

				Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
					@Override
					public void onScreenshotClick() {


						// Without a handler the click is dropped and nativeOnScreenshotClick is
						// not called.
						if( _screenshotHandler != null )
						{
							_screenshotHandler.requestScreenshot(new DFIScreenshotListener() {
								@Override
								public void onScreenshot(Bitmap screenshot)
								{
									// The current millisecond count between "screenshot" and
									// ".png" gives each capture its own file name in the app's
									// private files directory.
									String imageFileName = "screenshot" + System.currentTimeMillis() + ".png";
									String uriString = null;
									try
									{
										File file = new File(s_activity.getFilesDir(), imageFileName );
										file.createNewFile();
										uriString = file.toURI().toString();
										OutputStream outputStream = new FileOutputStream(file);

										// PNG is lossless, so the quality value 100 has no effect
										// on the output.
										screenshot.compress(Bitmap.CompressFormat.PNG, 100, outputStream );
										outputStream.close();
									}
									catch( IOException e )
									{
										e.printStackTrace();
									}

									// Opens Glink's image write screen with the saved file, then
									// tells native code the screenshot was handled.
									Glink.startImageWrite(s_activity, uriString);

									nativeOnScreenshotClick();
								}
							});
						}





					}
				});
			}
		});
	}

	public static void syncGameUserId(final String gameUserId) {
		// Runs on the caller's thread, unlike the start methods, which post to the UI thread.
		Glink.syncGameUserId(s_activity, gameUserId);
	}

	public static void setUseVideoRecord(final boolean use) {
		Glink.setUseVideoRecord(s_activity, use);
		// The listener is registered only when enabling. Each finished recording's URI opens
		// Glink's video write screen and is then passed to native code.
		if (use) {
			Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
				@Override
				public void onRecordFinished(String uri) {
					Glink.startVideoWrite(s_activity, uri);
					nativeOnRecordFinished(uri);
				}
			} );
		}
	}

	public static void initGlobal(String neoIdConsumerKey, int globalCafeId, String defaultChannel) {
		// Only the consumer key and cafe id reach Glink; defaultChannel is not read.
		Glink.initGlobal(s_activity, neoIdConsumerKey, globalCafeId);
	}

	public static void startHome()
	{
		// Posted to the UI thread, so this returns before the cafe screen opens.
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.startHome(s_activity);
			}
		});
	}

	public static void startNotice()
	{
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.startNotice(s_activity);
			}
		});
	}

	public static void startEvent()
	{
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.startEvent(s_activity);
			}
		});
	}

	public static void startMenu()
	{
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.startMenu(s_activity);
			}
		});
	}

	public static void startProfile()
	{
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.startProfile(s_activity);
			}
		});
	}
	public static void startWrite( final int menuId, final String subject, final String body )
	{
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.startWrite(s_activity, menuId, subject, body);
			}
		});
	}
	public static void startArticle(final int articleId)
	{
		s_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Glink.startArticle(s_activity, articleId);
			}
		});
	}

	/**
	 * Implemented in the loaded native library through JNI; an event that arrives before that
	 * library is loaded throws UnsatisfiedLinkError.
	 */
	static native void nativeOnSdkStarted();
	static native void nativeOnSdkStopped();
	static native void nativeOnClickAppSchemeBanner( String game_package_name );
	static native void nativeOnScreenshotClick();
	static native void nativeOnJoined();
	static native void nativeOnVoted( int articleId );
	static native void nativeOnPostedArticle( int menuId, int textCount, int imageCount );
	static native void nativeOnPostedComment( int articleId );
	static native void nativeOnRecordFinished( String uri );
}
