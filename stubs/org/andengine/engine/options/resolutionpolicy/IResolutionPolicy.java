// Stand-in for AndEngine (not served by any registry): how the camera is fitted to the screen.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
