/*
 * Turns a pixel rectangle on a MyTexture into 0 to 1 texture coordinates; e.g. x 32 and width 32
 * on 128 pixels gives u from 0.25 to 0.5.
 */
package com.zalnetix.SmashBrick2;

public class MyTextureRegion {
	public final float u1, v1;
	public final float u2, v2;

	public MyTextureRegion(MyTexture texture, float x, float y, float width, float height) {
		this.u1 = x / texture.width;
		this.v1 = y / texture.height;
		this.u2 = this.u1 + width / texture.width;
		this.v2 = this.v1 + height / texture.height;
	}

}
