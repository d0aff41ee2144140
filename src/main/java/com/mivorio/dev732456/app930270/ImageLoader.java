package com.mivorio.dev732456.app930270;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/*
 * Thread safe handling for image rendering
 */
public class ImageLoader {
    private static final String TAG = "com.mivorio.dev732456.app930270.x";

    /**
     * Cache interface.
     */
    protected interface BitmapCache {
        /**
         * Returns the cached Bitmap for the given URL or null if there is none in the cache.
         */
        public Bitmap get(String url);

        /**
         * Puts the specified Bitmap into the cache for the given URL.
         */
        public void put(String url, Bitmap bitmap);

        /**
         * Returns true if the given URL currently exists in the cache.
         */
        public boolean contains(String url);
    }

    /**
     * A soft implementation of the Cache interface.
     */
    protected static final class SoftBitmapCache implements BitmapCache {
        /**
         * Values are soft references, so the garbage collector may clear a bitmap under memory
         * pressure while its key stays in the map.
         */
        private final HashMap<String,SoftReference<Bitmap>> entries = new HashMap<String,SoftReference<Bitmap>>();

        public SoftBitmapCache() { }

        @Override
        public final synchronized Bitmap get(String url) {
            SoftReference<Bitmap> sr = entries.get(url);
            // Returns null once the referent has been reclaimed, so callers check for null even
            // after contains() reports true.
            return sr.get();
        }

        @Override
        public final synchronized void put(String url, Bitmap bitmap) {
            entries.put(url, new SoftReference<Bitmap>(bitmap));
        }

        @Override
        public final synchronized boolean contains(String url) {
            // Reports only that the key exists; the bitmap behind it may already be gone.
            return entries.containsKey(url);
        }
    }

    /**
     * Callback for a single image request.
     */
    public interface LoadCallback {
        /**
         * Invoked when the image is loaded and ready for viewing.
         */
        public void onLoaded(BitmapDrawable bitmap);
    }

    /**
     * Single image load request.
     */
    final class LoadRequest {
        final String url;
        final LoadCallback callback;

        public LoadRequest(String url, LoadCallback callback) {
            this.url = url;
            this.callback = callback;
        }
    }

    final BitmapCache cache;
    private final ArrayList<LoadRequest> pendingRequests;
    private final Handler handler = new Handler();
    /**
     * A weak reference keeps the loader from holding the Context alive; once it is collected,
     * queued requests are dropped without a callback.
     */
    private WeakReference<Context> contextRef = null;

    private ImageLoader(BitmapCache cache, Context context) {
        this.cache = cache;
        this.pendingRequests = new ArrayList<ImageLoader.LoadRequest>();
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Create ImageLoader.
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(new SoftBitmapCache(), context);
    }

    /**
     * Asynchronously loads the image for the given URL and invokes the LoadCallback when loaded.
     *
     * If the image is already in the cache this method will return a valid BitmapDrawable.
     */
    public final synchronized BitmapDrawable load(String url, LoadCallback callback) {
        // On a cache hit the drawable is returned directly and the callback is never invoked; a
        // reclaimed entry falls through to a reload.
        if (this.cache.contains(url)) {
            Bitmap bitmap = this.cache.get(url);
            if (bitmap != null) {
                return new BitmapDrawable(bitmap);
            }
        }

        LoadRequest request = new LoadRequest(url, callback);
        this.pendingRequests.add(request);

        // A Thread can be started only once, so a finished worker is replaced by a new thread
        // running the same task. While a worker is in its loop, the request is left for it.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        } else if (thread.getState() == Thread.State.TERMINATED) {
            thread = new Thread(loaderTask);
            thread.start();
        }
        return null;
    }

    /**
     * Takes the next request under the lock that load holds. A worker that finds the queue empty
     * leaves a new thread in its place, so the next load starts a worker instead of waiting on one
     * that is about to end.
     */
    private synchronized LoadRequest nextRequest() {
        if (this.pendingRequests.size() > 0) {
            return this.pendingRequests.remove(0);
        }
        thread = new Thread(loaderTask);
        return null;
    }

    private final LoaderTask loaderTask = new LoaderTask();
    private Thread thread = new Thread(this.loaderTask);

    final class LoaderTask implements Runnable {
        @Override
        public final void run() {
            // Locks the single shared task object, so successive worker threads never drain the
            // queue at the same time.
            synchronized (this) {
                while (true) {
                    // Requests are served first in, first out.
                    LoadRequest request = nextRequest();
                    if (request == null) {
                        break;
                    }

                    // An earlier request for the same URL may already have filled the cache.
                    if (cache.contains(request.url)) {
                        Bitmap bmp = cache.get(request.url);
                        if (bmp != null) {
                            // Callbacks run on the thread whose Looper the Handler was built on,
                            // so create() must be called on a Looper thread.
                            handler.post(new Runnable() {
                                @Override
                                public final void run() {
                                    if (request.callback != null) {
                                        // Re-reads the cache at delivery time; if the bitmap was
                                        // reclaimed meanwhile, no callback fires.
                                        Bitmap bitmap = cache.get(request.url);
                                        if (bitmap != null) {
                                            request.callback.onLoaded(new BitmapDrawable(bitmap));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    Context c = null;
                    if (contextRef != null) {
                        c = contextRef.get();
                    }
                    if(c != null) {
                        try {
                            // The URL is opened as an asset path.
                            InputStream stream = c.getResources().getAssets().open(request.url);
                            try {
                                // Bounds are taken once from the screen size and used for both
                                // sides, e.g. 1280 gives 1280x1280; a non-positive size leaves the
                                // defaults.
                                if (!BitmapDecoder.isSizeSet()) {
                                    int screenSize = DisplayMetricsHelper.getScreenSize();
                                    if (screenSize > 0) {
                                        BitmapDecoder.maxHeight = screenSize;
                                        BitmapDecoder.maxWidth = screenSize;
                                    }
                                }
                                final Bitmap bitmap = BitmapDecoder.decode(stream, BitmapDecoder.getMaxWidth(), BitmapDecoder.getMaxHeight());
                                if (bitmap != null) {
                                    // cache the Bitmap
                                    cache.put(request.url, bitmap);

                                    // if a callback is specified, notify the handler
                                    final BitmapDrawable drawable = new BitmapDrawable(c.getResources(), bitmap);
                                    handler.post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            if (request.callback != null) {
                                                request.callback.onLoaded(drawable);
                                            }
                                        }
                                    });
                                }
                            } finally {
                                // Closed even when decoding throws.
                                stream.close();
                            }
                        } catch (IOException e) {
                            // unreadable assets are skipped
                        }
                    }
                }
            }
        }
    }
}
