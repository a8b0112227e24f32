package com.welritia.ginrummyplay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import game.cards.meld.CardGroup;
import game.cards.meld.MeldState;
import model.Card;
import utils.AppConfig;
import utils.GameKeys;
import utils.ImmersiveActivity;
import utils.PreferenceManager;

/**
 * The game table: the player at the bottom (seat 0) against one computer on the right (seat 1) or two (seat 2 on the
 * left), hand after hand until a score reaches the target. Melds and deadwood always come from MeldState.
 */
public class PlayScreen2 extends ImmersiveActivity {
	/** Shuffles the deck; a test may seed it. */
	static Random random = new Random();
	/** A test may set the next hand's deck: the player's cards, each computer's, the upcard, then the stock from its top. */
	static List<Card> nextDeck;
	static Handler handler, uiHandler;

	SoundManager soundManager;
	View tableView, gameOverView, actionLabel, actionPanel, discardButton, discardHint, discardMoveView, flipCardView,
			flyingCardView, hitCardView, leftCardView, rightCardView;
	View firstGinView, secondGinView, thirdGinView, firstGinLabel, secondGinLabel, thirdGinLabel, firstKnockView,
			secondKnockView, thirdKnockView, firstSeatView, secondSeatView, thirdSeatView;
	ImageView cardView, discardPileImage, lastSelectedCard, deckView;
	ImageView[] cardViews = new ImageView[11];
	TextView counterText, messageText;
	TextView[] scoreTexts = new TextView[3];
	Animation blinkAnimation, bottomAnim, leftAnim, rightAnim;

	String[] cardNames = new String[52];
	int[] cardImages = new int[52], cardPositions = new int[11];
	int[][] cardOffsets = new int[2][11];
	ArrayList<Card> deckCards = new ArrayList<>(), handCards = new ArrayList<>(), pendingCards = new ArrayList<>();
	List<Card> discardPile = new ArrayList<>();
	List<List<Card>> hands = new ArrayList<>();
	ArrayList<ImageView> selectedCards = new ArrayList<>();
	boolean[] selected;

	int cardSize, cardsLeft, cardsPerHand, currentRound, roundNo, roundPoints, dealIndex, deckIndex, drawnCount;
	int bottomSeat = 0, rightSeat = 1, leftSeat = 2;
	boolean animationDone = true, canDiscard, discardPhase, hasDrawnCard, hitStarted, isDragging, isDraw, isMyTurn,
			touchEnabled, touchReleased = true;
	long lastTapTime, selectStartTime;

	/** Mode (0 Gin Rummy, 1 Straight Gin, 2 Oklahoma Gin), target points, seats in play, the hand's knock limit and multiplier, the seat to play. */
	int mode, target, players, knockLimit, multiplier, turn;
	int[] scores = new int[3];
	JSONArray[] points = new JSONArray[3];
	boolean gameOver, paused;
	/** What follows the running card animation, and the computer's step held while the scoreboard is open. */
	Runnable next, resume;
	FrameLayout frame;
	int width, height, cardWidth, cardHeight, deckX, pileX, pileY;
	int[][] seatXY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_screen);
		soundManager = SoundManager.getInstance(getApplication());
		handler = new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == 5016) {
				startGame();
			}
			return true;
		});
		uiHandler = new Handler(Looper.getMainLooper(), msg -> {
			if (msg.what == 4171) {
				paused = false;
				refreshScores();
				Runnable step = resume;
				resume = null;
				if (step != null) {
					step.run();
				}
			}
			return true;
		});
		Intent intent = getIntent();
		mode = intent.getIntExtra(GameKeys.KEY_MODE, 0);
		target = intent.getIntExtra(GameKeys.KEY_TARGET, Dashboard.points(mode));
		players = intent.getIntExtra(GameKeys.KEY_PLAYERS, 2);
		cardsPerHand = players == 3 ? 7 : 10;
		selected = new boolean[] { true, true, players == 3 };
		for (int s = 0; s < 3; s++) {
			hands.add(s == 0 ? handCards : new ArrayList<>());
		}
		String[] suits = { "l", "k", "c", "f" };
		for (int i = 0; i < 52; i++) {
			cardNames[i] = suits[i / 13] + (i % 13 + 1);
			cardImages[i] = getResources().getIdentifier(cardNames[i], "drawable", getPackageName());
		}

		width = AppConfig.getInstance().screenWidth;
		height = AppConfig.getInstance().screenHeight;
		cardWidth = scaleWidth(120);
		cardHeight = cardWidth * 163 / 120;
		Arrays.fill(cardOffsets[1], 30);
		deckX = width / 2 - cardWidth - scaleWidth(30);
		pileX = width / 2 + scaleWidth(30);
		pileY = height / 2 - cardHeight;
		seatXY = new int[][] { { width / 2 - cardWidth / 2, height - cardHeight },
				{ width - cardWidth - scaleWidth(40), height / 4 }, { scaleWidth(40), height / 4 } };

		frame = findViewById(R.id.frmMain);
		tableView = findViewById(R.id.table);
		messageText = findViewById(R.id.message);
		gameOverView = findViewById(R.id.gameOver);
		rightCardView = image(R.drawable.card, seatXY[1][0], seatXY[1][1]);
		leftCardView = image(R.drawable.card, seatXY[2][0], seatXY[2][1]);
		deckView = image(R.drawable.card, deckX, pileY);
		deckView.setOnClickListener(v -> drawFromStock());
		discardPileImage = image(0, pileX, pileY);
		discardPileImage.setOnClickListener(v -> takeDiscard());
		counterText = text("", deckX, pileY + cardHeight, Color.BLACK);
		hitCardView = image(R.drawable.card, deckX, pileY);
		flipCardView = image(0, deckX, pileY);
		cardView = image(R.drawable.card, deckX, pileY);
		flyingCardView = image(0, pileX, pileY);
		discardMoveView = image(0, pileX, pileY);
		discardHint = text(getString(R.string.game_discard_here), pileX, pileY - scaleHeight(60), 0xFF5D4037);
		int labelY = height - cardHeight - scaleHeight(120);
		scoreTexts[0] = text("", scaleWidth(20), labelY - scaleHeight(60), Color.BLACK);
		for (int s = 1; s < players; s++) {
			scoreTexts[s] = text("", seatXY[s][0], seatXY[s][1] - scaleHeight(60), Color.BLACK);
		}
		actionLabel = text("", scaleWidth(20), labelY, Color.BLACK);
		actionPanel = text(getString(R.string.game_knock), width - scaleWidth(240), labelY, 0xFF1565C0);
		actionPanel.setOnClickListener(v -> knock());
		discardButton = text(getString(R.string.game_discard), width - scaleWidth(480), labelY, 0xFF5D4037);
		discardButton.setOnClickListener(v -> discardSelectedCard());
		firstGinView = banner(0, R.string.game_gin, 0xFFC62828);
		secondGinView = banner(1, R.string.game_gin, 0xFFC62828);
		thirdGinView = banner(2, R.string.game_gin, 0xFFC62828);
		firstGinLabel = banner(0, R.string.game_big_gin, 0xFF6A1B9A);
		secondGinLabel = banner(1, R.string.game_big_gin, 0xFF6A1B9A);
		thirdGinLabel = banner(2, R.string.game_big_gin, 0xFF6A1B9A);
		firstKnockView = banner(0, R.string.game_knock, 0xFF1565C0);
		secondKnockView = banner(1, R.string.game_knock, 0xFF1565C0);
		thirdKnockView = banner(2, R.string.game_knock, 0xFF1565C0);
		firstSeatView = banner(0, R.string.game_turn, 0xFFEF6C00);
		secondSeatView = banner(1, R.string.game_turn, 0xFFEF6C00);
		thirdSeatView = banner(2, R.string.game_turn, 0xFFEF6C00);
		CardTouchListener touch = new CardTouchListener(this);
		for (int i = 0; i < cardViews.length; i++) {
			cardViews[i] = new ImageView(this);
			cardViews[i].setOnTouchListener(touch);
			frame.addView(cardViews[i], new FrameLayout.LayoutParams(cardWidth, cardHeight));
		}
		for (View view : new View[] { hitCardView, flipCardView, cardView, flyingCardView, discardMoveView, discardHint,
				actionPanel, discardButton }) {
			view.setVisibility(View.GONE);
		}
		bottomAnim = anim(new TranslateAnimation(0, seatXY[0][0] - deckX, 0, seatXY[0][1] - pileY), 150, null);
		rightAnim = anim(new TranslateAnimation(0, seatXY[1][0] - deckX, 0, seatXY[1][1] - pileY), 150, null);
		leftAnim = anim(new TranslateAnimation(0, seatXY[2][0] - deckX, 0, seatXY[2][1] - pileY), 150, null);
		blinkAnimation = anim(new AlphaAnimation(1f, 0.2f), 400, null);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.REVERSE);
		findViewById(R.id.scoreButton).bringToFront();
		findViewById(R.id.scoreButton).setOnClickListener(v -> showScores());
		startGame();
	}

	/**
	 * Back on the table; leaving the scoreboard by the back key sends no 4171, so this resumes play too. After a lost
	 * game (GameEndTimer has hidden "game over", and Activity_GameWinner closes at once) the player is told, then a new
	 * game starts as Continue starts it.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		uiHandler.sendEmptyMessage(4171);
		if (gameOver && leader() != bottomSeat && gameOverView.getVisibility() != View.VISIBLE) {
			showMessage(getString(R.string.game_lost));
			handler.sendEmptyMessageDelayed(5016, 3000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		handler = uiHandler = null;
	}

	ImageView image(int drawable, int x, int y) {
		ImageView view = new ImageView(this);
		view.setBackgroundResource(drawable);
		return place(view, x, y, cardWidth, cardHeight);
	}

	TextView text(String text, int x, int y, int color) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(color);
		view.setPadding(12, 6, 12, 6);
		return place(view, x, y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/** A seat's gin, big gin, knock or turn sign, shown above its cards while its animation runs. */
	TextView banner(int seat, int text, int color) {
		TextView view = text(getString(text), seat == 0 ? width / 2 : seatXY[seat][0],
				seatXY[seat][1] - scaleHeight(seat == 0 ? 200 : 120), color);
		view.setVisibility(View.INVISIBLE);
		return view;
	}

	<T extends View> T place(T view, int x, int y, int w, int h) {
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
		params.leftMargin = x;
		params.topMargin = y;
		frame.addView(view, params);
		return view;
	}

	static Animation anim(Animation animation, long millis, Animation.AnimationListener listener) {
		animation.setDuration(millis);
		animation.setAnimationListener(listener);
		return animation;
	}

	View pick(int seat, View bottom, View right, View left) {
		return seat == bottomSeat ? bottom : seat == rightSeat ? right : left;
	}

	Animation seatAnim(int seat) {
		return seat == bottomSeat ? bottomAnim : seat == rightSeat ? rightAnim : leftAnim;
	}

	void startGame() {
		for (int s = 0; s < 3; s++) {
			scores[s] = 0;
			points[s] = new JSONArray();
		}
		roundNo = currentRound = 0;
		gameOver = false;
		gameOverView.setVisibility(View.INVISIBLE);
		refreshScores();
		startRound();
	}

	/** Deals the cards to the hands at once and animates it: the deck is hit, the upcard turned, then one card a seat. */
	void startRound() {
		cleanUp();
		currentRound++;
		isDraw = discardPhase = hitStarted = false;
		int k = cardsPerHand;
		deckCards = new ArrayList<>();
		if (nextDeck != null) {
			deckCards.addAll(nextDeck);
			nextDeck = null;
		} else {
			for (int i = 0; i < 52; i++) {
				deckCards.add(new Card(i % 13 + 1, i / 13));
			}
			Collections.shuffle(deckCards, random);
		}
		for (int s = 0; s < 3; s++) {
			hands.get(s).clear();
		}
		for (int s = 1; s < players; s++) {
			hands.get(s).addAll(deckCards.subList(s * k, s * k + k));
		}
		pendingCards = new ArrayList<>(deckCards.subList(0, k));
		discardPile.clear();
		Card upcard = deckCards.get(players * k);
		discardPile.add(upcard);
		int rank = upcard.getRankNumber();
		knockLimit = mode == 1 || mode == 2 && rank == 1 ? 0 : mode == 2 ? Math.min(rank, 10) : 10;
		multiplier = mode == 2 && upcard.getSuitIndex() == 1 ? 2 : 1;
		if (mode == 2) {
			showMessage((knockLimit == 0 ? getString(R.string.game_gin_only)
					: getString(R.string.game_knock_limit, knockLimit))
					+ (multiplier == 2 ? "\n" + getString(R.string.game_doubled) : ""));
		}
		cardsLeft = 51;
		counterText.setText("" + cardsLeft);
		discardPileImage.setImageResource(android.R.color.transparent);
		arrangeCards("");
		hitCardView.setVisibility(View.VISIBLE);
		hitCardView.startAnimation(anim(new ScaleAnimation(1f, 1.1f, 1f, 1.1f), 200, new DealAnimationListener(this)));
	}

	/** Turns the upcard over onto the discard pile, and deals once the given milliseconds have passed. */
	void turnUpcard(int delay) {
		dealIndex = 0;
		flipCardView.setVisibility(View.VISIBLE);
		flipCardView.startAnimation(anim(new ScaleAnimation(1f, 1.5f, 1f, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f), 250, new CardFlipAnimationListener(this, new TranslateAnimation[] {
						(TranslateAnimation) anim(new TranslateAnimation(0, pileX - deckX, 0, 0), 300, null) })));
		handler.postDelayed(this::deal, delay);
	}

	/** Deals one card a seat from the seat after the dealer: bottom, right, left; the listeners chain the seats. */
	void deal() {
		flipCardView.setVisibility(View.GONE);
		discardPileImage.startAnimation(anim(new AlphaAnimation(0.5f, 1f), 200, new DiscardPileTagListener(this)));
		int total = players * cardsPerHand;
		bottomAnim.setAnimationListener(new CardAnimationListener(this, total));
		rightAnim.setAnimationListener(new DealAnimListener(this, total));
		leftAnim.setAnimationListener(new DrawAnimListener(this, total));
		next = this::startPlay;
		fly(seatAnim(roundNo % players));
	}

	void fly(Animation animation) {
		animationDone = false;
		cardView.setVisibility(View.VISIBLE);
		cardView.startAnimation(animation);
	}

	void startPlay() {
		pendingCards = new ArrayList<>(buildHand(pendingCards, bottomSeat));
		deckCards = new ArrayList<>(rebuildDeck(this, deckCards, discardPile));
		discardPhase = false;
		touchEnabled = true;
		rightCardView.setVisibility(View.VISIBLE);
		leftCardView.setVisibility(selected[leftSeat] ? View.VISIBLE : View.INVISIBLE);
		arrangeCards("meld");
		startTurn(roundNo % players);
	}

	/** The stock: the deck less the cards in hands, still to be dealt to the player, or on the discard pile. */
	static List<Card> rebuildDeck(PlayScreen2 screen, List<Card> deck, List<Card> discards) {
		List<Card> stock = new ArrayList<>(deck);
		for (List<Card> hand : screen.hands) {
			stock.removeAll(hand);
		}
		stock.removeAll(screen.pendingCards);
		stock.removeAll(discards);
		screen.deckIndex = 0;
		return stock;
	}

	/** Gives the seat the cards still due to it, and returns what remains due (nothing). */
	List<Card> buildHand(List<Card> cards, int seat) {
		hands.get(seat).addAll(cards);
		return new ArrayList<>();
	}

	static void updateHand(PlayScreen2 screen, List<Card> hand) {
		screen.pendingCards.removeAll(hand);
		screen.arrangeCards("");
	}

	/** Goes on with what follows the card animation that has just ended; the listeners clear the status with "". */
	void updateTable(String text) {
		Runnable step = next;
		next = null;
		if (step != null) {
			step.run();
		}
	}

	/** Runs the step after the delay, or holds it while the scoreboard is open. */
	void later(Runnable step, long delay) {
		handler.postDelayed(() -> {
			if (paused) {
				resume = step;
			} else {
				step.run();
			}
		}, delay);
	}

	void startTurn(int seat) {
		if (deckCards.size() <= 2) {
			drawHand();
			return;
		}
		turn = seat;
		View sign = pick(seat, firstSeatView, secondSeatView, thirdSeatView);
		sign.setVisibility(View.VISIBLE);
		sign.startAnimation(anim(new AlphaAnimation(1f, 0.3f), 900, new DelayedHideAnimationListener(this, seat)));
		if (seat == bottomSeat) {
			isMyTurn = true;
			hasDrawnCard = canDiscard = false;
			soundManager.playUserTurn();
		} else {
			later(() -> cpuTurn(seat), 800);
		}
	}

	void nextTurn() {
		startTurn((turn + 1) % players);
	}

	/** A tap on the stock draws its top card, or during the deal deals the rest at once. */
	void drawFromStock() {
		if (!touchEnabled) {
			discardPhase = true;
			return;
		}
		if (!isMyTurn || hasDrawnCard || !animationDone) {
			return;
		}
		hasDrawnCard = true;
		bottomAnim.setAnimationListener(new CardAnimationListener(this, 1));
		next = this::humanDrew;
		fly(bottomAnim);
	}

	void takeDiscard() {
		if (!isMyTurn || hasDrawnCard || !animationDone) {
			return;
		}
		handCards.add(takeTop(bottomSeat, new HideViewOnEndListener(this)));
		humanDrew();
	}

	void humanDrew() {
		hasDrawnCard = canDiscard = true;
		arrangeCards("");
		if (deadwood(handCards) == 0) {
			endHand(bottomSeat);
		}
	}

	Card takeTop(int seat, Animation.AnimationListener listener) {
		Card card = discardPile.remove(discardPile.size() - 1);
		flyingCardView.setBackgroundResource(cardImages[index(card)]);
		flyingCardView.setVisibility(View.VISIBLE);
		flyingCardView.startAnimation(anim(new TranslateAnimation(0, seatXY[seat][0] - pileX, 0, seatXY[seat][1] - pileY),
				300, listener));
		discardPileImage.startAnimation(anim(new AlphaAnimation(0.5f, 1f), 200, new DiscardPileTagListener(this)));
		return card;
	}

	void discardSelectedCard() {
		discard(bottomSeat, handCards.get(Arrays.asList(cardViews).indexOf(selectedCards.get(0))));
		later(this::nextTurn, 600);
	}

	void discard(int seat, Card card) {
		hands.get(seat).remove(card);
		discardPile.add(card);
		discardMoveView.setBackgroundResource(cardImages[index(card)]);
		discardMoveView.setVisibility(View.VISIBLE);
		discardMoveView.startAnimation(anim(new TranslateAnimation(seatXY[seat][0] - pileX, 0, seatXY[seat][1] - pileY, 0),
				300, seat == bottomSeat ? new DiscardPileAnimationListener(this) : new DiscardPileRefreshListener(this)));
		if (seat == bottomSeat) {
			isMyTurn = canDiscard = false;
			arrangeCards("");
		}
	}

	/** The knock button: discards the selected card, or the one that leaves the least deadwood, and ends the hand. */
	void knock() {
		if (!canDiscard) {
			return;
		}
		Card card = selectedCards.size() == 1 ? handCards.get(Arrays.asList(cardViews).indexOf(selectedCards.get(0)))
				: bestDiscard(handCards);
		List<Card> rest = new ArrayList<>(handCards);
		rest.remove(card);
		if (deadwood(rest) > knockLimit) {
			showMessage(getString(R.string.game_cannot_knock));
			return;
		}
		discard(bottomSeat, card);
		endHand(bottomSeat);
	}

	/** A computer takes the discard when that lowers its deadwood (not on easy), else draws from the stock. */
	void cpuTurn(int seat) {
		List<Card> hand = hands.get(seat);
		List<Card> with = new ArrayList<>(hand);
		with.add(discardPile.get(discardPile.size() - 1));
		if (AppConfig.getInstance().gameMode != GameKeys.G_MODE_EASY && afterDiscard(with) < deadwood(hand)) {
			hand.add(takeTop(seat, new HideViewAfterAnimationListener(this)));
			later(() -> cpuDiscard(seat), 700);
		} else {
			seatAnim(seat).setAnimationListener(seat == rightSeat ? new DealAnimListener(this, 1) : new DrawAnimListener(this, 1));
			next = () -> {
				hand.add(deckCards.remove(0));
				later(() -> cpuDiscard(seat), 500);
			};
			fly(seatAnim(seat));
		}
	}

	/**
	 * Big gin with all the cards melded after the draw; else discards (easy: a loose card at random, others: the best
	 * card) and ends the hand by gin, or by knocking: hard as soon as allowed, medium at half the limit, easy never.
	 */
	void cpuDiscard(int seat) {
		List<Card> hand = hands.get(seat);
		int level = AppConfig.getInstance().gameMode;
		if (deadwood(hand) == 0) {
			endHand(seat);
			return;
		}
		Card card;
		if (level == GameKeys.G_MODE_EASY) {
			MeldState meld = meld(hand);
			List<Card> loose = new ArrayList<>();
			for (Card c : hand) {
				if (meld.getLooseCards().contains(meld.toCard(c))) {
					loose.add(c);
				}
			}
			card = loose.get(random.nextInt(loose.size()));
		} else {
			card = bestDiscard(hand);
		}
		discard(seat, card);
		int left = deadwood(hand);
		if (left == 0 || level != GameKeys.G_MODE_EASY
				&& left <= (level == GameKeys.G_MODE_MEDIUM ? knockLimit / 2 : knockLimit)) {
			endHand(seat);
		} else {
			later(this::nextTurn, 600);
		}
	}

	static MeldState meld(List<Card> cards) {
		MeldState meld = new MeldState();
		for (Card card : cards) {
			meld.addCard(meld.toCard(card));
		}
		meld.arrange();
		return meld;
	}

	static int deadwood(List<Card> cards) {
		return meld(cards).score();
	}

	/** The card whose discard leaves the least deadwood, the higher card on a tie. */
	static Card bestDiscard(List<Card> cards) {
		Card best = null;
		int least = Integer.MAX_VALUE;
		for (Card card : cards) {
			List<Card> rest = new ArrayList<>(cards);
			rest.remove(card);
			int key = deadwood(rest) * 16 - card.getRankNumber();
			if (key < least) {
				least = key;
				best = card;
			}
		}
		return best;
	}

	static int afterDiscard(List<Card> cards) {
		List<Card> rest = new ArrayList<>(cards);
		rest.remove(bestDiscard(cards));
		return deadwood(rest);
	}

	/**
	 * Scores the hand that the seat ended. Gin: 25 plus the others' deadwood; big gin (all the cards melded after the
	 * draw): 31 plus it; knock: the others' deadwood less the knocker's, unless a defender has no more than the knocker:
	 * that undercut gives the defender with the least the difference plus 25.
	 */
	void endHand(int knocker) {
		int[] dw = deadwoods();
		int winner = knocker, kp = 0, gp = 0;
		String type;
		if (dw[knocker] == 0) {
			boolean big = hands.get(knocker).size() == cardsPerHand + 1;
			type = big ? "biggin" : "gin";
			gp = big ? 31 : 25;
			for (int s = 0; s < players; s++) {
				kp += dw[s];
			}
			showBanner(big ? pick(knocker, firstGinLabel, secondGinLabel, thirdGinLabel)
					: pick(knocker, firstGinView, secondGinView, thirdGinView),
					big ? new HideSecondViewAnimationListener(this, knocker) : new HideViewAnimationListener(this, knocker));
		} else {
			for (int s = 0; s < players; s++) {
				if (s != knocker && dw[s] <= dw[knocker] && (winner == knocker || dw[s] < dw[winner])) {
					winner = s;
				}
				kp += dw[s] - dw[knocker];
			}
			type = winner == knocker ? "knock" : "undercut";
			if (winner != knocker) {
				kp = dw[knocker] - dw[winner] + 25;
			}
			showBanner(pick(knocker, firstKnockView, secondKnockView, thirdKnockView),
					new PlayerHideAnimationListener(this, knocker));
		}
		if (knocker == bottomSeat) {
			if (type.equals("gin")) {
				PreferenceManager.setQuestGin(PreferenceManager.getQuestGin() + 1);
			} else if (type.equals("biggin")) {
				PreferenceManager.setBigGin(PreferenceManager.getBigGin() + 1);
			} else {
				PreferenceManager.setQuestKnock(PreferenceManager.getQuestKnock() + 1);
			}
		} else if (winner == bottomSeat) {
			PreferenceManager.setTotalUndercuts(PreferenceManager.getTotalUndercuts() + 1);
		}
		roundPoints = (kp + gp) * multiplier;
		scores[winner] += roundPoints;
		finishHand(type, winner, dw, kp, gp);
	}

	/** The stock is down to two cards and no one has knocked: no one scores. */
	void drawHand() {
		isDraw = true;
		roundPoints = 0;
		finishHand("draw", -1, deadwoods(), 0, 0);
	}

	int[] deadwoods() {
		int[] dw = new int[players];
		for (int s = 0; s < players; s++) {
			dw[s] = deadwood(hands.get(s));
		}
		return dw;
	}

	/** Records the hand, then opens the round result (RoundEndTimer when the player won it) and, at the target, the game's. */
	void finishHand(String type, int winner, int[] dw, int kp, int gp) {
		touchEnabled = isMyTurn = canDiscard = false;
		tableView.setRotationX(10);
		refreshScores();
		roundNo++;
		try {
			JSONArray list = new JSONArray();
			for (int s = 0; s < players; s++) {
				boolean won = s == winner;
				points[s].put(new JSONObject().put(GameKeys.KEY_KP, won && gp == 0 ? roundPoints : 0).put(GameKeys.KEY_DP, dw[s])
						.put(GameKeys.KEY_GP, won && gp > 0 ? roundPoints : 0));
				list.put(player(s).put(GameKeys.KEY_KP, won ? kp : 0).put(GameKeys.KEY_DP, dw[s])
						.put(GameKeys.KEY_GP, won ? gp : 0).put(GameKeys.KEY_W, won));
			}
			JSONObject data = new JSONObject().put(GameKeys.KEY_DATA, new JSONObject().put("type", type)
					.put("multiplier", multiplier).put("winner", winner).put("hand", roundNo)).put("players", list);
			if (winner == bottomSeat) {
				new RoundEndTimer(this, 2500, 500, list, data).start();
			} else {
				new RoundLostOrDrawnTimer(this, 2500, 500, data, list).start();
			}
			for (int s = 0; s < players; s++) {
				gameOver |= scores[s] >= target;
			}
			if (gameOver) {
				gameOverView.setVisibility(View.VISIBLE);
				gameOverView.bringToFront();
				JSONArray results = new JSONArray();
				for (int s = 0; s < players; s++) {
					results.put(player(s).put(GameKeys.KEY_W, s == leader()));
				}
				new GameEndTimer(this, 3500, 500, results).start();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	int leader() {
		int best = 0;
		for (int s = 1; s < players; s++) {
			if (scores[s] > scores[best]) {
				best = s;
			}
		}
		return best;
	}

	JSONObject player(int seat) throws JSONException {
		String id = seat == 0 ? PreferenceManager.getUid() : "cpu" + seat;
		JSONObject info = new JSONObject().put(GameKeys.KEY_ID, id).put(GameKeys.KEY_USER_NAME, name(seat)).put(GameKeys.KEY_PP,
				"" + AppConfig.getInstance().avatarImages[(PreferenceManager.getProfilepicIndex() + seat) % 10]);
		return new JSONObject().put(GameKeys.KEY_UID, id).put(GameKeys.KEY_UI, info).put(GameKeys.KEY_PS, "" + scores[seat])
				.put(GameKeys.KEY_POINTS, points[seat]);
	}

	String name(int seat) {
		return seat == 0 ? PreferenceManager.getUserName() : getString(R.string.game_computer, seat);
	}

	void showScores() {
		try {
			JSONArray all = new JSONArray();
			for (int s = 0; s < players; s++) {
				all.put(player(s));
			}
			paused = true;
			startActivity(new Intent(this, Scorboard.class).putExtra("A1", all.toString()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	void showMessage(String text) {
		messageText.setText(text);
		messageText.setVisibility(View.VISIBLE);
		messageText.bringToFront();
		new MessageHideTimer(this, 2500, 500).start();
	}

	void showBanner(View view, Animation.AnimationListener listener) {
		view.setVisibility(View.VISIBLE);
		view.bringToFront();
		view.startAnimation(anim(new ScaleAnimation(0.6f, 1.2f, 0.6f, 1.2f), 1200, listener));
	}

	/** Lays the hand out from handCards; "meld" first puts MeldState's melds in front, then the loose cards by rank. */
	void arrangeCards(String order) {
		if (order.equals("meld")) {
			MeldState meld = meld(handCards);
			ArrayList<Card> sorted = new ArrayList<>();
			Comparator<Card> byRank = (a, b) -> a.getRankNumber() * 4 + a.getSuitIndex() - b.getRankNumber() * 4 - b.getSuitIndex();
			for (CardGroup group : meld.getGroups()) {
				List<Card> cards = new ArrayList<>();
				for (game.cards.meld.Card c : group) {
					for (Card card : handCards) {
						if (meld.toCard(card).equals(c)) {
							cards.add(card);
						}
					}
				}
				Collections.sort(cards, byRank);
				sorted.addAll(cards);
			}
			List<Card> loose = new ArrayList<>(handCards);
			loose.removeAll(sorted);
			Collections.sort(loose, byRank);
			sorted.addAll(loose);
			handCards.clear();
			handCards.addAll(sorted);
		}
		int n = handCards.size();
		int step = n > 1 ? Math.min(cardWidth * 3 / 4, (width - cardWidth - scaleWidth(40)) / (n - 1)) : 0;
		int start = (width - step * (n - 1) - cardWidth) / 2;
		for (int i = 0; i < cardViews.length; i++) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(cardWidth, cardHeight, Gravity.BOTTOM | Gravity.LEFT);
			cardPositions[i] = params.leftMargin = start + i * step;
			cardViews[i].setLayoutParams(params);
			cardViews[i].setImageResource(0);
			cardViews[i].setVisibility(i < n ? View.VISIBLE : View.GONE);
			cardViews[i].bringToFront();
		}
		selectedCards.clear();
		discardButton.setVisibility(View.GONE);
		discardHint.clearAnimation();
		discardHint.setVisibility(View.INVISIBLE);
		refreshCards();
		int left = n == cardsPerHand + 1 ? afterDiscard(handCards) : deadwood(handCards);
		((TextView) actionLabel).setText(getString(R.string.game_deadwood, left));
		actionLabel.setVisibility(View.VISIBLE);
		((TextView) actionPanel).setText(left == 0 ? R.string.game_gin : R.string.game_knock);
		actionPanel.setVisibility(canDiscard && left <= knockLimit ? View.VISIBLE : View.GONE);
	}

	void refreshCards() {
		for (int i = 0; i < handCards.size(); i++) {
			cardViews[i].setBackgroundResource(cardImages[index(handCards.get(i))]);
			cardViews[i].setTag(cardName(handCards.get(i)));
		}
	}

	void highlightCard(int index) {
		cardViews[index].setImageResource(R.drawable.selectcard);
	}

	void refreshScores() {
		for (int s = 0; s < players; s++) {
			scoreTexts[s].setText(name(s) + ": " + scores[s]);
		}
	}

	/** Stops what is pending and hides the moving cards; the hand's end and the result screens call it. */
	void cleanUp() {
		handler.removeCallbacksAndMessages(null);
		next = resume = null;
		for (View view : new View[] { cardView, flipCardView, flyingCardView, discardMoveView, hitCardView }) {
			view.setVisibility(View.GONE);
		}
		animationDone = true;
	}

	void nextRound() {
		if (!gameOver) {
			startRound();
		}
	}

	void resetRound() {
		isDraw = false;
		refreshScores();
	}

	void onRoundResultShown() {
		tableView.setRotationX(0);
		cleanUp();
	}

	void handleDrawRound() {
		showMessage(getString(R.string.game_draw));
	}

	/**
	 * Counts the game in the statistics: won (in total, per mode and per difficulty as "played", which the profile adds
	 * to the lost) or lost (in total and per difficulty).
	 */
	void prepareGameEnd() {
		int level = AppConfig.getInstance().gameMode;
		if (leader() == bottomSeat) {
			PreferenceManager.setTotalWinGames(PreferenceManager.getTotalWinGames() + 1);
			if (mode == 0) {
				PreferenceManager.setGinrummyWon(PreferenceManager.getGinrummyWon() + 1);
			} else if (mode == 1) {
				PreferenceManager.setStraightyWon(PreferenceManager.getStraightyWon() + 1);
			} else {
				PreferenceManager.setOklahomaWon(PreferenceManager.getOklahomaWon() + 1);
			}
			if (level == GameKeys.G_MODE_EASY) {
				PreferenceManager.setTotalPlayedGamesEasy(PreferenceManager.getTotalPlayedGamesEasy() + 1);
			} else if (level == GameKeys.G_MODE_MEDIUM) {
				PreferenceManager.setTotalPlayedGamesMedium(PreferenceManager.getTotalPlayedGamesMedium() + 1);
			} else {
				PreferenceManager.setTotalPlayedGamesHard(PreferenceManager.getTotalPlayedGamesHard() + 1);
			}
		} else {
			PreferenceManager.setTotalLostGames(PreferenceManager.getTotalLostGames() + 1);
			if (level == GameKeys.G_MODE_EASY) {
				PreferenceManager.setTotalLostGamesEasy(PreferenceManager.getTotalLostGamesEasy() + 1);
			} else if (level == GameKeys.G_MODE_MEDIUM) {
				PreferenceManager.setTotalLostGamesMedium(PreferenceManager.getTotalLostGamesMedium() + 1);
			} else {
				PreferenceManager.setTotalLostGamesHard(PreferenceManager.getTotalLostGamesHard() + 1);
			}
		}
	}

	boolean isOverDiscardPile(float x, float y) {
		int[] at = new int[2];
		discardPileImage.getLocationOnScreen(at);
		return x >= at[0] && x <= at[0] + cardWidth && y >= at[1] && y <= at[1] + cardHeight * 2;
	}

	boolean isPlayerTurn() {
		return isMyTurn;
	}

	boolean isSoundEnabled() {
		return !PreferenceManager.getMute();
	}

	/** Whether a tapped card can't be discarded now: not the player's turn, or not drawn yet. */
	boolean isTurnBlocked(int index) {
		return !isMyTurn || !hasDrawnCard;
	}

	int scaleHeight(int size) {
		return size * height / 720;
	}

	int scaleWidth(int size) {
		return size * width / 1280;
	}

	static int index(Card card) {
		return card.getSuitIndex() * 13 + card.getRankNumber() - 1;
	}

	/** The card's face name (a drawable name, e.g. "l1" for the ace of hearts). */
	String cardName(Card card) {
		return cardNames[index(card)];
	}
}
