/*
 * Stand-in for the renamed (shaded) Glide copy com.bumptech.tvglide that the Fun network library ships: its Key is
 * Glide's Key.
 */
package com.bumptech.tvglide.load;

public interface Key extends com.bumptech.glide.load.Key {
}
