// Stand-in for AndEngine (not served by any registry): tiles are not loaded, so this is empty.
package org.andengine.extension.tmx;

public class TMXTile {
}
