// Stand-in for AndEngine (not served by any registry): reads a TMX map's size and object groups from the app's assets.
package org.andengine.extension.tmx;

import android.content.res.AssetManager;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TMXLoader {
    private final AssetManager mAssetManager;

    /**
     * AndEngine's loader also loads tilesets and layers and calls the listener for each tile that
     * has properties; this stub reads no tiles, so the listener, texture manager and texture
     * options are never used.
     */
    public TMXLoader(AssetManager assetManager, TextureManager textureManager,
            TextureOptions textureOptions, VertexBufferObjectManager vertexBufferObjectManager,
            ITMXTilePropertiesListener tmxTilePropertiesListener) {
        mAssetManager = assetManager;
    }

    public TMXTiledMap loadFromAsset(String assetPath) throws TMXLoadException {
        Element map;
        try (InputStream in = mAssetManager.open(assetPath)) {
            map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new TMXLoadException("Could not read " + assetPath, e);
        }
        if (!"map".equals(map.getTagName())) {
            throw new TMXLoadException("No <map> in " + assetPath, null);
        }
        try {
            float mapHeight = getAttribute(map, "height") * getAttribute(map, "tileheight");
            TMXTiledMap tiledMap = new TMXTiledMap(getAttribute(map, "width") * getAttribute(map, "tilewidth"), mapHeight);
            NodeList groups = map.getElementsByTagName("objectgroup");
            for (int i = 0; i < groups.getLength(); i++) {
                TMXObjectGroup group = new TMXObjectGroup();
                NodeList objects = ((Element) groups.item(i)).getElementsByTagName("object");
                for (int j = 0; j < objects.getLength(); j++) {
                    // A missing name or type comes back as an empty string here, whereas
                    // AndEngine's SAX-based loader gives null.
                    Element object = (Element) objects.item(j);
                    float height = getAttribute(object, "height");
                    // Tiled gives the top-left corner with y down; the scene wants the bottom-left corner with y up.
                    group.getTMXObjects().add(new TMXObject(object.getAttribute("name"), object.getAttribute("type"),
                            getAttribute(object, "x"), mapHeight - getAttribute(object, "y") - height,
                            getAttribute(object, "width"), height));
                }
                tiledMap.getTMXObjectGroups().add(group);
            }
            return tiledMap;
        } catch (NumberFormatException e) {
            throw new TMXLoadException("Bad number in " + assetPath, e);
        }
    }

    // A missing attribute counts as 0.
    private static float getAttribute(Element element, String name) {
        String value = element.getAttribute(name);
        return value.isEmpty() ? 0 : Float.parseFloat(value);
    }

    public interface ITMXTilePropertiesListener {
        void onTMXTileWithPropertiesCreated(TMXTiledMap tmxTiledMap, TMXLayer tmxLayer, TMXTile tmxTile,
                TMXProperties<TMXTileProperty> tmxTileProperties);
    }
}
