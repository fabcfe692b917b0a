/*
 * Glide cache key built from a source key and a signature. Two keys match only when both parts are
 * equal, and both parts feed the disk cache digest.
 */
package tv.fun.com.funnet.imageload;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public class DiskCacheKey implements Key{
    private final Key sourceKey;
    private final Key signature;

    /**
     * Both keys must be non-null, because equals, hashCode and updateDiskCacheKey dereference them
     * without checks.
     */
    public DiskCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }


    Key getSourceKey() {
        return sourceKey;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof DiskCacheKey) {
            DiskCacheKey other = (DiskCacheKey) o;
            return sourceKey.equals(other.sourceKey) && signature.equals(other.signature);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = sourceKey.hashCode();
        // Uses the usual 31-multiplier mix, e.g. hashes 2 and 5 give 31*2+5 = 67.
        result = 31 * result + signature.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "DataCacheKey{" +
                "sourceKey=" + sourceKey +
                ", signature=" + signature +
                '}';
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Source first, then signature; swapping the order would change the digest and miss
        // existing cache files.
        sourceKey.updateDiskCacheKey(messageDigest);
        signature.updateDiskCacheKey(messageDigest);
    }

}
