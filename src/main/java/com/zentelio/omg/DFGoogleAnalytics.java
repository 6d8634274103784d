/*
 * Sends Google Analytics hits through one static Tracker. init needs soulgauge.s_currentActivity,
 * creates the tracker and must run before everything else. While the tracker is null,
 * eventTracking, screen and setUserID log and return, but the three measuring methods use it
 * directly and would throw NullPointerException. Screen name, currency and user id are set on the
 * tracker itself, so they stay attached to every later hit until overwritten.
 */
package com.zentelio.omg;

import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import jp.co.braralio.app.soulgauge.soulgauge;

public class DFGoogleAnalytics {

	private static String TAG = "DFGoogleAnalytics";

	private static Tracker tracker = null;

	public static void init()
	{
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(soulgauge.s_currentActivity);


		tracker = analytics.newTracker("UA-00000000-0");

		// Turns on uncaught exception reporting, advertising id collection and automatic activity
		// screen views, then sends a first screen view with custom dimension 1 set to null.
		tracker.enableExceptionReporting(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
		tracker.send( new HitBuilders.ScreenViewBuilder().setCustomDimension( 1, null ).build() );
	}

	public static void eventTracking( String category, String action, String label, long value)
	{
		// Defaults isNonInteraction to false, so the event counts as user interaction.
		eventTracking( category, action, label, value, false );
	}

	public static void eventTracking( String category, String action, String label, long value, boolean isNonInteraction)
	{
		if( tracker == null ) {
			Log.e(TAG, "eventTracking tracker is null.." + category + "  " + action + "  " + label + "  " + value);
			return;
		}

		tracker.send( new HitBuilders.EventBuilder()
				.setCategory(category)
				.setAction(action)
				.setLabel(label)
				.setValue(value)
				.setNonInteraction(isNonInteraction)
				.build() );
	}

	public static void screen( String screenName )
	{
		if( tracker == null ) {
			Log.e(TAG, "screen tracker is null.." + screenName );
			return;
		}

		// The screen name persists on the tracker, so events sent later are also attributed to
		// this screen.
		tracker.setScreenName( screenName );
		tracker.send( new HitBuilders.ScreenViewBuilder().build() );
	}

	public static void setUserID( String UID )
	{
		if( tracker == null ) {
			Log.e(TAG, "setUserID tracker is null.." + UID);
			return;
		}

		// "&uid" is the user id field, and once set it travels with every later hit. The
		// "UX"/"User Sign In" event records the sign-in itself.
		tracker.set( "&uid", UID );
		tracker.send( new HitBuilders.EventBuilder().setCategory("UX")
				.setAction("User Sign In")
				.build() );
	}
		
	public static void measuringImpression(String screenName, String id, String name, String category, String brand, String variant, int position, String customdimension, String impressionList)
	{
		
		// Product-level custom dimension 1 carries customdimension alongside the catalogue fields.
		Product product = new Product()
			  .setId(id)
			  .setName(name)
			  .setCategory(category)
			  .setBrand(brand)
			  .setVariant(variant)
			  .setPosition(position)
			  .setCustomDimension(1, customdimension);
			
		// Impressions are sent on a screen view hit, grouped under the impressionList name.
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
		  .addImpression(product, impressionList);
		
		tracker.setScreenName(screenName);
		// "&cu" sets currency code KRW on the tracker for this hit and all later ones.
		tracker.set("&cu", "KRW");
		tracker.send(builder.build());
	}

	public static void measuringAction(String screenName, String id, String name, String category, String brand, String variant, int position, String customdimension, String productActionList)
	{
		Product product = new Product()
			.setId(id)
			.setName(name)
			.setCategory(category)
			.setBrand(brand)
			.setVariant(variant)
			.setPosition(position)
			.setCustomDimension(1, customdimension);
			
		// A "click" product action records that this product was selected from the list named
		// productActionList.
		ProductAction productAction = new ProductAction("click")
			.setProductActionList(productActionList);
			
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
			.addProduct(product)
			.setProductAction(productAction);
				
		tracker.setScreenName(screenName);
		tracker.set("&cu", "KRW");
		tracker.send(builder.build());
	}

	public static void measuringTransactions(String screenName, String id, String name, String category, String brand, String variant, float price, String couponCode,
			int quantity, String trID, String trAffiliation, float trRevenue, float trTax, float trShipping, String trCouponCode)
	{
		Product product = new Product()
			.setId(id)
			.setName(name)
			.setCategory(category)
			.setBrand(brand)
			.setVariant(variant)
			.setPrice(price)
			.setCouponCode(couponCode)
			.setQuantity(quantity);
			
		// A "purchase" action carries the transaction totals. Float arguments widen to double, so
		// a price of 3.3f is sent as 3.299999952316284.
		ProductAction productAction = new ProductAction("purchase")
			.setTransactionId(trID)
			.setTransactionAffiliation(trAffiliation)
			.setTransactionRevenue(trRevenue)
			.setTransactionTax(trTax)
			.setTransactionShipping(trShipping)
			.setTransactionCouponCode(trCouponCode);
		
		HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder()
			.addProduct(product)
			.setProductAction(productAction);
				
		tracker.setScreenName(screenName);
		tracker.set("&cu", "KRW");
		tracker.send(builder.build());
	} 		
}
