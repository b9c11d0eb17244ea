/*
 * Builds the main menu. It shows a tiled-map background, a two-line title and three text items:
 * play, shop and options. loadResources reads the map and two stroked fonts from assets, and
 * create attaches the background and a MenuScene child that sends clicks back to this class. A
 * click is handled on the UI thread. Play starts a single-player game through the activity, shop
 * and options each open their own activity, and the back key closes the activity.
 */
package com.alvavel.android.countersball.scenes;

import android.content.Intent;
import android.opengl.GLES20;

import com.alvavel.android.countersball.OptionsActivity;
import com.alvavel.android.countersball.R;
import com.alvavel.android.countersball.ShopActivity;

import org.andengine.entity.scene.menu.MenuScene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.entity.scene.menu.item.TextMenuItem;
import org.andengine.entity.scene.menu.item.decorator.ColorMenuItemDecorator;
import org.andengine.entity.text.Text;
import org.andengine.extension.tmx.TMXLayer;
import org.andengine.extension.tmx.TMXLoader;
import org.andengine.extension.tmx.TMXProperties;
import org.andengine.extension.tmx.TMXTile;
import org.andengine.extension.tmx.TMXTileProperty;
import org.andengine.extension.tmx.TMXTiledMap;
import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.adt.color.Color;

public class MainMenuScene extends AbstractScene implements MenuScene.IOnMenuItemClickListener
{
	/**
	 * Child scene that holds the menu items; it is drawn over the title and background.
	 */
	private MenuScene menuChildScene;
	/**
	 * Ids given to the menu items and matched in onMenuItemClicked.
	 */
	private final int MENU_SINGLE_PLAYER = 1;
	private final int MENU_SHOP = 2;
	private final int MENU_OPTIONS = 3;

	private TMXTiledMap mTmxTiledMap;

	private Font mFont1;
	private Font mFont2;

	private BitmapTextureAtlas mTextureAtlas1;
	private BitmapTextureAtlas mTextureAtlas2;

	@Override
	public void loadResources() {
		try {
			// The tile-property listener does nothing, so tile properties in the map are ignored.
			final TMXLoader tmxLoader = new TMXLoader(this.activity.getAssets(), this.activity.getTextureManager(), TextureOptions.BILINEAR_PREMULTIPLYALPHA, vbom, new TMXLoader.ITMXTilePropertiesListener() {

				public void onTMXTileWithPropertiesCreated(final TMXTiledMap pTMXTiledMap, TMXLayer pTMXTileLayer, final TMXTile pTMXTile, final TMXProperties<TMXTileProperty> pTMXTileProperties) {

				}
			});
			this.mTmxTiledMap = tmxLoader.loadFromAsset("tmx/menu.tmx");
		} catch (final TMXLoadException e) {
			// On a load error the failure is only printed, and mTmxTiledMap keeps its earlier
			// value.
			e.printStackTrace();
		}

		FontFactory.setAssetBasePath("font/");
		mTextureAtlas1 = new BitmapTextureAtlas(activity.getTextureManager(), 600, 600, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Title font: size 300, black fill, black 2-pixel stroke, in a 600×600 atlas.
		mFont1 = FontFactory.createStrokeFromAsset(activity.getFontManager(), mTextureAtlas1, activity.getAssets(), "quantifier.ttf", 300, true, Color.BLACK,
				2, Color.BLACK);
		mFont1.load();

		// Item font: same typeface and size, but white fill, drawn into a larger 1000×1000 atlas.
		mTextureAtlas2 = new BitmapTextureAtlas(activity.getTextureManager(), 1000, 1000, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mFont2 = FontFactory.createStrokeFromAsset(activity.getFontManager(), mTextureAtlas2, activity.getAssets(), "quantifier.ttf", 300, true, Color.WHITE,
				2, Color.BLACK);
		mFont2.load();
	}

	@Override
	public void create() {
		createBackground();
		createMenuChildScene();
	}

	private void createBackground() {
		mTmxTiledMap.setOffsetCenter(0, 0);
		// The map is only a backdrop, so the engine skips its per-frame updates.
		mTmxTiledMap.setIgnoreUpdate(true);
		attachChild(mTmxTiledMap);

		// The title sits at 80% of the camera height, with its second word 170 units lower. If the
		// height is 480, the words sit at y=384 and y=214.
		final Text header1 = new Text(camera.getCenterX(), camera.getHeight() * .8f, mFont1, "Counters", vbom);
		final Text header2 = new Text(camera.getCenterX(), camera.getHeight() * .8f - 170, mFont1, "Ball", vbom);

		attachChild(header1);
		attachChild(header2);
	}

	private void createMenuChildScene() {
		menuChildScene = new MenuScene(camera);

		// Each item takes the first colour (orange) when selected and the second (light grey)
		// otherwise.
		final IMenuItem singlePlayMenuItem = new ColorMenuItemDecorator(new TextMenuItem(MENU_SINGLE_PLAYER, mFont2, activity.getString(R.string.menu_play), vbom), new Color(
				0.929f, 0.568f, 0.129f), new Color(0.85f, 0.85f, 0.85f));
		final IMenuItem shopMenuItem = new ColorMenuItemDecorator(new TextMenuItem(MENU_SHOP, mFont2, activity.getString(R.string.menu_shop), vbom), new Color(0.929f, 0.568f,
				0.129f), new Color(0.85f, 0.855f, 0.8f));
		final IMenuItem optionsMenuItem = new ColorMenuItemDecorator(new TextMenuItem(MENU_OPTIONS, mFont2, activity.getString(R.string.menu_options), vbom), new Color(
				0.929f, 0.568f, 0.129f), new Color(0.85f, 0.85f, 0.85f));

		// Standard alpha blending, so the text edges mix with the map behind them.
		singlePlayMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		shopMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		optionsMenuItem.setBlendFunction(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

		menuChildScene.addMenuItem(singlePlayMenuItem);
		menuChildScene.addMenuItem(shopMenuItem);
		menuChildScene.addMenuItem(optionsMenuItem);

		// Positions are set after buildAnimations, so the coordinates below are the ones the items
		// end with.
		menuChildScene.buildAnimations();
		menuChildScene.setBackgroundEnabled(false);
		float space = -200;
		float x = camera.getCenterX();
		// The items step down by 200 from 50 above centre. If centreY is 240, play sits at 290,
		// shop at 90 and options at -110.
		float y = camera.getCenterY() + 50;
		singlePlayMenuItem.setPosition(x, y);
		y += space;
		shopMenuItem.setPosition(x, y);
		y += space;
		optionsMenuItem.setPosition(x, y);

		menuChildScene.setOnMenuItemClickListener(this);

		// Attached as a child scene, so it takes touch input on top of this scene.
		setChildScene(menuChildScene);
	}

	@Override
	public boolean onMenuItemClicked(final MenuScene pMenuScene, final IMenuItem pMenuItem, final float pMenuItemLocalX,
			final float pMenuItemLocalY) {
		// Starting a game or an activity goes through the UI thread, so the work is posted there
		// instead of running on the engine's touch thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (pMenuItem.getID()) {
				case MENU_SINGLE_PLAYER:
					activity.startSinglePlayerGame();
					break;
				case MENU_SHOP:
					Intent shopIntent = new Intent(activity, ShopActivity.class);
					activity.startActivity(shopIntent);
					break;
				case MENU_OPTIONS:
					Intent optionIntent = new Intent(activity, OptionsActivity.class);
					activity.startActivity(optionIntent);
					break;
				default:
					break;
				}
			}
		});
		// True marks the click as consumed.
		return true;
	}

	@Override
	public void destroy() {
	}
	
	@Override
	public void unloadResources() {
		mTextureAtlas1.unload();
		mTextureAtlas2.unload();
		mFont1.unload();
		mFont1 = null;
		mFont2.unload();
		mFont2 = null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onBackKeyPressed() {
		activity.finish();
	}
}
