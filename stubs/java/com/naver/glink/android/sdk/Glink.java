/*
 * Stand-in for Naver Cafe's Glink SDK, which can't be had here. It keeps the listeners it is
 * given (the SDK's own events would call them; here a run or test plays that part), and logs
 * its other calls under "Glink" with their arguments.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.util.Log;

public class Glink {
    private static final String TAG = "Glink";

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String appScheme);
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    public interface OnVotedListener {
        void onVoted(int articleId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    /**
     * Public, unlike anything in the Naver Cafe SDK, so a run or test can fire the events the SDK
     * would; each setter replaces the previous listener, and one never set stays null.
     */
    public static OnSdkStartedListener sdkStartedListener;
    public static OnSdkStoppedListener sdkStoppedListener;
    public static OnClickAppSchemeBannerListener appSchemeBannerListener;
    public static OnJoinedListener joinedListener;
    public static OnPostedArticleListener postedArticleListener;
    public static OnPostedCommentListener postedCommentListener;
    public static OnVotedListener votedListener;
    public static OnWidgetScreenshotClickListener widgetScreenshotClickListener;
    public static OnRecordFinishListener recordFinishListener;

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
        sdkStartedListener = listener;
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        sdkStoppedListener = listener;
    }

    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
        appSchemeBannerListener = listener;
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        joinedListener = listener;
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        postedArticleListener = listener;
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        postedCommentListener = listener;
    }

    public static void setOnVotedListener(OnVotedListener listener) {
        votedListener = listener;
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        widgetScreenshotClickListener = listener;
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        recordFinishListener = listener;
    }

    public static void initGlobal(Activity activity, String consumerKey, int cafeId) {
        Log.i(TAG, "initGlobal " + consumerKey + " " + cafeId);
    }

    public static void startWidget(Activity activity) {
        Log.i(TAG, "startWidget");
    }

    public static void startHome(Activity activity) {
        Log.i(TAG, "startHome");
    }

    public static void startNotice(Activity activity) {
        Log.i(TAG, "startNotice");
    }

    public static void startEvent(Activity activity) {
        Log.i(TAG, "startEvent");
    }

    public static void startMenu(Activity activity) {
        Log.i(TAG, "startMenu");
    }

    public static void startProfile(Activity activity) {
        Log.i(TAG, "startProfile");
    }

    public static void startWrite(Activity activity, int menuId, String subject, String text) {
        Log.i(TAG, "startWrite " + menuId + " " + subject + " " + text);
    }

    public static void startArticle(Activity activity, int articleId) {
        Log.i(TAG, "startArticle " + articleId);
    }

    public static void startImageWrite(Activity activity, String uri) {
        Log.i(TAG, "startImageWrite " + uri);
    }

    public static void startVideoWrite(Activity activity, String uri) {
        Log.i(TAG, "startVideoWrite " + uri);
    }

    public static void syncGameUserId(Activity activity, String gameUserId) {
        Log.i(TAG, "syncGameUserId " + gameUserId);
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
        Log.i(TAG, "setUseVideoRecord " + use);
    }
}
