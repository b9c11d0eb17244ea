// Stand-in for AndEngine (not served by any registry): one objectgroup of a TMX map.
package org.andengine.extension.tmx;

import java.util.ArrayList;
import java.util.List;

public class TMXObjectGroup {
    private final List<TMXObject> mTMXObjects = new ArrayList<>();

    public List<TMXObject> getTMXObjects() {
        return mTMXObjects;
    }
}
