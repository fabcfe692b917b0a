/*
 * Stand-in for the renamed (shaded) Glide copy com.bumptech.tvglide: the empty signature, which is Glide's.
 */
package com.bumptech.tvglide.signature;

import com.bumptech.tvglide.load.Key;

import java.security.MessageDigest;

public final class EmptySignature implements Key {

    private static final EmptySignature EMPTY_KEY = new EmptySignature();

    public static EmptySignature obtain() {
        return EMPTY_KEY;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        com.bumptech.glide.signature.EmptySignature.obtain().updateDiskCacheKey(messageDigest);
    }
}
