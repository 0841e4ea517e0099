/*
 * Stand-in for the networking library (not served by any registry): a request. run() sends it with
 * OkHttp, parses the answer with Gson (a JSON object or a list of items of itemClass) or writes it
 * to a file, and calls the listeners on the main thread. Addresses under https://apps.example go
 * to the server named by the system property "apps.server", where it is set.
 */
package net.request;

import android.os.Handler;
import android.os.Looper;

import app.ui.util.ViewHelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import json.JsonObject;

import net.error.ErrorResponse;
import net.listener.DownloadListener;
import net.listener.ObjectListListener;
import net.listener.ProgressListener;
import net.listener.ResponseCallback;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.ForwardingSource;
import okio.Okio;

public class NetworkRequest<T> {
    public static final String BASE_URL = "https://apps.example";

    public final String tag;
    public final Priority priority;
    public final HttpUrl url;
    public final String dirPath;
    public final String fileName;
    public ResponseType responseType = ResponseType.JSON_OBJECT;
    public ResponseCallback responseCallback;
    public ObjectListListener objectListListener;
    public ProgressListener progressListener;
    public DownloadListener downloadListener;
    /** Item class of an object list. */
    public Class itemClass;
    public volatile boolean cancelled;
    private volatile Call call;
    private final Handler main = new Handler(Looper.getMainLooper());

    public NetworkRequest(GetRequestBuilder<T> builder) {
        this(builder, null, null);
    }

    public NetworkRequest(DownloadBuilder<T> builder) {
        this(builder, builder.dirPath, builder.fileName);
    }

    private NetworkRequest(GetRequestBuilder<T> builder, String dirPath, String fileName) {
        String base = System.getProperty("apps.server", BASE_URL);
        HttpUrl.Builder url = HttpUrl.get(builder.url.replace(BASE_URL, base)).newBuilder();
        for (Map.Entry<String, String> parameter : builder.query.entrySet()) {
            url.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        this.url = url.build();
        this.tag = builder.tag;
        this.priority = builder.priority;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Cancels the request; its listener gets a "requestCancelledError". */
    public void cancel(boolean force) {
        cancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /** Finishes the request: it leaves the queue once its answer is delivered. */
    public void finish() {
        RequestQueue.getInstance().requests.remove(this);
    }

    /** Sends the request and delivers its answer; called by the queue on a background thread. */
    public void run() {
        Response response = null;
        try {
            if (downloadListener != null) {
                main.post(downloadListener::onStart);
            }
            call = RequestQueue.getInstance().client.newCall(new Request.Builder().url(url).tag(tag).build());
            if (cancelled) {
                call.cancel();
            }
            response = call.execute();
            if (!response.isSuccessful()) {
                fail(ViewHelper.setErrorResponseCode(new ErrorResponse(response), this, response.code()));
            } else if (downloadListener != null) {
                download(response);
            } else if (responseType == ResponseType.OBJECT_LIST) {
                List<Object> list = parse(response, TypeToken.getParameterized(List.class, itemClass).getType());
                deliver(() -> objectListListener.onResponse(list));
            } else if (responseType == ResponseType.JSON_OBJECT) {
                JsonObject json = new JsonObject(parse(response, Map.class));
                Response headers = response;
                deliver(() -> responseCallback.onSuccess(json, headers));
            }
        } catch (IOException e) {
            fail(error(response, cancelled ? "requestCancelledError" : "connectionError"));
        } catch (JsonParseException e) {
            fail(error(response, "parseError"));
        } finally {
            if (response != null) {
                ViewHelper.closeResponseBody(response, this);
            }
            // After the answer, so a cancel before its delivery still finds the request
            main.post(this::finish);
        }
    }

    private void download(Response response) throws IOException {
        ResponseBody body = response.body();
        long total = body.contentLength();
        ForwardingSource counting = new ForwardingSource(body.source()) {
            long done;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);
                if (read > 0) {
                    done += read;
                    long sent = done;
                    main.post(() -> {
                        if (!cancelled) {
                            progressListener.onProgress(sent, total);
                        }
                    });
                }
                return read;
            }
        };
        Response counted = response.newBuilder()
                .body(ResponseBody.create(body.contentType(), total, Okio.buffer(counting))).build();
        ViewHelper.writeStreamToFile(counted, dirPath, fileName);
        File file = new File(dirPath, fileName);
        deliver(() -> downloadListener.onDownloadComplete(file));
    }

    private static <R> R parse(Response response, Type type) throws IOException {
        R parsed = new Gson().fromJson(response.body().string(), type);
        if (parsed == null) {
            throw new JsonParseException("empty body");
        }
        return parsed;
    }

    private static ErrorResponse error(Response response, String detail) {
        ErrorResponse error = new ErrorResponse(response);
        error.errorCode = 0;
        error.errorDetail = detail;
        return error;
    }

    /** Posts the final answer, or a "requestCancelledError" when the request was cancelled first. */
    private void deliver(Runnable answer) {
        main.post(() -> {
            if (cancelled) {
                failNow(error(null, "requestCancelledError"));
            } else {
                answer.run();
            }
        });
    }

    private void fail(ErrorResponse error) {
        main.post(() -> failNow(error));
    }

    private void failNow(ErrorResponse error) {
        if (responseCallback != null) {
            responseCallback.onFailure(error);
        } else if (objectListListener != null) {
            objectListListener.onError(error);
        } else if (downloadListener != null) {
            downloadListener.onError(error);
        }
    }
}
