/*
 * Draws a state-chosen image that fades in after selection. setSelected(true) resets blinkCount,
 * and later draw calls show the image at alpha 125 until five frames have passed, then fully
 * opaque. Deselecting leaves the count unchanged.
 */
package app.scene;

import android.graphics.Canvas;

import app.core.GameObject;
import app.core.Image;

import com.game.core.GameBean;

public class BlinkSprite extends GameObject {

   public boolean selected;

   public int blinkCount;

   public Image blinkPaint;
   
   public BlinkSprite(GameBean bean) {
		super(bean);
	}
   
   /**
    * blinkCount passes 0 through 4 in the dim branch, so exactly five dimmed frames follow a reset
    * and the sixth call onward draws opaque.
    */
   public final void drawBlink(Canvas canvas, int drawableId) {
      if(blinkCount < 5) {
         blinkCount++;
         drawImageAlpha(canvas, drawableId, posX, posY, 125);
         return;
      }
      drawImage(canvas, drawableId, posX, posY);
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
      if(selected == true) {
         blinkCount = 0;
      }
   }

   public void drawState(Canvas canvas) {
      if(state ==  1) {
         drawBlink(canvas, 4);
         return;
      }
      if(state ==  2) {
         drawBlink(canvas, 8);
         return;
      }
      if(state == 4) {
         drawBlink(canvas, 7);
         return;
      }
      if(state == 3) {
         drawBlink(canvas, 6);
         return;
      }
      int drawableId;
      if(state == 5) {
         drawBlink(canvas, 11);
         return;
      }
      // State 6 applies the same five-frame fade to blinkPaint and fills a 230 by 100 area with
      // it, so blinkPaint must be assigned before this state is drawn.
      if(state == 6) {
         if(blinkCount < 5) {
            blinkCount++;
            blinkPaint.setAlpha(125);
         }
         else {
            blinkPaint.setAlpha(255);
         }
         fillRect(canvas, posX, posY, 230, 100, blinkPaint);
         return;
      }
      if(state == 7) {
         drawableId = 12;
      }
      else if(state == 8) {
         drawableId = 14;
      }
      else if(state == 9) {
         drawableId = 15;
      }
      else if(state == 10) {
         drawableId = 16;
      }
      else {
         // Any state outside 1 to 11 draws nothing.
         if(state != 11) {
            return;
         }
         drawableId = 148;
      }
      drawBlink(canvas, drawableId);
   }
}
