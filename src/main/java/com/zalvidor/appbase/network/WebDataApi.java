/*
 * Sends HTTP GET and POST requests with JSON bodies and returns either the raw text or an object
 * parsed by fastjson. getTask and postRequestTask build the URL or body on the calling thread.
 * start then submits a deferred request to a shared pool, and the worker parses the answer and
 * posts it to the main thread through one lazily made Handler. postRequest bypasses the pool and
 * blocks its caller. A failure, a non-2xx status or a cancellation turns into either a null result
 * or no callback.
 */
package com.zalvidor.appbase.network;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.zalvidor.appbase.network.common.basetask.BaseTask;
import com.zalvidor.appbase.network.common.basetask.CallBack;
import com.zalvidor.appbase.utils.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * HTTP requests with JSON bodies (fastjson) over HttpURLConnection. Tasks run on a small shared
 * thread pool; their results are parsed into the given class and delivered on the main thread,
 * null on any failure.
 */
public class WebDataApi {

    /**
     * Used as both the connect timeout and the read timeout, so an exchange can wait up to 15 s to
     * connect and up to 15 s on each blocking read.
     */
    private static final int TIMEOUT_MS = 15000;
    private static final String JSON_TYPE = "application/json; charset=utf-8";

    /**
     * Static, so all WebDataApi instances share these four threads, and further tasks wait in the
     * pool's queue. Daemon threads don't keep the process alive for pending requests.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new java.util.concurrent.ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "WebDataApi-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    private static volatile Handler mainHandler;

    public WebDataApi() {
    }

    /** GET url with params as its query string; the JSON answer is parsed into clazz. */
    public <T> BaseTask<Void, T> getTask(String url, Map<String, String> params, Class<T> clazz, CallBack<T> callBack) {
        final String fullUrl = withQuery(url, params);
        return start(clazz, callBack, () -> request("GET", fullUrl, null));
    }

    /** POST req as a JSON body to url; the JSON answer is parsed into clazz. */
    public <T> BaseTask<Void, T> postRequestTask(String url, Object req, Class<T> clazz, CallBack<T> callBack) {
        // A null req still sends a POST, with an empty body of length 0.
        final String body = req == null ? "" : JSON.toJSONString(req);
        return start(clazz, callBack, () -> request("POST", url, body));
    }

    /**
     * POST body to url on the calling thread (not the main thread); the answer's text, or null
     * on failure or a non-2xx status.
     */
    public String postRequest(String url, String body) {
        return request("POST", url, body == null ? "" : body);
    }

    private interface Fetch {
        String fetch();
    }

    private <T> BaseTask<Void, T> start(final Class<T> clazz, final CallBack<T> callBack, final Fetch fetch) {
        final BaseTask<Void, T> task = new BaseTask<>();
        // The future is stored only after submit. If cancel already ran, setFuture cancels it at
        // once, and the isCancelled checks in deliver cover a worker that finished before the
        // future was set.
        task.setFuture(EXECUTOR.submit(() -> {
            T result = null;
            try {
                String text = fetch.fetch();
                if (text != null) {
                    result = parse(text, clazz);
                }
            } catch (RuntimeException e) {
                Log.w("WebDataApi: cannot read the answer: " + e);
                result = null;
            }
            deliver(task, callBack, result);
        }));
        return task;
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(String text, Class<T> clazz) {
        // With no class or Void.class nothing is parsed, and the callback gets null even when the
        // request succeeded.
        if (clazz == null || clazz == Void.class) {
            return null;
        }
        if (clazz == String.class) {
            return (T) text;
        }
        return JSON.parseObject(text, clazz);
    }

    private static <T> void deliver(final BaseTask<Void, T> task, final CallBack<T> callBack, final T result) {
        // Checked here to skip the post, and again inside the posted Runnable, because cancel can
        // run after posting but before the main thread executes it.
        if (callBack == null || task.isCancelled()) {
            return;
        }
        mainHandler().post(() -> {
            if (!task.isCancelled()) {
                callBack.onSuccess(result);
            }
        });
    }

    private static Handler mainHandler() {
        Handler handler = mainHandler;
        // Double-checked lazy creation: the unlocked read is the fast path, and the second read
        // under the class lock stops two workers from each making a Handler.
        if (handler == null) {
            synchronized (WebDataApi.class) {
                handler = mainHandler;
                if (handler == null) {
                    handler = new Handler(Looper.getMainLooper());
                    mainHandler = handler;
                }
            }
        }
        return handler;
    }

    private static String withQuery(String url, Map<String, String> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        char separator = url.indexOf('?') >= 0 ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(separator)
                        .append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    /** One HTTP exchange: the answer's text for a 2xx status, otherwise null. */
    private static String request(String method, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setUseCaches(false);
            connection.setRequestProperty("Accept", "application/json");
            if (body != null) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", JSON_TYPE);
                // The length is counted in bytes, not characters: "中" is one char but three UTF-8
                // bytes, so the length must come from the encoded array.
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 is logged and turned into null, and the error body is
            // never read.
            if (code < 200 || code >= 300) {
                Log.w("WebDataApi: " + method + " " + url + " answered " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return readAll(in, charsetOf(connection.getContentType()));
            }
        } catch (IOException | RuntimeException e) {
            Log.w("WebDataApi: " + method + " " + url + " failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * For application/json; charset="GBK" the part charset="GBK" loses its prefix and quotes and
     * yields GBK. Matching ignores case, and a missing, empty or unknown name falls back to UTF-8.
     */
    private static Charset charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                String p = part.trim();
                if (p.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        return Charset.forName(p.substring(8).trim().replace("\"", ""));
                    } catch (RuntimeException ignored) {
                        // unknown charset name: fall back to UTF-8
                    }
                }
            }
        }
        return StandardCharsets.UTF_8;
    }

    private static String readAll(InputStream in, Charset charset) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        // The whole answer is buffered before decoding, so a multi-byte character split across two
        // 8 KB reads still decodes correctly.
        return new String(out.toByteArray(), charset);
    }
}
