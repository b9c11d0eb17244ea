// Stand-in for AndEngine (not served by any registry): a menu item coloured by selection; nothing is drawn, so it only delegates.
package org.andengine.entity.scene.menu.item.decorator;

import org.andengine.entity.IEntity;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.color.Color;

public class ColorMenuItemDecorator implements IMenuItem {
    private final IMenuItem mMenuItem;

    /**
     * Both colours are dropped, whereas AndEngine's decorator sets the selected colour on the
     * wrapped item when it is selected and the unselected colour otherwise.
     */
    public ColorMenuItemDecorator(IMenuItem menuItem, Color selectedColor, Color unselectedColor) {
        mMenuItem = menuItem;
    }

    @Override
    public int getID() {
        return mMenuItem.getID();
    }

    @Override
    public void setBlendFunction(int blendFunctionSource, int blendFunctionDestination) {
        mMenuItem.setBlendFunction(blendFunctionSource, blendFunctionDestination);
    }

    @Override
    public float getX() {
        return mMenuItem.getX();
    }

    @Override
    public float getY() {
        return mMenuItem.getY();
    }

    @Override
    public void setPosition(float x, float y) {
        mMenuItem.setPosition(x, y);
    }

    @Override
    public float getWidth() {
        return mMenuItem.getWidth();
    }

    @Override
    public float getHeight() {
        return mMenuItem.getHeight();
    }

    @Override
    public void setScale(float scale) {
        mMenuItem.setScale(scale);
    }

    @Override
    public void setRotation(float rotation) {
        mMenuItem.setRotation(rotation);
    }

    @Override
    public void setAlpha(float alpha) {
        mMenuItem.setAlpha(alpha);
    }

    @Override
    public void setVisible(boolean visible) {
        mMenuItem.setVisible(visible);
    }

    @Override
    public IEntity getParent() {
        return mMenuItem.getParent();
    }

    @Override
    public void setParent(IEntity parent) {
        mMenuItem.setParent(parent);
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        mMenuItem.onUpdate(secondsElapsed);
    }

    @Override
    public float[] convertSceneToLocalCoordinates(float sceneX, float sceneY) {
        return mMenuItem.convertSceneToLocalCoordinates(sceneX, sceneY);
    }

    @Override
    public boolean onAreaTouched(TouchEvent sceneTouchEvent, float touchAreaLocalX, float touchAreaLocalY) {
        return mMenuItem.onAreaTouched(sceneTouchEvent, touchAreaLocalX, touchAreaLocalY);
    }
}
