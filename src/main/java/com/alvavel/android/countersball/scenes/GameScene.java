/*
 * Runs a two-side flick-ball match on a tiled map. loadResources pulls in the map, textures, fonts
 * and sounds. create turns the map's objects into Box2D bodies and sprites, builds the score bar,
 * and starts play either directly or after the guide dialog. While play runs,
 * mPhysicsUpdateHandler steps the physics and flips mCurrentTurn between SERVER and CLIENT every
 * mOptions.speed seconds, handing CLIENT turns to a CompController. Collisions reach beginContact,
 * which picks impact sounds and detects goals; a goal leads to the game-over dialog or to a reset
 * through each RestartablePhysicsConnector and a delayed restart. Bodies are told apart everywhere
 * by the map object name stored as their user data.
 */
package com.alvavel.android.countersball.scenes;

import android.graphics.Bitmap;
import android.view.VelocityTracker;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.alvavel.android.countersball.BitmapTextureAtlasSource;
import com.alvavel.android.countersball.CompController;
import com.alvavel.android.countersball.GameOptions;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.dialogs.GameAlertDialog;
import com.alvavel.android.countersball.dialogs.GameGuideDialog;
import com.alvavel.android.countersball.managers.ImageManager;
import com.alvavel.android.countersball.managers.SceneManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectGroup;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TextureRegionFactory;
import org.andengine.util.adt.color.Color;
import org.andengine.util.call.Callback;
import org.andengine.util.debug.Debug;
import org.andengine.util.math.MathUtils;

/**
 * Acts as its own Box2D contact listener. The listener is attached in startGame and detached on
 * each goal, so a ball resting against a post counts only once per goal.
 */
public class GameScene extends AbstractScene implements ContactListener {
	/**
	 * Fixed-step world made in create; it advances only while mPhysicsUpdateHandler is registered.
	 */
	protected PhysicsWorld mPhysicsWorld;

	/**
	 * Buildable atlas holding only the ball image; it must be built before it is loaded so the
	 * packer places the region.
	 */
	private BuildableBitmapTextureAtlas mBitmapTextureAtlas1;
	private TextureRegion mBallTexture;
	private TextureRegion mPlayerOneTexture;
	private TextureRegion mPlayerTwoTexture;

	/**
	 * Atlases 2 and 3 each hold one player bitmap at their origin; 4 and 5 back the two fonts.
	 */
	private BitmapTextureAtlas mBitmapTextureAtlas2;
	private BitmapTextureAtlas mBitmapTextureAtlas3;
	private BitmapTextureAtlas mBitmapTextureAtlas4;
	private BitmapTextureAtlas mBitmapTextureAtlas5;
	// Entities
	private Sprite mBall;
	private Sprite mIndicator1;
	private Sprite mIndicator2;

	// Fonts
	private Font mFont1;
	private Font mFont2;

	// Sounds
	private Sound mBorderBounceSound;
	private Sound mCounterCounterImpactSound;
	private Sound mCounterBallImpactSound;
	private Sound mBallDropSound;

	// Score
	private Text mScoreText1;
	private Text mScoreText2;
	/**
	 * Goals for player one and player two; isGameOver compares them with mOptions.scoreToWin.
	 */
	protected int mScore1;
	protected int mScore2;
	/**
	 * Values passed to activity.submitScore for a won or a lost match.
	 */
	private static final int WIN_SCORE = 3;
	private static final int LOSE_SCORE = 0;

	// Goal Text
	private Text mGoalText;

	/**
	 * Box2D lets two fixtures touch only when each one's category bit is in the other's mask. So
	 * walls and posts meet the ball and players but not each other, the ball meets players, walls
	 * and posts, and players meet everything.
	 */
	private static final short CATEGORYBIT_WALL = 1;
	private static final short CATEGORYBIT_BALL = 2;
	private static final short CATEGORYBIT_PLAYER = 4;
	private static final short CATEGORYBIT_POST = 8;

	private static final short MASKBITS_WALL = CATEGORYBIT_BALL | CATEGORYBIT_PLAYER;
	private static final short MASKBITS_PLAYER = CATEGORYBIT_BALL | CATEGORYBIT_PLAYER | CATEGORYBIT_WALL | CATEGORYBIT_POST;
	private static final short MASKBITS_BALL = CATEGORYBIT_PLAYER | CATEGORYBIT_WALL | CATEGORYBIT_POST;
	private static final short MASKBITS_POST = CATEGORYBIT_BALL | CATEGORYBIT_PLAYER;

	private TMXTiledMap mTmxTiledMap;
	/**
	 * Connectors for every player and ball body, able to put them back at their map start
	 * positions.
	 */
	protected ArrayList<RestartablePhysicsConnector> mConnectors;
	/**
	 * Obtained on touch-down on a player piece and recycled on touch-up, so it exists only during
	 * one drag.
	 */
	private VelocityTracker mVelocityTracker;

	protected GameOptions mOptions;
	/**
	 * True while mPhysicsUpdateHandler is registered; onPause checks it so the pause dialog
	 * appears only for a running game.
	 */
	protected boolean mUpdateStarted;

	/**
	 * Side allowed to act: SERVER for touch input, CLIENT for the computer controller; starts at
	 * SERVER.
	 */
	protected int mCurrentTurn;
	private static final int SERVER = 1;
	private static final int CLIENT = 2;
	/**
	 * Seconds gathered since the last turn switch; cleared when it reaches mOptions.speed and
	 * whenever play stops.
	 */
	private float mTurnElapsedTime;

	/**
	 * Only stores the options; textures, bodies and the controller come later from loadResources,
	 * create and startGame.
	 */
	public GameScene(GameOptions options) {
		mOptions = options;
		mConnectors = new ArrayList<RestartablePhysicsConnector>();
		mCurrentTurn = SERVER;
	}

	@Override
	public void loadResources() {
		// The tile-property listener does nothing, so tiles load without extra handling; a map
		// load error is printed.
		final TMXLoader tmxLoader = new TMXLoader(activity.getAssets(), activity.getTextureManager(),
				TextureOptions.BILINEAR_PREMULTIPLYALPHA, vbom, new TMXLoader.ITMXTilePropertiesListener() {
					@Override
					public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, final TMXLayer pTMXLayer,
					final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties) {
					}
				});
		try {
			mTmxTiledMap = tmxLoader.loadFromAsset("tmx/game.tmx");
		} catch (final TMXLoadException e) {
			e.printStackTrace();
		}

		// Entities
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/game/");
		mBitmapTextureAtlas1 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mBallTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(mBitmapTextureAtlas1, activity,
				"ball.png");

		try {
			// Black-pawn packing with zero spacing and padding; build must come before load or the
			// region has no place on the texture.
			mBitmapTextureAtlas1.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0,
					0, 0));
			mBitmapTextureAtlas1.load();
		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}

		// Players
		Bitmap bmp = ImageManager.getInstance(activity).getAsyncBitmap(mOptions.playerOneTexture);
		BitmapTextureAtlasSource source = new BitmapTextureAtlasSource(bmp);
		mBitmapTextureAtlas2 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mBitmapTextureAtlas2.addTextureAtlasSource(source, 0, 0);
		mBitmapTextureAtlas2.load();

		mPlayerOneTexture = TextureRegionFactory.createFromSource(mBitmapTextureAtlas2, source, 0, 0);

		bmp = ImageManager.getInstance(activity).getAsyncBitmap(mOptions.playerTwoTexture);
		BitmapTextureAtlasSource source1 = new BitmapTextureAtlasSource(bmp);
		mBitmapTextureAtlas3 = new BitmapTextureAtlas(activity.getTextureManager(), 256, 256, TextureOptions.BILINEAR);
		mBitmapTextureAtlas3.addTextureAtlasSource(source1, 0, 0);
		mBitmapTextureAtlas3.load();
		mPlayerTwoTexture = TextureRegionFactory.createFromSource(mBitmapTextureAtlas3, source1, 0, 0);

		// Fonts
		FontFactory.setAssetBasePath("font/");
		// Each font gets its own atlas: 80 px white glyphs with a 2 px black stroke. mFont1 draws
		// names and scores, mFont2 the goal text.
		mBitmapTextureAtlas4 = new BitmapTextureAtlas(activity.getTextureManager(), 300, 300,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont1 = FontFactory.createStrokeFromAsset(activity.getFontManager(), mBitmapTextureAtlas4, activity.getAssets(),
				"roboto.ttf", 80.0f, true, Color.WHITE, 2.0f, Color.BLACK);
		mFont1.load();

		mBitmapTextureAtlas5 = new BitmapTextureAtlas(activity.getTextureManager(), 300, 300,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont2 = FontFactory.createStrokeFromAsset(activity.getFontManager(), mBitmapTextureAtlas5, activity.getAssets(),
				"plok.ttf", 80.0f, true, Color.WHITE, 2.0f, Color.BLACK);
		mFont2.load();

		// Sounds
		SoundFactory.setAssetBasePath("sfx/");
		// All four sounds load in one try block; an IOException is logged.
		try {
			mBorderBounceSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity,
					"border_impact.ogg");
			mCounterCounterImpactSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity,
					"counter_counter_impact.ogg");
			mCounterBallImpactSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity,
					"counter_ball_impact.ogg");
			mBallDropSound = SoundFactory.createSoundFromAsset(activity.getSoundManager(), activity, "ball_drop.ogg");
		} catch (final IOException e) {
			Debug.e(e);
		}
	}

	/**
	 * Lays out, left to right, the player-one indicator, name, score, colon, score, name and
	 * player-two indicator. lastWidth is a running x cursor: each item is placed at it, then it
	 * advances by the item's width plus a gap (10, 50, 20, 20, 30, 10). Every item has offset
	 * center (0, 0.5), so its x is its left edge and all share one vertical centre line. Finally
	 * the layer is shifted to centre the row on x = 960; a row 1000 wide lands at x = 460, y =
	 * 2460.
	 */
	private void createScoreLayer() {
		Entity scoreLayer = new Entity(960, 2460);

		float lastWidth = 0;
		float lastHeight = 0;
		float multiplier = 0.4f;
		float padding = 10;

		mIndicator1 = new Sprite(lastWidth, lastHeight, mPlayerOneTexture, vbom);
		mIndicator1.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mIndicator1.setScale(multiplier);
		mIndicator1.setOffsetCenter(0, 0.5f);

		String playerOneName, playerTwoName;

		// Names have their whitespace removed, and those still over 10 characters are cut to 9
		// characters plus "...". For example, "Player Number One" becomes "PlayerNum...".
		if (mOptions.playerOneName.replaceAll("\\s+", "").length() > 10) {
			playerOneName = mOptions.playerOneName.replaceAll("\\s+", "").substring(0, 9) + "...";
		} else {
			playerOneName = mOptions.playerOneName.replaceAll("\\s+", "");
		}

		if (mOptions.playerTwoName.replaceAll("\\s+", "").length() > 10) {
			playerTwoName = mOptions.playerTwoName.replaceAll("\\s+", "").substring(0, 9) + "...";
		} else {
			playerTwoName = mOptions.playerTwoName.replaceAll("\\s+", "");
		}

		lastWidth += mIndicator1.getWidth() + padding;

		Text nameText1 = new Text(lastWidth, lastHeight, mFont1, playerOneName, vbom);
		nameText1.setOffsetCenter(0, 0.5f);

		lastWidth += nameText1.getWidth() + 50;

		// Built with ten digits so the text buffer has room for up to ten characters, then set to
		// show 0.
		mScoreText1 = new Text(lastWidth, lastHeight, mFont1, "0123456789", vbom);
		mScoreText1.setText("0");
		mScoreText1.setScale(1.5f);
		mScoreText1.setOffsetCenter(0, 0.5f);

		lastWidth += mScoreText1.getWidth() + 20;

		Text separatorText = new Text(lastWidth, lastHeight, mFont1, ":", vbom);
		separatorText.setText(":");
		separatorText.setScale(1.5f);
		separatorText.setOffsetCenter(0, 0.5f);

		lastWidth += separatorText.getWidth() + 20;

		mScoreText2 = new Text(lastWidth, lastHeight, mFont1, "0123456789", vbom);
		mScoreText2.setText("0");
		mScoreText2.setScale(1.5f);
		mScoreText2.setOffsetCenter(0, 0.5f);

		lastWidth += mScoreText2.getWidth() + 30;

		Text nameText2 = new Text(lastWidth, lastHeight, mFont1, playerTwoName, vbom);
		nameText2.setOffsetCenter(0, 0.5f);

		lastWidth += nameText2.getWidth() + padding;

		mIndicator2 = new Sprite(lastWidth, lastHeight, mPlayerTwoTexture, vbom);
		mIndicator2.setBlendFunction(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		mIndicator2.setScale(multiplier);
		mIndicator2.setOffsetCenter(0, 0.5f);

		lastWidth += mIndicator2.getWidth();

		scoreLayer.attachChild(mIndicator1);
		scoreLayer.attachChild(nameText1);
		scoreLayer.attachChild(mScoreText1);
		scoreLayer.attachChild(separatorText);
		scoreLayer.attachChild(mScoreText2);
		scoreLayer.attachChild(nameText2);
		scoreLayer.attachChild(mIndicator2);

		scoreLayer.setPosition(960 - (lastWidth / 2), 2460);

		attachChild(scoreLayer);
	}

	/**
	 * Needs loadResources to have run, since it reads mTmxTiledMap and the textures. The physics
	 * world must exist before the loop, because the loop creates bodies in it.
	 */
	@Override
	public void create() {
		createPhysicsWorld();

		mTmxTiledMap.setOffsetCenter(0, 0);
		mTmxTiledMap.setIgnoreUpdate(true);
		attachChild(mTmxTiledMap);

		// Every map object becomes content according to its type. Object coordinates give a
		// corner, so half the size is added to reach the centre that sprites and bodies use.
		final List<TMXObjectGroup> objectGroups = mTmxTiledMap.getTMXObjectGroups();
		for (final TMXObjectGroup objectGroup : objectGroups) {
			for (final TMXObject object : objectGroup.getTMXObjects()) {
				float x = object.getX() + object.getWidth() / 2;
				float y = object.getY() + object.getHeight() / 2;
				String type = object.getType();
				String name = object.getName();

				// Borders and posts are static boxes sized from a rectangle that is never
				// attached, so only the bodies exist and nothing is drawn for them.
				if (type.equalsIgnoreCase("border")) {
					Rectangle rect = new Rectangle(x, y, object.getWidth(), object.getHeight(), vbom);
					// Arguments are density, elasticity, friction, sensor flag, category, mask and
					// group index.
					FixtureDef borderFixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.5f, 0.2f, false, CATEGORYBIT_WALL,
							MASKBITS_WALL, (short) 0);
					Body borderBody = PhysicsFactory.createBoxBody(mPhysicsWorld, rect, BodyType.StaticBody,
							borderFixtureDef);
					borderBody.setUserData(name);
				} else if (type.equalsIgnoreCase("post")) {
					final Rectangle rect = new Rectangle(x, y, object.getWidth(), object.getHeight(), vbom);
					final FixtureDef postFixtureDef = PhysicsFactory.createFixtureDef(0.0f, 0.5f, 0.2f, false,
							CATEGORYBIT_POST, MASKBITS_POST, (short) 0);
					Body postBody = PhysicsFactory.createBoxBody(mPhysicsWorld, rect, BodyType.StaticBody, postFixtureDef);
					postBody.setUserData(name);
					rect.setUserData(postBody);
				} else if (type.equalsIgnoreCase("player")) {
					Sprite player = null;

					// Only PlayerOne pieces are registered as touch areas, so only they can be
					// flung by touch; PlayerTwo pieces are left to the computer controller.
					if (name.startsWith("PlayerOne")) {
						player = new Sprite(x, y, mPlayerOneTexture, vbom) {
							@Override
							public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
								onPlayerTouched(this, pSceneTouchEvent);
								return true;
							}
						};
						attachChild(player);
						registerTouchArea(player);
					} else if (name.startsWith("PlayerTwo")) {
						player = new Sprite(x, y, mPlayerTwoTexture, vbom) {
							@Override
							public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX,
							float pTouchAreaLocalY) {
								onPlayerTouched(this, pSceneTouchEvent);
								return true;
							}
						};
						attachChild(player);
					}

					// Heavy, fully elastic pieces; linear damping of 2 slows a flung piece to a
					// stop on the zero-gravity table.
					FixtureDef fixtureDef = PhysicsFactory.createFixtureDef(20.0f, 1.0f, 1.0f, false, CATEGORYBIT_PLAYER,
							MASKBITS_PLAYER, (short) 0);
					final Body body = PhysicsFactory.createCircleBody(mPhysicsWorld, player, BodyType.DynamicBody, fixtureDef);
					body.setLinearDamping(2.0f);
					body.setAngularDamping(1.0f);
					body.setUserData(name);

					// Player connectors copy both position and rotation from the body to the
					// sprite.
					final RestartablePhysicsConnector connector = new RestartablePhysicsConnector(player, body, true, true);
					mPhysicsWorld.registerPhysicsConnector(connector);
					mConnectors.add(connector);

					// The sprite keeps its body so onPlayerTouched can reach it from the touched
					// sprite.
					player.setUserData(body);
					player.setCullingEnabled(true);

				} else if (type.equalsIgnoreCase("ball")) {
					Sprite ball = new Sprite(x, y, mBallTexture, vbom);

					// Light ball that keeps 95% of its speed on a bounce; its connector copies
					// position only, so the sprite does not turn.
					FixtureDef ballFixtureDef = PhysicsFactory.createFixtureDef(1.0f, 0.95f, 0.05f, false, CATEGORYBIT_BALL,
							MASKBITS_BALL, (short) 0);
					Body ballBody = PhysicsFactory.createCircleBody(mPhysicsWorld, ball, BodyType.DynamicBody, ballFixtureDef);
					ballBody.setLinearDamping(1.0f);
					ballBody.setAngularDamping(5.0f);
					ballBody.setFixedRotation(false);
					ballBody.setUserData(name);
					ball.setUserData(ballBody);

					final RestartablePhysicsConnector connector = new RestartablePhysicsConnector(ball, ballBody, true, false);
					mPhysicsWorld.registerPhysicsConnector(connector);
					mConnectors.add(connector);

					ball.setCullingEnabled(true);

					attachChild(ball);
					mBall = ball;
				} else if (type.equalsIgnoreCase("goaltext")) {
					// Hidden until onGoalScored animates it; the shown text comes from the goal
					// string resource.
					Text textGoal = new Text(x, y, mFont2, "Goal!", vbom);
					textGoal.setText(activity.getString(R.string.goal));
					mGoalText = textGoal;
					mGoalText.setVisible(false);
					attachChild(textGoal);
				}
			}
		}

		createScoreLayer();

		// Binding keeps move and up events going to the piece touched on down, even when the
		// finger leaves its area; front-to-back traversal gives the touch to the top-most piece.
		setTouchAreaBindingOnActionDownEnabled(true);
		setTouchAreaBindingOnActionMoveEnabled(true);
		setOnAreaTouchTraversalFrontToBack();

		// With the guide shown, play starts only when its callback reports 1; any other choice
		// leaves the game unstarted.
		if (!mOptions.hideGuide) {
			final Callback<Integer> gameGuideDialogCallback = new Callback<Integer>() {
				@Override
				public void onCallback(Integer pWhich) {
					if (pWhich == 1) {
						startGame();
					}
				}
			};
			// Dialogs are Android views, so they are created and shown on the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					GameGuideDialog guideDialog = new GameGuideDialog(activity, gameGuideDialogCallback);
					guideDialog.show();
				}
			});
		} else {
			startGame();
		}
	}

	private void createPhysicsWorld() {
		// 60 fixed steps per second with no gravity, as on a table seen from above; the last flag
		// keeps bodies from sleeping.
		mPhysicsWorld = new FixedStepPhysicsWorld(60, new Vector2(0, 0), false);
	}

	/**
	 * Each frame it steps the physics, then adds the frame time to mTurnElapsedTime. With
	 * mOptions.speed at 3 and 60 frames per second, about 180 frames pass before the turn flips.
	 * When the flip lands on CLIENT, a computer move is scheduled.
	 */
	IUpdateHandler mPhysicsUpdateHandler = new IUpdateHandler() {
		@Override
		public void onUpdate(final float pSecondsElapsed) {
			mPhysicsWorld.onUpdate(pSecondsElapsed);
			try {
				mTurnElapsedTime += pSecondsElapsed;
				if (mTurnElapsedTime >= mOptions.speed) {
					mTurnElapsedTime = 0;
					toggleTurn();
					if (mCurrentTurn == CLIENT) {
						playAIturn();
					}
				}
			} catch (Exception e) {
			}
		}

		@Override
		public void reset() {
			mTurnElapsedTime = 0;
		}
	};

	/**
	 * Frees every atlas, font and sound taken in loadResources; sounds are released before their
	 * fields are cleared.
	 */
	@Override
	public void unloadResources() {
		mBitmapTextureAtlas1.unload();

		mBitmapTextureAtlas2.unload();
		mBitmapTextureAtlas3.unload();
		mBitmapTextureAtlas4.unload();
		mBitmapTextureAtlas5.unload();

		mPlayerOneTexture = null;
		mPlayerTwoTexture = null;
		mBallTexture = null;

		mFont1.unload();
		mFont2.unload();

		mBorderBounceSound.release();
		mCounterCounterImpactSound.release();
		mCounterBallImpactSound.release();
		mBallDropSound.release();

		mBorderBounceSound = null;
		mCounterCounterImpactSound = null;
		mCounterBallImpactSound = null;
		mBallDropSound = null;
	}

	/**
	 * Turns a drag on a player piece into a fling. Down obtains a VelocityTracker, moves add
	 * samples, and up reads the velocity, sets it on the piece's body and recycles the tracker.
	 * Nothing happens on a CLIENT turn, so touches during the computer's turn are dropped.
	 */
	private void onPlayerTouched(Sprite player, TouchEvent pSceneTouchEvent) {
		if (!canFling()) {
			return;
		}
		Body body = (Body) player.getUserData();
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				if (mVelocityTracker == null) {
					mVelocityTracker = VelocityTracker.obtain();
				}
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(pSceneTouchEvent.getMotionEvent());
				}
				break;
			case TouchEvent.ACTION_UP:
				if (mVelocityTracker != null) {
					// A unit of 100 ms gives pixels per tenth of a second. A drag of 300 px in 0.5
					// s gives 60 on that axis, which is used as-is as the body speed.
					mVelocityTracker.computeCurrentVelocity(100);

					// calculate and apply new velocity to the player
					float velX = mVelocityTracker.getXVelocity();
					// Screen y grows downward while scene y grows upward, so the y velocity is
					// negated.
					float velY = -mVelocityTracker.getYVelocity();

					body.setLinearVelocity(velX, velY);
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
				break;
			case TouchEvent.ACTION_MOVE:
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(pSceneTouchEvent.getMotionEvent());
				}
				break;
		}
	}

	/**
	 * Touch flings are allowed on every turn except CLIENT.
	 */
	private boolean canFling() {
		return mCurrentTurn != CLIENT;
	}

	/**
	 * Plays nothing when sound is turned off in the options.
	 */
	private void playSound(Sound sound, float volume) {
		if (mOptions.isSoundEnabled) {
			sound.setVolume(volume);
			sound.play();
		}
	}

	/**
	 * Box2D calls this when two fixtures start touching; each body's user data is its map name,
	 * lowercased for the checks. A ball touching PostOne gives player two a point and the next
	 * turn to SERVER. A ball touching PostTwo gives player one a point and the next turn to
	 * CLIENT. The listener is removed first, so further contacts while the ball rests on the post
	 * add nothing until startGame attaches it again.
	 */
	@Override
	public void beginContact(Contact pContact) {
		Fixture x1 = pContact.getFixtureA();
		Fixture x2 = pContact.getFixtureB();

		String s1 = x1.getBody().getUserData().toString().toLowerCase();
		String s2 = x2.getBody().getUserData().toString().toLowerCase();

		float v1 = x1.getBody().getLinearVelocity().len();
		float v2 = x2.getBody().getLinearVelocity().len();

		if (s1.equalsIgnoreCase("postone") || s2.equalsIgnoreCase("postone")) {
			if (s1.equalsIgnoreCase("ball") || s2.equalsIgnoreCase("ball")) {
				mPhysicsWorld.setContactListener(null);
				mScore2++;
				onGoalScored(SERVER);
			}
		} else if (s1.equalsIgnoreCase("posttwo") || s2.equalsIgnoreCase("posttwo")) {
			if (s1.equalsIgnoreCase("ball") || s2.equalsIgnoreCase("ball")) {
				mPhysicsWorld.setContactListener(null);
				mScore1++;
				onGoalScored(CLIENT);
			}
		}

		// 0 means no sound; playSound(int, float) has no case for it.
		int sound_to_play = 0;

		float velocity = Math.max(v1, v2);

		// Volume follows the faster body: speed over 80, clamped to 0.2..1. Speeds 40 and 10 give
		// 0.5; a speed of 4 gives 0.05, raised to 0.2; a speed of 120 gives 1.
		float rate = velocity / 80f;

		float volume = Math.max(0.2f, Math.min(1f, rate));

		// Border and corner hits by the ball or a player use sound 1. A player meeting the ball
		// uses sound 2. Any other contact involving a player, such as player on player, uses sound
		// 3. All other pairs stay at 0 and play nothing.
		if (s1.contains("border") || s2.contains("border")) {
			if (s1.equalsIgnoreCase("ball") || s2.equalsIgnoreCase("ball")) {
				sound_to_play = 1;
			} else if (s1.startsWith("player") || s2.startsWith("player")) {
				sound_to_play = 1;
			}
		} else if (s1.contains("corner") || s2.contains("corner")) {
			if (s1.equalsIgnoreCase("ball") || s2.equalsIgnoreCase("ball")) {
				sound_to_play = 1;
			} else if (s1.startsWith("player") || s2.startsWith("player")) {
				sound_to_play = 1;
			}
		} else if (s1.startsWith("player") || s2.startsWith("player")) {
			if (s1.equalsIgnoreCase("ball") || s2.equalsIgnoreCase("ball")) {
				sound_to_play = 2;
			} else if (s1.startsWith("player") || s2.startsWith("player")) {
				sound_to_play = 3;
			}
		}

		playSound(sound_to_play, volume);
	}

	/**
	 * Only contact begins are used; the other callbacks are empty.
	 */
	@Override
	public void endContact(Contact pContact) {

	}

	@Override
	public void preSolve(Contact pContact, Manifold pOldManifold) {

	}

	@Override
	public void postSolve(Contact pContact, ContactImpulse pImpulse) {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void onPause() {
		// Pauses only a running game. The physics handler is removed and a dialog offers continue
		// (1), which registers it again, or quit (-1), which finishes the activity.
		if (mUpdateStarted) {
			unregisterUpdateHandler(mPhysicsUpdateHandler);
			mUpdateStarted = false;
			GameAlertDialog dialog;
			Callback<Integer> callback = new Callback<Integer>() {
				@Override
				public void onCallback(Integer pWhich) {
					if (pWhich == -1) {
						activity.finish();
					} else if (pWhich == 1) {
						registerUpdateHandler(mPhysicsUpdateHandler);
						mUpdateStarted = true;
					}
				}
			};
			dialog = new GameAlertDialog(activity, activity.getString(R.string.game_paused),
					activity.getString(R.string.continue_game), activity.getString(R.string.quit_game), null, 0, callback);
			dialog.show();
		}
	}

	@Override
	public void onResume() {
	}

	/**
	 * Answer 1 leaves for the main menu; play keeps running while the dialog is open, since the
	 * handler is not stopped here.
	 */
	@Override
	public void onBackKeyPressed() {
		GameAlertDialog dialog;
		Callback<Integer> callback = new Callback<Integer>() {
			@Override
			public void onCallback(Integer pWhich) {
				if (pWhich == 1) {
					SceneManager.getInstance().showScene(new MainMenuScene());
				}
			}
		};
		dialog = new GameAlertDialog(activity, activity.getString(R.string.quit_confirmation),
				activity.getString(R.string.yes), activity.getString(R.string.no), null, 0, callback);
		dialog.show();
	}

	private void updateScore() {
		mScoreText1.setText(String.valueOf(mScore1));
		mScoreText2.setText(String.valueOf(mScore2));
	}

	/**
	 * The side whose turn it is shows its indicator fully opaque, the other at 25%.
	 */
	protected void updateTurnDisplay() {
		mIndicator1.setAlpha(mCurrentTurn == SERVER ? 1.00f : 0.25f);
		mIndicator2.setAlpha(mCurrentTurn == CLIENT ? 1.00f : 0.25f);
	}

	/**
	 * PhysicsConnector that remembers where its entity and body started, so a reset after a goal
	 * puts every piece back. The start position is the entity's scene position in pixels, and the
	 * start angle is kept in entity degrees.
	 */
	class RestartablePhysicsConnector extends PhysicsConnector {
		Vector2 defaultPosition;

		float defaultAngle;

		public RestartablePhysicsConnector(IEntity pEntity, Body pBody, boolean pUdatePosition, boolean pUpdateRotation) {
			super(pEntity, pBody, pUdatePosition, pUpdateRotation);
			defaultPosition = new Vector2(pEntity.getX(), pEntity.getY());
			// Box2D gives counter-clockwise radians; the negated degree value matches the entity's
			// rotation.
			defaultAngle = -MathUtils.radToDeg(pBody.getAngle());
		}

		@Override
		public void reset() {
			// Box2D positions are in metres, so the pixel start spot is divided by the default
			// PhysicsConnector ratio. The angle is negated because the entity stores clockwise
			// degrees and Box2D uses counter-clockwise radians.
			getBody().setTransform(defaultPosition.x / PIXEL_TO_METER_RATIO_DEFAULT, defaultPosition.y / PIXEL_TO_METER_RATIO_DEFAULT, -MathUtils.degToRad(defaultAngle));
			getBody().setLinearVelocity(0, 0);
			getEntity().setPosition(defaultPosition.x, defaultPosition.y);
			getEntity().setRotation(defaultAngle);
			// Also brings back the ball that onGoalScored hid.
			getEntity().setVisible(true);
		}
	}

	protected GameOptions getOptions() {
		return mOptions;
	}

	/**
	 * Receives the side that gets the next turn. The goal text scales from 1 to 5 and fades from
	 * opaque to clear over 3 s, shown at the start and hidden at the end. Only when that ends does
	 * it show the game-over dialog or set the turn and restart; meanwhile the ball stays hidden
	 * and the physics keeps running.
	 */
	protected void onGoalScored(int turn) {
		updateTurnDisplay();
		updateScore();
		playSound(mBallDropSound, 0.5f);
		mBall.setVisible(false);
		mGoalText.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(3.0f, 1f, 5f), new AlphaModifier(3.0f,
				1f, 0f)) {
			@Override
			protected void onModifierStarted(IEntity pItem) {
				super.onModifierStarted(pItem);
				pItem.setVisible(true);
			}

			@Override
			protected void onModifierFinished(IEntity pItem) {
				super.onModifierFinished(pItem);
				pItem.setVisible(false);
				if (isGameOver()) {
					showGameOverDialog();
				} else {
					mCurrentTurn = turn;
					restartGame();
				}
			}
		});
	}

	/**
	 * Cycles SERVER (1) to CLIENT (2); the step to 3 wraps back to SERVER.
	 */
	protected void toggleTurn() {
		mCurrentTurn++;
		if (mCurrentTurn > CLIENT) {
			mCurrentTurn = SERVER;
		}
		updateTurnDisplay();
	}

	/**
	 * With scoreToWin at 5, a score of 5 on either side ends the match.
	 */
	protected boolean isGameOver() {
		return mScore1 >= mOptions.scoreToWin || mScore2 >= mOptions.scoreToWin;
	}

	/**
	 * Built once in startGame from the world's bodies and kept for later rounds.
	 */
	CompController ai;
	/**
	 * Waits 0.2 s, then lets the controller make one move; the timer unregisters itself, so it
	 * fires only once.
	 */
	protected void playAIturn() {
		//AI
		registerUpdateHandler(new TimerHandler(0.2f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				ai.playTurn();
			}
		}));
	}

	protected void playSound(int type, float volume) {
		if (!mOptions.isSoundEnabled) {
			return;
		}
		switch (type) {
			case 1:
				playSound(mBorderBounceSound, volume);
				break;
			case 2:
				playSound(mCounterBallImpactSound, volume);
				break;
			case 3:
				playSound(mCounterCounterImpactSound, volume);
				break;
			case 4:
				playSound(mBallDropSound, volume);
				break;
		}
	}

	/**
	 * The first call builds the controller from bodies matched by map name: PlayerTwo pieces, the
	 * ball, both posts and every border. It then schedules a computer move on a CLIENT turn,
	 * attaches the contact listener that a goal removed, and registers the physics handler.
	 */
	protected void startGame() {
		updateTurnDisplay();
		if (ai == null) {
			ai = new CompController();
			Iterator<Body> itr = mPhysicsWorld.getBodies();
			while (itr.hasNext()) {
				Body body = itr.next();

				String name = body.getUserData().toString();
				if (name.startsWith("PlayerTwo")) {
					ai.addPlayer(body);
				} else if (name.equalsIgnoreCase("Ball")) {
					ai.setBallTarget(body);
				} else if (name.equalsIgnoreCase("PostOne")) {
					ai.setPostOneTarget(body);
				} else if (name.equalsIgnoreCase("PostTwo")) {
					ai.setPostTwoTarget(body);
				} else if (name.contains("Border")) {
					ai.addBound(body);
				}
			}
		}

		if (mCurrentTurn == CLIENT) {
			playAIturn();
		}

		mPhysicsWorld.setContactListener(this);
		registerUpdateHandler(mPhysicsUpdateHandler);
		mUpdateStarted = true;
	}

	/**
	 * Resetting the world calls reset on its registered connectors, which put every body and
	 * sprite back at its start spot with zero velocity.
	 */
	protected void restartGame() {
		mPhysicsWorld.clearForces();
		mPhysicsWorld.reset();

		// The physics handler stops here, and startGame registers it again after 0.4 s.
		mTurnElapsedTime = 0;
		unregisterUpdateHandler(mPhysicsUpdateHandler);
		mUpdateStarted = false;

		registerUpdateHandler(new TimerHandler(0.4f, new ITimerCallback() {
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler) {
				unregisterUpdateHandler(pTimerHandler);
				startGame();
			}
		}));
	}

	/**
	 * Stops the physics handler only when mOptions.isHost is set. Player one counts as the host's
	 * side: the host wins when mScore1 is higher, the other side wins otherwise.
	 */
	private void showGameOverDialog() {
		if (mOptions.isHost) {
			mTurnElapsedTime = 0;
			unregisterUpdateHandler(mPhysicsUpdateHandler);
			mUpdateStarted = false;
		}
		final Callback<Integer> gameOverCallback = new Callback<Integer>() {
			@Override
			public void onCallback(Integer pWhich) {
				boolean isWinner;
				if (mScore1 > mScore2) {
					isWinner = mOptions.isHost;
				} else {
					isWinner = !mOptions.isHost;
				}
				// Submits 3 for a win and 0 for a loss, whichever button is pressed.
				activity.submitScore(isWinner ? WIN_SCORE : LOSE_SCORE);
				switch (pWhich) {
					case 1:
						// For a rematch the side that lost kicks off: if player one won, the turn
						// goes to CLIENT. Scores go back to 0 before the restart.
						mCurrentTurn = mScore1 > mScore2 ? CLIENT : SERVER;
						mScore1 = 0;
						mScore2 = 0;
						updateScore();
						restartGame();
						break;
					default:
						SceneManager.getInstance().showScene(new MainMenuScene());
						break;
				}
			}
		};

		activity.runOnUiThread(new Runnable() {

			public void run() {
				GameAlertDialog dialog;
				// The title string follows the same winner rule as the callback.
				int dialogId = R.string.gameover_win;
				if (mScore1 > mScore2) {
					dialogId = mOptions.isHost ? R.string.gameover_win : R.string.gameover_lost;
				} else {
					dialogId = mOptions.isHost ? R.string.gameover_lost : R.string.gameover_win;
				}
				dialog = new GameAlertDialog(activity, activity.getString(dialogId),
						activity.getString(R.string.alert_dialog_rematch), activity.getString(R.string.alert_dialog_exit),
						null, 0, gameOverCallback);
				dialog.show();
			}
		});
	}

}
