/*
 * Stand-in for the Facebook SDK's AppEventsConstants, which can't be had here: the parameter
 * names that DFFacebook.purchaseEvent fills.
 */
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_PARAM_CURRENCY = "fb_currency";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
}
