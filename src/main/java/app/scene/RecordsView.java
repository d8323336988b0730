/*
 * Turns a RecordList into display strings and draws them as a table. setRecords makes number the
 * title, turns each score into a string, and gives each record a "MM-dd HH:mm" time and its names
 * joined with "/". draw lays out the fixed headers from standingTexts, the title, the scores and
 * one row per record. Positions and paints come from the ResourceConfig tables. setRecords must
 * run before draw in state 1.
 */
package app.scene;

import android.graphics.Canvas;

import com.game.core.GameBean;

import app.cards.table.RecordList;
import app.cards.table.Snapshot2;
import app.core.GameObject;
import app.res.ResourceConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class RecordsView extends GameObject{
	public String title;
	/**
	 * One formatter and one Date serve every record; setTime changes the shared Date instead of
	 * creating a new one. Formatting uses the device's default time zone.
	 */
	public SimpleDateFormat sdf=new SimpleDateFormat("MM-dd HH:mm");
	public Date date=new Date();
	public RecordsView(GameBean bean){super(bean);}
	public String[] names,times,values;
	public void setRecords(RecordList stats){
		title=stats.number+"";
		names=new String[stats.scores.length];
		for(int i=0;i<names.length;i++){
			names[i]=stats.scores[i]+"";
		}
		
		Vector<Snapshot2> snaps=stats.records;
		times=new String[snaps.size()];
		values=new String[snaps.size()];
		for(int i=0;i<snaps.size();i++){
			Snapshot2 snap=snaps.get(i);
			date.setTime(snap.timestamp);
			times[i]=sdf.format(date);
			// Names are joined with "/" between them, so {"A","B","C"} becomes "A/B/C" and an
			// empty array gives "".
			String[] a=snap.names; values[i]="";
			for(int j=0;j<a.length;j++){
				if(j==a.length-1){values[i]+=a[j];}
				else{values[i]+=a[j]+"/";}
			}
		}
	}
	public void draw(Canvas canvas){
		if(state==1){
			for(int i=0;i<ResourceConfig.standingTexts.length;i++){
				// Each menuItemRects row holds a paint index, an x offset and a y offset.
				drawText(canvas,ResourceConfig.standingTexts[i],posX+ResourceConfig.menuItemRects[i][1],posY+ResourceConfig.menuItemRects[i][2],getPaint(ResourceConfig.menuItemRects[i][0]));
			}
			drawText(canvas,title,posX+ResourceConfig.menuItemA[1],posY+ResourceConfig.menuItemA[2],getPaint(ResourceConfig.menuItemA[0]));
			for(int i=0;i<ResourceConfig.menuItemB.length;i++){
				// The count comes from menuItemB.length, so names needs at least that many
				// entries. Columns are spaced menuItemB[3] apart.
				drawText(canvas,names[i],posX+ResourceConfig.menuItemB[1]+i*ResourceConfig.menuItemB[3],posY+ResourceConfig.menuItemB[2],getPaint(ResourceConfig.menuItemB[0]));
			}
			for(int i=0;i<times.length;i++){
				// Record rows sit 50 px apart, and times and values share the same index.
				drawText(canvas,times[i],posX+ResourceConfig.menuItemC[1],posY+ResourceConfig.menuItemC[2]+i*50,getPaint(ResourceConfig.menuItemC[0]));
				drawText(canvas,values[i],posX+ResourceConfig.menuItemD[1],posY+ResourceConfig.menuItemD[2]+i*50,getPaint(ResourceConfig.menuItemD[0]));
			}
		}
	}
	
}
