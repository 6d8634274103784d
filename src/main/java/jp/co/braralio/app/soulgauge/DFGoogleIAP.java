/*
 * Runs one Google Play in-app billing action per launch of a short-lived Activity and reports the
 * outcome to native code. initialize must be called first with the soulgauge context, because the
 * static entry points use it to start this activity for a result. Each entry point passes an
 * action code, the public key, and a product or order id when needed. onCreate builds the shared
 * static IabHelper, and once setup succeeds runAction dispatches on the action extra to an
 * asynchronous helper call. The listeners report through nativeOnPurchase or nativeOnConsume and
 * call finish(), while onActivityResult forwards results so the purchase flow can complete.
 */
package jp.co.braralio.app.soulgauge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class DFGoogleIAP extends Activity {
	private static final String KEY_ACTION = "ACTION";
	private static final String KEY_PID = "PID";
	private static final String KEY_ORDER_ID = "ORDER_ID";
	private static final String KEY_PUBLICKEY = "PUBLICKEY";

	public static final String KEY_RESULT = "RESULT";
	public static final String KEY_ITEM_TYPE = "ITEM_TYPE";
	public static final String KEY_SIGNATURE = "SIGNATURE";
	public static final String KEY_JSON_RECEIPT = "JSON_RECEIPT";

    /**
     * Public result codes exposed by this class; none of them is returned by the code here.
     */
    public static final int RESULT_PURCHASE_FINISHED = 20001;
    public static final int RESULT_CONSUME_FINISHED = 20002;
    public static final int RESULT_CONSUME_LIST_FINISHED = 20003;

	/**
	 * Action codes carried in the KEY_ACTION extra; ACTION_NONE is the default when the extra is
	 * absent and matches no case in runAction.
	 */
	private static final int ACTION_NONE = -1;
	private static final int ACTION_PURCHASE = 0;
	private static final int ACTION_CONSUME = 1;
	private static final int ACTION_CONSUME_INVEN = 2;        //消費前の未消費購入情報取得(Itemtype, JsonReceipt, Signature)
	private static final int ACTION_CONSUME_INVEN_COMMIT = 3; //Orderid指定して購入情報消費  

	private static final String TAG = "DFGoogleIAP";
	
	/**
	 * Static so the billing callbacks and onActivityResult share the one helper created in
	 * onCreate; a later launch replaces it.
	 */
	private static IabHelper _billingService = null;	
	
	/**
	 * Purchase results go to native code; the last argument receives the SKU, and a failed
	 * purchase sends false with empty strings.
	 */
	private static native void nativeOnPurchase(boolean result, String ItemType, String OrderID, String JsonReceipt, String Signature, String PurchaseData);
    private static native void nativeOnConsume(boolean result);

	/**
	 * Set only by initialize; the static entry points dereference it, so initialize must run
	 * before any of them.
	 */
	static soulgauge mContext;
	final static public void initialize(Context context) {
	    mContext = (soulgauge)context;
	}
	
	// ライセンスキー 
	final private static String publicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY";

	// 購入リクエストID
	private final static int requestCode = 10001;
	
	/**
	 * The request code 10001 is used here for the game's startActivityForResult and again for
	 * launchPurchaseFlow inside this activity.
	 */
	final public static void Purchase(String productID) {
		Intent intent = new Intent(mContext, DFGoogleIAP.class);
		intent.putExtra(KEY_ACTION, ACTION_PURCHASE);
		intent.putExtra(KEY_PUBLICKEY, DFGoogleIAP.publicKey);
		intent.putExtra(KEY_PID, productID);
		// REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one when
		// this activity is already in the task.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mContext.startActivityForResult(intent, requestCode);
	}
	
	final public static void Consume(String orderId) {
		Intent intent = new Intent(mContext, DFGoogleIAP.class);
		intent.putExtra(KEY_ACTION, ACTION_CONSUME_INVEN_COMMIT);  // 指定したOrderidを消費.
		intent.putExtra(KEY_PUBLICKEY, DFGoogleIAP.publicKey);
		intent.putExtra(KEY_ORDER_ID, orderId);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		mContext.startActivityForResult(intent, requestCode);
	}

    final public static void ConsumeInven() {   // 未消費情報のリスト取得.
        Intent intent = new Intent(mContext, DFGoogleIAP.class);
        intent.putExtra(KEY_ACTION, ACTION_CONSUME_INVEN);
        intent.putExtra(KEY_PUBLICKEY, DFGoogleIAP.publicKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivityForResult(intent, requestCode);
    }

    final public static void ConsumeInvenCommit(String orderId) {
        Intent intent = new Intent(mContext, DFGoogleIAP.class);
        intent.putExtra(KEY_ACTION, ACTION_CONSUME_INVEN_COMMIT);  // 指定したOrderidを消費.
        intent.putExtra(KEY_PUBLICKEY, DFGoogleIAP.publicKey);
        intent.putExtra(KEY_ORDER_ID, orderId);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        mContext.startActivityForResult(intent, requestCode);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        int uiOptions = this.getWindow().getDecorView().getSystemUiVisibility();
        int newUiOptions = uiOptions;
        // True only when the sticky immersive bit is already set; the flag only changes the log
        // message, since the flags below are added either way.
        boolean isImmersiveModeEnabled = ((uiOptions | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) == uiOptions);
        if (isImmersiveModeEnabled) {
            Log.i(TAG, "Turning immersive mode mode off. ");
        } else {
            Log.i(TAG, "Turning immersive mode mode on.");
        }

        // Each flag is OR-ed onto the current options and only on API levels that define it, so
        // existing bits are never cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }

        this.getWindow().getDecorView()
                .setSystemUiVisibility(newUiOptions);

		// Billing setup runs only on first creation; a recreated activity skips it and relies on
		// the static helper already in place.
		if ( savedInstanceState == null ) {
			Intent intent = getIntent();
			if ( intent == null ) {
				Log.e(TAG, "intent == null!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
			}

			_billingService = new IabHelper(DFGoogleIAP.this, intent.getStringExtra(KEY_PUBLICKEY));
			
			// Check for in-app billing v3+ support and existence of play store application
			_billingService.enableDebugLogging(true);
			
			// startSetup is asynchronous, so the requested action can run only from this callback;
			// a failed setup just finishes the activity with no native callback.
			_billingService.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						if (!result.isSuccess()) {
							Log.d(TAG, "Problem setting up in-app billing: " + result);
							finish();
						} else {
							if (_billingService == null ) {
								Log.e(TAG, "mBillingService == null");
								finish();
							} else {
								// The action is read from the launch intent again; ACTION_NONE or
								// any unknown code matches no case, so nothing runs and the
								// activity stays open.
								runAction(getIntent().getIntExtra(KEY_ACTION, ACTION_NONE));
							}
						}
					}
				});
		}
	}

	public void runAction(int action) {
		switch(action) {
			// Purchase.
			case ACTION_PURCHASE:
				purchase();
				break;

			// Consume.
			case ACTION_CONSUME:
				consume();
				break;

			// 未消費購入リスト取得.
			case ACTION_CONSUME_INVEN:
				consumeInven();
				break;

			// Consume from orderid.
			case ACTION_CONSUME_INVEN_COMMIT:
				consumeInvenCommit();
				break;
		}
	}

	// 購入処理
	public void purchase() {
		String pid = getIntent().getStringExtra(KEY_PID);
		try {
			// The purchase listener fires only after handleActivityResult in onActivityResult
			// passes the Play purchase screen's result back to the helper.
			_billingService.launchPurchaseFlow(this, pid, requestCode,
											   new IabHelper.OnIabPurchaseFinishedListener() {
												   public void onIabPurchaseFinished(IabResult result, Purchase info) {
													   if (result.isSuccess()) {
                                                                // Both isSuccess and isFailure are checked, so
                                                                // exactly one native report is made before finish().
                                                                nativeOnPurchase(true, info.getItemType(), info.getOrderId(), info.getOriginalJson(), info.getSignature(), info.getSku());
													   }
													   if (result.isFailure()) {
														   // 購入失敗
                                                           nativeOnPurchase(false, "", "", "", "", "");
													   }
													   finish();
												   }
											   });
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

	// 未消費リスト取得
	public void consumeInven() {
		try {
			_billingService.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
					public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
						// Every unconsumed purchase in the inventory is reported as a successful
						// purchase, one nativeOnPurchase call each; an empty list reports nothing
						// and just finishes.
						List<Purchase> purchases = inventory.getAllPurchases();
						if ( purchases != null ) {

							Log.d(TAG, "Consume Inven List Info");
							Iterator<Purchase> it = purchases.iterator();
							while (it.hasNext()) {
								Purchase purchased = it.next();
								Log.d(TAG, "purchased : " + purchased.toString()); 
								nativeOnPurchase(true, purchased.getItemType(), purchased.getOrderId(), purchased.getOriginalJson(), purchased.getSignature(), purchased.getSku());
							}
						}
						finish();
						Log.d(TAG, "Consume Inven List Info end");
					}
				});
		} catch (IabHelper.IabAsyncInProgressException e) {
			e.printStackTrace();
		}
	}

    // 消費処理（指定されたOrderid消費）
    public void consumeInvenCommit() {
        // Final so the inventory listener can compare each purchase's order id against it.
        final String order_id = getIntent().getStringExtra(KEY_ORDER_ID);
        try {
            _billingService.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
                public void onQueryInventoryFinished(IabResult result,
                                                     Inventory inventory) {
                    List<Purchase> purchases = inventory.getAllPurchases();
                    if ( purchases != null ) {

                        // 指定されたOrderidの購入情報を消費.
                        Log.d(TAG, "Consume Inven Commit.");
                        Iterator<Purchase> it = purchases.iterator();
                        while (it.hasNext()) {
                            Purchase purchased = it.next();
                            Log.d(TAG, "purchased : " + purchased.toString());
                            Log.d(TAG, "order_id : " + order_id);
                            // Only purchases whose order id equals the requested one are consumed;
                            // with no match nothing is consumed.
                            if( purchased.getOrderId().equals(order_id) ) {
                                try {
                                    _billingService.consumeAsync(purchased, new IabHelper.OnConsumeFinishedListener() {
                                        @Override
                                        public void onConsumeFinished(Purchase purchase, IabResult result) {
                                            Log.d(TAG, "onConsumeFinished" + purchase);
                                        }
                                    });
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // finish() runs as soon as the consume requests are started, without waiting
                    // for onConsumeFinished, and this path sends no nativeOnConsume.
                    finish();
                }
            });
        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        }
    }

	// 消費処理 
	public void consume() {
		Intent intent = getIntent();
		String ItemType = intent.getStringExtra(KEY_ITEM_TYPE);
		String JsonReceipt = intent.getStringExtra(KEY_JSON_RECEIPT);
		String Signature = intent.getStringExtra(KEY_SIGNATURE);
		
		try {
			// The Purchase is rebuilt from the item type, receipt JSON and signature extras; a
			// receipt that fails to parse throws JSONException and nothing is consumed.
			Purchase p = new Purchase(ItemType, JsonReceipt, Signature);
			try {
				_billingService.consumeAsync(p, new IabHelper.OnConsumeFinishedListener() {
						public void onConsumeFinished(Purchase purchase, IabResult result) {
							// The native side learns only success or failure; the activity closes
							// after the report.
							DFGoogleIAP.nativeOnConsume(result.isSuccess());
							finish();
						}
					});
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		 
		// Forwarding lets the helper finish a pending purchase flow and call its
		// OnIabPurchaseFinishedListener.
		if (_billingService != null) {
			_billingService.handleActivityResult(requestCode, resultCode, data);
        }
	}
}
