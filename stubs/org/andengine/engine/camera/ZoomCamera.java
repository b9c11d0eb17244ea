// Stand-in for AndEngine (not served by any registry): a camera that could zoom; here a plain camera.
package org.andengine.engine.camera;

public class ZoomCamera extends Camera {
    public ZoomCamera(float x, float y, float width, float height) {
        super(x, y, width, height);
    }
}
