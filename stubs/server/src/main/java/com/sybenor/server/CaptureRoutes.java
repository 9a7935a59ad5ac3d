/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The paths of the capture part (ixdavio, correct, takeimage, photoupload): stored uploads, the Kati
 * pipeline under STUDENT_URL (deskew, handwriting removal and question split as async operations, user
 * papers graded from the handwriting in each answer area, the wrong-question book), the photo-correction
 * calls under /app/ai/center, the scanning-device ("yati") binding and upload API, and the four katiji H5
 * pages that list what was kept. Field names are those of the app's Gson classes (IxdavioAsyncOperationResponse,
 * IxdavioAsyncTaskResultResponse, IxdavioPreviewPayload, QueryCorrectResultResponse, QueryUserPaperDetailResponse,
 * JztCorrectOcrData, JztCorrectOcrSubmitData, IxdavioDeviceListResponse...). The image work is CaptureImages.
 */
package com.sybenor.server;

import java.awt.image.BufferedImage;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CaptureRoutes implements Routes {
    private static final String KATI = "/api/study/kati/v2/";
    private static final String BUCKET = "/capture/";
    private static final String OBJECTS = "/capture/objects/";
    private static final String SCAN = "sc_scan_file_async";
    private static final String HANDWRITING = "sc_ocr_handwriting_remover_async";
    private static final String QUIZ = "sc_ocr_quiz_async";
    /** Below this share of written pixels an answer area counts as left blank. */
    private static final double ANSWERED_INK = 0.003;
    private static final long PUT_URL_MS = 15 * 60_000L;

    private static final class Operation {
        String method;
        String status;
        String data;
    }

    private static final class Multipart {
        String key;
        boolean image;
        final java.util.TreeMap<Integer, byte[]> parts = new java.util.TreeMap<>();
    }

    private static final class Paper {
        String id;
        String reqId;
        long studentId;
        long created;
        Integer grade;
        final List<Map<String, Object>> pages = new ArrayList<>();
        final List<Map<String, Object>> questions = new ArrayList<>();
        final List<Map<String, Object>> results = new ArrayList<>();
    }

    private Store store;
    private OssEndpoint ossEndpoint;
    /** The pen's uploads (OssConfigSupplier's bucket config PEN_BUCKET): its OssUploader goes to https://ENDPOINT. */
    private OssEndpoint ossTlsEndpoint;
    private static final String PEN_BUCKET = "17live-videos";
    private Map<String, Object> seed;
    private final String secret = Store.randomHex(16);
    private final Map<String, byte[]> objects = new HashMap<>();
    /** STS keys handed out for uploads through the OSS SDK: access key id → {secret, security token, expiry ms}. */
    private final Map<String, String[]> stsKeys = new HashMap<>();
    /** Multipart uploads begun through the OSS SDK: upload id → the object key and the parts received by number. */
    private final Map<String, Multipart> multiparts = new HashMap<>();
    private final Map<String, Operation> operations = new HashMap<>();
    private final Map<String, Paper> papers = new LinkedHashMap<>();
    /** Per student: uploads, photo corrections (aiCenPicId → record), wrong-book entries, device photos. */
    private final Map<Long, List<Map<String, Object>>> uploads = new HashMap<>();
    private final Map<String, Map<String, Object>> corrections = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> wrongBook = new HashMap<>();
    private final Map<Long, List<Map<String, Object>>> devicePhotos = new HashMap<>();
    /** Device sn → bound student and time. */
    private final Map<String, Map<String, Object>> bindings = new HashMap<>();

    @Override
    public void register(Server server) {
        store = server.store();
        seed = store.seed();

        server.on(BUCKET + "*", c -> {
            // the stored objects (the OSS SDK's uploads go to the endpoint below)
            if (c.path.contains(OBJECTS)) return object(c);
            throw new Call.Fail(Call.BAD_PARAM, "文件不存在");
        });
        try {
            // the OSS SDK's path-style uploads into the bucket (any key the app chose)
            Server.Handler objects = c -> {
                String auth = c.headers.getFirst("Authorization");
                if (!c.path.startsWith(BUCKET) || auth == null || !auth.startsWith("OSS ")) return ossError("AccessDenied", 403);
                return oss(c, c.path.substring(BUCKET.length()), auth);
            };
            ossEndpoint = new OssEndpoint(store, objects);
            ossTlsEndpoint = new OssEndpoint(store, objects, tls(), BUCKET);
        } catch (java.io.IOException | java.security.GeneralSecurityException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        server.on("/v1/sts/token.vpage", this::stsToken);
        // the pen's uploads (YQPenCorrectionUpload.uploadFileToOSS: the audio explanation's recording and points) ask
        // the SaaS path, with their business
        server.on("/v1/sts/saas/token.vpage", this::stsToken);
        // the live room's uploads (OssUploadHelper): a key of the same kind, under "data"
        server.on("/i/logical/get-oss-sts-config", c -> Server.Raw.json(map("data", stsKey(ossEndpoint.baseUrl()))));
        server.on("/app/file/upload.vpage", this::upload);
        // the web pages' voice panel (HomeWorkRecordingFragment) uploads its recording the same way
        server.on("/v2/parent/upload/do_upload.vpage", this::upload);

        server.on(KATI + "submitScanFile.vpage", c -> submit(c, SCAN));
        server.on(KATI + "submitHandwritingRemover.vpage", c -> submit(c, HANDWRITING));
        server.on(KATI + "submitOcrQuizLlmHw.vpage", c -> submit(c, QUIZ));
        server.on(KATI + "queryAsyncResult.vpage", c -> {
            Operation op = operations.get(c.required("operationId"));
            if (op == null || !op.method.equals(c.required("methodName"))) throw new Call.Fail(Call.BAD_PARAM, "任务不存在");
            return map("status", op.status, "data", op.data);
        });
        server.on(KATI + "createUserPaper.vpage", this::createUserPaper);
        server.on(KATI + "queryPaperCorrectResult.vpage", c -> paper(c).results);
        server.on(KATI + "queryUserPaperDetail.vpage", c -> {
            Paper p = paper(c);
            return map("success", true, "result", "success", "data",
                    map("paper", paperEntity(p), "questions", paperQuestions(p), "taskId", "task-" + p.id));
        });
        server.on(KATI + "batchSubmitErrorQuestion.vpage", this::batchSubmitErrorQuestion);

        server.on("/app/ai/center/takePhotosTypeOld.vpage", c -> Store.list(section(), "photoTypes"));
        server.on("/app/ai/center/ocr.vpage", this::ocr);
        server.on("/app/ai/center/historyDetails.vpage", c -> correction(c.required("bussId"), c.session()));
        server.on("/app/ai/center/ocrConfirm.vpage", this::ocrConfirm);
        server.on("/app/ai/center/joinWrongQuestionBook.vpage", this::joinWrongQuestionBook);
        // the page a single question's submit opens (the takephoto link's resultUrl, with the uploaded crop as img_url):
        // the question as kept; answering or translating it needs a language model, which this stand-in does not have
        server.on("/app/ai/center/answer.html", c -> {
            String type = c.required("type");
            if (!"answer".equals(type) && !"translate".equals(type)) throw new Call.Fail(Call.BAD_PARAM, "不支持的类型");
            image(c.required("img_url"));
            String title = "answer".equals(type) ? "拍题答疑" : "拍照翻译";
            return new Server.Raw(("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                    + title + "</h3><img style=\"max-width:100%\" src=\"" + escape(served(c, c.str("img_url"))) + "\"><p>" + title
                    + "服务暂不可用</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
        });

        server.on("/api/yati/app/bind", this::bind);
        server.on("/api/yati/app/devices", c -> {
            long student = c.session().studentId;
            List<Map<String, Object>> devices = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> e : bindings.entrySet()) {
                if (((Number) e.getValue().get("studentId")).longValue() == student) {
                    devices.add(map("sn", e.getKey(), "bindAt", e.getValue().get("bindAt")));
                }
            }
            return Server.Raw.json(map("success", true, "code", 0, "devices", devices));
        });
        server.on("/api/yati/app/unbind", c -> {
            String sn = arg(c, "sn");
            Map<String, Object> b = bindings.get(sn);
            if (b == null || ((Number) b.get("studentId")).longValue() != c.session().studentId) {
                throw new Call.Fail(Call.REFUSED, "设备未绑定");
            }
            bindings.remove(sn);
            return map();
        });
        server.on("/api/yati/app/upload/endpoint", c -> {
            c.session();
            String mime = c.str("mime").isEmpty() ? "image/jpeg" : c.str("mime");
            if (!mime.startsWith("image/")) throw new Call.Fail(Call.BAD_PARAM, "只支持图片");
            String key = Store.randomHex(12) + (mime.endsWith("png") ? ".png" : ".jpg");
            long expires = System.currentTimeMillis() + PUT_URL_MS;
            return map("url", c.base + OBJECTS + key + "?expires=" + expires + "&signature=" + sign(key, expires));
        });
        server.on("/api/yati/app/upload/commit", this::commit);

        server.on("/katiji/mainpage.html", c -> page(c, "mainpage"));
        server.on("/katiji/errorlist.html", c -> page(c, "errorlist"));
        server.on("/katiji/learningCollection.html", c -> page(c, "learningCollection"));
        server.on("/katiji/mockPaper.html", c -> page(c, "mockPaper"));
        // the camera's history entry (the 拍题答疑 link's historyUrl): the child's kept correction records
        server.on("/app/ai/center/history.html", c -> page(c, "history"));
    }

    // ---------------------------------------------------------------- stored objects and uploads

    private String sign(String key, long expires) {
        return Protocol.sha256(secret + "|" + key + "|" + expires);
    }

    /** A stored object's address on this host (the app builds https://<host>/<key>, which this plain-HTTP host does not answer). */
    private static String served(Call c, String url) {
        int at = url.indexOf(OBJECTS);
        return at < 0 ? url : c.base + url.substring(at);
    }

    private String put(Call c, byte[] data, String ext) {
        String key = Store.randomHex(12) + ext;
        objects.put(key, data);
        return c.base + OBJECTS + key;
    }

    /** GET serves a stored object; PUT stores one at a signed upload URL from /api/yati/app/upload/endpoint. */
    private Object object(Call c) {
        String key = c.path.substring(c.path.indexOf(OBJECTS) + OBJECTS.length());
        if ("PUT".equals(c.method)) {
            long expires = c.num("expires", 0);
            if (expires < System.currentTimeMillis() || !sign(key, expires).equals(c.str("signature"))) {
                throw new Call.Fail(Call.REFUSED, "上传地址无效或已过期");
            }
            byte[] body = c.files.get("body");
            if (body == null || body.length == 0) throw new Call.Fail(Call.BAD_PARAM, "没有文件内容");
            CaptureImages.decode(body);
            objects.put(key, body);
            return map("key", key);
        }
        byte[] data = objects.get(key);
        if (data == null) throw new Call.Fail(Call.BAD_PARAM, "文件不存在");
        String process = c.str("x-oss-process");
        // Crop is the only x-oss-process operation this stub applies; any other value, such as a
        // resize, is ignored and the stored bytes are served as they are, unlike OSS, which
        // carries out the requested processing.
        if (process.startsWith("image/crop,")) {
            // the OSS crop parameter the app puts on a page URL to show one question: x_,y_,w_,h_
            Map<String, Integer> v = new HashMap<>();
            for (String part : process.substring("image/crop,".length()).split(",")) {
                int u = part.indexOf('_');
                if (u > 0) v.put(part.substring(0, u), Integer.parseInt(part.substring(u + 1)));
            }
            BufferedImage img = CaptureImages.decode(data);
            int x = Math.max(0, v.getOrDefault("x", 0)), y = Math.max(0, v.getOrDefault("y", 0));
            int w = Math.min(v.getOrDefault("w", img.getWidth()), img.getWidth() - x);
            int h = Math.min(v.getOrDefault("h", img.getHeight()), img.getHeight() - y);
            if (w <= 0 || h <= 0) throw new Call.Fail(Call.BAD_PARAM, "裁剪区域无效");
            // The crop always comes back as JPEG, even for a stored PNG, unlike OSS image
            // processing, which keeps the source format unless a format step is added.
            return new Server.Raw(CaptureImages.jpeg(img.getSubimage(x, y, w, h)), "image/jpeg");
        }
        return new Server.Raw(data, key.endsWith(".png") ? "image/png" : "image/jpeg");
    }

    /**
     * CommonAliUploadNewManager's token call (through BaseCommonRequestManager, bare {result:"success",...}): STS
     * keys for one hour and the bucket "capture" at OssEndpoint: the endpoint is an IP, so the OSS SDK puts
     * path-style to /capture/<key>, which is stored as that object. The host is this server's /capture/objects,
     * so the URL the app builds from host and key, https://host/<key>, is the object's path, which image() reads.
     * The log tool's upload (bucket_config_name "mobile-log") is reached before sign-in and gets its key without a session.
     */
    /**
     * The TLS key of the pen's endpoint: a certificate for localhost (the SDK takes no https address) made with the
     * JDK's keytool, which this JVM (the device the app runs on) is told to trust, as a device trusts its storage.
     */
    private static javax.net.ssl.SSLContext tls() throws java.io.IOException, java.security.GeneralSecurityException, InterruptedException {
        java.io.File file = java.io.File.createTempFile("stub-oss", ".p12");
        file.delete();
        file.deleteOnExit();
        char[] pass = "stub-oss".toCharArray();
        new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "oss", "-keyalg", "RSA",
                "-dname", "CN=localhost", "-ext", "san=dns:localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", file.getPath(), "-storepass", new String(pass)).redirectErrorStream(true).start().waitFor();
        java.security.KeyStore keys = java.security.KeyStore.getInstance("PKCS12");
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            keys.load(in, pass);
        }
        javax.net.ssl.KeyManagerFactory km = javax.net.ssl.KeyManagerFactory.getInstance(javax.net.ssl.KeyManagerFactory.getDefaultAlgorithm());
        km.init(keys, pass);
        javax.net.ssl.SSLContext context = javax.net.ssl.SSLContext.getInstance("TLS");
        context.init(km.getKeyManagers(), null, null);
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(pass));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return context;
    }

    private Object stsToken(Call c) {
        if (!"mobile-log".equals(c.str("bucket_config_name"))) c.session();
        Map<String, Object> key = stsKey(PEN_BUCKET.equals(c.str("bucket_config_name")) ? ossTlsEndpoint.hostPort() : ossEndpoint.baseUrl());
        key.put("result", "success");
        key.put("host", c.base.substring("http://".length()) + "/capture/objects");
        return Server.Raw.json(key);
    }

    /** A new STS key (an hour long) for the storage endpoint. */
    private Map<String, Object> stsKey(String endpoint) {
        String id = "STS." + Store.randomHex(8);
        String[] key = {Store.randomHex(16), Store.randomHex(24), String.valueOf(System.currentTimeMillis() + 3_600_000L)};
        stsKeys.put(id, key);
        String expiration = java.time.Instant.ofEpochMilli(Long.parseLong(key[2])).truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        return map("accesskey_id", id, "accesskey_secret", key[0], "security_token", key[1], "bucket_name", "capture",
                "endpoint", endpoint, "expiration", expiration);
    }

    /**
     * The OSS SDK's uploads: a simple PutObject, and for files over 500 KB (CommonAliUploadNewManager) the multipart
     * upload: InitiateMultipartUpload (POST ?uploads), UploadPart (PUT ?partNumber&uploadId), CompleteMultipartUpload
     * (POST ?uploadId, the parts joined in number order) and AbortMultipartUpload (DELETE ?uploadId). Each request
     * carries the OSS v1 signature (HMAC-SHA1 of verb, Content-MD5, Content-Type, Date, the x-oss- headers and the
     * resource with its sub-resources) under a live STS key with its security token, and Content-MD5 when sent.
     * Refusals answer with the OSS error XML and its status, which the SDK reports as a ServiceException.
     */
    private Object oss(Call c, String key, String auth) {
        String uploadId = c.params.get("uploadId");
        String part = c.params.get("partNumber");
        StringBuilder sub = new StringBuilder();
        if (part != null) sub.append("partNumber=").append(part);
        if (uploadId != null) sub.append(sub.length() > 0 ? "&" : "").append("uploadId=").append(uploadId);
        if (c.params.containsKey("uploads")) sub.append(sub.length() > 0 ? "&" : "").append("uploads");
        String error = ossAuthError(c, auth, sub.length() == 0 ? "" : "?" + sub);
        byte[] body = c.files.get("body");
        if (error != null) return ossError(error, 403);
        Multipart m = uploadId == null ? null : multiparts.get(uploadId);
        if (uploadId != null && (m == null || !m.key.equals(key))) return ossError("NoSuchUpload", 404);
        String xml;
        // GetObject and HeadObject have no case here, so a GET or HEAD through this endpoint ends
        // in MethodNotAllowed, unlike OSS, which serves the object. Objects are read instead
        // through the plain /capture/objects/ path handled by object().
        switch (c.method + (uploadId != null ? " uploadId" : c.params.containsKey("uploads") ? " uploads" : "")) {
            case "PUT":
            case "PUT uploadId":
                if (body == null || body.length == 0) return ossError("MissingContent", 400);
                if (part == null) {
                    // an image must be one; other files (the log upload's zip) are kept as they came
                    if (String.valueOf(c.headers.getFirst("Content-Type")).startsWith("image/")) CaptureImages.decode(body);
                    objects.put(key, body);
                } else {
                    m.parts.put(Integer.parseInt(part), body);
                    c.replyHeaders.put("ETag", "\"" + Protocol.md5hex(body) + "\"");
                }
                // A simple PutObject gets an empty reply with no ETag header, unlike OSS, which
                // returns the object's ETag on every successful put. Only UploadPart sets one
                // here.
                return new Server.Raw(new byte[0], "application/xml");
            case "POST uploads":
                Multipart started = new Multipart();
                started.key = key;
                started.image = String.valueOf(c.headers.getFirst("Content-Type")).startsWith("image/");
                String id = Store.randomHex(16);
                multiparts.put(id, started);
                xml = "<InitiateMultipartUploadResult><Bucket>capture</Bucket><Key>" + escape(key) + "</Key><UploadId>" + id
                        + "</UploadId></InitiateMultipartUploadResult>";
                break;
            // Completion joins every part received so far, in part-number order, and ignores the
            // part list the SDK sends in the request body. OSS assembles only the parts named in
            // that list and refuses unknown or misordered ones with their ETags checked.
            case "POST uploadId":
                java.io.ByteArrayOutputStream joined = new java.io.ByteArrayOutputStream();
                for (byte[] p : m.parts.values()) joined.writeBytes(p);
                if (joined.size() == 0) return ossError("InvalidPart", 400);
                // as a simple PUT: an image must be one, other files are kept as they came
                if (m.image) CaptureImages.decode(joined.toByteArray());
                objects.put(key, joined.toByteArray());
                multiparts.remove(uploadId);
                xml = "<CompleteMultipartUploadResult><Location>" + c.base + OBJECTS + escape(key) + "</Location><Bucket>capture</Bucket><Key>"
                        + escape(key) + "</Key><ETag>\"" + Protocol.md5hex(joined.toByteArray()) + "\"</ETag></CompleteMultipartUploadResult>";
                break;
            case "DELETE uploadId":
                multiparts.remove(uploadId);
                return new Server.Raw(new byte[0], "application/xml", 204);
            default:
                return ossError("MethodNotAllowed", 405);
        }
        return new Server.Raw(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8), "application/xml");
    }

    /** Why the request's OSS signature is refused, or null when it holds. */
    private String ossAuthError(Call c, String auth, String subResource) {
        int colon = auth.lastIndexOf(':');
        String[] sts = colon > 4 ? stsKeys.get(auth.substring(4, colon)) : null;
        if (sts == null || Long.parseLong(sts[2]) < System.currentTimeMillis()
                || !sts[1].equals(c.headers.getFirst("x-oss-security-token"))) {
            return "InvalidAccessKeyId";
        }
        java.util.TreeMap<String, String> oss = new java.util.TreeMap<>();
        for (Map.Entry<String, List<String>> h : c.headers.entrySet()) {
            String name = h.getKey().toLowerCase();
            if (name.startsWith("x-oss-")) oss.put(name, h.getValue().get(0).trim());
        }
        // Only the key, token, signature and Content-MD5 are checked. The Date header enters the
        // signed text but its age is never compared with the clock, unlike OSS, which refuses
        // requests whose time is too far off with RequestTimeTooSkewed.
        StringBuilder text = new StringBuilder(c.method).append('\n');
        for (String h : new String[] {"Content-MD5", "Content-Type", "Date"}) {
            String v = c.headers.getFirst(h);
            text.append(v == null ? "" : v).append('\n');
        }
        for (Map.Entry<String, String> h : oss.entrySet()) text.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        text.append(c.path.substring(c.path.indexOf(BUCKET))).append(subResource);
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(sts[0].getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            String sig = java.util.Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
            if (!sig.equals(auth.substring(colon + 1))) return "SignatureDoesNotMatch";
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        byte[] body = c.files.get("body");
        String md5 = c.headers.getFirst("Content-MD5");
        try {
            if (md5 != null && body != null && !md5.equals(java.util.Base64.getEncoder().encodeToString(
                    java.security.MessageDigest.getInstance("MD5").digest(body)))) return "InvalidDigest";
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return null;
    }

    private static Server.Raw ossError(String code, int status) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>" + code
                + "</Message><RequestId>" + Store.randomHex(8) + "</RequestId></Error>";
        return new Server.Raw(xml.getBytes(StandardCharsets.UTF_8), "application/xml", status);
    }

    /** The multipart upload of the take-image screens: every file part is stored; the reply is the bare ApiResponse. */
    private Object upload(Call c) {
        Store.Session s = c.sessionOrNull();
        List<Map<String, Object>> stored = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : c.files.entrySet()) {
            if (f.getValue().length == 0) continue;
            String ext = f.getKey().startsWith("files") || f.getKey().startsWith("file") ? extension(f.getValue()) : ".bin";
            String url = put(c, f.getValue(), ext);
            Map<String, Object> item = map("url", url, "size", (long) f.getValue().length,
                    "type", ext.equals(".bin") ? "file" : "image", "time", Store.now());
            stored.add(item);
            if (s != null) uploads.computeIfAbsent(s.studentId, k -> new ArrayList<>()).add(item);
        }
        if (stored.isEmpty()) {
            return Server.Raw.json(map("result", "error", "error_code", "4001", "message", "没有上传文件"));
        }
        List<Object> urls = new ArrayList<>();
        for (Map<String, Object> m : stored) urls.add(m.get("url"));
        // data.url: the first file, where the photo-upload screens (PhotoUploadRepository) read it
        return Server.Raw.json(map("result", "success", "error_code", "0", "message", "上传成功", "files", stored, "urls", urls,
                "data", map("url", urls.get(0))));
    }

    private static String extension(byte[] data) {
        if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P') return ".png";
        if (data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8) return ".jpg";
        return ".bin";
    }

    /** The bytes behind an image URL: a stored object, or else whatever the URL serves. */
    private BufferedImage image(String url) {
        if (url == null || url.isBlank()) throw new Call.Fail(Call.BAD_PARAM, "缺少图片地址");
        int at = url.indexOf(OBJECTS);
        if (at >= 0) {
            String key = url.substring(at + OBJECTS.length());
            int q = key.indexOf('?');
            byte[] data = objects.get(q >= 0 ? key.substring(0, q) : key);
            if (data != null) return CaptureImages.decode(data);
        }
        try {
            HttpResponse<byte[]> r = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build()
                    .send(HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).GET().build(),
                            HttpResponse.BodyHandlers.ofByteArray());
            if (r.statusCode() != 200) throw new Call.Fail(Call.REFUSED, "图片下载失败");
            return CaptureImages.decode(r.body());
        } catch (Call.Fail f) {
            throw f;
        } catch (Exception e) {
            throw new Call.Fail(Call.REFUSED, "图片下载失败");
        }
    }

    // ---------------------------------------------------------------- Kati

    /** Runs the operation on the image at once; queryAsyncResult then gives its status and payload. */
    private Object submit(Call c, String method) {
        String url = c.required("imageUrl");
        Operation op = new Operation();
        op.method = method;
        try {
            BufferedImage img = image(url);
            Map<String, Object> payload;
            if (SCAN.equals(method)) {
                double angle = CaptureImages.skewAngle(img);
                BufferedImage straight = CaptureImages.rotate(img, angle);
                String out = put(c, CaptureImages.jpeg(straight), ".jpg");
                payload = map("images", List.of(imageInfo(straight, (int) Math.round(angle), out)));
            } else if (HANDWRITING.equals(method)) {
                BufferedImage clean = CaptureImages.removeHandwriting(img);
                String out = put(c, CaptureImages.jpeg(clean), ".jpg");
                payload = map("images", List.of(imageInfo(clean, 0, out)));
            } else {
                List<Object> structure = new ArrayList<>();
                List<int[]> blocks = CaptureImages.questionBlocks(img);
                for (int i = 0; i < blocks.size(); i++) {
                    int[] b = blocks.get(i);
                    structure.add(map("index", (long) i, "questionNumber", String.valueOf(i + 1),
                            "positions", corners(b), "uuid", "q" + Store.randomHex(8)));
                }
                payload = map("structureList", structure, "images", List.of(imageInfo(img, 0, url)));
            }
            op.status = "COMPLETED";
            op.data = Json.write(payload);
        } catch (Call.Fail f) {
            op.status = "FAILED";
            op.data = f.getMessage();
        }
        String id = "op" + Store.randomHex(10);
        operations.put(id, op);
        return id;
    }

    private static Map<String, Object> imageInfo(BufferedImage img, int angle, String url) {
        return map("imageWidth", (long) img.getWidth(), "imageHeight", (long) img.getHeight(), "angle", (long) angle, "imageUrl", url);
    }

    private static List<Object> corners(int[] b) {
        return List.of(List.of((long) b[0], (long) b[1]), List.of((long) (b[0] + b[2]), (long) b[1]),
                List.of((long) (b[0] + b[2]), (long) (b[1] + b[3])), List.of((long) b[0], (long) (b[1] + b[3])));
    }

    private static int[] rect(Object o) {
        if (!(o instanceof Map)) throw new Call.Fail(Call.BAD_PARAM, "题目区域缺失");
        Map<?, ?> m = (Map<?, ?>) o;
        int[] r = new int[4];
        String[] keys = {"x", "y", "w", "h"};
        for (int i = 0; i < 4; i++) {
            if (!(m.get(keys[i]) instanceof Number)) throw new Call.Fail(Call.BAD_PARAM, "题目区域缺失");
            r[i] = ((Number) m.get(keys[i])).intValue();
        }
        if (r[2] <= 0 || r[3] <= 0) throw new Call.Fail(Call.BAD_PARAM, "题目区域无效");
        return r;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> body(Call c) {
        if (!(c.json instanceof Map)) throw new Call.Fail(Call.BAD_PARAM, "请求体不是 JSON");
        return (Map<String, Object>) c.json;
    }

    /**
     * A paper from the pages and the chosen questions (IxdavioCreateUserPaperRequest), graded at once: an answer
     * area with handwriting in it (the written page against the page with the handwriting removed) is marked
     * 对, an empty one 错, one outside its page FAILED.
     */
    @SuppressWarnings("unchecked")
    private Object createUserPaper(Call c) {
        Store.Session s = c.session();
        Map<String, Object> req = body(c);
        String reqId = String.valueOf(req.getOrDefault("reqId", ""));
        for (Paper p : papers.values()) {
            if (!reqId.isEmpty() && reqId.equals(p.reqId) && p.studentId == s.studentId) return p.id;
        }
        List<Map<String, Object>> pages = Store.list(req, "page");
        List<Map<String, Object>> questions = Store.list(req, "questionList");
        if (pages.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "缺少页面");
        if (questions.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "请先选择题目");
        Paper paper = new Paper();
        paper.id = "p" + Store.randomHex(8);
        paper.reqId = reqId;
        paper.studentId = s.studentId;
        paper.created = System.currentTimeMillis();
        paper.grade = req.get("grade") instanceof Number ? ((Number) req.get("grade")).intValue() : null;
        BufferedImage[] written = new BufferedImage[pages.size()];
        BufferedImage[] cleaned = new BufferedImage[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            Map<String, Object> pg = pages.get(i);
            String corrected = String.valueOf(pg.getOrDefault("correctedImage", ""));
            String removed = String.valueOf(pg.getOrDefault("handwritingRemovedImage", ""));
            written[i] = image(corrected);
            cleaned[i] = removed.isBlank() || removed.equals(corrected) ? null : image(removed);
            paper.pages.add(new LinkedHashMap<>(pg));
        }
        int index = 0;
        for (Map<String, Object> q : questions) {
            String uid = String.valueOf(q.getOrDefault("uid", ""));
            if (uid.isBlank()) throw new Call.Fail(Call.BAD_PARAM, "题目缺少 uid");
            List<Map<String, Object>> areas = Store.list(q, "area");
            if (areas.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "题目区域缺失");
            double ink = 0;
            boolean outside = false;
            List<Object> regions = new ArrayList<>();
            for (Map<String, Object> a : areas) {
                int page = a.get("pageIndex") instanceof Number ? ((Number) a.get("pageIndex")).intValue() : -1;
                if (page < 0 || page >= pages.size()) throw new Call.Fail(Call.BAD_PARAM, "页码无效");
                int[] stem = rect(a.get("stemArea"));
                int[] answer = rect(a.get("stemAnswerArea"));
                double r = CaptureImages.inkRatio(written[page], cleaned[page], answer);
                if (r < 0) outside = true; else ink = Math.max(ink, r);
                regions.add(map("pageIndex", (long) page, "stem", box(stem), "stemCropImageUrl", crop(pages.get(page), stem),
                        "answer", box(answer), "answerCropImageUrl", crop(pages.get(page), answer)));
            }
            String questionId = paper.id + "-" + (index + 1);
            boolean answered = ink >= ANSWERED_INK;
            Map<String, Object> result = map("questionId", questionId, "appUid", uid,
                    "correctStatus", outside ? "FAILED" : "COMPLETED",
                    "score", outside ? null : (answered ? "1" : "0"),
                    "correctResult", outside ? null : (answered ? "对" : "错"),
                    "correctResultJson", Json.write(map("inkRatio", Math.round(ink * 10000) / 10000.0, "answered", answered)));
            paper.results.add(result);
            paper.questions.add(map("id", questionId, "appUid", uid, "questionIndex", (long) index, "ocrStatus", "COMPLETED",
                    "stemData", null, "regions", regions, "hadesId", null));
            index++;
        }
        papers.put(paper.id, paper);
        return paper.id;
    }

    private static Map<String, Object> box(int[] r) {
        return map("x", (long) r[0], "y", (long) r[1], "w", (long) r[2], "h", (long) r[3]);
    }

    private static String crop(Map<String, Object> page, int[] r) {
        String url = String.valueOf(page.getOrDefault("correctedImage", ""));
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/crop,x_" + r[0] + ",y_" + r[1] + ",w_" + r[2] + ",h_" + r[3];
    }

    private Paper paper(Call c) {
        Paper p = papers.get(c.required("paperId"));
        if (p == null || p.studentId != c.session().studentId) throw new Call.Fail(Call.BAD_PARAM, "试卷不存在");
        return p;
    }

    private static Map<String, Object> paperEntity(Paper p) {
        long done = 0;
        for (Map<String, Object> r : p.results) if (!"CORRECTING".equals(r.get("correctStatus"))) done++;
        String thumb = p.pages.isEmpty() ? null : String.valueOf(p.pages.get(0).get("correctedImage"));
        return map("id", p.id, "status", "TASK_CREATED", "name", "作业 " + Store.now().substring(0, 10), "subject", null,
                "grade", p.grade == null ? null : (long) p.grade, "photoCount", (long) p.pages.size(),
                "totalCount", (long) p.questions.size(), "ocrCompletedCount", done, "thumbnailUrl", thumb,
                "createTime", p.created, "updateTime", p.created);
    }

    private static List<Map<String, Object>> paperQuestions(Paper p) {
        return p.questions;
    }

    /** IxdavioBatchSubmitRequest: every item goes into the student's wrong-question book. */
    private Object batchSubmitErrorQuestion(Call c) {
        Store.Session s = c.session();
        Map<String, Object> req = body(c);
        String subject = String.valueOf(req.getOrDefault("subject", ""));
        if (subject.isBlank()) throw new Call.Fail(Call.BAD_PARAM, "缺少学科");
        List<Map<String, Object>> items = Store.list(req, "items");
        if (items.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "未选择题目");
        List<Object> ids = new ArrayList<>();
        List<Map<String, Object>> book = wrongBook.computeIfAbsent(s.studentId, k -> new ArrayList<>());
        for (Map<String, Object> item : items) {
            Object image = item.get("questionImage") != null ? item.get("questionImage") : item.get("correctedImage");
            if (image == null || String.valueOf(image).isBlank()) throw new Call.Fail(Call.BAD_PARAM, "题目图片缺失");
            String id = "w" + Store.randomHex(8);
            book.add(map("id", id, "subject", subject, "source", req.get("questionSource"), "grade", req.get("grade"),
                    "image", image, "originalImage", item.get("originalImage"), "time", Store.now()));
            ids.add(id);
        }
        return ids;
    }

    // ---------------------------------------------------------------- photo correction (/app/ai/center)

    private Map<String, Object> section() {
        @SuppressWarnings("unchecked")
        Map<String, Object> m = (Map<String, Object>) seed.get("capture");
        return m == null ? new HashMap<>() : m;
    }

    /** Splits the photo into questions; each question's answer is judged by the pen ink in it. */
    private Object ocr(Call c) {
        Store.Session s = c.session();
        String url = c.required("pagePicUrl");
        BufferedImage img = image(url);
        String id = "c" + Store.randomHex(8);
        List<Object> details = new ArrayList<>();
        List<int[]> blocks = CaptureImages.questionBlocks(img);
        for (int i = 0; i < blocks.size(); i++) {
            int[] b = blocks.get(i);
            double ink = CaptureImages.inkRatio(img, null, b);
            String judge = ink >= ANSWERED_INK ? "RIGHT" : "NOT_ANSWER";
            Map<String, Object> coord = coord(b);
            details.add(map("queIndex", (long) (i + 1), "queCoordinate", coord,
                    "answers", List.of(map("judge", judge, "ansCoordinate", coord)),
                    "aiCenPicQueId", id + "-" + (i + 1), "queUrl", null, "queContent", null, "wrongQueBook", false));
        }
        Map<String, Object> data = map("requestId", Store.randomHex(8), "aiCenPicId", id, "type", c.str("type"),
                "width", (long) img.getWidth(), "height", (long) img.getHeight(), "queDetails", details,
                "straightenUrl", served(c, url), "ct", System.currentTimeMillis(), "originalUrl", url, "userId", s.studentId);
        // a draft: only ocrConfirm keeps a record (the history lists records)
        return data;
    }

    private static Map<String, Object> coord(int[] b) {
        return map("leftTop", point(b[0], b[1]), "rightTop", point(b[0] + b[2], b[1]),
                "leftBottom", point(b[0], b[1] + b[3]), "rightBottom", point(b[0] + b[2], b[1] + b[3]));
    }

    private static Map<String, Object> point(int x, int y) {
        return map("x", (double) x, "y", (double) y);
    }

    private Map<String, Object> correction(String id, Store.Session s) {
        Map<String, Object> d = corrections.get(id);
        if (d == null || ((Number) d.get("userId")).longValue() != s.studentId) throw new Call.Fail(Call.BAD_PARAM, "记录不存在");
        return d;
    }

    /** Confirms the topics the user kept (queDetailsData, JSON) as a new correction record. */
    private Object ocrConfirm(Call c) {
        Store.Session s = c.session();
        String original = c.str("originalUrl");
        if (original.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "缺少原图");
        Object topics = c.str("queDetailsData").isEmpty() ? List.of() : Json.parse(c.str("queDetailsData"));
        if (!(topics instanceof List) || ((List<?>) topics).isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "请先框选题目");
        String id = "c" + Store.randomHex(8);
        corrections.put(id, map("requestId", Store.randomHex(8), "aiCenPicId", id, "type", c.str("type"),
                "queDetails", topics, "straightenUrl", c.str("straightenUrl").isEmpty() ? original : c.str("straightenUrl"),
                "ct", System.currentTimeMillis(), "originalUrl", original, "userId", s.studentId));
        return map("confirm", true, "aiCenPicId", id);
    }

    private Object joinWrongQuestionBook(Call c) {
        Store.Session s = c.session();
        String image = !c.str("singleQueUrl").isEmpty() ? c.str("singleQueUrl")
                : !c.str("straightenUrl").isEmpty() ? c.str("straightenUrl") : c.str("originalUrl");
        if (image.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "缺少题目图片");
        if (!c.str("bussId").isEmpty()) correction(c.str("bussId"), s);
        wrongBook.computeIfAbsent(s.studentId, k -> new ArrayList<>()).add(map("id", "w" + Store.randomHex(8),
                "subject", c.str("subject"), "source", c.str("type"), "grade", c.str("grade"), "image", image,
                "originalImage", c.str("originalUrl"), "time", Store.now()));
        return map();
    }

    // ---------------------------------------------------------------- scanning device ("yati")

    private static String arg(Call c, String name) {
        if (c.json instanceof Map && ((Map<?, ?>) c.json).get(name) != null) {
            Object v = ((Map<?, ?>) c.json).get(name);
            return v instanceof Number && ((Number) v).doubleValue() == ((Number) v).longValue()
                    ? String.valueOf(((Number) v).longValue()) : String.valueOf(v).trim();
        }
        String v = c.str(name);
        if (v.isEmpty()) throw new Call.Fail(Call.BAD_PARAM, "缺少参数 " + name);
        return v;
    }

    /** A device shows a six-digit code; the code binds it to the signed-in child unless another child holds it. */
    private Object bind(Call c) {
        Store.Session s = c.session();
        String code = arg(c, "bindCode");
        for (Map<String, Object> d : Store.list(section(), "devices")) {
            if (String.valueOf(d.get("bindCode")).equals(code)) {
                String sn = String.valueOf(d.get("sn"));
                Map<String, Object> b = bindings.get(sn);
                if (b != null && ((Number) b.get("studentId")).longValue() != s.studentId) {
                    throw new Call.Fail(Call.REFUSED, "设备已被其他账号绑定");
                }
                bindings.put(sn, map("studentId", s.studentId, "bindAt", Store.now()));
                return map("sn", sn);
            }
        }
        throw new Call.Fail(Call.REFUSED, "绑定码无效");
    }

    /** Records a photo uploaded to a signed URL (IxdavioPhotoUploader.commitImage). */
    private Object commit(Call c) {
        Store.Session s = c.session();
        String uri = arg(c, "uri");
        int at = uri.indexOf(OBJECTS);
        String key = at < 0 ? "" : uri.substring(at + OBJECTS.length());
        if (!objects.containsKey(key)) throw new Call.Fail(Call.BAD_PARAM, "图片未上传");
        Map<String, Object> photo = map("uri", uri, "captureType", c.json instanceof Map ? ((Map<?, ?>) c.json).get("captureType") : c.str("captureType"),
                "paperId", c.json instanceof Map ? ((Map<?, ?>) c.json).get("paperId") : c.str("paperId"), "time", Store.now());
        devicePhotos.computeIfAbsent(s.studentId, k -> new ArrayList<>()).add(photo);
        return map("uri", uri);
    }

    // ---------------------------------------------------------------- katiji H5 pages

    private Object page(Call c, String which) {
        Store.Session s = c.sessionOrNull();
        StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>" + which + "</title></head><body>");
        if (s == null) {
            b.append("<p>请先登录</p>");
        } else {
            long id = s.studentId;
            List<Map<String, Object>> book = wrongBook.getOrDefault(id, List.of());
            List<Paper> mine = new ArrayList<>();
            for (Paper p : papers.values()) if (p.studentId == id) mine.add(p);
            switch (which) {
                case "errorlist":
                    b.append("<h3>错题本（").append(book.size()).append("）</h3>");
                    for (Map<String, Object> w : book) {
                        b.append("<div><p>").append(escape(w.get("subject"))).append(" · ").append(escape(w.get("time")))
                                .append("</p><img style=\"max-width:100%\" src=\"").append(escape(w.get("image"))).append("\"></div>");
                    }
                    break;
                case "learningCollection":
                    b.append("<h3>学习集（").append(mine.size()).append(" 份作业）</h3>");
                    for (Paper p : mine) {
                        long right = 0;
                        for (Map<String, Object> r : p.results) if ("对".equals(r.get("correctResult"))) right++;
                        b.append("<p>").append(escape(paperEntity(p).get("name"))).append("：").append(p.questions.size())
                                .append(" 题，答 ").append(right).append(" 题</p>");
                    }
                    List<Map<String, Object>> files = new ArrayList<>(uploads.getOrDefault(id, List.of()));
                    files.addAll(devicePhotos.getOrDefault(id, List.of()));
                    b.append("<h3>上传的照片（").append(files.size()).append("）</h3>");
                    for (Map<String, Object> f : files) {
                        Object url = f.get("url") != null ? f.get("url") : f.get("uri");
                        b.append("<img style=\"max-width:30%\" src=\"").append(escape(url)).append("\">");
                    }
                    break;
                case "mockPaper":
                    b.append("<h3>模拟卷</h3>");
                    if (book.isEmpty()) b.append("<p>错题本还没有题目，加入错题后可按错题组卷</p>");
                    else b.append("<p>可按错题本的 ").append(book.size()).append(" 道题组卷</p>");
                    break;
                case "history":
                    List<Map<String, Object>> records = new ArrayList<>();
                    for (Map<String, Object> d : corrections.values()) if (((Number) d.get("userId")).longValue() == id) records.add(d);
                    records.sort((x, y) -> Long.compare(((Number) y.get("ct")).longValue(), ((Number) x.get("ct")).longValue()));
                    b.append("<h3>拍题记录（").append(records.size()).append("）</h3>");
                    for (Map<String, Object> d : records) {
                        b.append("<div><p>").append(escape(d.get("type"))).append(" · ").append(((List<?>) d.get("queDetails")).size())
                                .append(" 题</p><img style=\"max-width:100%\" src=\"").append(escape(d.get("straightenUrl"))).append("\"></div>");
                    }
                    break;
                default:
                    b.append("<h3>卡提集</h3><p>错题 ").append(book.size()).append(" 道，作业 ").append(mine.size()).append(" 份</p>");
            }
        }
        b.append("</body></html>");
        return new Server.Raw(b.toString().getBytes(StandardCharsets.UTF_8), "text/html;charset=UTF-8");
    }

    private static String escape(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }
}
