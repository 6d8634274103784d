/*
 * Hosts the game's OpenGL renderer and turns touch input into nativeTouch calls that carry a state
 * flag and coordinates for the first two pointers. The flags are -1 for no change, 0 for down, 1
 * for up and 2 for move. A held touch that stays within 16 pixels of its start begins a repeater
 * that resends a down event every 500 ms after a 1 s delay, and larger movement, release or cancel
 * stops it. The back key is sent to native code before the IME sees it, and SetInputString stores
 * text-input state in fields.
 */
package jp.co.braralio.app.soulgauge;

import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

class DemoGLSurfaceView extends GLSurfaceView implements SensorEventListener {

	private static native void nativeTouch(int downFlag ,
			float downX,float downY, int downFlag2, float downX2, float downY2);
    private static native void nativeBackEdit(int i);
    int beforeTouchX,beforeTouchY;
    boolean isMoved;

	static soulgauge mContext;
	
	String mImeBuffer = "", mImeBufferComposingText = "";
	int mStrStartPos = 0;
	int mStrEndPos   = 0;
	int mInputType   = 0;
	int mLimitLen    = 0;
	
	Handler key_handler = new Handler();
	boolean pushingDown = false;
	/**
	 * Coordinates of up to ten pointers, saved on down and on still moves, that the repeater
	 * resends.
	 */
	int[] push_x = new int[10];
	int[] push_y = new int[10];
	
	/**
	 * Keeps rescheduling itself every 500 ms while pushingDown is true; removeCallbacks in
	 * onTouchEvent or clearing pushingDown stops the chain.
	 */
	Runnable repeater = new Runnable() {
		@Override
		public void run() {
			Log.e("pressing down","pressing down");
			if(pushingDown){
				nativeTouch(0, push_x[0], push_y[0], 0, push_x[1], push_y[1]);
			}
			
			if(pushingDown){
				key_handler.postDelayed(this, 500);
			}
		}
	};
	
    static GameRenderer mRenderer;

	/**
	 * コンストラクタ
	 * @param context
	 */
    public DemoGLSurfaceView(Context context) {
        super(context);        
        mRenderer = new GameRenderer(context);

		getHolder().setFormat(PixelFormat.RGBA_8888);

        // Requests 8 bits each for red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        
        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
        	setPreserveEGLContextOnPause(true);
        }
        
        setRenderer(mRenderer);

        setFocusable(true);
        setFocusableInTouchMode(true);

		mContext = (soulgauge)context;
    }

	@Override public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus); 
	}        
	
	@Override
	public void onPause() {
		// The renderer's pause is queued on the GL thread so it runs with the GL context before
		// super.onPause suspends rendering.
		queueEvent(new Runnable() {
				public void run() {
					mRenderer.onPause();
				}
		});
		super.onPause();
	}

	/**
	 * Not a View callback; the owning code must call it to release the renderer.
	 */
	public void onDestroy() {
		mRenderer.onDestroy();
	}
	
	/**
	 * InputString
	 * @param str
	 */
	public void SetInputString(int input_type, String str, int limit_len) {
		mInputType = input_type;
		mImeBuffer = str;
		mStrStartPos = 0;
		// The selection spans the whole string, e.g. "abc" gives start 0 and end 3.
		mStrEndPos   = mImeBuffer.length();

		mLimitLen = limit_len;
	}
	
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {

		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			Log.d("back","back");
			nativeBackEdit(0);
		}
		
		// Returning false lets the back key continue to the IME and normal key handling after the
		// native notice.
		return false;
	}

	@Override public boolean onTouchEvent(MotionEvent event) {
		int[] downX = new int[10];
		int[] downY = new int[10];
		int[] downFlg = new int[10];
		
		int t_num = event.getPointerCount();
		int action;
		int pid = 0;
		
		action = event.getAction();

		// All flags start at -1, so pointers without a change in this event report no change.
		for(int i=0;i<10;i++) downFlg[i]=-1;
		for(int i=0;i<t_num;i++){
			downX[i]=(int)event.getX(i);
			downY[i]=(int)event.getY(i);
		}
		
		switch ( action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downFlg[0]=0;
				isMoved =false;
				pushingDown = false;
				for(int i=0;i<t_num;i++){
					push_x[i] = (int)event.getX(i);
					push_y[i] = (int)event.getY(i);
				}
				beforeTouchX = (int)event.getX(0);
				beforeTouchY = (int)event.getY(0);
				break;
				
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				downFlg[0]=1;
				pushingDown = false;
				key_handler.removeCallbacks(repeater);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// The pointer index comes from the action's index bits, and its pointer id selects
				// the flag slot; only ids 0 and 1 reach nativeTouch.
				final int index1 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				pid = event.getPointerId(index1);
				
				downFlg[pid] = 0;
				break;
				
			case MotionEvent.ACTION_POINTER_UP:
				final int index2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				pid = event.getPointerId(index2);
				
				downFlg[pid] = 1;
				break;
				
			case MotionEvent.ACTION_MOVE:
				
				// Example: down at (100,100) then a move to (110,105) stays a long press because
				// both differences are under 16; a move to (120,100) gives 20 and becomes a drag
				// until the next ACTION_DOWN clears isMoved.
				if(isMoved||Math.abs(downX[0]-beforeTouchX)>=16||Math.abs(downY[0]-beforeTouchY)>=16){
					downFlg[0]=2;
					if(t_num>1)downFlg[1]=2;
					pushingDown = false;
					key_handler.removeCallbacks(repeater);
					isMoved = true;
				}else{
					// 長押し中はリピート送信を開始する
					downFlg[0]=0;
					isMoved =false;
					if(!pushingDown){
						pushingDown = true;
						key_handler.postDelayed(repeater, 1000);
					}
					for(int i=0;i<t_num;i++){
						push_x[i] = (int)event.getX(i);
						push_y[i] = (int)event.getY(i);
					}
					// Small moves return early, so no nativeTouch is sent and only the repeater
					// reports the held touch.
					return true;
				}
				break;
				
		}
		
		String msg = "pointerId=" + pid;
		Log.v("pointerId", msg);
		// With a single finger the second pointer's values stay 0 and its flag -1 unless pointer
		// id 1 changed.
		nativeTouch(downFlg[0], downX[0], downY[0],downFlg[1], downX[1], downY[1]);
		return true;
	}
	
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    //TODO 感度センサが変化した時
    }
    
    public void onSensorChanged(SensorEvent event) {
    //TODO センサが変化した時
    //event.valuesにセンサ変化後の値が配列で格納されている。
    float x = event.values[0];	//ｘ軸
    float y = event.values[1];	//y軸
    float z = event.values[2];	//ｚ軸
    }
}
