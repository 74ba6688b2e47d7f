package app.util;

import android.content.Context;

import e.d.a.c_2;
import e.d.a.g_2;

import java.io.File;
import java.util.concurrent.Future;

/**
 *  glide生成文件工具类
 */

public class GlideFileUtils {
    /**
     * Blocks the calling thread on Future.get; any failure, including interruption, yields null.
     */
    public static File getDownloadedFile(Context context, String url) {
        try {
            g_2<File> builder=c_2.e(context).f();
            builder.a(url);
            Future<File> target = builder.M();
            return target.get();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
