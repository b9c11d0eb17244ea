// Stand-in for AndEngine (not served by any registry): a list of TMX properties.
package org.andengine.extension.tmx;

import java.util.ArrayList;

public class TMXProperties<T> extends ArrayList<T> {
}
