/*
 * Stand-in for the networking library (not served by any registry): a request. run() sends it with
 * OkHttp, parses the answer with Gson (a JSON object or a list of items of class B) or writes it to
 * a file, and calls the listeners on the main thread. Addresses under https://apps.example go to
 * the server named by the system property "apps.server", where it is set.
 */
package e.a.a.b;

import android.os.Handler;
import android.os.Looper;

import app.ui.util.ViewHelper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import e.a.a.f.c_2;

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

public class h<T> {
    public static final String BASE_URL = "https://apps.example";

    public final String tag;
    public final l priority;
    public final HttpUrl url;
    public final String dirPath;
    public final String fileName;
    /** Response type. */
    public m g = m.JSON_OBJECT;
    public ResponseCallback w;
    public ObjectListListener x;
    public ProgressListener y;
    public DownloadListener z;
    /** Item class of an object list. */
    public Class B;
    /** Cancelled. */
    public volatile boolean t;
    private volatile Call call;
    private final Handler main = new Handler(Looper.getMainLooper());

    public h(g<T> builder) {
        this(builder, builder.d, null, null);
    }

    public h(f<T> builder) {
        this(builder, builder.c, builder.dirPath, builder.fileName);
    }

    private h(g<T> builder, String tag, String dirPath, String fileName) {
        String base = System.getProperty("apps.server", BASE_URL);
        HttpUrl.Builder url = HttpUrl.get(builder.url.replace(BASE_URL, base)).newBuilder();
        for (Map.Entry<String, String> parameter : builder.query.entrySet()) {
            url.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        this.url = url.build();
        this.tag = tag;
        this.priority = builder.a;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    /** Cancels the request; its listener gets a "requestCancelledError". */
    public void a(boolean force) {
        t = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /** Finishes the request: it leaves the queue. */
    public void g() {
        c_2.b().a.remove(this);
    }

    /** Sends the request and delivers its answer; called by the queue on a background thread. */
    public void run() {
        Response response = null;
        try {
            if (z != null) {
                main.post(z::onStart);
            }
            call = c_2.b().client.newCall(new Request.Builder().url(url).tag(tag).build());
            if (t) {
                call.cancel();
            }
            response = call.execute();
            if (!response.isSuccessful()) {
                fail(ViewHelper.setErrorResponseCode(new ErrorResponse(response), this, response.code()));
            } else if (z != null) {
                download(response);
            } else if (g == m.OBJECT_LIST) {
                List<Object> list = parse(response, TypeToken.getParameterized(List.class, B).getType());
                deliver(() -> x.onResponse(list));
            } else if (g == m.JSON_OBJECT) {
                JsonObject json = new JsonObject(parse(response, Map.class));
                Response headers = response;
                deliver(() -> w.onSuccess(json, headers));
            }
        } catch (IOException e) {
            fail(error(response, t ? "requestCancelledError" : "connectionError"));
        } catch (JsonParseException e) {
            fail(error(response, "parseError"));
        } finally {
            if (response != null) {
                ViewHelper.closeResponseBody(response, this);
            }
            g();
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
                        if (!t) {
                            y.onProgress(sent, total);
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
        deliver(() -> z.onDownloadComplete(file));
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
            if (t) {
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
        if (w != null) {
            w.onFailure(error);
        } else if (x != null) {
            x.onError(error);
        } else if (z != null) {
            z.onError(error);
        }
    }
}
