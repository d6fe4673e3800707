// Stand-in for NoHttp's OkHttp network executor (com.yanzhenjie.nohttp): sends a NoHttp request with
// OkHttp 3 — headers, and as body the JSON set on it, or its parameters as a form (multipart when a
// Binary is among them) — with NoHttp's timeouts, and turns failures into NoHttp errors.
package com.yanzhenjie.nohttp;

import com.yolanda.nohttp.BasicRequest;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Network;
import com.yolanda.nohttp.NetworkExecutor;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

public class OkHttpNetworkExecutor implements NetworkExecutor {
    private OkHttpClient client;

    /**
     * The client takes NoHttp's global connect and read timeouts once, when it is first built, and
     * keeps them for every later request; NoHttp itself applies timeouts per request.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(NoHttp.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(NoHttp.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(NoHttp.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .build();
        }
        return client;
    }

    @Override
    public Network execute(BasicRequest request) throws Exception {
        HttpUrl url = HttpUrl.parse(request.url());
        if (url == null) throw new URLError("bad URL: " + request.url());
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
            for (String value : header.getValue()) builder.addHeader(header.getKey(), value);
        }
        builder.method(request.getRequestMethod().name(),
                request.getRequestMethod().allowRequestBody() ? body(request) : null);
        final Response response;
        try {
            response = client().newCall(builder.build()).execute();
        } catch (UnknownHostException e) {
            throw new UnKnownHostError(e.getMessage(), e);
        } catch (SocketTimeoutException e) {
            throw new TimeoutError(e.getMessage(), e);
        } catch (IOException e) {
            throw new NetworkError(e.getMessage(), e);
        }
        return new Network() {
            @Override
            public int getResponseCode() {
                return response.code();
            }

            @Override
            public Map<String, List<String>> getResponseHeaders() {
                return response.headers().toMultimap();
            }

            @Override
            public InputStream getServerStream() {
                return response.body() != null ? response.body().byteStream() : null;
            }

            @Override
            public void close() {
                response.close();
            }
        };
    }

    private static RequestBody body(BasicRequest request) {
        if (request.getDefineRequestBody() != null) {
            return RequestBody.create(MediaType.parse(request.getDefineContentType()), request.getDefineRequestBody());
        }
        boolean multipart = false;
        for (Map.Entry<String, List<Object>> entry : request.getParamKeyValues().entrySet()) {
            for (Object value : entry.getValue()) multipart |= value instanceof Binary;
        }
        if (!multipart) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<Object>> entry : request.getParamKeyValues().entrySet()) {
                for (Object value : entry.getValue()) form.add(entry.getKey(), (String) value);
            }
            return form.build();
        }
        MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, List<Object>> entry : request.getParamKeyValues().entrySet()) {
            for (Object value : entry.getValue()) {
                if (value instanceof Binary) {
                    Binary binary = (Binary) value;
                    parts.addFormDataPart(entry.getKey(), binary.getFileName(), binaryBody(binary));
                } else {
                    parts.addFormDataPart(entry.getKey(), (String) value);
                }
            }
        }
        return parts.build();
    }

    private static RequestBody binaryBody(final Binary binary) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse(binary.getMimeType());
            }

            @Override
            public long contentLength() {
                return binary.getLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                binary.onWriteBinary(sink.outputStream());
            }
        };
    }
}
