// Stand-in for AndEngine (not served by any registry): a holder; there are no vertex buffers.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
