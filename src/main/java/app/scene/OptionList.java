/*
 * Shows an Action. applyState copies its labels and selected cards and turns its first four states
 * into icon ids. draw renders panel image 149, those icons at deckOffsets, the labels at
 * deckOffsetsAlt and the selected cards as a row of scaled images. cardIds is fixed at
 * construction by bean.useCardSetA and maps each selected value to an image. applyState must run
 * before draw in state 1.
 */
package app.scene;

import android.graphics.Canvas;

import com.game.core.GameBean;

import app.cards.table.Action;
import app.core.GameObject;
import app.res.ResourceConfig;

public class OptionList extends GameObject{
	public String[] labels;
	public int[] selected, icons, cardIds;
	public OptionList(GameBean bean){
		super(bean);
		if(bean.useCardSetA){cardIds=ResourceConfig.cardIndexMapA;}
		else{cardIds=ResourceConfig.cardIndexMapB;}
	}
	public void applyState(Action op){
		labels=op.labels;
		int[] arr=new int[4];
		for(int i=0;i<4;i++){
			// op.states needs at least four entries. State 1 gives 125 for the selected index and
			// 124 otherwise, state 2 gives 122, and any other value leaves 0.
			int state=op.states[i];
			if(state==1){
				if(op.selectedIndex==i){arr[i]=125;}
				else{arr[i]=124;}
			}else if(state==2){
				arr[i]=122;
			}
		}
		icons=arr;
		selected=op.selected;
	}
	public void draw(Canvas canvas){
		int[] cardRow=ResourceConfig.dealRects;
		if(state==1){
			drawImage(canvas,149,posX,posY);
			// icons always holds four entries, so deckOffsets must have no more than four.
			for(int i=0;i<ResourceConfig.deckOffsets.length;i++){
				int[] a=ResourceConfig.deckOffsets[i];
				drawImage(canvas,icons[i],posX+a[0],posY+a[1]);
			}
			for(int i=0;i<labels.length;i++){
				int[] a=ResourceConfig.deckOffsetsAlt[i];
				drawText(canvas,labels[i],posX+a[0],posY+a[1],getPaint(8));
			}
			//间距，不超过cardRow[5]
			int offset=0;
			if(selected.length>1){
				// Cards spread evenly across cardRow[4], but never further apart than cardRow[5].
				// For example, a width of 300 and four cards give 100 by integer division. A
				// single card uses offset 0.
				offset=cardRow[4]/(selected.length-1);
				if(offset>cardRow[5]){offset=cardRow[5];}
			}
			for(int i=0;i<selected.length;i++){
				drawImageScaled(canvas,cardIds[selected[i]],posX+cardRow[0]+offset*i,posY+cardRow[1],cardRow[2],cardRow[3]);
			}
		}
	}
}
