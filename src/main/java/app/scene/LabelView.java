/*
 * Draws one line of text at posX,posY in a style chosen by state. State 1 draws text once. State 2
 * draws it twice, with paint 22 and then paint 21. States 3 to 6 ignore text and draw fixed
 * strings from passOnTexts and cardTexts, each with a pair of paints. Any other state draws
 * nothing.
 */
package app.scene;

import android.graphics.Canvas;

import com.game.core.GameBean;

import app.core.GameObject;
import app.res.ResourceConfig;

public class LabelView extends GameObject{
	public String text;
	public LabelView(GameBean bean){super(bean);}
	public void draw(Canvas canvas){
		if(state==1){
			drawText(canvas,text,posX,posY,getPaint(2));
		}else if(state==2){
			// The second draw lands on top of the first, so the order decides which paint shows
			// over the other.
			drawText(canvas,text,posX,posY,getPaint(22));
			drawText(canvas,text,posX,posY,getPaint(21));
		}else if(state==3){
			drawText(canvas,ResourceConfig.passOnTexts[0],posX,posY,getPaint(18));
			drawText(canvas,ResourceConfig.passOnTexts[0],posX,posY,getPaint(17));
		}else if(state==4){
			drawText(canvas,ResourceConfig.passOnTexts[1],posX,posY,getPaint(18));
			drawText(canvas,ResourceConfig.passOnTexts[1],posX,posY,getPaint(17));
		}else if(state==6){
			// State 6 uses index 0 and state 5 uses index 1, the reverse of their numeric order.
			drawText(canvas,ResourceConfig.cardTexts[0],posX,posY,getPaint(16));
			drawText(canvas,ResourceConfig.cardTexts[0],posX,posY,getPaint(15));
		}else if(state==5){
			drawText(canvas,ResourceConfig.cardTexts[1],posX,posY,getPaint(16));
			drawText(canvas,ResourceConfig.cardTexts[1],posX,posY,getPaint(15));
		}
	}
}
