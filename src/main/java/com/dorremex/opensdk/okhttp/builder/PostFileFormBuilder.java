package com.dorremex.opensdk.okhttp.builder;

import com.dorremex.opensdk.okhttp.request.PostFormRequest;
import com.dorremex.opensdk.okhttp.request.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Multipart upload of several files (OkHttpUtilsCus.tourPostFiles()). The body is always
 * multipart/form-data; its own boundary replaces any Content-Type header set by the caller.
 */
public class PostFileFormBuilder extends OkHttpRequestBuilder<PostFileFormBuilder>
{
    private List<PostFormBuilder.FileInput> files = new ArrayList<>();

    public PostFileFormBuilder addFile(String name, String filename, File file)
    {
        files.add(new PostFormBuilder.FileInput(name, filename, file));
        return this;
    }

    /**
     * 已添加的文件数
     */
    public int getFilesNum()
    {
        return files.size();
    }

    @Override
    public RequestCall build()
    {
        return new PostFormRequest(url, tag, params, headers, files, true, id).build();
    }
}
