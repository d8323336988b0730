/*
 * Holds the game's fixed layout numbers and id tables, which sprites read directly, plus localized
 * strings loaded from Android resources. The String fields stay null until a ResourceConfig is
 * constructed. Every construction overwrites them from the Resources it is given.
 */
package app.res;

import android.content.res.Resources;

public class ResourceConfig {
   public static final int[] iconSize = {183, 28};
   public static String aiName = null;
   public static final int[] cardAreaSize = {390, 360};
   public static String[] cardTexts;
   public static final int[] boardSize = {390, 490};
   public static final int[] panelSize = {750, 410};
   public static final int[] panelSizeLarge = {750, 540 };
   public static final int[] tableSize = {390, 620};
   public static final int[] headerRect = {0, 0, 490, 100};
   public static final int[] labelSize = {50, 360};
   public static String joinLabel = null;
   public static final int[] imageRect = {0, 0, 300, 300};
   public static final int[] logoRect = {50, 75, 210, 10};
   public static final int[] bannerRect = {5, 60, 290, 230};
   public static final int[] wideSize = {1040, 620};
   public static final int[] smallRect = {0, 0, 100, 115};
   public static final int[] handSize = {915, 500};
   public static final int[] nameRect = {0, 0, 350, 100};
   public static final int[] scoreSize = {915, 360};
   public static final int[] chatRect = {0, 0, 350, 100};
   public static final int[] timerRect = {0, 0, 230, 100};
   public static final int[] screenSize = {1270, 710};
   public static final int[] avatarSize = {60, 35};
   public static final int[] titleSize = {330, 35};
   public static final int[] messageSize = {600, 50};
   public static final int[] buttonRect = {0, 0, 230, 100};
   public static final int[] hintRect = {0, 0, 230, 100};
   public static final int[] bigButtonSize = {700, 170};
   public static final int[] statusRect = {0, 0, 500, 100};
   public static final int[] footerSize = {1150, 35};
   public static final int[] thumbRect = {0, 0, 100, 100};
   public static final int[] leftPanelPos = {140, 515};
   public static final int[] portraitRect = {0, 0, 150, 150};
   public static final int[] rightPanelPos = {990, 515};
   public static final int[] portraitRectAlt = {0, 0, 150, 150};
   public static final int[] rightPanelPosAlt = {990, 515};
   public static final int[] pointerSize = {95, 240};
   public static final int[] dialogRect = {100, 330, 1080, 360};
   public static final int[] cursorPos = {17, 618};
   public static final int[] menuRect = {0, 0, 490, 100};
   public static final int[] frameRect = {5, 5, 510, 570};
   public static final int[] frameRectTall = {5, 5, 510, 742};
   /**
    * Starting position of RadialSprite, set in its constructor; its ring and label are placed
    * relative to this point.
    */
   public static final int[] cardPos = {680, 376};
   /**
    * Label offset for RadialSprite states 1 and 3: from cardPos (680, 376) the quit or join label
    * anchors at (680, 316).
    */
   public static final int[] ringOffset = {0, -60};
   /**
    * Center x, center y and radius of RadialSprite's dot ring, relative to its position. Dot i
    * sits at (0 + 40·cos(i·π/4 + angle), 80 + 40·sin(i·π/4 + angle)), so at angle 0 dot 0 is at
    * offset (40, 80), which is (720, 456) from cardPos before scaling.
    */
   public static final int[] ringParams = {0, 80, 40};
   public static String quitLabel = null;
   /**
    * Maps cardIndex 0 to 51 to a drawable id. CardSprite uses this table when bean.useCardSetA is
    * set, and any index outside 0..51 throws ArrayIndexOutOfBoundsException.
    */
   public static final int[] cardIndexMapA = {
      109, 96, 83, 70, 110, 97, 84, 71,
      111, 98, 85, 72, 112, 99, 86, 73,
      113, 100, 87, 74, 114, 101, 88, 75,
      115, 102, 89, 76, 116, 103, 90, 77,
      117, 104, 91, 78, 118, 105, 92, 79,
      119, 106, 93, 80, 120, 107, 94, 81,
      121, 108, 95, 82};
   /**
    * Has the same 52-entry shape as cardIndexMapA and is picked by CardSprite when useCardSetA is
    * false, so both tables must keep one entry per card index.
    */
   public static final int[] cardIndexMapB = {
      57, 44, 31, 18, 58, 45, 32, 19,
      59, 46, 33, 20, 60, 47, 34, 21,
      61, 48, 35, 22, 62, 49, 36, 23,
      63, 50, 37, 24, 64, 51, 38, 25,
      65, 52, 39, 26, 66, 53, 40, 27,
      67, 54, 41, 28, 68, 55, 42, 29,
      69, 56, 43, 30};
   public static final int[] tipSize = {572, 230};
   /**
    * Offset added to a CardSprite's position for its state-3 label: with the sprite at (10, 20),
    * the text anchors at (86, 128).
    */
   public static final int[] iconPos = {76, 108};
   public static String[] standingTexts;
   public static final int[][] seatPositions = {{10, 6}, {400, 6}, {1028, 6}};
   public static final int[] keyboardSize = {680, 400};
   public static final int[] keyRect = {0, 0, 200, 100};
   public static final int[] keySize = {400, 400};
   public static final int[] keyRectSmall = {0, 0, 200, 100};
   public static final int[] sendSize = {970, 400};
   public static final int[] sendRect = {0, 0, 150, 100};
   public static final int[] cancelPos = {160, 400};
   public static final int[] cancelRect = {0, 0, 150, 100};
   /**
    * Fourteen values that fall by 4 from 52 to 0, so entry i equals 52 - 4·i.
    */
   public static final int[] deckCounts = {
      52, 48, 44, 40, 36, 32, 28, 24, 20, 16, 12, 8, 4, 0
   };
   public static final int[][] playerRects = {
      {20, 530, 1090, 160, 1},
      {3, 180, 240, 105, 7},
      {650, 13, 267, 100, 6},
      {1139, 180, 240, 105, 7}};
   public static final int[] playerRectLarge = {0, 0, 153, 216};
   public static final int[][] playerRectsA = {
      {180, 300, 770, 153, 1},
      {160, 255, 612, 153, 1},
      {180, 185, 770, 153, 1},
      {360, 225, 612, 153, 1}};
   public static final int[][] playerRectsB = {
      {180, 410, 770, 130, 1},
      {20, 230, 330, 130, 1},
      {270, 110, 590, 130, 1},
      {777, 230, 330, 130, 1}};
   public static final int[] deckPos = {170, 13};
   public static final int[][] deckOffsets = {
      {416, 148},
      {245, 226},
      {590, 226},
      {56, 581}};
   public static final int[][] deckOffsetsAlt = {
      {460, 117},
      {289, 195},
      {634, 195},
      {100, 550}};
   public static final int[] dealRects = {
      170, 530, 120, 170, 530, 125};
   public static final int[] dealPos = {0, 652, 200};
   public static final int[] dealRect = {0, 0, 200, 100};
   /**
    * Assigned by the constructor, so reading it before any ResourceConfig exists yields null.
    */
   public static String[] passOnTexts = null;
   public static final int[] passRect = {0, 0, 100, 100};
   public static final int[] passPos = {950, 450};
   public static final int[] passRectSmall = {0, 0, 100, 100};
   public static final int[] resultPos = {1020, 570};
   public static final int[] resultRect = {0, 0, 250, 100};
   public static final int[] chipPos = {72, 5};
   public static final int[] chipPosAlt = {120, 128};
   public static final int[] chipPosB = {72, 5};
   public static final int[][] seatSlots = {
      {500, 430},
      {30,  300},
      {690, 90},
      {960, 300}};
   public static final int[][] menuItemRects = {
      {12, 640, 60},
      {12, 800, 60},
      {12, 930, 60},
      {12, 1060, 60},
      {12, 1190, 60},
      {12, 620, 190},
      {12, 970, 190}};
   public static final int[] menuItemA = {13, 640, 120};
   public static final int[] menuItemB = {13, 800, 120, 130};
   public static final int[] menuItemC = {14, 520, 230};
   public static final int[] menuItemD = {14, 760, 230};
   /**
    * Paint id for each ring dot, indexed by dot number. It needs at least eight entries because
    * RadialSprite allocates eight dots.
    */
   public static final int[] ringPaintIds = {
      31, 30, 29, 28, 27, 26, 25, 24};
   public static String nameLabel = null;
   public static final int[] cardResIds = {
      156, 157, 158, 151, 159, 160, 161, 162,
      163, 164, 165, 153, 166, 154, 152, 155,
      167, 168};   
   
   public Resources resources;
   
   /**
    * The Resources field is stored first because both loaders read it. Each call reloads all six
    * static strings, so the most recently built ResourceConfig decides their values.
    */
   public ResourceConfig(Resources resources) {
      this.resources = resources;
      passOnTexts = loadStringArray(
         com.game.wifibigtwo.R.array.pass_on_text);
   	nameLabel = loadString(com.game.wifibigtwo.R.string.name);
   	joinLabel = loadString(com.game.wifibigtwo.R.string.join);
   	quitLabel = loadString(com.game.wifibigtwo.R.string.quit);
      aiName = loadString(com.game.wifibigtwo.R.string.ai_name);
      standingTexts = loadStringArray(com.game.wifibigtwo.R.array.standing);
      cardTexts = loadStringArray(com.game.wifibigtwo.R.array.card_text);
   }

   /**
    * Forwards to Resources.getStringArray, which throws Resources.NotFoundException when the id
    * has no array resource.
    */
   public String[] loadStringArray(int resId) {
      return resources.getStringArray(resId); 
   }

   /**
    * Works like loadStringArray for a single string; an unknown id throws
    * Resources.NotFoundException.
    */
   public String loadString(int resId) {
      return resources.getString(resId); 
   }
}
