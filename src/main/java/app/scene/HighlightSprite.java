/*
 * Draws one state-chosen image at the sprite's position. States 5 to 11 first draw a base image
 * that depends on highlighted, 145 when it is set and 146 otherwise, and then their own overlay on
 * top. Toggling highlighted therefore changes only that base.
 */
package app.scene;

import android.graphics.Canvas;

import app.core.GameObject;

import com.game.core.GameBean;

public class HighlightSprite extends GameObject {
	
	public boolean highlighted;

	public HighlightSprite(GameBean bean) {
		super(bean);
	}

	public final void drawHighlight(Canvas canvas) {
      drawImage(canvas, highlighted ? 145 : 146, posX, posY);
   }

   public void drawByState(Canvas canvas) {
      if(state == 1) {
         drawImage(canvas, 9, posX, posY);
      } else if(state == 2) {
         drawImage(canvas, 10, posX, posY);
      } else if(state == 3) {
         drawImage(canvas, 13, posX, posY);
      } else if(state == 4) {
         drawImage(canvas, 17, posX, posY);
      } else {
         // Layering example: state 7 with highlighted true draws 145 and then 133. States 12 to 18
         // map to 138 through 144 without a base, and state 19 maps to 147.
         int drawableId;
         if (state == 5) {
            drawHighlight(canvas);
            drawableId = 131;
         } else if (state == 6) {
            drawHighlight(canvas);
            drawableId = 132;
         } else if (state == 7) {
            drawHighlight(canvas);
            drawableId = 133;
         } else if (state == 8) {
            drawHighlight(canvas);
            drawableId = 134;
         } else if (state == 9) {
            drawHighlight(canvas);
            drawableId = 135;
         } else if (state == 10) {
            drawHighlight(canvas);
            drawableId = 136;
         } else if (state == 11) {
            drawHighlight(canvas);
            drawableId = 137;
         } else if (state == 12) {
            drawableId = 138;
         } else if(state == 13) {
            drawableId = 139;
         } else if(state == 14) {
            drawableId = 140;
         } else if(state == 15) {
            drawableId = 141;
         } else if(state == 16) {
            drawableId = 142;
         } else if(state == 17) {
            drawableId = 143;
         } else if(state == 18) {
            drawableId = 144;
         } else {
            // Any state outside 1 to 19, including 0, draws nothing.
            if(state != 19) {
               return;
            }
            drawableId = 147;
         }
         drawImage(canvas, drawableId, posX, posY);
      }
   }
}
