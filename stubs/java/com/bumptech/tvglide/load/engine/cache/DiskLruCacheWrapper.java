/*
 * Stand-in for the renamed (shaded) Glide copy com.bumptech.tvglide: a disk LRU cache in a folder, which is Glide's
 * DiskLruCacheWrapper.
 */
package com.bumptech.tvglide.load.engine.cache;

import com.bumptech.tvglide.load.Key;

import java.io.File;

public class DiskLruCacheWrapper {

    public static DiskCache get(File directory, long maxSize) {
        final com.bumptech.glide.load.engine.cache.DiskCache cache =
                com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.create(directory, maxSize);
        return new DiskCache() {
            @Override
            public File get(Key key) {
                return cache.get(key);
            }

            @Override
            public void put(Key key, Writer writer) {
                cache.put(key, writer);
            }
        };
    }
}
