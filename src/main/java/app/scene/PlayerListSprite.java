/*
 * Shows a bordered, vertically scrollable list of players and lets a touch pick one. layout must
 * run first: it sets the geometry, the paints and the empty players array that drawList and
 * onTouch read. After filling players, callers run updateMaxScroll so scrolling stops at the last
 * row. onTouch keeps the live drag in dragStartY and dragLastY, and the committed scroll in
 * scrollOffset.
 */
package app.scene;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.util.SparseArray;

import app.core.GameObject;
import app.core.Image;
import app.net.PlayerInfo;

import com.game.core.GameBean;

public class PlayerListSprite extends GameObject {

   public int scrollOffset;
   
   public int maxScroll; 
   
   public int rowHeight;
   
   public int centerX;
   
   public int centerY;
   
   public Image selectPaint;
   
   public Image background;
   
   public Image dividerPaint;

   public Image textPaint;

   public Image strokePaint;
   
   public int halfWidth;
   
   public int halfHeight;
   
   public int width;

   public int height;
   
   public SparseArray<PlayerInfo> players;
   
   public int selectedIndex = -1;
   
   public int dragStartY;
   
   public int dragLastY;
   
   public PlayerListSprite(GameBean bean) {
		super(bean);
	}

	/**
	 * Adds the live drag to the committed scroll and clamps the result to 0..maxScroll. Example:
	 * scrollOffset 100 and a drag from 400 up to 350 give 150, which becomes 120 if maxScroll is
	 * 120.
	 */
	public int getScrollOffset() {
      int ret = scrollOffset + dragStartY - dragLastY;
      if(ret > maxScroll) {
         ret = maxScroll;
      } else if(ret < 0) {
         ret = 0;
      }
      return ret;
   }

   public void layout(int[] rect, int rowHeight) {
      posX = rect[0];
      posY = rect[1];
      width = rect[2];
      height = rect[3];
      this.rowHeight = rowHeight;
      halfWidth = width/2;
      halfHeight = height/2;
      centerX = posX + halfWidth;
      centerY = posY + halfHeight;
      background = new Image(255, 255, 255, 255);
      background.mode = 1;
      selectPaint = new Image(255, 0, 0, 0, 0);
      selectPaint.mode = 1;
      dividerPaint = new Image(255, 0, 0, 0, 0);
      dividerPaint.mode = 1;
      players = new SparseArray<PlayerInfo>();
      setRect(new int[] {0, 0, width, height});
      // Text size is 30 units less than the row height; strokePaint draws a 15-wide white outline
      // that textPaint then fills.
      int font = rowHeight - 30;
      textPaint = new Image(255, 0, 0, 0, font);
      textPaint.setTextAlign(Paint.Align.CENTER);
      strokePaint = new Image(255, 0, 0, 0, font);
      strokePaint.setTextAlign(Paint.Align.CENTER);
      strokePaint.setARGB(255, 255, 255, 255);
      strokePaint.setStyle(Paint.Style.STROKE);
      strokePaint.setStrokeWidth(15);
   }

   public void drawList(Canvas canvas) {
      if(state ==  1) {
         fillRect(canvas, centerX, centerY,
            halfWidth + 5, halfHeight + 5, selectPaint);
         clipArea(canvas, 
            posX, posY, 
            width, height);
         fillRect(canvas, centerX, 
            centerY,
            halfWidth, halfHeight,
            background);
         int i = 0;
         while(i < players.size()) {
            PlayerInfo value = 
               players.valueAt(i);
            String nameLabel = value.name;
            // Each player's row paint is built once from its color and cached on the PlayerInfo.
            if(value.paint ==  null) {
               value.paint = new Image(value.color);
               value.paint.mode = 1;
            }
            Image bgpaint = value.paint;
            int x = centerX;
            // Center of row i: with posY 50, rowHeight 100, no scroll and i 2, y is 300.
            int y = posY + i*rowHeight +
               rowHeight/2 - getScrollOffset();
            bgpaint.setAlpha(selectedIndex ==  i ?
               125 : 255);
            fillRect(canvas, x, y, halfWidth,
               rowHeight/2,
               bgpaint);
            drawText(canvas, 
               nameLabel,
               x, y, strokePaint);
            drawText(canvas,
               nameLabel,
               x, y, textPaint);
            fillRect(canvas, x,
               y + rowHeight/2, halfWidth, 1, 
               dividerPaint);
            i++;
         }
         canvas.restore();
      }
   }

   /**
    * Searches by name in order; the first match's key is returned, or -1 when none matches.
    */
   public final int findPlayerKey(String id) {
      for(int i = 0; i < players.size(); i++) {
         if(players.valueAt(i).name.equals(id)) {
            return players.keyAt(i);
         }
      }
      return -1;
   }
   
   /**
    * Content taller than the box scrolls by the excess: eight rows of 100 in a 500-high box give
    * maxScroll 300.
    */
   public final void updateMaxScroll() {
      int height = this.rowHeight * players.size();
      if(this.height < height) {
         maxScroll = height - this.height;
      } else {
         maxScroll = 0;
      }
   }

   public PlayerInfo onTouch(int x, int y, int action) {
      if(action == 0) {
         if(contains(x, y)) {
            dragStartY = y;
            dragLastY = y;
            // Converts the touch to content y and picks the first row whose bottom lies below it.
            // Example: posY 50, no scroll and a touch at 260 give 210, which is row 2. A touch
            // below the last row selects nothing.
            y = dragStartY - posY + 
               scrollOffset;
            selectedIndex = -1;
            int i = 0;
            while(i < players.size()) {
               if(y < rowHeight*(i + 1)) {
                  this.selectedIndex = i;
                  return null;
               }
               i++;
            }
         }
      } else if(action == 2) {
         // dragStartY also serves as the drag flag, with 0 meaning no drag. The selection is
         // cancelled once the list has scrolled or the finger has moved more than half a row from
         // the previous dragLastY.
         if(dragStartY > 0) {
            if(getScrollOffset() != 0 ||
               Math.abs(dragStartY - 
                  dragLastY) > rowHeight / 2) {
               this.selectedIndex = -1;
            }
            dragLastY = y;
         }
      } else if(action == 1) {
         PlayerInfo pInfo = null;
         if(dragStartY > 0) {
            dragLastY = y;
            scrollOffset = getScrollOffset();
            dragStartY = 0;
            dragLastY = 0;
         }
         // Returns the player by position in players, not by key, and selectedIndex stays set
         // after release.
         if(selectedIndex != -1) {
            try {
               pInfo = players.valueAt(selectedIndex);
               return pInfo;
            } catch(ClassCastException e) {
               Log.v("TEST", "PlayerListSprite e:" + e.toString());
            }
            return pInfo;
         }
      }
      return null;
   }
}
