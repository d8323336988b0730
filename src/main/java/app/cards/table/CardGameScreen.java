/*
 * Runs a four-seat card game from this device: it deals 52 cards, decides whose turn it is, plays
 * robot seats, checks moves sent by remote players and sends each known player a snapshot from
 * their own seat after each change. advanceGame is a state machine on the inherited stage field.
 * Touch input, network requests and the robot branch all end in playMove or passMove, which update
 * the hands and move stage into a short animation stage (3 or 5); nextPhase then picks the next
 * stage from who is to play. The round object holds hands, history and turn order, and seats maps
 * each seat index to a player id and kind. Seat 0 is the seat driven by this device's touch input.
 * Drawing reads sprite vectors that layoutCards rebuilds, so a change to hands or history shows
 * only after refreshHands or buildTrickRows runs.
 */
package app.cards.table;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.game.core.GameBean;

import app.util.ByteUtils;

import app.core.Image;
import app.core.Screen;
import app.net.GameListener;
import app.net.PlayerInfo;
import app.net.Request;
import app.net.Session;
import app.res.ResourceConfig;
import app.scene.BlinkSprite;
import app.scene.CardSprite;
import app.scene.FadeOverlay;
import app.scene.HighlightSprite;
import app.scene.MenuButton;
import app.scene.OptionList;
import app.scene.RadialSprite;
import app.scene.StatusSprite;

import java.util.Arrays;
import java.util.Collections;
import java.util.Vector;

/**
 * Registers itself as the session listener in init, so join, leave and move requests from remote
 * players arrive in onRequest.
 */
public class CardGameScreen extends Screen implements GameListener {
	
	/**
	 * Ends the round early when tapped, but only while its state is 19; nextPhase sets that state
	 * once seat 0 has finished and no other seat is human.
	 */
	public HighlightSprite menuButton;
	
	/**
	 * Full-screen fade drawn last; advanceGame stage 10 waits for its state to reach 2 before it
	 * leaves the screen.
	 */
	public FadeOverlay animator;
	public RadialSprite messageBox;
	
	public Session session;
	public SparseArray<PlayerInfo> players;
	
	/**
	 * Holds the current deal, hands, history, turn index and choice manager; stage 0 fills it anew
	 * for each game.
	 */
	public Round round;
	/**
	 * One entry per seat, indexed like round.hands. row holds the player id, column is 1 for a
	 * human and 2 for a robot, locked marks the seat whose turn it is, and cells holds one
	 * face-down marker per card.
	 */
	public CellSpec[] seats;
	public StatusSprite infoPanel;
	/**
	 * One sprite row per history entry, rebuilt by buildTrickRows; it starts empty so onDraw works
	 * before the first deal.
	 */
	public Vector<CardSprite>[] trickRows;
	/**
	 * Option buttons for the local choice manager, replaced as a whole by buildHandButtons; it
	 * starts empty so drawing and touch loops work before the first turn.
	 */
	public HighlightSprite[] handButtons;
	
	/**
	 * Sprites for the move being animated during stages 3 and 5, cleared when that animation ends.
	 */
	public Vector<CardSprite> playedCards;
	public HighlightSprite playButton;
	public HighlightSprite passButton;
	public HighlightSprite nextButton;
	public HighlightSprite previousButton;
	public OptionList scoreBoard;
	public BlinkSprite continueButton;
	public HighlightSprite hintButton;
	public CardSprite centerCard;
	public MenuButton[] seatPanels;
	/**
	 * Four hand rows; row 0 is the local hand, face up and tappable, and rows 1 to 3 show
	 * face-down backs for the other seats.
	 */
	public Vector<CardSprite>[] cardRows;
	/**
	 * Number of cards per row shown in the current step of the deal animation, reset to 0 in stage
	 * 0.
	 */
	public int dealIndex;
	
	/**
	 * Counts advanceGame calls in stage 9 before the fade-out starts.
	 */
	public int waitCount;
	
	/**
	 * Result of the last finished game, built in stage 8 and read by buildRoundInfo for every
	 * snapshot.
	 */
	public Action roundData;
	/**
	 * dealTicks and endTicks count advanceGame calls during the play and pass animations; playMove
	 * and passMove reset them to 0, so each animation lasts five calls plus the call that resolves
	 * it.
	 */
	public int dealTicks;
	public int endTicks;
	
	public CardGameScreen(GameBean bean) {
		super(bean);
	}

	@Override
	public void init() {
		// Each seat layout places one panel, and those panels are later filled from seats[i + 1]
		// in updateSeatViews.
		int[][] seatLayouts = ResourceConfig.seatPositions;
		this.session = this.bean.session;
		this.players = this.session.players;
		// Must be set before any network traffic, because onRequest and onTimer are delivered
		// through this listener.
		this.session.listener = this;
		
		this.infoPanel = new StatusSprite(this.bean);
		this.infoPanel.setState(1);
		
		this.seatPanels = new MenuButton[seatLayouts.length];
		for (int i = 0; i < this.seatPanels.length; i++) {
			this.seatPanels[i] = new MenuButton(this.bean);
			this.seatPanels[i].setPosition(seatLayouts[i]);
		}
		
		this.cardRows = new Vector[4];
		for (int i = 0; i < this.cardRows.length; i++) {
			this.cardRows[i] = new Vector<CardSprite>();
		}
		this.round = new Round();
		this.centerCard = new CardSprite(this.bean);
		this.centerCard.setPosition(ResourceConfig.tipSize);
		
		this.handButtons = new HighlightSprite[0];
		
		this.playButton = new HighlightSprite(this.bean);
		this.playButton.setRect(ResourceConfig.keyRect);
		this.playButton.setPosition(ResourceConfig.keyboardSize);
		
		this.passButton = new HighlightSprite(this.bean);
		this.passButton.setRect(ResourceConfig.keyRectSmall);
		this.passButton.setPosition(ResourceConfig.keySize);
		
		this.nextButton = new HighlightSprite(this.bean);
		this.nextButton.setRect(ResourceConfig.sendRect);
		this.nextButton.setPosition(ResourceConfig.sendSize);
		
		this.previousButton = new HighlightSprite(this.bean);
		this.previousButton.setRect(ResourceConfig.cancelRect);
		this.previousButton.setPosition(ResourceConfig.cancelPos);
		
		this.trickRows = new Vector[0];
		
		this.playedCards = new Vector<CardSprite>();
		
		this.hintButton = new HighlightSprite(this.bean);
		
		this.scoreBoard = new OptionList(this.bean);
		this.scoreBoard.setPosition(ResourceConfig.deckPos);
		
		this.continueButton = new BlinkSprite(this.bean);
		this.continueButton.setRect(ResourceConfig.resultRect);
		this.continueButton.setPosition(ResourceConfig.resultPos);
		
		// seats must exist before the first advanceGame call, since stage 0 writes a label and
		// player id into each of the four entries.
		this.seats = new CellSpec[4];
		for (int i = 0; i < this.seats.length; i++) {
			this.seats[i] = new CellSpec();
		}
		this.roundData = new Action();
		
		this.menuButton = new HighlightSprite(this.bean);
		this.menuButton.setRect(ResourceConfig.passRectSmall);
		this.menuButton.setPosition(ResourceConfig.passPos);
		
		this.messageBox = new RadialSprite(this.bean);
		this.messageBox.setRect(ResourceConfig.statusRect);
		
		this.animator = new FadeOverlay(this.bean);
		this.animator.setState(3);
	}

	@Override
	public void onDraw(Canvas c) {
		// Draw order sets stacking: each later call paints over the earlier ones, so the fade
		// overlay drawn at the end covers everything.
		this.infoPanel.drawFrame(c);
		
		// 绘制座位标签
		for (MenuButton panel : this.seatPanels) {
			panel.draw(c);
		}
		
		// 绘制已出牌记录
		for (int i = 0; i < this.trickRows.length; i++) {
			Vector<CardSprite> cards = this.trickRows[i];
			for (CardSprite card : cards) {
				card.drawCard(c);
			}
		}
		
		// 绘制控制按钮
		this.playButton.drawByState(c);
		this.passButton.drawByState(c);
		this.nextButton.drawByState(c);
		this.previousButton.drawByState(c);
		
		// 绘制各玩家手牌（倒序绘制）
		for (int depth = 3; depth >= 0; depth--) {
			for (int n = 0; n < this.cardRows[depth].size(); n++) {
				CardSprite card = this.cardRows[depth].get(n);
				card.drawCard(c);
			}
		}
		this.centerCard.drawCard(c);
		
		// 绘制选择按钮
		for (HighlightSprite btn : this.handButtons) {
			btn.drawByState(c);
		}
		for (CardSprite card : this.playedCards) {
			card.drawCard(c);
		}
		
		// 绘制提示按钮
		this.hintButton.drawByState(c);
		this.menuButton.drawByState(c);
		
		// 绘制积分面板
		this.scoreBoard.draw(c);
		this.continueButton.drawState(c);
		
		this.messageBox.drawDots(c);
		
		// 绘制淡入淡出覆盖层
		this.animator.draw(c);
	}

	@Override
	public void pingHost() {
		// Stages 9 and 10 are the exit sequence, so no message is sent once the screen is shutting
		// down.
		if (stage != 9 && stage != 10) {
			this.bean.handler.sendEmptyMessage(8);
		}
	}

	@Override
	public void onTouch(float x, float y, MotionEvent evt) {
		// Only ACTION_DOWN is handled, so a single tap acts once and moves or releases are
		// ignored.
		int tx = (int) x;
		int ty = (int) y;
		
		// 按下事件处理
		if (evt.getAction() == MotionEvent.ACTION_DOWN) {
			// 提前结束本局
			if (this.menuButton.state == 19 && this.menuButton.contains(tx, ty)) {
				// Jumps straight to the scoring stage; stage 8 puts every seat that has not
				// finished into the finishing order.
				stage = 8;
			} else if (stage == 2) {
				// 选项按钮
				boolean selected = false;
				// Option buttons come first. States 12 and 13 switch the choice manager's mixed
				// flag, and any other state is passed to selectValue as the option id. The buttons
				// are rebuilt after each tap because the list of options depends on the manager's
				// state.
				for (HighlightSprite btn : this.handButtons) {
					if (btn.contains(tx, ty)) {
						selected = true;
						
						if (btn.state == 13) {
							this.round.result.mixed = false;
							this.buildHandButtons();
						} else if (btn.state == 12) {
							this.round.result.mixed = true;
							this.buildHandButtons();
						} else {
							this.round.result.selectValue(btn.state);
							
							this.buildHandButtons();
							this.refreshButtons();
						}
						break;
					}
				}
				
				// 牌组点击处理
				StateManager manager = this.round.result;
				// Cards are checked only when no option button was hit, so a tap where a button
				// overlaps a card does not also change the card selection.
				if (!selected) {
					Vector<CardSprite> hand = this.cardRows[0];
					CardSprite card;
					// 从右向左遍历手牌，选择最上面一张
					for (int i = hand.size() - 1; i >= 0; i--) {
						card = hand.get(i);
						if (card.contains(tx, ty)) {
							// State 4 is the raised state that refreshButtons gives to cards in
							// the current choice, so tapping a raised card steps the choice back
							// and tapping any other card selects it.
							if (card.state == 4) {
								manager.previousChoice();
							} else {
								manager.selectCard(card.cardIndex);
							}
							this.refreshButtons();
							break;
						}
					}
				}
				
				// 确认按钮 / 撤回按钮 / 过牌按钮 / 亮牌按钮
				if (this.previousButton.state == 17 && this.previousButton.contains(tx, ty)) {
					manager.previousChoice();
					this.refreshButtons();
				} else if (this.nextButton.state == 16 && this.nextButton.contains(tx, ty)) {
					manager.nextChoice();
					this.refreshButtons();
				} else if (this.playButton.state == 14 && this.playButton.contains(tx, ty)) {
					// The move sent is the tile array at index group.kind of the currently
					// selected choice group, played for the seat whose turn it is.
					TileGroup group = manager.choices[manager.selectedIndex];
					Coord coord = new Coord();
					coord.cards = group.tiles.get(group.kind);
					coord.seat = this.round.turnIndex;
					this.playMove(coord);
				} else if (this.passButton.state == 15 && this.passButton.contains(tx, ty)) {
					Coord coord = new Coord();
					coord.cards = new int[0];
					coord.seat = this.round.turnIndex;
					this.passMove(coord);
				}
			} else if (stage == 6 && this.continueButton.contains(tx, ty)) {
				// 继续游戏按钮
				stage = 0;
			}
		}
	}

	@Override
	public void onTimer(int timerId) {
		// Timer 8 starts the exit: it broadcasts a type 2 request, tells the service handler, and
		// moves to stage 9, where advanceGame counts down to the fade.
		if (timerId == 8) {
			this.messageBox.setState(1);
			Request req = ByteUtils.createRequest(2);
			this.session.broadcast(req);
			this.bean.service.handler.sendEmptyMessage(3);
			stage = 9;
		}
	}

	@Override
	public void onIdle(int dt) {
	}

	@Override
	public void onUpdate(long frameCount) {
		// Hand cards pulse only while the local player is choosing (stage 2).
		if (stage == 2) {
			for (int i = 0; i < this.cardRows[0].size(); i++) {
				CardSprite card = this.cardRows[0].get(i);
				card.pulseGlow();
			}
		}
		this.messageBox.updateDots();
		this.animator.update(frameCount);
	}

	/** 处理来自其他玩家的请求：1 加入，2 离开，5 出牌 */
	@Override
	public void onRequest(Request request, int playerId) {
		// A known player's type 1 request and a rejected move both fall through to notifySeat, so
		// the sender gets a fresh snapshot. A request of any type other than 1 from an unknown id
		// is dropped.
		int type = request.type;
		if (this.session.players.get(playerId) != null) {
			if (type != 1) {
				if (type != 5) {
					if (type == 2) {
						int seat = this.findSeat(playerId);
						if (seat != -1) {
							this.resetSeat(seat);
						}
						// If the leaving player was the one being waited for in stage 7, stage 4
						// has the robot play that seat on the next advanceGame call, since
						// resetSeat has just made it a robot seat.
						if (seat == this.round.turnIndex && stage == 7) {
							stage = 4;
						}
						// The id is removed from players, connections and sessions, so findSeat
						// and later snapshots no longer treat it as seated.
						this.session.players.remove(playerId);
						this.session.connections.remove(playerId);
						this.session.sessions.remove(playerId);
						this.updateSeatViews();
					}
					return;
				}
				
				// 校验出牌是否合法：须轮到该玩家，且出的牌在可选牌组中（或允许过牌）
				int seat = this.findSeat(playerId);
				Coord move = request.coord;
				int[] cards = move.cards;
				boolean valid = false;
				if (seat != -1 && seat == this.round.turnIndex) {
					StateManager manager = this.round.result;
					if (cards.length != 0) {
						// Arrays.equals compares order as well as values, so a move matches only
						// when its cards come in the same order as one of the arrays listed in the
						// choice groups.
						search:
						for (TileGroup group : manager.choices) {
							Vector<int[]> tiles = group.tiles;
							for (int i = 0; i < tiles.size(); i++) {
								if (Arrays.equals(cards, tiles.get(i))) {
									valid = true;
									break search;
								}
							}
						}
					} else if (manager.canSkip) {
						valid = true;
					}
				}
				if (valid) {
					// The seat comes from the sender's own id rather than from the request, so a
					// player can only move for their own seat.
					move.seat = seat;
					if (cards.length == 0) {
						this.passMove(move);
						return;
					}
					this.playMove(move);
					return;
				}
			}
		} else {
			if (type != 1) {
				return;
			}
			PlayerInfo info = new PlayerInfo();
			info.id = playerId;
			info.name = request.name;
			info.color = request.code;
			this.session.players.put(playerId, info);
			// A player who joins in stage 0 is only registered; stage 0 then sends every player a
			// snapshot through notifySeats(1).
			if (stage == 0) {
				return;
			}
		}
		this.notifySeat(playerId);
	}

	@Override
	public void advanceGame() {
		switch (stage) {
		// Each case handles one advanceGame call for the current stage. Stages 2, 6 and 7 have no
		// case and wait for input: a local tap, the continue button, or a remote move.
		case 0: {
			// 初始化游戏状态，发牌系统
			this.round.strictMode = this.bean.strictMode;
			this.round.deck = new Vector<Integer>();
			for (int i = 0; i < 52; i++) {
				this.round.deck.add(Integer.valueOf(i));
			}
			this.round.hands = new Vector[4];
			for (int i = 0; i < this.round.hands.length; i++) {
				this.round.hands[i] = new Vector<Integer>();
			}
			this.round.lastEntry = new Coord();
			this.round.history = new Vector<Coord>();
			this.round.result = new StateManager();
			this.round.finished = new Vector<Integer>();
			this.round.passed = new Vector<Integer>();
			this.round.phase = 1;
			// lastDiscard -1 means no seat has played in the current trick; stages 3 and 5 compare
			// it with turnIndex to find when a trick is over.
			this.round.lastDiscard = -1;
			
			// 初始洗牌
			int count = this.round.deck.size();
			// Swaps each position with a random index from itself to the end of the deck, so every
			// order is equally likely.
			for (int i = 0; i < count; i++) {
				int swapIdx = i + this.round.random.nextInt(count - i);
				int val = this.round.deck.get(i).intValue();
				this.round.deck.set(i, this.round.deck.get(swapIdx));
				this.round.deck.set(swapIdx, Integer.valueOf(val));
			}
			
			// 将牌分成四组
			for (int s = 0; s < this.round.hands.length; s++) {
				this.round.hands[s].clear();
			}
			// Deals 13 rounds of one card per seat from the front, which leaves deck empty.
			for (int card = 0; card < 13; card++) {
				for (int s = 0; s < this.round.hands.length; s++) {
					this.round.hands[s].add(this.round.deck.get(0));
					this.round.deck.remove(0);
				}
			}
			
			// 获取参与游戏的玩家（最多四个）
			int playerCount = this.players.size();
			int[] seatOrder = new int[4];
			if (playerCount > 4) playerCount = 4;
			for (int i = 0; i < playerCount; i++) {
				seatOrder[i] = this.players.valueAt(i).id;
			}
			
			// 随机轮换座位
			int swapA = 0;
			int swapB = 0;
			for (int i = 0; i < 4; i++) {
				swapA = i + this.round.random.nextInt(4 - i);
				swapB = seatOrder[i];
				seatOrder[i] = seatOrder[swapA];
				seatOrder[swapA] = swapB;
			}
			
			// 将编号为1的玩家固定在0号座位
			swapB = seatOrder[0];
			seatOrder[0] = 1;
			for (int i = 1; i < 4; i++) {
				if (seatOrder[i] == 1) {
					seatOrder[i] = swapB;
					break;
				}
			}
			
			// 设置座位信息并隐藏手牌
			for (int i = 0; i < this.seats.length; i++) {
				int player = seatOrder[i];
				PlayerInfo info = this.players.get(player);
				String label;
				int column;
				if (info == null) {
					label = ResourceConfig.aiName;
					column = 2;
				} else {
					label = info.name;
					column = 1;
				}
				this.seats[i].label = label;
				this.seats[i].row = player;
				this.seats[i].column = column;
				this.seats[i].locked = false;
				this.seats[i].cells = new int[0];
			}
			
			// 更新座位显示并通知
			this.updateSeatViews();
			// notifySeats(1) sends each player snapshot stage 2 for the start of the deal, before
			// any card rows are shown.
			this.notifySeats(1);
			this.dealIndex = 0;
			this.buildTrickRows();
			this.scoreBoard.setState(0);
			this.continueButton.setState(0);
			this.menuButton.setState(0);
			stage = 1;
			break;
		}
			
		case 1: {
			// 发牌动画：每次多发一张给4个玩家
			if (this.dealIndex < ResourceConfig.deckCounts.length) {
				int[] cardsToDeal;
				int i;
				
				// 发自己的牌（正面）
				cardsToDeal = new int[this.dealIndex];
				Vector<Integer>[] mainHands = this.round.hands;
				for (int j = 0; j < cardsToDeal.length; j++) {
					cardsToDeal[j] = mainHands[0].get(j).intValue();
				}
				this.layoutRow(cardsToDeal, 0);
				
				// 发其余三组（背面）
				for (int j = 0; j < this.dealIndex; j++) {
					// The same array is reused for the other three rows, with every card face
					// down.
					cardsToDeal[j] = -53;
				}
				for (i = 1; i < 4; i++) {
					this.layoutRow(cardsToDeal, i);
				}
				
				// 显示牌堆剩余张数
				this.centerCard.setLabel(ResourceConfig.deckCounts[this.dealIndex]);
				this.centerCard.setState(3);
				this.dealIndex++;
			} else {
				// 所有牌发完，排序手牌
				this.centerCard.setState(0);
				
				for (int i = 0; i < this.round.hands.length; i++) {
					// Hands are sorted only once the animation ends, so the rows drawn during the
					// deal show cards in dealt order until refreshHands rebuilds them.
					Collections.sort(this.round.hands[i]);
				}
				this.refreshHands();
				
				// 持有8号牌的玩家首先出牌
				// The seat holding card id 8 leads. If no seat holds it, turnIndex keeps its
				// previous value.
				for (int s = 0; s < this.round.hands.length; s++) {
					Vector<Integer> hand = this.round.hands[s];
					int found = -1;
					for (int j = 0; j < hand.size(); j++) {
						if (hand.get(j).intValue() == 8) {
							found = j;
							break;
						}
					}
					if (found != -1) {
						this.round.turnIndex = s;
						break;
					}
				}
				
				this.nextPhase();
			}
			break;
		}
			
		case 3: {
			// 出牌动画
			if (this.dealTicks != 5) {
				this.dealTicks++;
			} else {
				this.playedCards.clear();
				
				Coord lastMove = this.round.lastEntry;
				// Replaces any earlier history entry of this seat with the new move, so history
				// holds at most one visible play per seat that removeHistory matches.
				this.round.removeHistory(lastMove.seat);
				this.round.history.add(lastMove);
				
				// 检查该玩家是否已出完手牌
				if (this.round.hands[this.round.turnIndex].size() == 0) {
					// A seat that empties its hand is added to finished, and the passes in the
					// trick are cleared.
					this.round.passed.clear();
					this.round.finished.add(Integer.valueOf(this.round.turnIndex));
				}
				this.round.lastDiscard = this.round.turnIndex;
				this.round.phase = 3;
				this.round.runTurns();
				
				// 检查是否一轮结束
				if (this.round.lastDiscard == this.round.turnIndex) {
					this.round.passed.clear();
					this.round.history.clear();
					this.round.lastDiscard = -1;
					this.round.phase = 2;
				}
				this.nextPhase();
			}
			break;
		}
			
		case 4: {
			// 跟随出牌：电脑自动出牌逻辑
			Coord move = new Coord();
			int[] followedHand = this.round.getLastHand();
			int curPlayer = this.round.turnIndex;
			// Starts at 13, a full hand, and keeps the smallest non-zero hand size among the other
			// seats; empty hands are skipped because those seats have finished.
			int minOtherCount = 13;
			
			// 找出其他玩家中手牌最少的数量
			for (int i = 0; i < this.round.hands.length; i++) {
				if (curPlayer != i) {
					int count = this.round.hands[i].size();
					if (count != 0 && count < minOtherCount) {
						minOtherCount = count;
					}
				}
			}
			
			TileAnalyzer analyzer = new TileAnalyzer();
			int phase = this.round.phase;
			Vector<Integer> curHand = this.round.hands[curPlayer];
			analyzer.analyze(curHand);
			
			// A hand with any complete hand found becomes a single sequence group, with mode 1.
			if (analyzer.completeHands.size() > 0) {
				// 有完整牌型，优先使用
				analyzer.mode = 1;
				analyzer.sequenceGroups.add(analyzer.completeHands);
			} else {
				// 尝试所有可能的组合分区
				Vector<int[]> candidates = new Vector<int[]>();
				analyzer.appendAll(candidates, analyzer.partialHands);
				analyzer.appendAll(candidates, analyzer.setHands);
				analyzer.appendAll(candidates, analyzer.triplets);
				analyzer.appendAll(candidates, analyzer.quads);
				analyzer.appendAll(candidates, analyzer.pairs);
				
				Vector<Vector<int[]>> partitions = new Vector<Vector<int[]>>();
				if (candidates.size() == 1) {
					partitions.add(candidates);
				} else {
					// Builds candidate partitions: each pair (i, j) starts a combination with
					// candidate i, then adds every candidate from j onward that containsOnly
					// accepts against what is already in the combination.
					for (int i = 0; i < candidates.size(); i++) {
						for (int j = i + 1; j < candidates.size(); j++) {
							Vector<int[]> combo = new Vector<int[]>();
							combo.add(candidates.get(i));
							for (int k = j; k < candidates.size(); k++) {
								if (analyzer.containsOnly(combo, candidates.get(k))) {
									combo.add(candidates.get(k));
								}
							}
							// 去重
							boolean duplicate = false;
							// A combination is a duplicate only if an existing partition has the
							// same number of arrays and each pair of arrays at the same index is
							// equal, so the same groups in a different order count as different.
							for (int k = 0; k < partitions.size(); k++) {
								Vector<int[]> existing = partitions.get(k);
								if (existing.size() == combo.size()) {
									boolean eq = true;
									for (int m = 0; m < existing.size(); m++) {
										if (!Arrays.equals(existing.get(m), combo.get(m))) {
											eq = false;
											break;
										}
									}
									if (eq) {
										duplicate = true;
										break;
									}
								}
							}
							if (!duplicate) {
								partitions.add(combo);
							}
						}
					}
				}
				// 加入单张
				partitions.add(analyzer.singles);
				
				// mode ends as the smallest partition size after the singles are added, and only
				// partitions of exactly that size go into sequenceGroups. For example, with sizes
				// 4, 3 and 3, mode is 3 and two partitions are kept.
				analyzer.mode = analyzer.singles.size();
				
				// 补充分区中的单张
				for (int i = 0; i < partitions.size(); i++) {
					Vector<int[]> partition = partitions.get(i);
					for (int j = 0; j < analyzer.singles.size(); j++) {
						if (analyzer.containsOnly(partition, analyzer.singles.get(j))) {
							partition.add(analyzer.singles.get(j));
						}
					}
					if (analyzer.mode > partition.size()) {
						analyzer.mode = partition.size();
					}
				}
				for (int i = 0; i < partitions.size(); i++) {
					Vector<int[]> partition = partitions.get(i);
					if (partition.size() == analyzer.mode) {
						analyzer.sequenceGroups.add(partition);
					}
				}
			}
			
			// 根据模式过滤
			if (phase == 1) {
				analyzer.filterAll();
			} else if (phase == 3) {
				if (followedHand != null) {
					analyzer.filterByClaim(followedHand);
				}
			}
			
			// 逐类过滤
			analyzer.filterKnown(analyzer.completeHands);
			analyzer.filterKnown(analyzer.partialHands);
			analyzer.filterKnown(analyzer.setHands);
			analyzer.filterKnown(analyzer.pairs);
			analyzer.filterKnown(analyzer.triplets);
			analyzer.filterKnown(analyzer.quads);
			analyzer.filterKnown(analyzer.singles);
			
			int[] resultHand = analyzer.bestHand(analyzer.filtered, 1);
			
			if (followedHand == null) {
				// 主动出牌
				if (minOtherCount == 1 && analyzer.mode != 1 && resultHand.length < 2) {
					Vector<int[]> nonSingles = new Vector<int[]>();
					analyzer.appendAll(nonSingles, analyzer.partialHands);
					analyzer.appendAll(nonSingles, analyzer.setHands);
					analyzer.appendAll(nonSingles, analyzer.triplets);
					analyzer.appendAll(nonSingles, analyzer.quads);
					analyzer.appendAll(nonSingles, analyzer.pairs);
					resultHand = analyzer.bestHand(nonSingles, 1);
					if (resultHand.length < 2) {
						resultHand = analyzer.bestHand(analyzer.singles, -1);
					}
				}
			} else if (resultHand.length != 0) {
				// When following while every opponent still holds more than six cards, a chosen
				// hand that classify rates 5 or 6 is kept back and the robot passes.
				if (minOtherCount > 6) {
					int kind = analyzer.classify(resultHand);
					if (kind == 5 || kind == 6) {
						resultHand = new int[0];
					}
				} else if (minOtherCount == 1) {
					if (resultHand.length < 2) {
						resultHand = analyzer.bestHand(analyzer.singles, -1);
					}
				}
			} else {
				// When following finds nothing while some opponent holds six cards or fewer, the
				// robot tries multi-card groups first and then singles.
				if (minOtherCount <= 6) {
					Vector<int[]> nonSingles = new Vector<int[]>();
					analyzer.appendAll(nonSingles, analyzer.partialHands);
					analyzer.appendAll(nonSingles, analyzer.setHands);
					analyzer.appendAll(nonSingles, analyzer.triplets);
					analyzer.appendAll(nonSingles, analyzer.quads);
					analyzer.appendAll(nonSingles, analyzer.pairs);
					resultHand = analyzer.bestHand(nonSingles, 1);
					if (resultHand.length == 0) {
						resultHand = analyzer.bestHand(analyzer.singles, -1);
					}
				}
			}
			
			move.cards = resultHand;
			move.seat = this.round.turnIndex;
			// An empty result means the robot passes through passMove, as a remote empty move
			// does.
			if (resultHand.length > 0) {
				this.playMove(move);
				return;
			} else {
				this.passMove(move);
				return;
			}
		}
			
		case 5: {
			// 过牌动画结束后轮到下一位
			if (this.endTicks != 5) {
				this.endTicks++;
			} else {
				this.hintButton.setState(0);
				
				this.round.passed.add(Integer.valueOf(this.round.turnIndex));
				this.round.removeHistory(this.round.turnIndex);
				this.round.runTurns();
				int nextPhase = 2;
				// The trick continues in phase 3 unless the turn has come back to the last seat
				// that played, or lastDiscard is -2; in either of those cases the trick resets to
				// a free lead.
				if (this.round.lastDiscard != this.round.turnIndex && this.round.lastDiscard != -2) {
					nextPhase = 3;
				} else {
					this.round.passed.clear();
					this.round.history.clear();
					this.round.lastDiscard = -1;
				}
				this.round.phase = nextPhase;
				this.nextPhase();
			}
			break;
		}
			
		case 8: {
			// 最终结算显示
			Vector<Integer> finished = this.round.finished;
			
			// 确保所有玩家都在 finished 中
			for (int seatIdx = 0; seatIdx < 4; seatIdx++) {
				boolean found = false;
				for (int i = 0; i < finished.size(); i++) {
					if (finished.get(i).intValue() == seatIdx) {
						found = true;
						break;
					}
				}
				if (!found) {
					finished.add(Integer.valueOf(seatIdx));
				}
			}
			
			// labels and columns follow the finishing order, not the seat order. With finished [2,
			// 0, 3, 1], labels[1] is seat 0's label and selfIndex is 1.
			this.roundData = new Action();
			String[] labels = new String[4];
			int[] columns = new int[4];
			int selfIndex = 0;
			int nameIdx = 0;
			for (int i = 0; i < finished.size(); i++) {
				int pos = finished.get(i).intValue();
				CellSpec cell = this.seats[pos];
				columns[nameIdx] = cell.column;
				labels[nameIdx] = cell.label;
				
				// selfIndex is the position of seat 0 in the finishing order, and it indexes
				// records.scores, so that array needs at least four slots.
				if (pos == 0) {
					selfIndex = nameIdx;
				}
				nameIdx++;
			}
			
			// 最后一名玩家的剩余手牌
			Vector<Integer> hand = this.round.hands[finished.get(3).intValue()];
			this.roundData.labels = labels;
			this.roundData.states = columns;
			this.roundData.selected = ByteUtils.toIntArray(hand);
			this.roundData.selectedIndex = selfIndex;
			this.roundData.order = finished;
			
			this.playedCards.clear();
			this.hintButton.setState(0);
			this.menuButton.setState(0);
			this.scoreBoard.applyState(this.roundData);
			this.scoreBoard.setState(1);
			this.continueButton.setState(11);
			
			// 更新游戏记录
			RecordList records = this.bean.records;
			records.number++;
			// Each game adds one to the score at seat 0's finishing place, so scores counts how
			// often the local seat finished in each place.
			records.scores[this.roundData.selectedIndex]++;
			records.add(this.roundData.labels);
			
			// notifySeats(6) sends snapshot stage 7 to every player; stage 6 then waits until the
			// continue button is tapped, which goes back to stage 0 for a new deal.
			this.notifySeats(0x6);
			stage = 6;
			break;
		}
			
		case 9: {
			// 等待片刻后开始退出动画
			if (this.waitCount < 5) {
				this.waitCount++;
				return;
			}
			this.animator.setState(1);
			stage = 10;
			break;
		}
			
		case 10: {
			// 淡出结束后关闭连接并切换界面
			if (this.animator.state == 2) {
				this.bean.service.stop();
				this.session.close();
				this.bean.nextScreen = 2;
			}
			break;
		}
		}
	}

	/** 获取其余三个座位（按顺序） */
	public final CellSpec[] getNeighbours(int seat) {
		// Returns the three other seats in turn order after the given seat, wrapping past 3: seat
		// 2 gives seats 3, 0, 1. For -1, a player with no seat, it returns seats 1, 2, 3.
		CellSpec[] neighbours = new CellSpec[3];
		int idx = 0;
		
		if (seat == -1) {
			for (; idx < 3; ) {
				neighbours[idx] = this.seats[(idx + 1)];
				idx++;
			}
		} else {
			for (int i = 0; i < 3; i++) {
				int seatIdx = seat + 1;
				if (seatIdx >= this.seats.length) {
					seatIdx = 0;
				}
				neighbours[i] = this.seats[seatIdx];
				seat = seatIdx;
			}
		}
		return neighbours;
	}
	
	public final void layoutRow(int[] tiles, int rowIndex) {
		// Each row has its own area in ResourceConfig.playerRects, and row 0's entry also gives
		// the resting y that refreshButtons uses.
		int[] rowLayout = ResourceConfig.playerRects[rowIndex];
		Vector<CardSprite> cards = this.cardRows[rowIndex];
		this.layoutCards(cards, tiles, rowLayout);
	}
	
	/** 获取指定座位的手牌ID数组，-53 表示牌背 */
	public final int[] getSeatCards(int seat) {
		// A player with no seat gets one face-down card per card in seat 0's hand, so the snapshot
		// never shows real cards for that case.
		if (seat == -1) {
			int count = this.round.hands[0].size();
			int[] empty = new int[count];
			for (int i = 0; i < count; i++) {
				empty[i] = -53;
			}
			return empty;
		}
		return ByteUtils.toIntArray(this.round.hands[seat]);
	}
	
	/** 构建回合信息（带座位偏移） */
	public final Action buildRoundInfo(int seatIdx) {
		Action info = new Action();
		info.labels = this.roundData.labels;
		info.states = this.roundData.states;
		info.selected = this.roundData.selected;
		
		int seatOffset = -1;
		// selectedIndex becomes the viewer's place in the finishing order, or -1 when the seat is
		// not in it.
		for (int i = 0; i < this.roundData.order.size(); i++) {
			int idx = this.roundData.order.get(i).intValue();
			if (seatIdx == idx) {
				seatOffset = i;
				break;
			}
		}
		info.selectedIndex = seatOffset;
		return info;
	}
	
	/** 构建回合记录（带座位偏移） */
	public final Coord[] buildTricks(int seatIdx) {
		// A player with no seat sees the table from seat 0.
		if (seatIdx == -1) {
			seatIdx = 0;
		}
		
		Vector<Coord> historyVec = this.round.history;
		Coord[] trickes = new Coord[historyVec.size()];
		for (int i = 0; i < trickes.length; i++) {
			Coord origCoord = historyVec.get(i);
			Coord adjCoord = new Coord();
			trickes[i] = adjCoord;
			
			trickes[i].cards = origCoord.cards;
			int newPlayerIdx = origCoord.seat;
			
			// 应用座位旋转
			for (int j = 0; j < seatIdx; j++) {
				newPlayerIdx--;
				if (newPlayerIdx < 0) {
					newPlayerIdx = 3;
				}
			}
			
			trickes[i].seat = newPlayerIdx;
		}
		return trickes;
	}
	
	/** 构建领先出牌（带座位偏移） */
	public final Coord buildLead(int seatIdx) {
		if (seatIdx == -1) {
			seatIdx = 0;
		}
		
		Coord coord = new Coord();
		Coord lastEntry = this.round.lastEntry;
		int playerIdx = lastEntry.seat;
		
		// Uses the same rotation as buildTricks, so the lead and the history agree on where each
		// seat is.
		for (int i = 0; i < seatIdx; i++) {
			playerIdx--;
			if (playerIdx < 0) {
				playerIdx = 3;
			}
		}
		
		coord.cards = lastEntry.cards;
		coord.seat = playerIdx;
		return coord;
	}

	/** 通知指定玩家游戏状态 */
	public final void notifySeat(int playerId) {
		// A player without a seat gets idx -1, which each builder treats as seat 0's view.
		int idx = this.findSeat(playerId);
		
		Snapshot gameState = new Snapshot();
		gameState.entry = this.buildLead(idx);
		gameState.entries = this.buildTricks(idx);
		gameState.groups = this.getNeighbours(idx);
		gameState.hand = this.getSeatCards(idx);
		gameState.result = this.round.result;
		gameState.pack = this.buildRoundInfo(idx);
		
		// The snapshot stage reports the result screen as 4, a move awaited from this player as 3,
		// and anything else as 1, the same as notifySeats does for state 2.
		if (stage == 6) {
			gameState.stage = 4;
		} else if (stage == 7) {
			int turn = this.round.turnIndex;
			if (this.seats[turn].row == playerId) {
				gameState.stage = 3;
			} else {
				gameState.stage = 1;
			}
		} else {
			gameState.stage = 1;
		}
		
		Request req = ByteUtils.createRequest(4);
		req.players = this.session.players;
		req.data = gameState;
		req.id = playerId;
		this.session.send(req);
	}
	
	public final void notifySeats(int state) {
		for (int i = 0; i < this.players.size(); i++) {
			int playerId = this.players.valueAt(i).id;
			
			Snapshot gameState = new Snapshot();
			int seatIdx = this.findSeat(playerId);
			gameState.entry = this.buildLead(seatIdx);
			gameState.entries = this.buildTricks(seatIdx);
			gameState.groups = this.getNeighbours(seatIdx);
			gameState.hand = this.getSeatCards(seatIdx);
			gameState.result = this.round.result;
			gameState.pack = this.buildRoundInfo(seatIdx);
			
			// Each state is sent as a fixed snapshot stage: 1 to 2, 3 to 5, 5 to 6 and 6 to 7,
			// while state 2 depends on the turn and on stage 6. Any other state leaves the
			// snapshot stage unset.
			switch (state) {
			case 0x1:
				gameState.stage = 2;
				break;
				
			case 0x2:
				int turn = this.round.turnIndex;
				if (stage == 6) {
					gameState.stage = 4;
				} else if (this.seats[turn].row == playerId) {
					gameState.stage = 3;
				} else {
					gameState.stage = 1;
				}
				break;
				
			case 0x3:
				gameState.stage = 5;
				break;
				
			case 0x5:
				gameState.stage = 6;
				break;
				
			case 0x6:
				gameState.stage = 7;
				break;
			}
			
			Request req = ByteUtils.createRequest(4);
			req.players = this.session.players;
			req.data = gameState;
			req.id = playerId;
			this.session.send(req);
		}
	}

	/** 根据playerId找到对应的座位索引，未找到返回-1 */
	public final int findSeat(int playerId) {
		// Linear scan over the four seats that returns the first match. Robot seats hold id 0
		// after resetSeat, so looking up id 0 returns the first such seat.
		for (int i = 0; i < this.seats.length; i++) {
			if (this.seats[i].row == playerId) {
				return i;
			}
		}
		return -1;
	}
	
	public final void resetSeat(int seatIndex) {
		// Turns the seat into a robot seat; nextPhase and stage 4 treat column 2 as a robot.
		this.seats[seatIndex].row = 0;
		this.seats[seatIndex].value = -1;
		this.seats[seatIndex].label = ResourceConfig.aiName;
		this.seats[seatIndex].column = 2;
	}
	
	/** 刷新四行手牌显示 */
	public final void refreshHands() {
		Vector<Integer>[] tileGroups = this.round.hands;
		int[] handIds = ByteUtils.toIntArray(tileGroups[0]);
		this.layoutRow(handIds, 0);
		// Rows 1 to 3 show only how many cards each opponent holds, never their values.
		for (int i = 1; i < tileGroups.length; i++) {
			int count = tileGroups[i].size();
			int[] backIds = new int[count];
			for (int j = 0; j < count; j++) {
				backIds[j] = -53;
			}
			this.layoutRow(backIds, i);
		}
	}

	public final void buildHandButtons() {
		Vector<Option> opts = this.round.result.listOptions();
		HighlightSprite[] newButtons = new HighlightSprite[opts.size()];
		for (int i = 0; i < newButtons.length; i++) {
			Option opt = opts.get(i);
			int optId = opt.kind;
			newButtons[i] = new HighlightSprite(this.bean);
			// Buttons are placed left to right from dealPos, dealPos[2] apart; options 12 and 13,
			// the mixed toggles handled in onTouch, use the passRect size.
			newButtons[i].posX = ResourceConfig.dealPos[0] + ResourceConfig.dealPos[2] * i;
			newButtons[i].posY = ResourceConfig.dealPos[1];
			if (optId != 12 && optId != 13) {
				newButtons[i].setRect(ResourceConfig.dealRect);
			} else {
				newButtons[i].setRect(ResourceConfig.passRect);
			}
			newButtons[i].highlighted = opt.selected;
			newButtons[i].setState(optId);
		}
		this.handButtons = newButtons;
	}
	
	/** 根据当前选择抬起已选手牌并刷新按钮状态 */
	public final void refreshButtons() {
		StateManager manager = this.round.result;
		// Cards in the current choice are raised to y 500 with state 4, which onTouch reads as
		// already selected; all other cards go back to the row's resting y.
		for (CardSprite card : this.cardRows[0]) {
			if (manager.containsCard(card.cardIndex)) {
				card.posY = 500;
				card.setState(4);
				continue;
			}
			card.posY = ResourceConfig.playerRects[0][1];
			card.setState(1);
		}
		// The state numbers set here are the ones onTouch checks before it acts on a button, so
		// setting 0 disables that button.
		if (manager.hasMultipleChoices()) {
			this.previousButton.setState(17);
			this.nextButton.setState(16);
		} else {
			this.previousButton.setState(0);
			this.nextButton.setState(0);
		}
		if (manager.canSkip) {
			this.passButton.setState(15);
		} else {
			this.passButton.setState(0);
		}
		if (manager.canPlay) {
			this.playButton.setState(14);
		} else {
			this.playButton.setState(0);
		}
	}

	/** 出牌：从手牌中移除并显示出的牌 */
	public final void playMove(Coord move) {
		// All controls are disabled first, so no tap can act on the old choice while the move
		// animates.
		this.playButton.setState(0);
		this.passButton.setState(0);
		this.previousButton.setState(0);
		this.nextButton.setState(0);
		for (int i = 0; i < this.handButtons.length; i++) {
			this.handButtons[i].setState(0);
		}
		
		this.round.lastEntry = move;
		int seat = move.seat;
		int[] cards = move.cards;
		// For each played card, only the first matching copy is removed from the hand; a card that
		// is not in the hand removes nothing.
		for (int i = 0; i < cards.length; i++) {
			for (int j = 0; j < this.round.hands[seat].size(); j++) {
				if (cards[i] == this.round.hands[seat].get(j).intValue()) {
					this.round.hands[seat].remove(j);
					break;
				}
			}
		}
		this.refreshHands();
		// Played cards are laid out in this seat's area from playerRectsB and stay there until
		// stage 3 clears them.
		this.layoutCards(this.playedCards, cards, ResourceConfig.playerRectsB[seat]);
		this.syncSeats();
		this.notifySeats(3);
		this.dealTicks = 0;
		stage = 3;
	}

	/** 过牌 */
	public final void passMove(Coord coord) {
		this.playButton.setState(0);
		this.passButton.setState(0);
		this.previousButton.setState(0);
		this.nextButton.setState(0);
		for (int i = 0; i < this.handButtons.length; i++) {
			this.handButtons[i].setState(0);
		}
		
		// lastEntry is set for a pass too, so buildLead sends the empty move to every player
		// during the pass animation.
		this.round.lastEntry = coord;
		this.refreshHands();
		// The pass marker is placed at the passing seat's slot and stays until stage 5 finishes or
		// the result screen shows.
		this.hintButton.setPosition(ResourceConfig.seatSlots[coord.seat]);
		this.hintButton.setState(18);
		this.notifySeats(5);
		this.endTicks = 0;
		stage = 5;
	}
	
	/** 根据当前轮到的玩家决定下一阶段：本机选择(2)、等待远端玩家(7)、电脑出牌(4)或结束(8) */
	public final void nextPhase() {
		int turn = this.round.turnIndex;
		// syncSeats runs first so seat kinds reflect any player who left before the stage is
		// picked from column.
		this.syncSeats();
		this.buildTrickRows();
		// Three finished seats leave one player, so the game ends without asking the last seat to
		// move.
		if (this.round.finished.size() == 3) {
			stage = 8;
		} else if (this.seats[turn].column == 1) {
			if (turn == 0) {
				// Both human branches compute the choice manager, because onRequest checks remote
				// moves against the same result that the local buttons use.
				this.round.computeResult();
				this.buildHandButtons();
				this.refreshButtons();
				stage = 2;
			} else {
				this.round.computeResult();
				stage = 7;
			}
			this.notifySeats(2);
		} else if (this.seats[turn].column == 2) {
			// 本机玩家已出完且其余座位均为电脑时显示结束按钮
			boolean onlyRobots = false;
			if (this.round.isFinished(0)) {
				onlyRobots = true;
				for (int i = 1; i < 4; i++) {
					if (this.seats[i].column == 1) {
						onlyRobots = false;
						break;
					}
				}
			}
			if (onlyRobots) {
				this.menuButton.setState(19);
			}
			stage = 4;
			this.notifySeats(2);
		}
		this.updateSeatViews();
	}
	
	/** 按玩家列表同步座位信息，并为每个座位生成背面手牌 */
	public final void syncSeats() {
		int turn = this.round.turnIndex;
		for (int i = 0; i < this.seats.length; i++) {
			CellSpec cell = this.seats[i];
			// locked marks only the seat whose turn it is, and updateSeatViews shows it as
			// pressed.
			cell.locked = (i == turn);
			int playerId = cell.row;
			PlayerInfo info = this.players.get(playerId);
			// A seat whose player id has no entry in players is turned into a robot seat, covering
			// players who left and unfilled seats.
			if (info == null) {
				this.resetSeat(i);
			} else {
				this.seats[i].row = playerId;
				this.seats[i].value = info.color;
				this.seats[i].label = info.name;
				this.seats[i].column = 1;
			}
			int count = this.round.hands[i].size();
			int[] cells = new int[count];
			for (int j = 0; j < count; j++) {
				cells[j] = -53;
			}
			this.seats[i].cells = cells;
		}
	}
	
	public final void updateSeatViews() {
		for (int i = 0; i < this.seatPanels.length; i++) {
			// Panel i shows seat i + 1; seat 0 has no panel and is shown by the local hand row.
			CellSpec cell = this.seats[i + 1];
			this.seatPanels[i].pressed = cell.locked;
			this.seatPanels[i].setState(cell.column);
			this.seatPanels[i].background = new Image(cell.value);
			this.seatPanels[i].label = cell.label;
		}
	}
	
	/** 构建历史记录区域的卡牌行 */
	public final void buildTrickRows() {
		Vector<Coord> history = this.round.history;
		this.trickRows = new Vector[history.size()];
		for (int i = 0; i < this.trickRows.length; i++) {
			Coord trick = history.get(i);
			this.trickRows[i] = new Vector<CardSprite>();
			this.layoutCards(this.trickRows[i], trick.cards, ResourceConfig.playerRectsA[trick.seat]);
		}
	}
	
	public final void layoutCards(Vector<CardSprite> group, int[] cardIds, int[] area) {
		int spacing;
		if (cardIds.length > 1) {
			// Spreads the cards across the area width area[2], and area[3] caps the spacing with
			// padding centring the run. For width 300 and four cards the spacing is 100; with
			// area[3] 40 it becomes 40 and the padding is (300 - 120) / 2 = 90. A single card is
			// centred by the padding.
			spacing = area[2] / (cardIds.length - 1);
		} else {
			spacing = area[2] / 2;
		}
		int padding = 0;
		if (spacing > area[3]) {
			spacing = area[3];
			padding = (area[2] - (cardIds.length - 1) * spacing) / 2;
		}
		
		// The group is cleared and refilled with new sprites, so any position or state set on the
		// old sprites is lost.
		group.clear();
		for (int i = 0; i < cardIds.length; i++) {
			CardSprite card = new CardSprite(this.bean);
			int cardId = cardIds[i];
			
			// area[4] picks the layout: 1 is a large face-up horizontal row, 6 is a horizontal row
			// and 7 a vertical column in which -53 draws a card back. Any other value adds a
			// sprite with no position set.
			if (area[4] == 1) {
				card.setRect(ResourceConfig.playerRectLarge);
				card.posX = area[0] + padding + spacing * i;
				card.posY = area[1];
				card.cardIndex = cardId;
				card.setState(1);
			} else if (area[4] == 6) {
				card.posX = area[0] + padding + spacing * i;
				card.posY = area[1];
				if (cardId == -53) {
					card.setState(6);
				} else {
					card.cardIndex = cardId;
					card.setState(9);
				}
			} else if (area[4] == 7) {
				card.posX = area[0];
				card.posY = area[1] + padding + spacing * i;
				if (cardId == -53) {
					card.setState(7);
				} else {
					card.cardIndex = cardId;
					card.setState(8);
				}
			}
			
			group.add(card);
		}
	}
}
