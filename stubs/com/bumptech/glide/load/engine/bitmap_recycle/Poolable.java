// Stand-in for Glide (not the real library): an object a pool can hand out again; only the type is used.
package com.bumptech.glide.load.engine.bitmap_recycle;

public interface Poolable {
}
