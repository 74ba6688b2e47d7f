// Small replacement of okhttputils' builder.PostFormBuilder (library not served): a form POST, sent
// as multipart/form-data when files are added, else as application/x-www-form-urlencoded.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    private final List<FileInput> files = new ArrayList<>();
    private Map<String, String> params;

    /**
     * Adds every file of the map under the same form key, each with its map key as file name.
     */
    public PostFormBuilder files(String key, Map<String, File> files) {
        for (String filename : files.keySet()) {
            this.files.add(new FileInput(key, filename, files.get(filename)));
        }
        return this;
    }

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new FileInput(name, filename, file));
        return this;
    }

    /**
     * Replaces the whole map; the library's addParams for single pairs is absent here.
     */
    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        Request.Builder builder = new Request.Builder().url(url).post(buildBody());
        if (headers != null && !headers.isEmpty()) {
            builder.headers(Headers.of(new LinkedHashMap<>(headers)));
        }
        return new RequestCall(builder.build(), id);
    }

    /**
     * No upload progress is reported, unlike the library, which wraps the body so that
     * callback.inProgress runs.
     */
    private RequestBody buildBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (String key : params.keySet()) {
                    form.add(key, params.get(key));
                }
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (String key : params.keySet()) {
                multipart.addFormDataPart(key, params.get(key));
            }
        }
        for (FileInput input : files) {
            RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(input.filename)), input.file);
            multipart.addFormDataPart(input.key, input.filename, fileBody);
        }
        return multipart.build();
    }

    private static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentType = fileNameMap.getContentTypeFor(path);
        return contentType == null ? "application/octet-stream" : contentType;
    }

    private static class FileInput {
        final String key;
        final String filename;
        final File file;

        FileInput(String key, String filename, File file) {
            this.key = key;
            this.filename = filename;
            this.file = file;
        }
    }
}
