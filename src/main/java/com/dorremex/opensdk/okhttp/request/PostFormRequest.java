/*
 * Builds the body of a form POST and wraps it so that upload progress reaches the callback.
 * buildRequestBody picks url-encoded or multipart from the files and the multipart flag, and the
 * two addParams overloads copy params into whichever builder was chosen. guessMimeType types each
 * file part, and wrapRequestBody throttles CountingRequestBody reports before posting them to the
 * main thread.
 */
package com.dorremex.opensdk.okhttp.request;

import com.dorremex.opensdk.okhttp.OkHttpUtils;
import com.dorremex.opensdk.okhttp.builder.PostFormBuilder.FileInput;
import com.dorremex.opensdk.okhttp.callback.Callback;

import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * POST of params and files. Without files (and not forced) the body is
 * application/x-www-form-urlencoded; otherwise multipart/form-data with the params first and then
 * one part per file. Upload progress goes to Callback.inProgress on the main thread.
 */
public class PostFormRequest extends OkHttpRequest
{
    private List<FileInput> files;
    /**
     * PostFileFormBuilder passes true here to ask for multipart even when there are no files.
     */
    private boolean multipart;

    public PostFormRequest(String url, Object tag, Map<String, String> params, Map<String, String> headers,
                           List<FileInput> files, boolean multipart, int id)
    {
        super(url, tag, params, headers, id);
        this.files = files;
        this.multipart = multipart;
    }

    @Override
    protected RequestBody buildRequestBody()
    {
        boolean hasFiles = files != null && !files.isEmpty();
        boolean hasParams = params != null && !params.isEmpty();
        // a multipart body needs at least one part
        if (!hasFiles && (!multipart || !hasParams))
        {
            // Example: no files, multipart true and no params also lands here, giving an empty
            // url-encoded form; multipart with params but no files goes on to the multipart
            // branch.
            FormBody.Builder builder = new FormBody.Builder();
            addParams(builder);
            return builder.build();
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        addParams(builder);
        if (hasFiles)
        {
            for (FileInput fileInput : files)
            {
                // The part's Content-Type comes from the filename that is sent, not from the file
                // on disk.
                RequestBody fileBody = RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file);
                builder.addFormDataPart(fileInput.key, fileInput.filename, fileBody);
            }
        }
        return builder.build();
    }

    @Override
    protected RequestBody wrapRequestBody(RequestBody requestBody, final Callback callback)
    {
        // The synchronous RequestCall.execute() passes a null callback, so no counting wrapper is
        // made.
        if (callback == null) return requestBody;
        return new CountingRequestBody(requestBody, new CountingRequestBody.Listener()
        {
            // Kept per wrapped body, so a report is posted only when the whole percent changes.
            private int lastPercent = -1;

            @Override
            public void onRequestProgress(final long bytesWritten, final long contentLength)
            {
                // one report per whole percent
                int percent = contentLength > 0 ? (int) (bytesWritten * 100 / contentLength) : 0;
                // Example: a 1000000-byte body written in 8192-byte chunks gives percent 0, then 1
                // after the second write, so about 101 posts happen in all. With an unknown length
                // every write yields 0 and only the first is posted.
                if (percent == lastPercent) return;
                lastPercent = percent;
                OkHttpUtils.getInstance().getDelivery().post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        float progress = contentLength > 0 ? bytesWritten * 1.0f / contentLength : 0f;
                        callback.inProgress(progress, contentLength, id);
                    }
                });
            }
        });
    }

    @Override
    protected Request buildRequest(Request.Builder builder, RequestBody requestBody)
    {
        return builder.post(requestBody).build();
    }

    private String guessMimeType(String path)
    {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try
        {
            contentTypeFor = fileNameMap.getContentTypeFor(path);
        } catch (Exception ignored)
        {
        }
        // A failed lookup and an unknown extension both fall back to application/octet-stream.
        if (contentTypeFor == null)
        {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    private void addParams(FormBody.Builder builder)
    {
        if (params == null) return;
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            // Null keys are dropped and null values are sent as empty strings; the multipart
            // overload below applies the same rule.
            if (entry.getKey() == null) continue;
            builder.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }

    private void addParams(MultipartBody.Builder builder)
    {
        if (params == null) return;
        for (Map.Entry<String, String> entry : params.entrySet())
        {
            if (entry.getKey() == null) continue;
            builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
    }
}
