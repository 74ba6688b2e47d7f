/*
 * Sends a URL through Glide's download-only pipeline and blocks until the cached file is ready.
 * Any failure, including interruption, is printed and gives null.
 */
package app.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.concurrent.Future;

/**
 *  glide生成文件工具类
 */

public class GlideFileUtils {
    public static File getDownloadedFile(Context context, String url) {
        try {
            RequestBuilder<File> builder=Glide.with(context).downloadOnly();
            builder.load(url);
            Future<File> target = builder.submit();
            return target.get();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
