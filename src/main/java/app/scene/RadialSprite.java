/*
 * Shows a box with a label and a spinning ring of eight dots. updateDots advances angle and
 * recomputes each dot's offset, and drawDots paints them. Both act only in states 1 and 3; state 2
 * shows just the box and the quit label.
 */
package app.scene;

import android.graphics.Canvas;

import app.core.GameObject;
import app.core.Image;
import app.res.ResourceConfig;
import app.res.ScreenScale;

import com.game.core.GameBean;

public class RadialSprite extends GameObject {

   public float angle;

   public int[][] dots;

   public float spinStep;
	
	public RadialSprite(GameBean bean) {
		super(bean);
		// Eight dots spaced π/4 apart fill one full circle.
		spinStep = ((float)Math.PI)/4;
		dots = new int[8][2];
		setPosition(ResourceConfig.cardPos);
	}

	public void drawDots(Canvas canvas) {
      String label;
      int[] offsets = ResourceConfig.ringOffset;
      // Paint 7 covers a 1280 by 752 area before the box is drawn.
      if (state == 3 || state == 1) {
    	 fillRect(canvas, 0.0f, 0.0f,
            1280.0f, 752.0f,
            getPaint(7));
         fillRect(canvas, posX, posY, 300, 200, getPaint(3));
         if (state == 1) {
        	label = ResourceConfig.quitLabel;
            drawText(canvas, label,
               posX + offsets[0], 
               posY + offsets[1],
               getPaint(4));
         } else if (state == 3) {
            label = ResourceConfig.joinLabel;
            drawText(canvas, label,
               posX + offsets[0], 
               posY + offsets[1],
               getPaint(4));
         }
         int i = 0;
         while ( i < dots.length) {
            float x = posX + dots[i][0];
            float y = posY + dots[i][1];
            Image paint = getPaint(ResourceConfig.ringPaintIds[i]);
            // drawCircle works in screen pixels, so the dot center and its 10-unit radius are
            // scaled by ScreenScale here.
            x *= ScreenScale.scaleX;
            y *= ScreenScale.scaleY;
            canvas.save();
            canvas.drawCircle(x, y, 10*ScreenScale.scaleX, 
               paint);
            canvas.restore();
            i ++;
         }
      } else if(state == 2){
         fillRect(canvas, posX, posY, 300, 200, getPaint(5));
         drawText(canvas, ResourceConfig.quitLabel,
            posX, posY, getPaint(6));
      }
   }

   public void updateDots() {
      if(state == 3 ||state == 1) {
         // The angle grows by 0.04 radians per call, so a full turn takes about 157 calls.
         angle += 0.04f;
         int i = 0;
         while(i < dots.length) {
            dots[i][0] = ResourceConfig.ringParams[0] + (int)(ResourceConfig.ringParams[2] * Math.cos((i * spinStep) + angle));
            dots[i][1] = ResourceConfig.ringParams[1] + (int)(ResourceConfig.ringParams[2] * Math.sin((i * spinStep) + angle));
            i++;
         }
      }
   }
}
