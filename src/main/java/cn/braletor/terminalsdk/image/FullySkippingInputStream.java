/*
 * Wraps a stream so that skip keeps going until the requested count is reached or the stream ends,
 * then returns the count actually skipped.
 */
package cn.braletor.terminalsdk.image;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

final class FullySkippingInputStream extends FilterInputStream
{

    public FullySkippingInputStream(InputStream inputstream)
    {
        super(inputstream);
    }

    public final long skip(long l)
        throws IOException
    {
        long l1 = 0L;
        long l2;
        for (; l1 < l; l1 += l2)
        {
            long l3 = in.skip(l - l1);
            l2 = l3;
            // When the wrapped skip makes no progress, one byte is read instead, and end of stream
            // (-1) stops the loop.
            if (l3 == 0L)
            {
                int i = read();
                l2 = 0L;
                if (i < 0)
                {
                    break;
                }
                l2 = 1L;
            }
        }

        return l1;
    }
}
