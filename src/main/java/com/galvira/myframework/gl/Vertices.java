package com.galvira.myframework.gl;

import com.galvira.myframework.imp.GLGraphics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Direct buffers for one batch of vertices. Each vertex is x, y, then r, g, b, a if hasColor,
 * then u, v if hasTexCoords, all floats. Callers write the floats as their int bits, through
 * tmpBuffer, into vertices.
 */
public class Vertices {
    public final GLGraphics glGraphics;
    public final boolean hasColor;
    public final boolean hasTexCoords;
    /**
     * Bytes per vertex, e.g. 16 for x, y, u, v.
     */
    public final int vertexSize;
    public final IntBuffer vertices;
    public final int[] tmpBuffer;
    /**
     * Null when maxIndices is 0.
     */
    public final ShortBuffer indices;

    public Vertices(GLGraphics glGraphics, int maxVertices, int maxIndices, boolean hasColor, boolean hasTexCoords) {
        this.glGraphics = glGraphics;
        this.hasColor = hasColor;
        this.hasTexCoords = hasTexCoords;
        this.vertexSize = (2 + (hasColor ? 4 : 0) + (hasTexCoords ? 2 : 0)) * 4;
        this.tmpBuffer = new int[maxVertices * vertexSize / 4];

        ByteBuffer buffer = ByteBuffer.allocateDirect(maxVertices * vertexSize);
        buffer.order(ByteOrder.nativeOrder());
        this.vertices = buffer.asIntBuffer();

        if (maxIndices > 0) {
            // 2 bytes per short index
            buffer = ByteBuffer.allocateDirect(maxIndices * Short.SIZE / 8);
            buffer.order(ByteOrder.nativeOrder());
            this.indices = buffer.asShortBuffer();
        } else {
            this.indices = null;
        }
    }
}
