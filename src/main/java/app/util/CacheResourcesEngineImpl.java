/*
 * Gives the picture selector a local file path for a remote URL by asking GlideFileUtils for
 * Glide's downloaded copy. When no file is obtained it returns an empty string. getInstance lazily
 * creates one shared instance.
 */
package app.util;

import android.content.Context;

import com.luck.picture.lib.engine.CacheResourcesEngine;

import java.io.File;

/**
 * glide缓存
 */

public class CacheResourcesEngineImpl implements CacheResourcesEngine {


    public static CacheResourcesEngineImpl instance;


    public CacheResourcesEngineImpl() {
    }

    public static CacheResourcesEngineImpl getInstance() {
        if (instance == null) {
            synchronized (CacheResourcesEngineImpl.class) {
                if (instance == null) {
                    instance = new CacheResourcesEngineImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public String onCachePath(Context context, String url) {
        // This blocks the calling thread until Glide finishes or fails the download, and a failure
        // gives null.
        File cacheFile = GlideFileUtils.getDownloadedFile(context, url);
        if (cacheFile != null && cacheFile.getAbsolutePath() != null) {
            return cacheFile.getAbsolutePath();
        }
        return "";
    }
}
