/*
 * Bridges a GLSurfaceView to a native game engine. The GL thread callbacks set up, resume and
 * render the engine and pace frames to about 30 per second. When the Naver Cafe SDK has asked for
 * a screenshot, they also read the frame just rendered back into a Bitmap. The static On* methods
 * forward requests to the activity held in mContext, mostly by storing arguments in activity
 * fields and posting a message code to its AppProcHandler, or by running work on the UI thread.
 * mContext is set only by the constructor, so a renderer must exist before any static method that
 * dereferences it runs.
 */
package jp.co.braralio.app.soulgauge;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.opengl.GLException;
import android.opengl.GLSurfaceView;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zentelio.naver.cafesdk.DFNaverCafe;
import com.google.android.gms.games.Games;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import jp.co.braralio.app.zentelio.DFInputDialog;

class GameRenderer implements GLSurfaceView.Renderer, DFNaverCafe.DFIScreenshotOpenGL {

	/**
	 * Static and shared by every static callback below. Each constructor call overwrites it, so
	 * the activity of the most recently created renderer is the one used.
	 */
	static soulgauge mContext = null;
	static int stop_view = 0;		// ประกาศ value ไว้ว่าตอนนี้ ยังไม่ต้อง stop view นะ
    int count;
    
    /**
     * Compared against System.nanoTime() deltas, so this value and minimumDelay are in nanoseconds.
     */
    private static long targetFrameInterval = 33333333L;
    private long minimumDelay = 30L;
    
    int _screenWidth;
    int _screenHeight;
    
    /**
     * A one-shot request from the SDK: requestScreenshot sets it and onDrawFrame consumes and
     * clears it. Both methods are synchronized on this renderer, so the field is never changed
     * while a frame is checking or clearing it.
     */
    DFNaverCafe.DFIScreenshotListener _screenshotListener;
    
    public GameRenderer(Context context) {
    	count = 0;
    	_screenshotListener = null; 
    	
		mContext = (soulgauge) context;
    	// Registers this renderer as the SDK's screenshot provider, so later requests arrive
    	// through requestScreenshot.
    	DFNaverCafe.setScreenshotHandler(this);
    }
    
    @Override
    public synchronized void requestScreenshot(DFNaverCafe.DFIScreenshotListener listener) {
    	// Only stores the listener; the capture happens on the GL thread in the next onDrawFrame,
    	// after that frame's nativeRender. A second request before that frame replaces the first
    	// listener.
    	_screenshotListener = listener;
    }
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// GL setup runs before engine init, both on the GL thread with the new context current.
		// The byte arrays use the platform default charset, and soulgauge._loginAuth must be
		// non-null here or getBytes throws.
		nativeGLInit();
        nativeInitWithMainTenanace(soulgauge.getAppVersionName().getBytes(), soulgauge._loginAuth.getBytes(), soulgauge.getDevVersionName().getBytes());
        // Resumes the engine straight after init, so a newly created surface starts running
        // without a separate resume call.
        OnGameResume(); 
	}

	public void onPause() {
	}
	
	public void onDestroy() {
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Kept for screenshots, which read the whole surface at this size.
		_screenWidth = w;
		_screenHeight = h;
		gl.glViewport(0, 0, w, h);		
	}

    /**
     * Reads a w by h region of the current framebuffer and converts it to an ARGB_8888 Bitmap, or
     * returns null if the read throws GLException. Two int arrays of w*h are allocated, so a
     * 1080x1920 surface needs 2,073,600 ints each, about 8 MB per array, which is why
     * OutOfMemoryError is declared.
     */
    private Bitmap createBitmapFromGLSurface(int x, int y, int w, int h, GL10 gl) throws OutOfMemoryError
    {
        int bitmapBuffer[] = new int[w * h];
        int bitmapSource[] = new int[w * h];
        IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer);
        intBuffer.position(0);
        
        try
        {
            // GL returns rows starting from the bottom of the surface, while Bitmap rows start at
            // the top. This is why the loop writes row i into row h - i - 1.
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer);
            int offset1, offset2;
            
            // Swap red and blue channels and flip the image vertically
            for (int i = 0; i < h; i++)
            {
                offset1 = i * w;
                offset2 = (h - i - 1) * w;
                
                for (int j = 0; j < w; j++)
                {
                    int texturePixel = bitmapBuffer[offset1 + j];
                    int blue = (texturePixel >> 16) & 0xff;
                    int red = (texturePixel << 16) & 0x00FF0000;
                    // Keeps bits 24-31 and 8-15 and swaps the low byte with bits 16-23. Example:
                    // 0xFF112233 gives blue 0x11 and red 0x00330000, so pixel is 0xFF332211.
                    int pixel = (texturePixel & 0xff00ff00) | red | blue;
                    
                    bitmapSource[offset2 + j] = pixel;
                }
            }
        }
        catch (GLException e)
        {
            return null;
        }
        
        return Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888);
    }
	
	@Override
	public synchronized void onDrawFrame(GL10 gl) {
		try {
            // Timing starts before nativeRender, so both the render and any screenshot readback
            // count against the frame budget.
            long frameStartTime = System.nanoTime();
	    	nativeRender();
            
            if (_screenshotListener != null) {
            	// Captured after nativeRender so the bitmap shows the frame just drawn; if the GL
            	// read fails, the listener receives null.
            	_screenshotListener.onScreenshot(createBitmapFromGLSurface(0, 0, _screenWidth, _screenHeight, gl));
            	// Cleared after delivery so a request yields one bitmap. If onScreenshot throws,
            	// this line is skipped and the next frame delivers again.
            	_screenshotListener = null;
            }
            
            long frameEndTime = System.nanoTime();
            long delta = frameEndTime - frameStartTime;
            // The nanoseconds left of the 1/30 s budget. The value is negative when the frame
            // overran, and then no sleep happens.
            long delay = targetFrameInterval - delta;
            
            try {
                // The sleep only happens when more than minimumDelay nanoseconds of the interval
                // remain.
                if (delay > minimumDelay) {
                    long sleepTime;
                    long sleepTimeRemainder;
                    
                    // Thread.sleep takes milliseconds plus a nanosecond part that must stay within
                    // 0..999999. Example: a delay of 23,333,333 gives sleepTime 23 ms and a
                    // remainder of 333,333 ns, while a delay of 500,000 gives 0 ms and 500,000 ns.
                    if (delay > 999999) { 
                        sleepTime = (delay / 1000000);
                        sleepTimeRemainder = (delay % 1000000);
                    } else {
                        sleepTime = 0;
                        sleepTimeRemainder = delay;
                    }
                    
                    Thread.sleep(sleepTime, (int) sleepTimeRemainder);
                }
            } catch(InterruptedException e) {}
		} catch (RuntimeException e) {
			/*
			 * In case of an exception this prevents the app from freezing
			 */
		}
	}

	
	public static void OnGameResume() {
			nativeResume();
	}
	
	public static void OnGamePause(int flag, int frame) {
			nativePause(flag, frame);
	}

	public static void OnClearGC() {
		System.gc();
	}
	
	 /**
	  * Fills soulgauge.url_str from a maintenance JSON object: entries of URL go to slots 1
	  * through NOTICE_URL_CNT, and MSG goes to slot 0 only when MSG_CNT is above zero, otherwise
	  * slot 0 keeps its previous value. A missing key makes get return null, and the call then
	  * throws.
	  */
	 public static void sendMaintenanceResultStr(String json)
		{	 	
	    	JsonParser parser = new JsonParser(); 	    	 
	    	 
	    	JsonElement element = parser.parse(json);	    	 
	    	 
	    	JsonObject json_obj = element.getAsJsonObject();
	    	
	    	int msg_cnt = json_obj.get("MSG_CNT").getAsInt();
        	int url_cnt = json_obj.get("NOTICE_URL_CNT").getAsInt();
        	JsonArray subnode = json_obj.get("URL").getAsJsonArray(); 
            Log.d("MSG : ", "url_cnt" + url_cnt + "msg_cnt" + msg_cnt);            
            // NOTICE_URL_CNT, not the array size, bounds the loop, so it must not exceed the
            // length of URL or the length of url_str minus one.
            for (int i = 0; i < url_cnt; i++) {
            	// toString yields the JSON text with its quotes, and replaceAll strips every
            	// double quote, including any inside the value. Example: the element "abc" becomes
            	// abc.
            	soulgauge.url_str[i + 1] = subnode.get(i).toString().replaceAll("\"", "");
            	Log.d("MSG : ", soulgauge.url_str[i + 1]);
            }   
            if (msg_cnt > 0)
            	soulgauge.url_str[0] = json_obj.get("MSG").getAsString();		
		}

	public static void OnSetSoundVol(int type, int vol) {
		switch (type) {
		case 1:
			break;

		case 2:
			break;

		case 3:
			break;
		}
	}

	public static void OnStartSound(int sound_type, int index, int loop) {
		switch (sound_type) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		}
	}

	public static void OnStopSound(int sound_type, int index) {
		switch (sound_type) {
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		}
	}

    public static void OnStageVoiceSet(int stage_num) {    	
    }
    
    public static void OnStageVoiceDelete(int flag) {    	
    }
   
    /**
     * Opens a text input dialog; the native side receives accepted text through nativeString, and
     * nativeBackEdit(0) signals that editing ended. hideKeyBoard selects the mode: 0 submits the
     * trimmed text once on Done or Next, and any other value checks and sends every change as it
     * is typed. type is passed through to the native checks, and maxLength caps the dialog's text.
     */
    public static void OnCallInputType(final int type, final int maxLength, final int hideKeyBoard) {
    	// Dialogs must be created on the UI thread, so construction is posted there, and this
    	// method returns before the dialog exists.
    	mContext.runOnUiThread(
				new Runnable() {
					
	           	 public void run() {
           		 final DFInputDialog inputDialog = new DFInputDialog(mContext, new DFInputDialog.OnEditorActionListener() {

       	    		 @Override
       	    		 public boolean onEditorAction(TextView v,int actionId,KeyEvent event) {
       	    			boolean handled = false;
       	    			if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {	        			
       	    				if(hideKeyBoard == 0)
       	    				{
       	    					// The text is trimmed and encoded as UTF-16LE before the native
       	    					// check. A result of 1 means accepted; any other result drops the
       	    					// text without notice.
       	    					byte[] byte_buffer = soulgauge.getBytesUTF16LE(v.getText().toString().trim());
       	    					
       	    					if(soulgauge.nativeCheckAllCharacterSwitch(type, byte_buffer) == 1) {
       	    						soulgauge.nativeString(type, byte_buffer);
       	    					}	
       	    				}
       	    				   	    				
       	    				// Runs on Done or Next whether or not the text was accepted, and in
       	    				// live mode too.
       	    				soulgauge.nativeBackEdit(0);     				
       	    				
       	    				handled = false;
							}
       	    				
	        				return handled;
       	    		 	}				
       	    	  	}); 
       	    	  	inputDialog.setTextWatcher(new TextWatcher() {
	       	    	  		@Override
	       	    	  		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	       	    	  		}
	       	    	  		@Override
	       	    	  		public void onTextChanged(CharSequence s, int start, int before, int count) {
	       	    	  			
	       	    	  			// Live mode only: each change is checked as the whole current
	       	    	  			// string, not just the inserted characters.
	       	    	  			if(hideKeyBoard != 0)
	       	       				{		       	    	  				       	    	  				
	       	    	  				byte[] byte_buffer = soulgauge.getBytesUTF16LE(s.toString());
		    						
		       	    	  			if(soulgauge.nativeCheckAllCharacterSwitch(type, byte_buffer) == 1) {
		       	    	  				soulgauge.nativeString(type, byte_buffer);
		       	    	  			} 									
		       	    					else {
			       	    					// Remove the rejected input again
			       	    					StringBuilder sb = new StringBuilder(s);				       	    					
			       	    					// Removes the count characters just inserted at start.
			       	    					// Example: typing "c" at the end of "ab" gives start 2
			       	    					// and count 1, so delete(2, 3) restores "ab".
			       	    					String str_buffer = sb.delete(start, start + count).toString();
				       	    				
			       	    					inputDialog.setText(str_buffer);		       	    										       	    	  				
		       	    	  				}
	       	       				}
	       	    	  		}       	    	  		
       	    	  				@Override
       	    	  				public void afterTextChanged(Editable s) {
       	    	  				}       	    	  			
       	    	  	});
 
       	    	  	inputDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
           			@Override
           			public void onCancel(DialogInterface arg0) {
           				// Cancelling reports the end of editing the same way a submit does,
           				// without sending any text.
           				soulgauge.nativeBackEdit(0);          				
           			}
       	    		});
       	    	inputDialog.setMaxLength(maxLength);
       	    	inputDialog.show();
           	 }
				});	
    }
    
    public static void OnCallInputClose() {    	
    	// Like the other message-posting methods, this only queues a code; AppProcHandler acts on
    	// it later on its own looper thread, and the call returns at once.
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_IMM_INPUT_CLOSE); 
		mContext.AppProcHandler.sendMessage(msg);
    }    
    
    /* consume complite call */
    public static void OnConsumeCommit(String order_id, int item_index) {    	
    	// Both fields are written before the message is sent, so they are already set when the
    	// handler processes HANDLE_CONSUME_INVEN_COMMIT.
    	soulgauge.m_BuyItemIndex = item_index;
    	Log.i("OnConsumeCommit", "OnConsumeCommit data = " + order_id);
    	mContext.OrderID = order_id;
    	
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_CONSUME_INVEN_COMMIT);
		mContext.AppProcHandler.sendMessage(msg);
    }
    
    public static void SelectItemBuy(int select_num, int item_index){    	
    	// Stored for every select_num, including the fixed codes 1000 to 1002. Example: select_num
    	// 5 stores pay code 5 and posts HANDLE_ITEM_BUY.
    	soulgauge.m_BuyItemIndex = item_index;    	
    	
    	// 1000, 1001 and 1002 map to fixed handler messages. Any other value is taken as a pay
    	// code and stored before HANDLE_ITEM_BUY is sent.
    	switch(select_num){
		case 1000:
			Message msg1 = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_BUY_SUCCESS);
			mContext.AppProcHandler.sendMessage(msg1);
			break;
		case 1001:
			Message msg2 = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_BUY_FAIL);
			mContext.AppProcHandler.sendMessage(msg2);
			break;
		case 1002:
			Message msg3 = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_CONSUME_INVEN_LIST);
			mContext.AppProcHandler.sendMessage(msg3);
			break;
		default:        					
			soulgauge.m_PayCodeNum = select_num;                			
			Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_ITEM_BUY);
			mContext.AppProcHandler.sendMessage(msg);
			break;
		}    	
    }        
    
    public static void OnItemBuy(int selectnum, int item_index) {    	
    	SelectItemBuy(selectnum, item_index);    	
    }
   
    public static void OnItemResult(int resultcode, int status) {    	
    	nativeItemResult(resultcode, status);
    }
    
    public static void OnGoogleLoginSet(int type) {    
    	switch(type)
    	{
    	// Only type 1 has an effect; other values are ignored.
    	case 1:
    		Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_GOOGLE_LOGIN); 
			mContext.AppProcHandler.sendMessage(msg);
			break;
		}
    }   
    
    public static void OnAdPageRun(int page) {    	
    	// page is not used, and url_position is left as it is, unlike OnCallYahooADWebView, which
    	// sets it before posting the same code.
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_YAHOO_NOTICE); 
		mContext.AppProcHandler.sendMessage(msg);    
    }
    
    public static void OnGooglePlayOpenAchievements() {
    	
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_ACHIEVMENTS_OPEN); 
		mContext.AppProcHandler.sendMessage(msg); 		
    }
    
    public static void OnGooglePlayUnLockAchievements(final int section) {    	
    	// Posted to the UI thread, so this returns before the sign-in check runs. An index outside
    	// AchivementsCode throws there rather than in the caller.
    	mContext.runOnUiThread(
				new Runnable() {			
	           	 public void run() {
	           		 if(soulgauge.GoogleIsSignedIn() == 1) {	           			 	           			 
	           			 // section indexes AchivementsCode. The unlock is skipped silently when
	           			 // the player is not signed in.
	           			 Games.Achievements.unlock(soulgauge.getGoogleApiClient(), soulgauge.AchivementsCode[section]);
 					}
	           	 }
	           });	    	
    }   
    
    public static void OnMetapsLog(String category, String name, int value, int track_type){
    	
    }
     
    public static void OnCallWebPage(String https_url_str, int web_type, int uistate) {    	
    	Log.i("OnCallWebPage", "OnCallWebPage data = " + https_url_str);
    	// All three fields are set before HANDLE_CALL_WEBPAGE is posted, so they are in place when
    	// the handler runs.
    	mContext.HttpsStr = https_url_str;    	
    	mContext.HttpsType = web_type;
    	mContext.HttpsUIState = uistate;
    	
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_CALL_WEBPAGE); 
		mContext.AppProcHandler.sendMessage(msg);
    }
    
    public static void OnApkReinstall() {    	
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_CALL_VERUP);
		mContext.AppProcHandler.sendMessage(msg);    
    }
    
    public static void OnCallYahooID(int type){
    	// type is not used; every call posts the same code.
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_YAHOO_ID);
		mContext.AppProcHandler.sendMessage(msg);    
    }
    
    public static void OnCallYahooADWebView(int url_num){
    	// Set before posting, so the handler sees this url_num.
    	mContext.url_position = url_num;
    	
    	Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_YAHOO_NOTICE);
		mContext.AppProcHandler.sendMessage(msg);
    }

    public static void OnNoticeRun() {    	
    }
    
    public static void OnExitMenu() {
   	 Message msg = Message.obtain(mContext.AppProcHandler, soulgauge.HANDLE_EXIT_POPUP);
    	mContext.AppProcHandler.sendMessage(msg);
    }

    public static void OnShowFrogFreeShop() {    	
    }
   
    public static void OnShowTnkFreeShop() {    	
    }
    
    public static void OnGetFreeCoin() {
    }
    
    public static void OnReviewPage() {
    }
    
    public static void OnMovieRun() {
    }
    
    public static void OnCheatAppCheck(int num){
	}
    
    public static void OnBlackUserFinish(){
    	
    }
    
    public static void OnEventPage(int event_num) {
    }
    
    public static void OnOpenFeintSet(int type) {
    }
    
    public static void OnOpenFeintScoreUp(int type, int score) {    	
    }
    
    public static void OnUserInfoJSONSend() {    	
    	
    }
    
    public static void OnShowBanner() {
    	mContext.showBanner();
    }
    
    public static void OnRemoveBanner() {
    	mContext.removeBanner();
    }
    
    public static void OnBannerVisible(int flag) {
    	// Only 1 shows the banner; any other value, including 0 and negatives, hides it.
    	if(flag == 1)
    	{
    		mContext.setVisibleBanner(true);
    	}
    	else
    	{
    		mContext.setVisibleBanner(false);
    	}
    }
    
	/**
	 * Static JNI entry points into the engine. nativeGLInit, nativeInitWithMainTenanace and
	 * nativeRender are called from the GL thread callbacks above, where a GL context is current.
	 */
	private static native void nativeGLInit();
    private static native void nativeResize(int w, int h);
    private static native void nativeRender();
    private static native void nativeInit(byte[] appVersion, byte[] loginAuth);
    private static native void nativeItemResult(int resultCode, int flag);
    private static native void nativePause(int flag, int frame);
    private static native void nativeResume();
    private static native void nativeInitWithMainTenanace(byte[] appVersion, byte[] loginAuth, byte[] devVersion);
}
