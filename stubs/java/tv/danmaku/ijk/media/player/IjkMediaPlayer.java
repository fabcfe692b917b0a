// Stand-in for ijkplayer's IjkMediaPlayer (library not served): a player that keeps time and state but decodes nothing.
package tv.danmaku.ijk.media.player;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.File;

/**
 * A player without decoding: it opens a source, then plays it as time passing on {@link SystemClock#uptimeMillis()}.
 * <ul>
 * <li>States: idle → setDataSource → initialized → prepareAsync → prepared → start → started ⇄ pause → paused;
 * the end of the source → completed (start again plays from 0); stop → stopped (prepareAsync again to play);
 * reset → idle; release → no further use. setDataSource outside idle throws IllegalStateException; any other
 * call in a state where it makes no sense is ignored.</li>
 * <li>Opening: an http, https, rtmp or rtsp URL with a host, or a local file (a path or a file: URL) that exists.
 * Anything else (empty, no host, unknown scheme, missing file) fails: prepareAsync reports
 * onError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO). Nothing is read from a network source.</li>
 * <li>Duration: the source's {@code duration} query parameter, in whole seconds, when it is a positive number;
 * otherwise {@link #DEFAULT_DURATION} (30 minutes).</li>
 * <li>Events go through a Handler on the looper of the thread that created the player (the main looper when that
 * thread has none): after prepare onPrepared and onBufferingUpdate(100) (nothing to fetch); on the first start after
 * prepare onInfo(MEDIA_INFO_VIDEO_RENDERING_START); at the end onCompletion.
 * The return values of onError and onInfo are not used.</li>
 * </ul>
 */
public class IjkMediaPlayer implements IMediaPlayer {
    private static final long DEFAULT_DURATION = 30 * 60 * 1000L;

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_ERROR = 8;
    private static final int STATE_END = 9;

    private final Handler handler;
    private int state = STATE_IDLE;
    private String dataSource;
    private long duration;
    /** Position in ms while not started; the position at {@link #startedAt} while started. */
    private long position;
    private long startedAt;
    private boolean renderingStarted;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            state = STATE_COMPLETED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(IjkMediaPlayer.this);
            }
        }
    };

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    /** The real player loads its native libraries here (with the given loader, or the system's); there are none. */
    public static void loadLibrariesOnce(Object libLoader) {
    }

    /** The real player starts native profiling of the named library; there is no native code to profile. */
    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    @Override
    public void setDataSource(String path) {
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        dataSource = path;
        state = STATE_INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            return;
        }
        state = STATE_PREPARING;
        handler.post(new Runnable() {
            @Override
            public void run() {
                long openedDuration = open(dataSource);
                if (openedDuration < 0) {
                    state = STATE_ERROR;
                    if (onErrorListener != null) {
                        onErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                    }
                    return;
                }
                duration = openedDuration;
                position = 0;
                renderingStarted = false;
                state = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
            }
        });
    }

    /** The source's duration in ms, or -1 when it can't be opened. */
    private static long open(String source) {
        if (source == null || source.trim().isEmpty()) {
            return -1;
        }
        Uri uri = Uri.parse(source.trim());
        String scheme = uri.getScheme() == null ? null : uri.getScheme().toLowerCase();
        if (scheme == null || "file".equals(scheme)) {
            String path = uri.getPath();
            if (path == null || !new File(path).isFile()) {
                return -1;
            }
        } else if ((!"http".equals(scheme) && !"https".equals(scheme) && !"rtmp".equals(scheme)
                && !"rtsp".equals(scheme)) || TextUtils.isEmpty(uri.getHost())) {
            return -1;
        }
        String seconds = uri.isHierarchical() ? uri.getQueryParameter("duration") : null;
        if (seconds != null && seconds.matches("\\d{1,9}") && Long.parseLong(seconds) > 0) {
            return Long.parseLong(seconds) * 1000L;
        }
        return DEFAULT_DURATION;
    }

    @Override
    public void start() {
        if (state != STATE_PREPARED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return;
        }
        if (state == STATE_COMPLETED) {
            position = 0;
        }
        state = STATE_STARTED;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        handler.postDelayed(completion, duration - position);
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state != STATE_STARTED) {
            return;
        }
        position = getCurrentPosition();
        state = STATE_PAUSED;
        handler.removeCallbacks(completion);
    }

    @Override
    public void stop() {
        if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return;
        }
        position = getCurrentPosition();
        state = STATE_STOPPED;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        state = STATE_END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onBufferingUpdateListener = null;
    }

    @Override
    public void reset() {
        if (state == STATE_END) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        state = STATE_IDLE;
        dataSource = null;
        duration = 0;
        position = 0;
        renderingStarted = false;
    }

    @Override
    public void seekTo(long msec) {
        if (state != STATE_PREPARED && state != STATE_STARTED && state != STATE_PAUSED && state != STATE_COMPLETED) {
            return;
        }
        position = Math.max(0, Math.min(msec, duration));
        if (state == STATE_STARTED) {
            startedAt = SystemClock.uptimeMillis();
            handler.removeCallbacks(completion);
            handler.postDelayed(completion, duration - position);
        } else if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_STARTED;
    }

    @Override
    public long getCurrentPosition() {
        if (state == STATE_STARTED) {
            return Math.min(duration, position + SystemClock.uptimeMillis() - startedAt);
        }
        return position;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    /** No frames are drawn, so the display is not kept. */
    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }
}
