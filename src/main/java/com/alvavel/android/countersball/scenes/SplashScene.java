/*
 * Draws the splash screen: a brown background, a two-line studio title and a hidden spinner. The
 * spinner is rasterized from an SVG asset. SceneManager shows this scene first. While it registers
 * for messaging in the background, it calls showProgress to show the spinner and hide it again.
 * unloadResources frees the three atlases after the switch to the menu.
 */
package com.alvavel.android.countersball.scenes;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.svg.opengl.texture.atlas.bitmap.SVGBitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.adt.color.Color;
import org.andengine.util.debug.Debug;

public class SplashScene extends AbstractScene {

	private Sprite mProgressSprite;
	private ITextureRegion mSpinnerTexture;
	private BuildableBitmapTextureAtlas mTextureAtlas1;
	private BitmapTextureAtlas mTextureAtlas2;
	private BitmapTextureAtlas mTextureAtlas3;
	private Font mFont1;
	private Font mFont2;

	@Override
	public void loadResources() {
		// Later SVG region loads read from this folder until something resets the path.
		SVGBitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/splash/");
		// Buildable atlas: the spinner region is packed into it by build() below, and only then
		// loaded.
		mTextureAtlas1 = new BuildableBitmapTextureAtlas(activity.getTextureManager(), 200, 200, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mSpinnerTexture = SVGBitmapTextureAtlasTextureRegionFactory.createFromAsset(mTextureAtlas1, activity, "spinner.svg", 200, 200);

		FontFactory.setAssetBasePath("font/");
		mTextureAtlas2 = new BitmapTextureAtlas(activity.getTextureManager(), 600, 600, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Brown title font, size 300, whose stroke is the same brown at 70% alpha.
		mFont1 = FontFactory.createStrokeFromAsset(activity.getFontManager(), mTextureAtlas2, activity.getAssets(), "quantifier.ttf", 300, true, new Color(0.5f,
				0.31f, 0.19f, 1.0f), 2, new Color(0.5f, 0.31f, 0.19f, 0.7f));
		mFont1.load();

		mTextureAtlas3 = new BitmapTextureAtlas(activity.getTextureManager(), 200, 200, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Smaller size-100 font in the same opaque brown, for the second title line.
		mFont2 = FontFactory.createStrokeFromAsset(activity.getFontManager(), mTextureAtlas3, activity.getAssets(), "roboto.ttf", 100, true, new Color(0.5f, 0.31f,
				0.19f, 1), 2, new Color(0.5f, 0.31f, 0.19f, 1));
		mFont2.load();

		try {
			// The builder packs the regions added above. If packing fails, the error is only
			// logged and the atlas is never loaded.
			mTextureAtlas1.build(new BlackPawnTextureAtlasBuilder<>(0, 1, 0));
			mTextureAtlas1.load();

		} catch (ITextureAtlasBuilder.TextureAtlasBuilderException e) {
			Debug.e(e);
		}
	}

	@Override
	public void create() {
		Color color = new Color(0.29f, 0.18f, 0.08f, 1);
		getBackground().setColor(color);
		final Text header1 = new Text(camera.getCenterX(), camera.getCenterY() + 150, mFont1, "Pixelforge", vbom);
		final Text header2 = new Text(camera.getCenterX(), camera.getCenterY(), mFont2, "GAMES", vbom);
		attachChild(header1);
		attachChild(header2);
		// The spinner sits a quarter of the way up from the bottom of the screen and starts hidden
		// until showProgress(true).
		mProgressSprite = new Sprite(camera.getCenterX(), camera.getCenterY() / 4, mSpinnerTexture, vbom);
		mProgressSprite.setVisible(false);
		attachChild(mProgressSprite);
	}

	@Override
	public void destroy() {

	}

	/**
	 * Called from SceneManager's background task, around the messaging registration.
	 */
	public void showProgress(boolean show) {
		mProgressSprite.setVisible(show);
		// Each call attaches a rotation that repeats forever, one full turn every 3 seconds.
		mProgressSprite.registerEntityModifier(new LoopEntityModifier(new RotationModifier(3.0f, 0.0f, 360.0f)));
	}

	@Override
	public void onPause() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void unloadResources() {
		mTextureAtlas1.unload();
		mTextureAtlas2.unload();
		mTextureAtlas3.unload();
		mSpinnerTexture = null;
		// Only the atlases are unloaded; the fonts' references are just dropped.
		mFont1 = mFont2 = null;
	}
}
