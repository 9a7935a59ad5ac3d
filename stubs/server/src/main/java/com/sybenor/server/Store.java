/*
 * Part of the stand-in for the app's backend (written for this app, not the product's real server).
 * The data the server keeps in memory, loaded from seed.json beside the code: accounts (by mobile) with
 * their passwords and children (students), sessions, issued codes and proofs, and the seed sections the
 * routes read (grades, regions, schools, settings...). Later parts read their own sections through seed().
 */
package com.sybenor.server;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    static final String UID_COOKIE = "17x_s_uid";
    static final String SIGN_COOKIE = "17x_s_sign";
    static final long SESSION_MS = 30L * 24 * 3600 * 1000;

    static final class Account {
        String mobile;
        String salt;
        String passwordHash;
        final List<Long> studentIds = new ArrayList<>();
        long lastStudentId;
        int failedLogins;
        long lockedUntil;

        boolean hasPassword() {
            return passwordHash != null;
        }

        void setPassword(String password) {
            salt = Store.randomHex(8);
            passwordHash = Protocol.sha256(salt + password);
        }

        boolean passwordMatches(String password) {
            return passwordHash != null && passwordHash.equals(Protocol.sha256(salt + password));
        }
    }

    static final class Student {
        long id;
        long platformSid;
        String mobile;
        String name = "";
        String grade = "";
        String gender = "";
        String birthday = "";
        String avatar = "";
        byte[] avatarImage;
        int avatarVersion;
        long schoolId;
        String schoolName = "";
        long jsId;
        long seaStars;
        long createdAt;
        Map<String, Object> location;
        boolean gradeRewarded;
        boolean locationRewarded;
        final Map<Integer, Integer> profileEdits = new HashMap<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final List<Map<String, Object>> addresses = new ArrayList<>();
    }

    static final class Session {
        String token;
        String mobile;
        long studentId;
        long expires;
    }

    /** An issued one-time value: an SMS code, an image captcha answer, or a proof that a mobile was verified. */
    static final class Code {
        String value;
        String mobile;
        long expires;
        int attempts;
    }

    private final Map<String, Object> seed;
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<Long, Student> students = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Code> smsCodes = new HashMap<>();
    final Map<String, Code> captchas = new HashMap<>();
    final Map<String, Code> proofs = new HashMap<>();
    /** Children known to the platform by mobile but not yet signed up here (RegEntryInfo.studentList). */
    final List<Map<String, Object>> platformStudents = new ArrayList<>();
    /** The live-room server of this machine (stubs/liveserver), when one runs: the enter data points the room at it. */
    String liveSocketHost;
    int liveSocketPort;
    private long nextId = 100000;

    private static final SecureRandom RANDOM = new SecureRandom();

    @SuppressWarnings("unchecked")
    Store() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("seed.json is missing from the class path");
            seed = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        for (Map<String, Object> a : list(seed, "accounts")) {
            Account account = new Account();
            account.mobile = (String) a.get("mobile");
            if (a.get("password") != null) account.setPassword((String) a.get("password"));
            for (Map<String, Object> s : list(a, "students")) {
                Student st = new Student();
                st.id = ((Number) s.get("studentId")).longValue();
                st.platformSid = ((Number) s.get("platformSid")).longValue();
                st.mobile = account.mobile;
                st.name = text(s, "name");
                st.grade = text(s, "grade");
                st.gender = text(s, "gender");
                st.birthday = text(s, "birthday");
                st.seaStars = ((Number) s.getOrDefault("seaStarCount", 0L)).longValue();
                st.jsId = st.id;
                st.createdAt = System.currentTimeMillis();
                st.location = (Map<String, Object>) s.get("location");
                if (s.get("schoolId") != null) {
                    Map<String, Object> school = school(((Number) s.get("schoolId")).longValue());
                    st.schoolId = ((Number) school.get("id")).longValue();
                    st.schoolName = (String) school.get("shortName");
                }
                st.messages.addAll(list(s, "messages"));
                st.addresses.addAll(list(s, "addresses"));
                students.put(st.id, st);
                account.studentIds.add(st.id);
                nextId = Math.max(nextId, Math.max(st.id, st.platformSid) + 1);
            }
            if (!account.studentIds.isEmpty()) account.lastStudentId = account.studentIds.get(0);
            accounts.put(account.mobile, account);
        }
        platformStudents.addAll(list(seed, "platformStudents"));
    }

    Map<String, Object> seed() {
        return seed;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? new ArrayList<>() : (List<Map<String, Object>>) v;
    }

    private static String text(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v == null ? "" : v.toString();
    }

    long newId() {
        return nextId++;
    }

    static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String randomDigits(int n) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < n; i++) s.append(RANDOM.nextInt(10));
        return s.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    Map<String, Object> school(long id) {
        for (Map<String, Object> s : list(seed, "schools")) {
            if (((Number) s.get("id")).longValue() == id) return s;
        }
        throw new Call.Fail(Call.REFUSED, "学校不存在");
    }

    /** The region of that code, or null. */
    Map<String, Object> region(long code) {
        for (Map<String, Object> r : list(seed, "regions")) {
            if (((Number) r.get("code")).longValue() == code) return r;
        }
        return null;
    }

    Session newSession(Account account, long studentId) {
        Session s = new Session();
        s.token = randomHex(16);
        s.mobile = account.mobile;
        s.studentId = studentId;
        s.expires = System.currentTimeMillis() + SESSION_MS;
        sessions.put(s.token, s);
        account.lastStudentId = studentId;
        return s;
    }

    Session session(String token) {
        Session s = sessions.get(token);
        if (s != null && s.expires < System.currentTimeMillis()) {
            sessions.remove(token);
            return null;
        }
        return s;
    }

    Account account(Session s) {
        return accounts.get(s.mobile);
    }

    Student student(Session s) {
        return students.get(s.studentId);
    }

    /** Issues a one-time value into that map under key, valid for minutes. */
    Code issue(Map<String, Code> into, String key, String value, String mobile, int minutes) {
        Code c = new Code();
        c.value = value;
        c.mobile = mobile;
        c.expires = System.currentTimeMillis() + minutes * 60_000L;
        into.put(key, c);
        return c;
    }

    /**
     * Checks a one-time value and uses it up when it matches. Five wrong tries, or the time running out,
     * void it.
     */
    boolean consume(Map<String, Code> from, String key, String value) {
        Code c = from.get(key);
        if (c == null || c.expires < System.currentTimeMillis()) {
            from.remove(key);
            return false;
        }
        if (!c.value.equalsIgnoreCase(value)) {
            if (++c.attempts >= 5) from.remove(key);
            return false;
        }
        from.remove(key);
        return true;
    }

    /** A proof (correctToken) that the mobile was verified by SMS, valid for 30 minutes. */
    String issueProof(String mobile) {
        String token = randomHex(16);
        issue(proofs, token, token, mobile, 30);
        return token;
    }

    /** True when token is a live proof for that mobile. */
    boolean proofValid(String token, String mobile) {
        Code c = proofs.get(token);
        return c != null && c.expires >= System.currentTimeMillis() && c.mobile.equals(mobile);
    }

    /** True when any live proof exists for that mobile. */
    boolean mobileVerified(String mobile) {
        long now = System.currentTimeMillis();
        for (Code c : proofs.values()) {
            if (c.mobile.equals(mobile) && c.expires >= now) return true;
        }
        return false;
    }

    /** A new child under the account, with the welcome message of the seed. */
    Student addStudent(Account account, long platformSid, String name) {
        Student st = new Student();
        st.id = newId();
        st.platformSid = platformSid > 0 ? platformSid : newId();
        st.mobile = account.mobile;
        st.name = name == null ? "" : name;
        st.jsId = st.id;
        st.createdAt = System.currentTimeMillis();
        @SuppressWarnings("unchecked")
        Map<String, Object> welcome = (Map<String, Object>) seed.get("welcomeMessage");
        if (welcome != null) {
            Map<String, Object> m = new LinkedHashMap<>(welcome);
            m.put("id", "m" + newId());
            m.put("createDatetime", now());
            m.put("updateDatetime", now());
            m.put("status", 0L);
            st.messages.add(m);
        }
        students.put(st.id, st);
        account.studentIds.add(st.id);
        return st;
    }
}
