/*
 * Stand-in for the renamed (shaded) Glide copy com.bumptech.tvglide: a key of an object, which is Glide's ObjectKey.
 */
package com.bumptech.tvglide.signature;

import com.bumptech.tvglide.load.Key;

import java.security.MessageDigest;

public final class ObjectKey implements Key {

    private final com.bumptech.glide.signature.ObjectKey key;

    public ObjectKey(Object object) {
        key = new com.bumptech.glide.signature.ObjectKey(object);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        key.updateDiskCacheKey(messageDigest);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ObjectKey && key.equals(((ObjectKey) o).key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
