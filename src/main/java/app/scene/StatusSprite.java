/*
 * Draws image 1, 2 or 5 at the sprite's position for state 0, 1 or 2; any other state draws
 * nothing.
 */
package app.scene;

import android.graphics.Canvas;

import app.core.GameObject;

import com.game.core.GameBean;

public class StatusSprite extends GameObject {

   public StatusSprite(GameBean bean) {
		super(bean);
	}

	public void drawFrame(Canvas canvas) {
      if(state == 0) {
         drawImage(canvas, 1, posX, posY);
         return;
      }
      if(state == 1) {
         drawImage(canvas, 2, posX, posY);
         return;
      }
      if(state == 2) {
    	 drawImage(canvas, 5, posX, posY);
         return;
      }
   }
}
