/*
 * Draws one card chosen by cardIndex, using one of ResourceConfig's two 52-entry id tables, in a
 * form set by state: face up, rotated, scaled, overlaid, labelled or glowing. The table is picked
 * once in the constructor from bean.useCardSetA. Each pulseGlow call moves the state-4 glow radius
 * one step.
 */
package app.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.core.GameObject;
import app.res.ResourceConfig;
import app.res.ScreenScale;

import com.game.core.GameBean;

public class CardSprite extends GameObject {
   
	public int cardIndex;

	public int[] cardIds;

	public String label;
	
	public int glowRadius;
	
	public CardSprite(GameBean bean) {
		super(bean);
		if (bean.useCardSetA)
			cardIds = ResourceConfig.cardIndexMapA;
		else
			cardIds = ResourceConfig.cardIndexMapB;
	}
	
   public void drawCard(Canvas canvas) {
      if(state == 1) {
         drawImage(canvas, cardIds[cardIndex], posX, posY);
         return;
      }
      int drawableId;
      // After the rotation about (left, top), translating by -height along the rotated y axis
      // brings the card back into the box below and right of (left, top). With both scales at 1,
      // it covers 138 pixels across and 100 down instead of 100 by 138.
      if(state  == 8) {
         // card face turned by 90 degrees around its top-left corner
         Drawable drawable = loadDrawable(cardIds[cardIndex]);
         int width = (int)(100 * ScreenScale.scaleX);
         int height = (int)(138 * ScreenScale.scaleY);
         canvas.save();
         int left = (int)(posX * ScreenScale.scaleX);
         int top = (int)(posY * ScreenScale.scaleY);
         drawable.setBounds(left, top, width + left, top + height);
         canvas.rotate(90.0f, left, top);
         canvas.translate(0.0f, -height);
         drawable.draw(canvas);
         canvas.restore();
         return;
      }
      if(state == 9) {
         drawImageScaled(canvas, cardIds[cardIndex], posX, posY, 100, 138);
         return;
      }
      if(state == 5) {
         drawImage(canvas, 126, posX, posY);
         return;
      }
      if(state == 6) {
         drawableId = 129;
      }
      else if(state == 7) {
         drawableId = 130;
      }
      else {
         // State 2 draws the face with overlay 127 on top; states 6 and 7 draw only image 129 or
         // 130.
         if(state == 2) {
            drawImage(canvas, cardIds[cardIndex], posX, posY);
            drawableId = 127;
         }
         else if(state == 3) {
            drawImage(canvas, 126, posX, posY);
            // The label is drawn twice at the same point, first with paint 20 and then with paint
            // 19 over it.
            drawText(canvas, label, 
               ResourceConfig.iconPos[0] +
               posX, ResourceConfig.iconPos[1] + 
               posY, 
               getPaint(20));
            drawText(canvas, label,
               ResourceConfig.iconPos[0] +
               posX, ResourceConfig.iconPos[1] + 
               posY, 
               getPaint(19));
            return;
         }
         else {
            if(state != 4) {
               return;
            }
            drawImage(canvas, cardIds[cardIndex], posX, posY);
            // glow outline whose shadow radius follows glowRadius
            Bitmap bitmap = ((BitmapDrawable) loadDrawable(128)).getBitmap();
            int left = (int)(posX * ScreenScale.scaleX);
            int top = (int)(posY * ScreenScale.scaleY);
            int radius = (int)(glowRadius * ScreenScale.scaleX);
            Paint paint = new Paint();
            // Color -1 is opaque white as an ARGB int, and the radius is glowRadius scaled like
            // the x coordinates.
            paint.setShadowLayer(radius, 0.0f, 0.0f, -1);
            canvas.save();
            canvas.drawBitmap(bitmap, left, top, paint);
            canvas.restore();
            return;
         }
      }
      drawImage(canvas, drawableId, posX, posY);
   }
   
   public void setLabel(int value) {
      label =  ""+ value;
   }
   
   /**
    * Acts only in state 4: glowRadius rises by one per call up to 10, then drops to -5, so it
    * cycles through the sixteen values -5 to 10.
    */
   public void pulseGlow() {
      if(state == 4) {
         int radius = glowRadius;
         if(glowRadius < 10) {
            radius++;
         } else {
            radius = -5;
         }
         glowRadius = radius;
      }
   }
}
