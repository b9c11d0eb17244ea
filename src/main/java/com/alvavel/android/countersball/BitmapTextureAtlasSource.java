package com.alvavel.android.countersball;

import android.graphics.Bitmap;

import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

/**
 * Hands a player's downloaded bitmap to the engine as a texture source of the bitmap's size.
 */
public class BitmapTextureAtlasSource implements IBitmapTextureAtlasSource {
	private final Bitmap mBitmap;

	public BitmapTextureAtlasSource(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	@Override
	public int getTextureWidth() {
		return mBitmap.getWidth();
	}

	@Override
	public int getTextureHeight() {
		return mBitmap.getHeight();
	}
}
