/*
 * Draws a full-screen rectangle whose alpha update steps through a small state machine. State 1
 * resets alpha to 0 and enters 4, which raises it until it caps at 255 in state 2, where it is
 * held. State 3 jumps to 255 and enters 5, which lowers it to 0 and ends in state 0, where nothing
 * is drawn.
 */
package app.scene;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.game.core.GameBean;

import app.core.GameObject;
import app.res.ScreenScale;

public class FadeOverlay extends GameObject{
	public int alpha;
	public FadeOverlay(GameBean bean){super(bean);}
	public void update(long dt){
		if(state==1){
			alpha=0;state=4;
		}else if(state==4){ //淡入
			// Alpha rises by half the frame time; at dt 32 that is 16 per frame, so about 16
			// frames to reach full.
			alpha+=(int)(dt/2);
			if(alpha>255){alpha=255;state=2;}
		}else if(state==3){
			alpha=255;state=5;
		}else if(state==5){ //淡出
			// A frame longer than 255 ms takes off only 25, so one long stall cannot end the fade
			// in a single step.
			if(dt>255){alpha-=25;}
			else{alpha-=(int)(dt/2);}
			if(alpha<0){alpha=0;state=0;}
		}else if(state==2){
			alpha=255;
		}
	}
	public void draw(Canvas canvas){
		if(state==1||state==4||state==3||state==5||state==2){
			Paint paint=getPaint(23);
			paint.setAlpha(alpha);
			canvas.save();
	        canvas.drawRect(0, 0, ScreenScale.width, ScreenScale.height, paint);
	        canvas.restore();
		}
	}
}
