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
		int[] aa=ResourceConfig.chipPosB;
		int[] bb=ResourceConfig.chipPos;
		if(state==2||state==1){
			drawImage(canvas,x-6,y-6,252,167, background);
			if(pressed){
				drawImage(canvas,x,y,240,155,getStyle(11));
				if(state!=1){
				drawIcon(canvas,123,x+bb[0],y+bb[1]);
				}else{
					drawIcon(canvas,125,x+aa[0],y+aa[1]);
				}
			}else{
				drawImage(canvas,x,y,240,155,getStyle(9));
				if(state!=1){
				drawIcon(canvas,122,x+bb[0],y+bb[1]);
				}else{
					drawIcon(canvas,124,x+aa[0],y+aa[1]);
				}
			}
			drawText(canvas,label,x+ResourceConfig.chipPosAlt[0],y+ResourceConfig.chipPosAlt[1],getStyle(10));
		}
	}
}
