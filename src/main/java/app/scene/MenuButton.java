/*
 * Draws a selectable tile, in states 1 and 2 only, as a background, a 240x155 body, an icon and
 * the label. pressed chooses the body paint (11 or 9) and the icon image. State 1 uses images
 * 125/124 at chipPosB, and state 2 uses images 123/122 at chipPos.
 */
package app.scene;

import android.graphics.Canvas;

import com.game.core.GameBean;

import app.core.GameObject;
import app.core.Image;
import app.res.ResourceConfig;

public class MenuButton extends GameObject{
	public String label;
	public boolean pressed;
	public Image background;
	public MenuButton(GameBean bean){
		super(bean);
	}
	public void draw(Canvas canvas){
		int[] playerIconPos=ResourceConfig.chipPosB;
		int[] robotIconPos=ResourceConfig.chipPos;
		if(state==2||state==1){
			// The background is 12 px larger than the body each way; drawn 6 px up and left, it
			// leaves an even 6 px border.
			drawImage(canvas,posX-6,posY-6,252,167, background);
			if(pressed){
				drawImage(canvas,posX,posY,240,155,getPaint(11));
				if(state!=1){
				drawImage(canvas,123,posX+robotIconPos[0],posY+robotIconPos[1]);
				}else{
					drawImage(canvas,125,posX+playerIconPos[0],posY+playerIconPos[1]);
				}
			}else{
				drawImage(canvas,posX,posY,240,155,getPaint(9));
				if(state!=1){
				drawImage(canvas,122,posX+robotIconPos[0],posY+robotIconPos[1]);
				}else{
					drawImage(canvas,124,posX+playerIconPos[0],posY+playerIconPos[1]);
				}
			}
			drawText(canvas,label,posX+ResourceConfig.chipPosAlt[0],posY+ResourceConfig.chipPosAlt[1],getPaint(10));
		}
	}
}
