/*
 * Runs the card table for one local player against a host session. Host requests of type 4 store
 * snapshots in the shared StateCache. A type-2 request, or the timer path, moves the screen
 * through stages 8, 9 and 10 to a fade and then to the next screen. applyState turns a snapshot
 * into sprites and takes its stage. Stages 2, 5 and 6 set history.limit to 1, which holds replay
 * while advanceGame animates them. Stage 3 is the local turn: onTouch edits the current
 * StateManager, and playMove sends the move and drops to stage 1. The stage field is shared by the
 * touch, request, timer and tick paths, and each path checks it before acting.
 */
package app.cards.table;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.core.Image;
import app.core.Screen;
import app.net.GameListener;
import app.net.Request;
import app.net.Session;
import app.res.ResourceConfig;
import app.scene.CardSprite;
import app.scene.FadeOverlay;
import app.scene.HighlightSprite;
import app.scene.MenuButton;
import app.scene.OptionList;
import app.scene.RadialSprite;
import app.scene.StatusSprite;
import app.util.ByteUtils;

import com.game.core.GameBean;

import java.util.Vector;

/**
 * Table screen driven by the inherited stage. Snapshots arrive into history and advanceGame replays
 * them one at a time through applyState.
 */
public class LevelScreen extends Screen implements GameListener {

    public Session session;

    /**
     * Shared cache from the bean. entries is keyed by arrival count, currentKey is the replay
     * position, and a limit of 1 holds replay.
     */
    public StateCache history;
    /**
     * Counts advanceGame calls in stage 5; ticks does the same for stage 6, and step counts the
     * cards dealt so far in stage 2.
     */
    public int tick;
    public int step;
    public int ticks;
    /**
     * advanceGame calls waited in stage 9 before the fade starts.
     */
    public int countdown;

    public StatusSprite background;
    public MenuButton[] rows;
    public CardSprite cursor;
    public HighlightSprite hint;
    /**
     * Cards of the move being shown, laid out at a seat's playerRectsB rectangle.
     */
    public Vector<CardSprite> movingCells;
    /**
     * Option buttons built by rebuildButtons. Their state holds the option kind that onTouch
     * reads.
     */
    public HighlightSprite[] buttons;
    /**
     * One row per seat; index 0 is the local hand and 1 to 3 are the other seats from the snapshot
     * groups.
     */
    public Vector<CardSprite>[] slots;
    public HighlightSprite playButton;
    public HighlightSprite passButton;
    public HighlightSprite nextButton;
    public HighlightSprite previousButton;
    public OptionList scoreLabel;
    /**
     * One vector per snapshot entry. applyState replaces the array, so its length follows the
     * snapshot, not the four set up in init.
     */
    public Vector<CardSprite>[] incomingCells;
    public RadialSprite statusLabel;
    public FadeOverlay timer;


    public LevelScreen(GameBean bean) {
        super(bean);
    }

    @Override
    public void init() {
        int[][] rects = ResourceConfig.seatPositions;

        session = bean.session;
        // Registering as the session listener routes host traffic into onRequest.
        session.listener = this;

        background = new StatusSprite(bean);
        background.setState(1);

        // One row per configured seat position. applyState writes rows by group index, so a
        // snapshot needs no more groups than this.
        rows = new MenuButton[rects.length];
        for (int index = 0; index < rows.length; index++) {
            rows[index] = new MenuButton(bean);
            rows[index].setPosition(rects[index]);
        }

        cursor = new CardSprite(bean);
        cursor.setPosition(ResourceConfig.tipSize);

        hint = new HighlightSprite(bean);

        slots = new Vector[4];
        movingCells = new Vector<CardSprite>();
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new Vector<CardSprite>();
        }

        incomingCells = new Vector[4];
        for (int i = 0; i < incomingCells.length; i++) {
            incomingCells[i] = new Vector<CardSprite>();
        }

        // Stays empty until stage 3 builds it, so the touch and draw loops do nothing before then.
        buttons = new HighlightSprite[0];
        playButton = new HighlightSprite(bean);
        playButton.setRect(ResourceConfig.keyRect);
        playButton.setPosition(ResourceConfig.keyboardSize);
        passButton = new HighlightSprite(bean);
        passButton.setRect(ResourceConfig.keyRectSmall);
        passButton.setPosition(ResourceConfig.keySize);
        nextButton = new HighlightSprite(bean);
        nextButton.setRect(ResourceConfig.sendRect);
        nextButton.setPosition(ResourceConfig.sendSize);
        previousButton = new HighlightSprite(bean);
        previousButton.setRect(ResourceConfig.cancelRect);
        previousButton.setPosition(ResourceConfig.cancelPos);

        scoreLabel = new OptionList(bean);
        scoreLabel.setPosition(ResourceConfig.deckPos);

        statusLabel = new RadialSprite(bean);
        statusLabel.setRect(ResourceConfig.statusRect);

        history = bean.stateCache;

        timer = new FadeOverlay(bean);
        timer.setState(3);
    }

    @Override
    public void onTimer(int type) {
        switch (type) {
        case 8:
            statusLabel.setState(1);
            Request request = ByteUtils.createRequest(2);
            request.id = 1;
            session.send(request);
            stage = 9;
            break;

        default:
            break;
        }
    }

    /**
     * In stage 8 this starts the fade, just as a touch does. Stages 9 and 10 are already leaving,
     * so it does nothing there. In every other stage it posts message 8 to the bean's handler.
     */
    @Override
    public void pingHost() {
        if (stage == 8) {
            timer.setState(1);
            stage = 10;
        } else if (stage != 9 && stage != 10) {
            bean.handler.sendEmptyMessage(8);
        }
    }

    @Override
    public void onTouch(float x0, float y0, MotionEvent event) {
        int x = (int) x0;
        int y = (int) y0;
        // Only down events act; moves and releases are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (stage == 3) {
                StateManager result = currentState();
                boolean used = false;
                // Option buttons are tested first. Kinds 13 and 12 toggle mixed mode and rebuild
                // the row. Any other kind is a value from values and moves the selected choice.
                for (HighlightSprite button : buttons) {
                    if (button.contains(x, y)) {
                        if (button.state == 13) {
                            currentState().mixed = false;
                            rebuildButtons();
                        } else if (button.state == 12) {
                            currentState().mixed = true;
                            rebuildButtons();
                        } else {
                            currentState().selectValue(button.state);
                            rebuildButtons();
                            refreshButtons(result);
                        }
                        used = true;
                        break;
                    }
                }
                if (!used) {
                    Vector<CardSprite> v = slots[0];
                    // The hand is scanned from the last sprite, the one drawn on top, so
                    // overlapping cards resolve to the visible one.
                    for (int index = v.size() - 1; index >= 0; index--) {
                        CardSprite b = v.get(index);
                        if (b.contains(x, y)) {
                            // a raised card steps back to the previous choice
                            if (b.state == 4) {
                                result.previousChoice();
                            } else {
                                result.selectCard(b.cardIndex);
                            }
                            refreshButtons(result);
                            break;
                        }
                    }
                }
                // The control buttons are checked even after an option or card hit, but only one
                // of them acts per touch. Each acts only while its state equals the value
                // refreshButtons sets when that action is available.
                if (previousButton.state == 17 && previousButton.contains(x, y)) {
                    result.previousChoice();
                    refreshButtons(result);
                } else if (nextButton.state == 16 && nextButton.contains(x, y)) {
                    result.nextChoice();
                    refreshButtons(result);
                } else if (playButton.state == 14 && playButton.contains(x, y)) {
                    // Plays the tile set that the selected choice's kind currently points at.
                    TileGroup def = result.choices[result.selectedIndex];
                    int[] cc = def.tiles.get(def.kind);
                    Coord c = new Coord();
                    c.cards = cc;
                    c.seat = 0;
                    playMove(c);
                } else if (passButton.state == 15 && passButton.contains(x, y)) {
                    // An empty card array is how playMove recognizes a pass.
                    Coord c = new Coord();
                    c.cards = new int[0];
                    c.seat = 0;
                    playMove(c);
                }
                return;
            } else if (stage == 8) {
                timer.setState(1);
                stage = 10;
            }
        }
    }

    @Override
    public void onIdle(int message) { }

    @Override
    public void onRequest(Request request, int senderId) {
        // Only the host (1) is heard. Message 4 appends request.data under the next count key, for
        // advanceGame to replay.
        if (senderId == 1) {
            // A type-4 request also replaces session.players with the request's list.
            int msgType = request.type;
            if (msgType == 4) {
                session.players = request.players;
                history.entries.put(history.count, request.data);
                history.count++;
            } else if (msgType == 2) {
                statusLabel.setState(2);
                session.close();
                stage = 8;
            }
        }
    }

    @Override
    public void onUpdate(long currentTime) {
        // Hand cards pulse only during the local turn; the status dots and fade overlay advance
        // every frame.
        if (stage == 3) {
            for (int index = 0; index < slots[0].size(); index++) {
                CardSprite sprite = slots[0].get(index);
                sprite.pulseGlow();
            }
        }
        statusLabel.updateDots();
        timer.update(currentTime);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Paint order is stacking order. Seat rows are drawn from seat 3 down to 0 so the hand
        // lies on top, and the fade overlay is drawn last to cover everything.
        background.drawFrame(canvas);
        for (MenuButton button : rows) {
            button.draw(canvas);
        }
        cursor.drawCard(canvas);
        for (int i = 0; i < incomingCells.length; i++) {
            for (CardSprite sprite : incomingCells[i]) {
                sprite.drawCard(canvas);
            }
        }
        playButton.drawByState(canvas);
        passButton.drawByState(canvas);
        nextButton.drawByState(canvas);
        previousButton.drawByState(canvas);
        for (int i = slots.length - 1; i >= 0; i--) {
            for (int j = 0; j < slots[i].size(); j++) {
                CardSprite sprite = slots[i].get(j);
                sprite.drawCard(canvas);
            }
        }
        for (HighlightSprite button : buttons) {
            button.drawByState(canvas);
        }
        for (CardSprite sprite : movingCells) {
            sprite.drawCard(canvas);
        }
        hint.drawByState(canvas);
        scoreLabel.draw(canvas);
        statusLabel.drawDots(canvas);
        timer.draw(canvas);
    }

    @Override
    public void advanceGame() {
        if (stage == 0) {
            // Stage 0 shows the current snapshot again without moving currentKey.
            cursor.setLabel(0);
            cursor.setState(3);
            applyState(history.getCurrentState());
        } else if (stage == 2) {
            // deal the hand one card per tick, the other seats get face-down cards
            if (step < ResourceConfig.deckCounts.length) {
                // A call with step n shows the first n hand cards and n placeholder cards at each
                // other seat. With step 3, seat 0 gets hand[0..2] and seats 1 to 3 get three -53
                // entries each. The first call shows no cards.
                cursor.setLabel(ResourceConfig.deckCounts[step]);
                cursor.setState(3);
                int[] cells = history.getCurrentState().hand;
                int[] oldCells = new int[step];
                for (int i = 0; i < step; i++) {
                    oldCells[i] = cells[i];
                }
                layoutRow(oldCells, 0);
                for (int i = 0; i < step; i++) {
                    // Overwriting is safe only after seat 0 is laid out, because layoutCells has
                    // already copied the values into the sprites.
                    oldCells[i] = -53;
                }
                for (int i = 1; i < 4; i++) {
                    layoutRow(oldCells, i);
                }
                step++;
            } else {
                // Setting limit back to 0 lets advanceGame resume replaying history.
                stage = 1;
                cursor.setState(0);
                history.limit = 0;
            }
        } else if (stage == 5) {
            // tick is checked before it is incremented, and applyState zeroes it. Phase 5
            // therefore ends on the sixth tick, and stage 6 behaves the same with ticks.
            if (tick == 5) {
                stage = 1;
                history.limit = 0;
            }
            tick++;
        } else if (stage == 6) {
            if (ticks == 5) {
                stage = 1;
                history.limit = 0;
            }
            ticks++;
        } else if (stage == 9) {
            // countdown starts at zero, so the fade begins on the sixth call in stage 9.
            if (countdown < 5) {
                countdown++;
            } else {
                timer.setState(1);
                stage = 10;
            }
        } else if (stage == 10 && timer.state == 2) {
            // Once the fade overlay reaches state 2, the session closes and bean.nextScreen is set
            // to 2.
            session.close();
            bean.nextScreen = 2;
        }
        // This check runs after the stage branch on every call. A stage that clears limit in this
        // call can therefore apply the next snapshot at once, and at most one snapshot is applied
        // per call.
        if (history.limit != 1 && history.entries.get(history.currentKey + 1) != null) {
            history.currentKey++;
            applyState(history.getCurrentState());
        }
    }

    /**
     * Hides every button first and leaves stage 3 for 1 until the next snapshot, so a second move
     * cannot be sent. Every hand card equal to a played value is removed, duplicates included.
     */
    public final void playMove(Coord c) {
        playButton.setState(0);
        passButton.setState(0);
        previousButton.setState(0);
        nextButton.setState(0);
        for (HighlightSprite button : buttons) {
            button.setState(0);
        }
        // A pass shows the hint at the seat and lays out the hand unchanged.
        if (c.cards.length == 0) {
            int[] cards = history.getCurrentState().hand;
            hint.setPosition(ResourceConfig.seatSlots[c.seat]);
            hint.setState(18);
            layoutRow(cards, 0);
        } else {
            // For example, hand [3, 3, 7] with played [3] is laid out as [7]. The snapshot's hand
            // array itself is left as it was; only the sprites change.
            layoutCells(movingCells, c.cards, ResourceConfig.playerRectsB[c.seat]);
            int[] removed = c.cards;
            int[] cards = history.getCurrentState().hand;
            Vector<Integer> updated = new Vector<Integer>();
            for (int index = 0; index < cards.length; index++) {
                int value = cards[index];
                boolean shouldRemove = false;
                for (int toRemove : removed) {
                    if (toRemove == value) {
                        shouldRemove = true;
                        break;
                    }
                }
                if (!shouldRemove) {
                    updated.add(cards[index]);
                }
            }
            layoutRow(ByteUtils.toIntArray(updated), 0);
        }
        // The request carries the move with the player name and code.
        Request r = ByteUtils.createRequest(5);
        r.id = 1;
        r.coord = c;
        r.name = bean.playerName;
        r.code = bean.playerCode;
        session.send(r);
        stage = 1;
    }

    /**
     * Builds one button per option from listOptions, placed left to right from dealPos[0] with a
     * step of dealPos[2]. The third button sits at dealPos[0] + 2 * dealPos[2]. Mode toggles (12,
     * 13) use passRect and values use dealRect. The setState value is the kind that onTouch
     * switches on.
     */
    public final void rebuildButtons() {
        Vector<Option> options = currentState().listOptions();
        HighlightSprite[] btns = new HighlightSprite[options.size()];
        for (int index = 0; index < btns.length; index++) {
            int type = options.get(index).kind;
            btns[index] = new HighlightSprite(bean);
            btns[index].posX = ResourceConfig.dealPos[0] + index * ResourceConfig.dealPos[2];
            btns[index].posY = ResourceConfig.dealPos[1];
            if (type == 13 || type == 12) {
                btns[index].setRect(ResourceConfig.passRect);
            } else {
                btns[index].setRect(ResourceConfig.dealRect);
            }
            btns[index].highlighted = options.get(index).selected;
            btns[index].setState(type);
        }
        buttons = btns;
    }

    public final void layoutRow(int[] cards, int index) {
        // index selects both the seat rectangle and the slot, so it must be 0 to 3.
        int[] position = ResourceConfig.playerRects[index];
        layoutCells(slots[index], cards, position);
    }

    /**
     * position is read as x, y, span, maximum spacing and layout mode. Spacing divides the span by
     * the gaps between cards, is capped at the maximum, and centers the row when capped. For span
     * 400, maximum 50 and 5 cards: 400 / 4 = 100, capped to 50, offset (400 - 200) / 2 = 100, so
     * cards sit at x + 100, x + 150 and so on up to x + 300. A single capped card lands at the
     * span's middle.
     */
    public final void layoutCells(Vector<CardSprite> buffer, int[] cards, int[] position) {
        int nw;
        if (cards.length > 1) {
            nw = position[2] / (cards.length - 1);
        } else {
            nw = position[2] / 2;
        }
        int offset = 0;
        if (nw > position[3]) {
            nw = position[3];
            offset = (position[2] - (cards.length - 1) * nw) / 2;
        }
        // The buffer is cleared and refilled with new sprites, so each layout replaces the earlier
        // one.
        buffer.clear();
        for (int i = 0; i < cards.length; i++) {
            CardSprite card = new CardSprite(bean);
            // Mode 1 is a horizontal row with the large rectangle, mode 6 a horizontal row, and
            // mode 7 a vertical column. In each mode a -53 entry gets its own state (5, 6 or 7).
            if (position[4] == 1) {
                card.setRect(ResourceConfig.playerRectLarge);
                card.posX = position[0] + offset + nw * i;
                card.posY = position[1];
                card.cardIndex = cards[i];
                if (cards[i] != -53) {
                    card.setState(1);
                } else {
                    card.setState(5);
                }
            } else if (position[4] == 6) {
                card.posX = position[0] + offset + nw * i;
                card.posY = position[1];
                if (cards[i] == -53) {
                    card.setState(6);
                } else {
                    card.cardIndex = cards[i];
                    card.setState(9);
                }
            } else if (position[4] == 7) {
                card.posX = position[0];
                card.posY = position[1] + offset + nw * i;
                if (cards[i] == -53) {
                    card.setState(7);
                } else {
                    card.cardIndex = cards[i];
                    card.setState(8);
                }
            }
            buffer.add(card);
        }
    }

    public final void refreshButtons(StateManager result) {
        // Cards in the selected tile set are raised to y 500 with state 4, which onTouch treats as
        // a click back to the previous set. All other cards return to the hand row with state 1.
        for (CardSprite card : slots[0]) {
            if (result.containsCard(card.cardIndex)) {
                card.posY = 500;
                card.setState(4);
            } else {
                card.posY = ResourceConfig.playerRects[0][1];
                card.setState(1);
            }
        }
        // The previous and next arrows appear only when the selected choice holds more than one
        // tile set.
        if (result.hasMultipleChoices()) {
            previousButton.setState(17);
            nextButton.setState(16);
        } else {
            previousButton.setState(0);
            nextButton.setState(0);
        }
        if (result.canSkip) {
            passButton.setState(15);
        } else {
            passButton.setState(0);
        }
        if (result.canPlay) {
            playButton.setState(14);
        } else {
            playButton.setState(0);
        }
    }

    public final void applyState(Snapshot state) {
        // Phases 9 and 10 are kept, so a late snapshot cannot interrupt leaving.
        if (stage != 9 && stage != 10) {
            stage = state.stage;
        }
        // Clears every transient sprite and button before the snapshot is drawn, so nothing from
        // the last stage survives.
        movingCells.clear();
        cursor.setState(0);
        playButton.setState(0);
        passButton.setState(0);
        previousButton.setState(0);
        nextButton.setState(0);
        for (HighlightSprite button : buttons) {
            button.setState(0);
        }
        hint.setState(0);
        scoreLabel.setState(0);
        layoutRow(state.hand, 0);
        // groups fill seats 1 onward, so a snapshot needs at most three groups.
        for (int i = 0; i < state.groups.length; i++) {
            layoutRow(state.groups[i].cells, i + 1);
        }
        Coord[] cells = state.entries;
        incomingCells = new Vector[cells.length];
        for (int index = 0; index < incomingCells.length; index++) {
            Coord cell = cells[index];
            incomingCells[index] = new Vector<CardSprite>();
            layoutCells(incomingCells[index], cell.cards, ResourceConfig.playerRectsA[cell.seat]);
        }
        if (stage == 2) {
            // Animated stages set limit to 1, pausing replay until advanceGame clears it.
            history.limit = 1;
            for (int i = 0; i < slots.length; i++) {
                // Hides every seat card so the deal in advanceGame reveals them step by step from
                // zero.
                for (int j = 0; j < slots[i].size(); j++) {
                    CardSprite sprite = slots[i].get(j);
                    sprite.setState(0);
                }
            }
            step = 0;
        } else if (stage == 5) {
            history.limit = 1;
            Coord cell = state.entry;
            layoutCells(movingCells, cell.cards, ResourceConfig.playerRectsB[cell.seat]);
            tick = 0;
        } else if (stage == 6) {
            history.limit = 1;
            Coord cell = state.entry;
            hint.setPosition(ResourceConfig.seatSlots[cell.seat]);
            hint.setState(18);
            ticks = 0;
        } else if (stage == 3) {
            refreshButtons(state.result);
            rebuildButtons();
        } else if (stage == 4) {
            scoreLabel.applyState(state.pack);
            scoreLabel.setState(1);
        } else if (stage == 7) {
            scoreLabel.applyState(state.pack);
            scoreLabel.setState(1);
            Action b = state.pack;
            if (b.selectedIndex != -1) {
                RecordList counter = bean.records;
                counter.number++;
                counter.scores[b.selectedIndex]++;
                counter.add(b.labels);
            }
            // Rewriting the snapshot's own stage to 4 records the result once. Stage 0 reapplies
            // the current snapshot, and without this rewrite it would count the result again.
            state.stage = 4;
            stage = 4;
        }
        for (int index = 0; index < state.groups.length; index++) {
            // Each group also sets its seat row's label, background image from value, pressed flag
            // from locked, and state from column.
            CellSpec r = state.groups[index];
            rows[index].label = r.label;
            rows[index].background = new Image(r.value);
            rows[index].pressed = r.locked;
            rows[index].setState(r.column);
        }
    }

    /**
     * Returns the turn state of the snapshot at history's current key, which is the object onTouch
     * edits.
     */
    public final StateManager currentState() {
        return history.getCurrentState().result;
    }

}
