// Stand-in for AndEngine (not served by any registry): a loaded TMX map, sized width x tilewidth by height x tileheight.
package org.andengine.extension.tmx;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.Entity;

public class TMXTiledMap extends Entity {
    private final List<TMXObjectGroup> mTMXObjectGroups = new ArrayList<>();

    TMXTiledMap(float width, float height) {
        super(0, 0, width, height);
    }

    public List<TMXObjectGroup> getTMXObjectGroups() {
        return mTMXObjectGroups;
    }
}
