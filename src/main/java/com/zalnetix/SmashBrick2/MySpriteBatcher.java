/*
 * Collects textured quads into one array and draws them with a single OpenGL ES 1.x call.
 * beginBatch binds a texture and resets the counters. Each drawSprite appends four vertices of x,
 * y, u, v. endBatch copies the vertices into the Vertices buffer and draws two triangles per quad
 * from a precomputed index list. Calls must follow that order, every sprite in a batch shares the
 * bound texture, and a batch holds at most maxSprites sprites.
 */
package com.zalnetix.SmashBrick2;

import com.galvira.myframework.gl.Vertices;
import com.galvira.myframework.imp.GLGraphics;

import java.nio.Buffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class MySpriteBatcher {
	public final float[] verticesBuffer;
	public int bufferIndex;
	public final Vertices vertices;
	public int numSprites;
	
	public MySpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		// Four vertices per sprite, four floats each: x, y, u, v.
		this.verticesBuffer = new float[maxSprites * 4 * 4];
		this.vertices = new Vertices(glGraphics, maxSprites * 4, maxSprites * 6, false, true);
		this.bufferIndex = 0;
		this.numSprites = 0;
		
		short[] indices = new short[maxSprites * 6];
		int len = indices.length;
		short j = 0;
		// Each quad reuses its four vertices for two triangles. Example: the second sprite gets 4,
		// 5, 6, 6, 7, 4.
		for (int i = 0; i < len; i += 6, j += 4) {
			indices[i + 0] = (short) (j + 0);
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) (j + 0);
		}
		// upload the index data into the vertices' index buffer
		((Buffer) vertices.indices).clear();
		vertices.indices.put(indices, 0, indices.length);
		((Buffer) vertices.indices).flip();
	}
	
	public void beginBatch(MyTexture texture) {
		texture.bind();
		numSprites = 0;
		bufferIndex = 0;
	}
	
	/**
	 * x and y are the sprite's centre. Example: width 20 at x 100 spans 90 to 110.
	 */
	public void drawSprite(float x, float y, float width, float height, MyTextureRegion region) {
		float halfWidth = width / 2;
		float halfHeight = height / 2;
		float x1 = x - halfWidth;
		float y1 = y - halfHeight;
		float x2 = x + halfWidth;
		float y2 = y + halfHeight;
		
		verticesBuffer[bufferIndex++] = x1;
		verticesBuffer[bufferIndex++] = y1;
		// Corners go bottom-left, bottom-right, top-right, top-left. The lower y takes v2 and the
		// upper y takes v1, which flips the region vertically to match texture rows.
		verticesBuffer[bufferIndex++] = region.u1;
		verticesBuffer[bufferIndex++] = region.v2;
		
		verticesBuffer[bufferIndex++] = x2;
		verticesBuffer[bufferIndex++] = y1;
		verticesBuffer[bufferIndex++] = region.u2;
		verticesBuffer[bufferIndex++] = region.v2;
		
		verticesBuffer[bufferIndex++] = x2;
		verticesBuffer[bufferIndex++] = y2;
		verticesBuffer[bufferIndex++] = region.u2;
		verticesBuffer[bufferIndex++] = region.v1;
		
		verticesBuffer[bufferIndex++] = x1;
		verticesBuffer[bufferIndex++] = y2;
		verticesBuffer[bufferIndex++] = region.u1;
		verticesBuffer[bufferIndex++] = region.v1;
		
		numSprites++;
	}
	
	public void endBatch() {
		// copy the vertex data as raw int bits into the vertex buffer
		((Buffer) vertices.vertices).clear();
		for (int i = 0; i < bufferIndex; i++) {
			// tmpBuffer holds ints, so each float's bit pattern is copied unchanged for the buffer
			// put below.
			vertices.tmpBuffer[i] = Float.floatToRawIntBits(verticesBuffer[i]);
		}
		vertices.vertices.put(vertices.tmpBuffer, 0, bufferIndex);
		((Buffer) vertices.vertices).flip();

		// bind positions and texture coordinates
		GL10 gl = vertices.glGraphics.gl;
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		((Buffer) vertices.vertices).position(0);
		// Positions start at float 0 and texture coordinates at float 2 of each vertex, both using
		// vertexSize as the stride.
		gl.glVertexPointer(2, GL10.GL_FLOAT, vertices.vertexSize, vertices.vertices);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		((Buffer) vertices.vertices).position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, vertices.vertexSize, vertices.vertices);

		// This is the index count, six per sprite, not the number of distinct vertices.
		int numVertices = numSprites * 6;
		ShortBuffer indices = vertices.indices;
		if (indices != null) {
			((Buffer) indices).position(0);
			gl.glDrawElements(GL10.GL_TRIANGLES, numVertices, GL10.GL_UNSIGNED_SHORT, vertices.indices);
		} else {
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, numVertices);
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}
}
