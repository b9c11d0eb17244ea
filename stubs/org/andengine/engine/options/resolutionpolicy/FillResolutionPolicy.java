// Stand-in for AndEngine (not served by any registry): stretch the camera over the whole view.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy implements IResolutionPolicy {
}
