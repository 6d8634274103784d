/*
 * A black placeholder view shown while files are extracted. It draws a wait message and keeps
 * invalidating itself to trigger further draws, and on the tenth draw it calls GameStart on the
 * owning activity instead of requesting another redraw.
 */
package jp.co.braralio.app.soulgauge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zentelio.soulgauge_google.ww.R;

import game.util.game_tool;

class soulgaugeWatingView extends LinearLayout{
    Button StartButton;
    soulgauge mContext;    
    private String mGameDir = game_tool.DATA_FOLDER;
    Bitmap soulgaugeicon;
    
    /**
     * Both counters are static, so they are shared by every instance, and the constructor does not
     * reset them.
     */
    static int view_count=0;
    static int view_ret=0;
    
    public soulgaugeWatingView(Context context) {
        super(context);
        mContext = (soulgauge) context;
        setBackgroundColor(Color.BLACK);
        setFocusable(true);            
        
		soulgaugeicon= BitmapFactory.decodeResource(getContext().getResources(), R.drawable.icon);
        
        invalidate();        
    }

	@Override
    public void onDraw(Canvas canvas){
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(16);
		paint.setColor(Color.WHITE);
		paint.setTextSize(25);
		canvas.drawText("[!] File Extract Please Wait ", 30, 30, paint);
		// Start the game after a few redraws
		view_count ++; 
		// The test is for equality, so GameStart runs only on the tenth onDraw. From then on the
		// view no longer invalidates itself, and its return value stays in view_ret.
		if (view_count == 10)
			view_ret = mContext.GameStart();
		else
			invalidate();
    }
}
