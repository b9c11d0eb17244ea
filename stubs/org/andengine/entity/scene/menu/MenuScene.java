// Stand-in for AndEngine (not served by any registry): a scene of menu items; an ACTION_UP on an item is a click.
package org.andengine.entity.scene.menu;

import org.andengine.engine.camera.Camera;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.menu.item.IMenuItem;
import org.andengine.input.touch.TouchEvent;

public class MenuScene extends Scene {
    private IOnMenuItemClickListener mOnMenuItemClickListener;

    public MenuScene(Camera camera) {
    }

    public void addMenuItem(IMenuItem menuItem) {
        attachChild(menuItem);
        registerTouchArea(menuItem);
    }

    // The items keep the positions they are given; there is nothing to animate.
    public void buildAnimations() {
    }

    public void setOnMenuItemClickListener(IOnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    // Other actions on an item are taken as handled, so they do not reach the parent scene.
    @Override
    protected boolean dispatchAreaTouched(TouchEvent sceneTouchEvent, IEntity touchArea,
            float touchAreaLocalX, float touchAreaLocalY) {
        if (!(touchArea instanceof IMenuItem)) {
            return super.dispatchAreaTouched(sceneTouchEvent, touchArea, touchAreaLocalX, touchAreaLocalY);
        }
        if (sceneTouchEvent.getAction() != TouchEvent.ACTION_UP || mOnMenuItemClickListener == null) {
            return true;
        }
        return mOnMenuItemClickListener.onMenuItemClicked(this, (IMenuItem) touchArea, touchAreaLocalX, touchAreaLocalY);
    }

    public interface IOnMenuItemClickListener {
        boolean onMenuItemClicked(MenuScene menuScene, IMenuItem menuItem, float menuItemLocalX, float menuItemLocalY);
    }
}
