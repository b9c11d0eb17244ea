/*
 * Draws a black screen with a single "loading" text line, shown by SceneManager while another
 * scene loads in the background.
 */
package com.alvavel.android.countersball.scenes;

import com.alvavel.android.countersball.R;

import org.andengine.entity.scene.background.Background;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.util.adt.color.Color;

public class LoadingScene extends AbstractScene {
	private Font mFont;

	@Override
	public void loadResources() {
		FontFactory.setAssetBasePath("font/");
		ITexture mainFontTexture = new BitmapTextureAtlas(activity.getTextureManager(), 300, 300, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Size-120 white font with a 2-pixel black stroke, drawn into a 300×300 atlas.
		mFont = FontFactory.createStrokeFromAsset(activity.getFontManager(), mainFontTexture, activity.getAssets(), "roboto.ttf", 120, true, Color.WHITE, 2,
				Color.BLACK);
		mFont.load();
	}

	@Override
	public void create() {
		setBackground(new Background(Color.BLACK));
		// Placed at a fixed (400, 240), not at the camera centre.
		Text txt = new Text(400, 240, mFont, activity.getString(R.string.loading), vbom);
		attachChild(txt);
	}

	@Override
	public void destroy() {
	}

	@Override
	public void unloadResources() {
		// Frees the font's texture and drops the reference, so loadResources must run again before
		// create can be called.
		mFont.unload();
		mFont = null;
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

}
