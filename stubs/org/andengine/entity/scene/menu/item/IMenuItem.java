// Stand-in for AndEngine (not served by any registry): an entity of a MenuScene, known by its ID.
package org.andengine.entity.scene.menu.item;

import org.andengine.entity.IEntity;

public interface IMenuItem extends IEntity {
    int getID();

    void setBlendFunction(int blendFunctionSource, int blendFunctionDestination);
}
