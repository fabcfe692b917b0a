/*
 * Stand-in for the renamed (shaded) Glide copy com.bumptech.tvglide: the disk cache interface, handed on to Glide's.
 */
package com.bumptech.tvglide.load.engine.cache;

import com.bumptech.tvglide.load.Key;

import java.io.File;

public interface DiskCache {

    File get(Key key);

    void put(Key key, Writer writer);

    interface Writer extends com.bumptech.glide.load.engine.cache.DiskCache.Writer {
    }
}
