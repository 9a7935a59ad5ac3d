/*
 * Runs each diagnosis step as a task on one shared cached thread pool and hands its outcome to the
 * single listener set on the instance. The domain, page, resource and port the steps use all come
 * from BaseAppInfoConfig.getHost(): baseUrl trims a trailing slash, and hostOf reduces it to a
 * host name for DNS lookups. staticResourceDomain and staticResource are computed once when the
 * class loads, while the page and port steps read the host on each call. The HTTP steps share one
 * OkHttp client with five-second timeouts. Only the static checkCdnSmooth answers on the main
 * thread.
 */
package com.sybelio.library.checknetwork;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sybelio.config.BaseAppInfoConfig;
import com.sybelio.logger.upload.LogHandlerManager;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The network check, step by step: is a network up, do the app's domains resolve, can their
 * addresses be reached, does the app's page load, do its static resources load. Each step runs in
 * the background and reports to the CheckCompleteListener (from that thread); the page runs the
 * next step when one is done, and uploads the report at the end.
 */
public class CheckNetUtils {

    /**
     * Used as indexes into checkNames, e.g. checkNames[CHECK_IP] is the IP step's name.
     */
    public static final int CHECK_NET_CONNECT = 0;
    public static final int CHECK_DOMAIN_PARSE = 1;
    public static final int CHECK_IP = 2;
    public static final int CHECK_STATIC_PAGE = 3;
    public static final int CHECK_STATIC_RESOURCE = 4;

    /** Names of the steps, in CHECK_* order. */
    public static final String[] checkNames = {"网络连接", "域名解析", "IP连接", "静态页面", "静态资源"};

    /** Domains of the app's pages and resources. */
    public static final String[] staticResourceDomain = {hostOf(BaseAppInfoConfig.getHost())};

    /** The static resources fetched in the last step. */
    public static final String[] staticResource = {baseUrl() + "/favicon.ico"};

    /**
     * Used in seconds for the HTTP client and, times 1000, as the socket connect timeout in
     * milliseconds in pingHostList.
     */
    private static final int TIMEOUT_SECONDS = 5;
    private static final OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .build();
    /**
     * A cached pool gives each submitted task its own thread, so steps started together run in
     * parallel.
     */
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    private final Context mContext;
    private CheckCompleteListener mListener;

    public interface CheckCompleteListener {
        void netConnectComplete(boolean isSuccess, String detail, JSONObject jsonObject, String tips);

        void domainParseComplete(boolean isSuccess, String detail, List<String> ips, JSONObject jsonObject, String tips);

        /**
         * isComplete is true only on the report for the last address; earlier calls carry the
         * results gathered so far.
         */
        void checkIPComplete(boolean isSuccess, List<IPCheckResultInfo> detail, JSONObject jsonObject, String tips,
                             boolean isComplete);

        void staticPageComplete(boolean isSuccess, DomainCheckResultInfo detail, JSONObject jsonObject, String tips,
                                boolean isComplete);

        void staticSourceComplete(boolean isSuccess, DomainCheckResultInfo detail, JSONObject jsonObject, boolean isComplete);
    }

    public interface CheckCdnSmoothListener {
        void checkSmoothComplete(boolean isSuccess, String cdnPath);
    }

    public CheckNetUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setCheckCompleteListener(CheckCompleteListener listener) {
        mListener = listener;
    }

    /**
     * Returns the configured host without a trailing slash, so callers can append paths that start
     * with "/". A null host gives an empty string.
     */
    private static String baseUrl() {
        String host = BaseAppInfoConfig.getHost();
        if (host == null) {
            return "";
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    /**
     * Keeps only the host name of a URL. A value with no parseable host, such as a name without a
     * scheme, is returned unchanged, and null becomes empty.
     */
    private static String hostOf(String url) {
        if (url == null) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? url : host;
    }

    /**
     * Builds a JSONObject from alternating key and value arguments; a trailing key with no value
     * is dropped, e.g. json("a", 1, "b") gives {"a":1}. A put that throws ends the loop and keeps
     * the pairs already added.
     */
    private static JSONObject json(Object... kv) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < kv.length; i += 2) {
                json.put(String.valueOf(kv[i]), kv[i + 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the active network once on a worker thread. A missing service or no active network
     * counts as not connected, with type "none".
     */
    public void checkNetConnect() {
        sExecutor.execute(() -> {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            boolean ok = info != null && info.isConnected();
            String type = info == null ? "none" : info.getTypeName();
            if (mListener != null) {
                mListener.netConnectComplete(ok, ok ? type : "未连接网络", json("connected", ok, "type", type),
                        ok ? "" : "网络未连接，请检查网络设置");
            }
        });
    }

    /**
     * Resolves each configured domain. One failure marks the whole step as failed, but the
     * remaining domains are still tried.
     */
    public void domainParseList() {
        sExecutor.execute(() -> {
            // The LinkedHashSet drops addresses shared by several domains and keeps the order they
            // were found in, which is the order pingHostList tries them.
            Set<String> ips = new LinkedHashSet<>();
            StringBuilder detail = new StringBuilder();
            JSONObject report = new JSONObject();
            boolean ok = true;
            for (String domain : staticResourceDomain) {
                try {
                    List<String> found = new ArrayList<>();
                    for (InetAddress address : InetAddress.getAllByName(domain)) {
                        found.add(address.getHostAddress());
                    }
                    ips.addAll(found);
                    detail.append(domain).append(": ").append(found).append('\n');
                    report.put(domain, found.toString());
                } catch (Exception e) {
                    ok = false;
                    detail.append(domain).append(": 解析失败\n");
                    try {
                        report.put(domain, "failed");
                    } catch (Exception ignore) {
                    }
                }
            }
            if (mListener != null) {
                mListener.domainParseComplete(ok, detail.toString().trim(), new ArrayList<>(ips), report,
                        ok ? "" : "域名解析失败，请检查网络或DNS设置");
            }
        });
    }

    /** Tries a TCP connection to the host's port (443 or 80 by its scheme) of each address, reporting after each one. */
    public void pingHostList(List<String> ips) {
        final List<String> list = ips == null ? new ArrayList<>() : new ArrayList<>(ips);
        Uri host = Uri.parse(baseUrl());
        // An explicit port in the host wins; otherwise plain http means 80, and anything else,
        // including a missing scheme, means 443.
        final int port = host.getPort() > 0 ? host.getPort() : "http".equals(host.getScheme()) ? 80 : 443;
        sExecutor.execute(() -> {
            List<IPCheckResultInfo> results = new ArrayList<>();
            boolean allOk = true;
            for (int i = 0; i < list.size(); i++) {
                String ip = list.get(i);
                IPCheckResultInfo info = new IPCheckResultInfo();
                info.setmIp(ip);
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(ip, port), TIMEOUT_SECONDS * 1000);
                    info.setmCheckResult(true);
                    info.setmEtc((System.currentTimeMillis() - start) + "ms");
                } catch (Exception e) {
                    allOk = false;
                    info.setmCheckResult(false);
                    info.setmCheckResultType(IPCheckResultInfo.RESULT_PING_ERROR);
                    info.setmEtc(String.valueOf(e.getMessage()));
                }
                results.add(info);
                // Marks the report for the last address so the listener knows the step is over;
                // e.g. with 3 addresses only i == 2 sends done.
                boolean done = i == list.size() - 1;
                if (mListener != null) {
                    // Each call gets a fresh copy of the results so far, so the listener may keep
                    // it while the loop goes on adding.
                    mListener.checkIPComplete(allOk, new ArrayList<>(results), json("ip", ip, "ok", info.ismCheckResult()),
                            allOk ? "" : "部分服务器无法连接", done);
                }
            }
            // With no addresses the loop never reports, so this sends the one closing report, as a
            // failure.
            if (list.isEmpty() && mListener != null) {
                mListener.checkIPComplete(false, results, new JSONObject(), "没有可检测的地址", true);
            }
        });
    }

    /**
     * Runs a blocking GET. A non-2xx status, a malformed URL or a network error all give false;
     * try-with-resources closes the response.
     */
    private static boolean fetch(String url) {
        try (Response response = sClient.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.isSuccessful();
        } catch (Exception e) {
            return false;
        }
    }

    private static DomainCheckResultInfo domainResult(String url, boolean ok) {
        DomainCheckResultInfo info = new DomainCheckResultInfo();
        info.setmDomain(hostOf(url));
        info.setmCheckResult(ok);
        info.setmEtc(url);
        info.setmIps(new ArrayList<>());
        return info;
    }

    /**
     * Loads the site root (the base URL plus "/") once; this step sends a single report, so
     * isComplete is always true.
     */
    public void checkStaticPage() {
        sExecutor.execute(() -> {
            String url = baseUrl() + "/";
            boolean ok = fetch(url);
            if (mListener != null) {
                mListener.staticPageComplete(ok, domainResult(url, ok), json("url", url, "ok", ok),
                        ok ? "" : "页面无法打开，请稍后重试", true);
            }
        });
    }

    /** Fetches each static resource, reporting after each one. */
    public void checkStaticResource() {
        // Starts one task per resource. The tasks run in parallel and may finish in any order, and
        // every report passes isComplete as true, so it cannot mark the last one.
        for (final String url : staticResource) {
            sExecutor.execute(() -> {
                boolean ok = fetch(url);
                if (mListener != null) {
                    mListener.staticSourceComplete(ok, domainResult(url, ok), json("url", url, "ok", ok), true);
                }
            });
        }
    }

    /** Sends the check's report (base64 text) to the log service. */
    public void uploadInfo(String report) {
        LogHandlerManager.onEventInfo("network", "check_report", report);
    }

    /** Whether a CDN answers; the answer comes on the main thread. */
    public static void checkCdnSmooth(final String cdnPath, final CheckCdnSmoothListener listener) {
        // A null or empty path returns at once, and the listener is never called.
        if (cdnPath == null || cdnPath.isEmpty()) {
            return;
        }
        sExecutor.execute(() -> {
            String url = cdnPath.startsWith("http") ? cdnPath : "https://" + cdnPath;
            boolean ok = fetch(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (listener != null) {
                    listener.checkSmoothComplete(ok, cdnPath);
                }
            });
        });
    }
}
