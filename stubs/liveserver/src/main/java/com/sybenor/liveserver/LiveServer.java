/*
 * The stand-in for the live room's socket server, written for this app (the product's real room server cannot be had).
 * Plain JDK sockets on this machine's loopback address, one thread per connection, speaking the app's own framing
 * and Wire messages (its copy in Wire, Proto): a join is checked with the backend replacement (Backend), which gives
 * the lesson of the room; the room then answers ping, the state queries the room makes after joining (live config,
 * teachers online, assistant stage, notice, chat history) and relays chat: a line a member sends is confirmed to it,
 * kept in the room's history and broadcast to every member. Rooms and their chat live in memory. A teacher's message
 * (teacher: the console's message type and its body) goes to every member; a vote the teacher starts is graded here:
 * an answer is right when its options are the question's right ones, and earns VOTE_REWARD; an answer after the vote
 * stopped is refused, and the teacher's stop carries the rank of the members who answered right, first first. A red
 * packet (rain) the teacher starts rewards what a member grabbed, within the packet's least and most, once a member.
 * A small class's red-packet rain the teacher starts rewards the stars a member collected, within the rain's least and
 * most, once a member, until its stop.
 * A lesson with a study pet has the room's pet on (live_info) and its suit pushed to the member after the join.
 * The teacher's praise list (the after-class rank) carries the room's MVP list: its members by votes answered right.
 * A lottery the teacher starts without its winners is drawn here: one member of the room, at random, wins its prize.
 * A small class's group PK the teacher ends rewards each member once with the box's sea stars: more for a win (the
 * teacher's team score at least the opponent's, as the room reads it), fewer for a loss, then tells the member its stars.
 * Gifts the teacher opens are taken from a member while the gifts are open, when offered, as many times as the teacher's
 * frequency allows (the members pay them with sea stars at the backend).
 *
 * Run: java -cp stubs/liveserver/target/classes com.sybenor.liveserver.LiveServer PORT BACKEND_URL   (0 = a free port)
 * In process: LiveServer s = LiveServer.start(0, backendUrl); s.host(); s.port(); ... s.stop();
 */
package com.sybenor.liveserver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

public final class LiveServer {
    /**
     * The room features this server switches on, as JoinRoom.state_collection bits (StateCollection: index i is bit
     * 30 - i): chat. The teacher's danmaku switch (index 18) stays off, so a line a student sends goes to the chat list.
     */
    static final int FEATURES = 1 << (30 - 5);
    /** Chat history a room keeps, and the page it gives when asked without a size. */
    private static final int HISTORY = 200, PAGE = 20;
    /** Stars a right answer to a vote earns. */
    private static final int VOTE_REWARD = 2;
    /** Stars the box of a group PK gives, won (a draw counts as won) and lost; its reward type, sea stars (PK_REWARD_TYPE). */
    private static final int PK_WIN_REWARD = 5, PK_LOSE_REWARD = 3, PK_REWARD_SEA_STAR = 1;
    /** Members of a small class's team; the RTC app its channels are in (the host's engine stand-in takes any). */
    private static final int TEAM = 5;
    private static final String RTC_APP_ID = "liveroom-rtc";

    private static final class Room {
        final String liveId;
        final List<Member> members = new ArrayList<>();
        final List<Proto> records = new ArrayList<>();
        Map<String, Object> lesson;
        int lastChatId;
        /** The open votes by question id: their right options; and who answered each right, in order. */
        final Map<String, List<String>> votes = new HashMap<>();
        final Map<String, List<Member>> rightAnswers = new HashMap<>();
        /** The open red packets by question id: their least and most reward; and who has taken each. */
        final Map<String, long[]> redPackets = new HashMap<>();
        final Map<String, List<String>> redPacketTakers = new HashMap<>();
        /** The open red-packet rains of a small class by id: most envelopes, least and most stars; and who has taken each. */
        final Map<String, long[]> redRains = new HashMap<>();
        final Map<String, List<String>> redRainTakers = new HashMap<>();
        /** The gifts the teacher opened (null when closed): their id, the gifts a member may give and how often; what each gave. */
        String giftsId;
        long giftsFrequency;
        final List<String> gifts = new ArrayList<>();
        final Map<String, Integer> giftsGiven = new HashMap<>();
        /** The group PKs the teacher ended, by id: whether won; and who has taken each one's reward. */
        final Map<String, Boolean> pks = new HashMap<>();
        final Map<String, List<String>> pkRewarded = new HashMap<>();

        Room(String liveId) {
            this.liveId = liveId;
        }
    }

    private static final class Member {
        final Connection connection;
        final Room room;
        final String userId;
        final String nickname;
        final String avatarUrl;
        final String token;
        /** The sea stars the room gave the member (votes answered right, red packets and rains, lotteries won). */
        long stars;

        Member(Connection connection, Room room, String userId, String nickname, String avatarUrl, String token) {
            this.connection = connection;
            this.room = room;
            this.userId = userId;
            this.nickname = nickname;
            this.avatarUrl = avatarUrl;
            this.token = token;
        }
    }

    private final ServerSocket server;
    private final Backend backend;
    private final ExecutorService pool;
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private LiveServer(int port, String backendUrl) throws IOException {
        backend = new Backend(backendUrl);
        server = new ServerSocket();
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "live-server");
            t.setDaemon(true);
            return t;
        });
        pool.execute(this::accept);
    }

    /** Starts a room server on that port (0 = a free one) of the loopback address, checking joins with that backend. */
    public static LiveServer start(int port, String backendUrl) throws IOException {
        return new LiveServer(port, backendUrl);
    }

    public String host() {
        return server.getInetAddress().getHostAddress();
    }

    public int port() {
        return server.getLocalPort();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
    }

    /**
     * The teacher's console: a message of that type (MsgType) with that body (ResponseMessage bytes) to every member of
     * every room; a vote's start opens it for answers, its stop closes it and carries the rank of right answers.
     * Returns the number of members it reached.
     */
    public int teacher(int type, byte[] logical) {
        Map<Member, Proto> to = new HashMap<>();
        synchronized (this) {
            for (Room room : rooms.values()) {
                Proto body = Proto.parse(logical);
                if (type == Wire.VOTE_START_BROADCAST) {
                    Proto vote = body.msg(Wire.RES_VOTE_START_BROADCAST);
                    List<String> right = new ArrayList<>();
                    for (byte[] o : vote.all(Wire.VS_OPTIONS)) {
                        if (Proto.parse(o).num(Wire.OPT_IS_RIGHT) != 0) right.add(Proto.parse(o).str(Wire.OPT_NAME));
                    }
                    room.votes.put(vote.str(Wire.VS_QUESTION_ID), right);
                    room.rightAnswers.put(vote.str(Wire.VS_QUESTION_ID), new ArrayList<>());
                } else if (type == Wire.START_RED_PACKET_BROADCAST) {
                    Proto packet = body.msg(Wire.RES_START_RED_PACKET_BROADCAST);
                    room.redPackets.put(packet.str(Wire.RP_QUESTION_ID), new long[] {packet.num(Wire.RP_MIN_NUM), packet.num(Wire.RP_MAX_NUM)});
                    room.redPacketTakers.put(packet.str(Wire.RP_QUESTION_ID), new ArrayList<>());
                } else if (type == Wire.STOP_RED_PACKET_BROADCAST) {
                    room.redPackets.clear();
                } else if (type == Wire.VOTE_STOP_BROADCAST) {
                    Proto stop = body.msg(Wire.RES_VOTE_STOP_BROADCAST);
                    room.votes.remove(stop.str(Wire.VT_QUESTION_ID));
                    if (!stop.has(Wire.VT_RANK_LIST)) {
                        for (Member m : room.rightAnswers.getOrDefault(stop.str(Wire.VT_QUESTION_ID), List.of())) {
                            stop.put(Wire.VT_RANK_LIST, new Proto().put(Wire.RANK_AVATAR_URL, m.avatarUrl).put(Wire.RANK_NICKNAME, m.nickname));
                        }
                        body = new Proto().put(Wire.RES_VOTE_STOP_BROADCAST, stop);
                    }
                } else if (type == Wire.SMALL_CLASS_RED_RAIN_START_BROADCAST) {
                    Proto rain = body.msg(Wire.RES_RED_RAIN_START), user = rain.msg(Wire.RR_USER_CONFIG);
                    room.redRains.put(rain.str(Wire.RR_ID), new long[] {user.num(Wire.RRU_MAX_ENVELOPES), user.num(Wire.RRU_MIN_STARS),
                            user.num(Wire.RRU_MAX_STARS)});
                    room.redRainTakers.put(rain.str(Wire.RR_ID), new ArrayList<>());
                } else if (type == Wire.SMALL_CLASS_RED_RAIN_STOP_BROADCAST) {
                    room.redRains.remove(body.msg(Wire.RES_RED_RAIN_STOP).str(Wire.RR_STOP_ID));
                } else if (type == Wire.GIFTS_START_BROADCAST) {
                    Proto open = body.msg(Wire.RES_GIFTS_START);
                    room.giftsId = open.str(Wire.GS_ID);
                    room.giftsFrequency = open.num(Wire.GS_FREQUENCY);
                    room.gifts.clear();
                    for (byte[] g : open.all(Wire.GS_GIFTS)) room.gifts.add(Proto.parse(g).str(Wire.GIFT_ID));
                    room.giftsGiven.clear();
                } else if (type == Wire.GIFTS_END_BROADCAST) {
                    room.giftsId = null;
                } else if (type == Wire.LOTTERY_BROADCAST) {
                    Proto lottery = body.msg(Wire.RES_LOTTERY_BROADCAST);
                    if (!lottery.has(Wire.LB_USER_LIST) && !room.members.isEmpty()) {
                        Member drawn = room.members.get(RANDOM.nextInt(room.members.size()));
                        lottery.put(Wire.LB_USER_LIST, drawn.userId);
                        drawn.stars += lottery.num(Wire.LB_REWARD_COUNT);
                        body = new Proto().put(Wire.RES_LOTTERY_BROADCAST, lottery);
                        System.out.println("[live-server] the lottery " + lottery.str(Wire.LB_NAME) + " draws " + drawn.nickname
                                + " of " + room.members.size() + " members: " + lottery.num(Wire.LB_REWARD_COUNT) + " stars");
                    }
                } else if (type == Wire.SMALL_CLASS_END_PK_BROADCAST) {
                    Proto end = body.msg(Wire.RES_END_PK);
                    room.pks.put(end.str(Wire.EP_PK_ID), end.msg(Wire.EP_TEAM_SCORE).num(Wire.PTS_TOTAL)
                            >= end.msg(Wire.EP_OPPONENT_SCORE).num(Wire.PTS_TOTAL));
                    room.pkRewarded.put(end.str(Wire.EP_PK_ID), new ArrayList<>());
                } else if (type == Wire.PRAISE_LIST_BROADCAST) {
                    Proto praise = body.msg(Wire.RES_PRAISE_LIST_BROADCAST);
                    if (!praise.has(Wire.PL_MVP_LIST)) {
                        for (Proto entry : mvps(room)) praise.put(Wire.PL_MVP_LIST, entry);
                        body = new Proto().put(Wire.RES_PRAISE_LIST_BROADCAST, praise);
                    }
                }
                for (Member m : room.members) to.put(m, body);
            }
        }
        for (Map.Entry<Member, Proto> sent : to.entrySet()) {
            Member m = sent.getKey();
            try {
                m.connection.push(type, m.userId, sent.getValue());
            } catch (IOException e) {
                // that member's connection is going; its reader thread cleans up
            }
        }
        System.out.println("[live-server] the teacher sends message type " + type + " to " + to.size() + " members");
        return to.size();
    }

    /**
     * The room's MVP list: each member who answered a vote right, by the number of votes answered right, most first
     * (equal counts share a position); the first position is the MVP.
     */
    private static List<Proto> mvps(Room room) {
        Map<String, Member> who = new HashMap<>();
        Map<String, Integer> rights = new HashMap<>();
        for (List<Member> answered : room.rightAnswers.values()) {
            for (Member m : answered) {
                who.putIfAbsent(m.userId, m);
                rights.merge(m.userId, 1, Integer::sum);
            }
        }
        List<String> order = new ArrayList<>(rights.keySet());
        order.sort((a, b) -> rights.get(b) - rights.get(a));
        List<Proto> list = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < order.size(); i++) {
            int count = rights.get(order.get(i));
            if (i == 0 || count < rights.get(order.get(i - 1))) position = i + 1;
            Member m = who.get(order.get(i));
            list.add(new Proto().put(Wire.MVP_AVATAR, m.avatarUrl).put(Wire.MVP_IS_MVP, position == 1).put(Wire.MVP_POSITION, position)
                    .put(Wire.MVP_RIGHT_COUNT, count).put(Wire.MVP_USER_ID, m.userId).put(Wire.MVP_NAME, m.nickname));
        }
        return list;
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: LiveServer PORT BACKEND_URL");
            System.exit(2);
        }
        LiveServer s = start(Integer.parseInt(args[0]), args[1]);
        System.out.println(s.host() + ":" + s.port());
        System.out.flush();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                pool.execute(new Connection(s));
            } catch (IOException e) {
                if (!server.isClosed()) e.printStackTrace();
            }
        }
    }

    /** One client: reads its frames in order and answers them. */
    private final class Connection implements Runnable {
        private final Socket socket;
        private final OutputStream out;
        private Member member;

        Connection(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        @Override
        public void run() {
            try (socket; DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int length = in.readInt();
                    if (length < 2 || length > (16 << 20)) throw new IOException("bad frame length " + length);
                    byte[] frame = new byte[length];
                    in.readFully(frame);
                    int head = frame[0] & 0xff;
                    byte[] body = new byte[length - 2];
                    System.arraycopy(frame, 2, body, 0, body.length);
                    if ((head & Wire.GZIP) != 0) {
                        try (GZIPInputStream z = new GZIPInputStream(new ByteArrayInputStream(body))) {
                            body = z.readAllBytes();
                        }
                    }
                    int tag = (head & 0x70) >> 4;
                    if (tag == Wire.TAG_CMD) onCmd(Proto.parse(body));
                    else if (tag == Wire.TAG_PACKAGE) onRequest(Proto.parse(body));
                }
            } catch (EOFException | SocketException closed) {
                // the client went away
            } catch (Exception e) {
                System.out.println("[live-server] connection dropped: " + e);
            } finally {
                leave();
            }
        }

        private void onCmd(Proto cmd) throws IOException {
            switch ((int) cmd.num(Wire.CMD_TP)) {
                case Wire.PING:
                    if (member == null) {
                        sendCmd(new Proto().put(Wire.CMD_TP, Wire.UNAUTHORIZED));
                        return;
                    }
                    int users;
                    synchronized (LiveServer.this) {
                        users = member.room.members.size();
                    }
                    sendCmd(new Proto().put(Wire.CMD_TP, Wire.PONG).put(Wire.CMD_D, new Proto().put(Wire.PONG_USER_SIZE, users)));
                    break;
                case Wire.LEAVEROOM:
                    leave();
                    break;
                default:
                    break;
            }
        }

        private void onRequest(Proto pkg) throws IOException {
            Proto head = pkg.msg(Wire.PKG_HEAD);
            Proto req = Proto.parse(pkg.bytes(Wire.PKG_LOGICAL));
            int type = (int) head.num(Wire.HEAD_MSG_TYPE);
            String msgNo = head.str(Wire.HEAD_MSG_NO);
            if (type == Wire.JOIN_ROOM_REQ) {
                join(msgNo, req.msg(Wire.REQ_JOIN_ROOM));
                return;
            }
            Member m;
            synchronized (LiveServer.this) {
                m = tokens.get(req.str(Wire.REQ_TOKEN));
            }
            if (type == Wire.RE_JOIN_REQ) {
                rejoin(msgNo, m);
                return;
            }
            if (m == null || m.connection != this) {
                sendCmd(new Proto().put(Wire.CMD_TP, Wire.UNAUTHORIZED));
                return;
            }
            Room room = m.room;
            switch (type) {
                case Wire.STUDENT_CHAT_REQ:
                    chat(msgNo, m, req.msg(Wire.REQ_CHAT));
                    break;
                case Wire.GET_CHAT_RECORD_REQ:
                    reply(msgNo, Wire.GET_CHAT_RECORD_RES, new Proto().put(Wire.RES_GET_CHAT_RECORD_RES,
                            history(room, req.msg(Wire.REQ_GET_CHAT_RECORD))), 0, "");
                    break;
                case Wire.GET_LIVE_CONFIG_REQ:
                    reply(msgNo, Wire.GET_LIVE_CONFIG_RES, new Proto().put(Wire.RES_GET_LIVE_CONFIG_RES, liveConfig(room)), 0, "");
                    break;
                case Wire.GET_TEACHER_ONLINE_LIST_REQ:
                    // no teacher is connected to a room of this server: the list is empty
                    reply(msgNo, Wire.GET_TEACHER_ONLINE_LIST_RES, new Proto().put(Wire.RES_GET_TEACHER_ONLINE_LIST_RES, new Proto()), 0, "");
                    break;
                case Wire.QUERY_ASISTANT_STAGE_STATUS_REQ:
                    reply(msgNo, Wire.QUERY_ASISTANT_STAGE_STATUS_RES, new Proto().put(Wire.RES_QUERY_ASISTANT_STAGE_STATUS_RES,
                            new Proto().put(Wire.QA_IS_STAGE_UP, false)), 0, "");
                    break;
                case Wire.GET_PRIVATE_MSG_BY_UID_REQ:
                    // private messages come from teachers, and none is connected: none
                    reply(msgNo, Wire.GET_PRIVATE_MSG_BY_UID_RES, new Proto().put(Wire.RES_GET_PRIVATE_MSG_BY_UID_RES,
                            new Proto().put(Wire.PM_TOTAL_NUM, 0)), 0, "");
                    break;
                case Wire.STUDENT_QUERY_OPEN_MOUTH_INFO_REQ:
                    // no speaking task was given in this room: the student has spoken 0 times for 0 ms
                    reply(msgNo, Wire.STUDENT_QUERY_OPEN_MOUTH_INFO_RES, new Proto().put(Wire.RES_STUDENT_QUERY_OPEN_MOUTH_INFO_RES,
                            new Proto().put(Wire.OM_OPEN_MOUTH_NUM, 0).put(Wire.OM_OPEN_MOUTH_TIME, 0)), 0, "");
                    break;
                case Wire.GET_GROUP_COMPETITION_STUDENT_CONFIG_REQ:
                    // the room holds no group competition: an answer without a config
                    reply(msgNo, Wire.GET_GROUP_COMPETITION_STUDENT_CONFIG_RES,
                            new Proto().put(Wire.RES_GET_GROUP_COMPETITION_STUDENT_CONFIG_RES, new Proto()), 0, "");
                    break;
                case Wire.QUERY_SMALL_CLASS_TEAM_INFO_REQ:
                    reply(msgNo, Wire.QUERY_SMALL_CLASS_TEAM_INFO_RES, new Proto().put(Wire.RES_QUERY_SMALL_CLASS_TEAM_INFO_RES,
                            team(m)), 0, "");
                    break;
                case Wire.REWARD_QUERY_REQ:
                    // the member's sea stars of this room
                    reply(msgNo, Wire.REWARD_QUERY_RES, new Proto().put(Wire.RES_REWARD_QUERY_RES,
                            new Proto().put(Wire.RQ_SELF_ENERGY, 0).put(Wire.RQ_USER_COUNT, m.stars)), 0, "");
                    break;
                case Wire.SUBMIT_VOTE_REQ:
                    vote(msgNo, m, req.msg(Wire.REQ_SUBMIT_VOTE));
                    break;
                case Wire.SUBMIT_RED_PACKET_REQ:
                    redPacket(msgNo, m, req.msg(Wire.REQ_SUBMIT_RED_PACKET));
                    break;
                case Wire.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_REQ:
                    redRain(msgNo, m, req.msg(Wire.REQ_RED_RAIN_SUBMIT));
                    break;
                case Wire.GET_SMALL_CLASS_PK_REWARD_REQ:
                    pkReward(msgNo, m, req.msg(Wire.REQ_PK_REWARD));
                    break;
                case Wire.SEND_GIFTS_REQ:
                    gifts(m, req.msg(Wire.REQ_SEND_GIFTS));
                    break;
                case Wire.NOTICE_QUERY_REQ:
                    // the room has no notice published: an answer without one
                    reply(msgNo, Wire.NOTICE_QUERY_RES, new Proto(), 0, "");
                    break;
                default:
                    System.out.println("[live-server] no answer for message type " + type + " in room " + room.liveId);
            }
        }

        private void join(String msgNo, Proto j) throws IOException {
            String liveId = j.str(Wire.JOIN_LIVE_ID), userId = j.str(Wire.JOIN_USER_ID);
            Map<String, Object> lesson;
            try {
                lesson = backend.room(liveId, userId, j.str(Wire.JOIN_SIGN));
            } catch (Backend.Refused r) {
                reply(msgNo, Wire.JOIN_ROOM_RES, new Proto(), r.code, r.getMessage());
                return;
            }
            Member m;
            synchronized (LiveServer.this) {
                leave();
                Room room = rooms.computeIfAbsent(liveId, Room::new);
                room.lesson = lesson;
                byte[] t = new byte[16];
                RANDOM.nextBytes(t);
                StringBuilder token = new StringBuilder();
                for (byte b : t) token.append(String.format("%02x", b));
                m = new Member(this, room, userId, j.str(Wire.JOIN_NICKNAME), j.str(Wire.JOIN_AVATAR_URL), token.toString());
                room.members.add(m);
                tokens.put(m.token, m);
                member = m;
            }
            long now = System.currentTimeMillis();
            Proto info = new Proto()
                    .put(Wire.LI_BEGIN_TIME, num(lesson, "beginTime"))
                    .put(Wire.LI_COURSE_NAME, String.valueOf(lesson.get("courseName")))
                    .put(Wire.LI_END_TIME, num(lesson, "endTime"))
                    .put(Wire.LI_IS_LONG_TERM_COURSE, true)
                    .put(Wire.LI_IS_PET_ENABLED, lesson.get("pet") != null)
                    .put(Wire.LI_SCHOOL_STAGE, num(lesson, "schoolStage"))
                    .put(Wire.LI_USER_RATIO, 1f);
            Proto joined = new Proto()
                    .put(Wire.JR_DATE, now)
                    .put(Wire.JR_LAYOUT_TYPE, layout(lesson))
                    .put(Wire.JR_LIVE_INFO, info)
                    .put(Wire.JR_LIVE_STATUS, status(lesson, now))
                    .put(Wire.JR_STATE_COLLECTION, FEATURES)
                    .put(Wire.JR_TOKEN, m.token)
                    .put(Wire.JR_VIDEO_SOURCE_TYPE, Wire.videoSource(String.valueOf(lesson.get("videoSource"))));
            reply(msgNo, Wire.JOIN_ROOM_RES, new Proto().put(Wire.RES_JOIN_ROOM, joined), 0, "");
            // a room with a study pet tells the member its pet (the lesson's suit, the config's code)
            if (lesson.get("pet") != null) {
                push(Wire.PUSH_PET_STATES_P2P, userId, new Proto().put(Wire.RES_PET_STATES_P2P,
                        new Proto().put(Wire.PS_CONFIG_JSON, "{\"code\":\"" + lesson.get("pet") + "\"}")));
            }
        }

        /** A rejoin on a new connection with the token of an earlier join: the member moves to this connection. */
        private void rejoin(String msgNo, Member old) throws IOException {
            if (old == null) {
                reply(msgNo, Wire.RE_JOIN_RES, new Proto(), 10030, "token无效，请重新进入");
                return;
            }
            Member m;
            synchronized (LiveServer.this) {
                old.room.members.remove(old);
                m = new Member(this, old.room, old.userId, old.nickname, old.avatarUrl, old.token);
                old.room.members.add(m);
                tokens.put(m.token, m);
                member = m;
            }
            long now = System.currentTimeMillis();
            Map<String, Object> lesson = m.room.lesson;
            Proto rejoined = new Proto()
                    .put(Wire.RJ_DATE, now)
                    .put(Wire.RJ_LAYOUT_TYPE, layout(lesson))
                    .put(Wire.RJ_LIVE_STATUS, status(lesson, now))
                    .put(Wire.RJ_STATE_COLLECTION, FEATURES)
                    .put(Wire.RJ_TOKEN, m.token)
                    .put(Wire.RJ_VIDEO_SOURCE_TYPE, Wire.videoSource(String.valueOf(lesson.get("videoSource"))));
            reply(msgNo, Wire.RE_JOIN_RES, new Proto().put(Wire.RES_RE_JOIN, rejoined), 0, "");
        }

        /** A chat line: numbered in the room, confirmed to the sender with its own chat id, kept and broadcast. */
        private void chat(String msgNo, Member m, Proto line) throws IOException {
            String content = line.str(Wire.CHAT_CONTENT);
            if (content.isBlank() && line.str(Wire.CHAT_EMOTICON_URL).isEmpty()) {
                reply(msgNo, Wire.STUDENT_CHAT_RES, new Proto(), 10001, "消息不能为空");
                return;
            }
            long ownId = line.num(Wire.CHAT_ID);
            List<Member> to;
            Proto sent;
            synchronized (LiveServer.this) {
                Room room = m.room;
                int id = ++room.lastChatId;
                // the line as the room sees it: the server's number and the sender as joined
                sent = Proto.parse(line.encode()).without(Wire.CHAT_ID).without(Wire.CHAT_USER_ID).without(Wire.CHAT_NICKNAME)
                        .without(Wire.CHAT_AVATAR_URL)
                        .put(Wire.CHAT_ID, id).put(Wire.CHAT_USER_ID, m.userId).put(Wire.CHAT_NICKNAME, m.nickname)
                        .put(Wire.CHAT_AVATAR_URL, m.avatarUrl);
                room.records.add(new Proto()
                        .put(Wire.REC_AVATAR_URL, m.avatarUrl).put(Wire.REC_CHAT_ID, id)
                        .put(Wire.REC_CHAT_TYPE, line.num(Wire.CHAT_TYPE)).put(Wire.REC_CONTENT, content)
                        .put(Wire.REC_EMOTICON_URL, line.str(Wire.CHAT_EMOTICON_URL))
                        .put(Wire.REC_NICKNAME, m.nickname).put(Wire.REC_USER_ID, m.userId));
                if (room.records.size() > HISTORY) room.records.remove(0);
                to = new ArrayList<>(room.members);
            }
            reply(msgNo, Wire.STUDENT_CHAT_RES, new Proto().put(Wire.RES_CHAT_RES, new Proto()
                    .put(Wire.CHAT_RES_CHAT_ID, ownId).put(Wire.CHAT_RES_NICKNAME, m.nickname).put(Wire.CHAT_RES_USER_ID, m.userId)), 0, "");
            Proto broadcast = new Proto().put(Wire.RES_CHAT_BROADCAST, sent);
            for (Member other : to) {
                try {
                    other.connection.push(Wire.STUDENT_CHAT_BROADCAST, other.userId, broadcast);
                } catch (IOException e) {
                    // that member's connection is going; its reader thread cleans up
                }
            }
        }

        /** An answer to an open vote: right when its options are the right ones (in any order), then rewarded. */
        private void vote(String msgNo, Member m, Proto answer) throws IOException {
            String question = answer.str(Wire.SUBMIT_QUESTION_ID);
            boolean right;
            synchronized (LiveServer.this) {
                List<String> rightOptions = m.room.votes.get(question);
                if (rightOptions == null) {
                    right = false;
                } else {
                    List<String> chosen = new ArrayList<>();
                    for (byte[] o : answer.all(Wire.SUBMIT_OPTION_NAMES)) chosen.add(new String(o, java.nio.charset.StandardCharsets.UTF_8));
                    right = !rightOptions.isEmpty() && chosen.size() == rightOptions.size() && chosen.containsAll(rightOptions);
                    if (right) {
                        m.room.rightAnswers.get(question).add(m);
                        m.stars += VOTE_REWARD;
                    }
                }
                if (rightOptions == null) {
                    System.out.println("[live-server] " + m.nickname + " answers vote " + question + ": refused, the vote is over");
                    reply(msgNo, Wire.SUBMIT_VOTE_RES, new Proto(), 10040, "答题已结束");
                    return;
                }
            }
            System.out.println("[live-server] " + m.nickname + " answers vote " + question + ": " + (right ? "right" : "wrong"));
            reply(msgNo, Wire.SUBMIT_VOTE_RES, new Proto().put(Wire.RES_VOTE_SUBMIT_RES, new Proto()
                    .put(Wire.VR_BELONG_TOTAL_RIGHT, right).put(Wire.VR_ENERGY, right ? VOTE_REWARD : 0)
                    .put(Wire.VR_REWARD_COUNT, right ? VOTE_REWARD : 0).put(Wire.VR_TYPE, answer.num(Wire.SUBMIT_TYPE))), 0, "");
        }

        /** What a member grabbed of an open red packet: rewarded within its least and most, once. */
        private void redPacket(String msgNo, Member m, Proto grab) throws IOException {
            String question = grab.str(Wire.RPQ_QUESTION_ID);
            long reward;
            synchronized (LiveServer.this) {
                long[] range = m.room.redPackets.get(question);
                List<String> takers = m.room.redPacketTakers.get(question);
                if (range == null || takers.contains(m.userId)) {
                    System.out.println("[live-server] " + m.nickname + " takes red packet " + question + ": refused, " + (range == null ? "it is over" : "taken already"));
                    reply(msgNo, Wire.SUBMIT_RED_PACKET_RES, new Proto(), 10041, range == null ? "红包已结束" : "红包已领取过");
                    return;
                }
                takers.add(m.userId);
                reward = Math.max(range[0], Math.min(range[1], grab.num(Wire.RPQ_VALUE)));
                m.stars += reward;
            }
            System.out.println("[live-server] " + m.nickname + " takes red packet " + question + ": grabbed " + grab.num(Wire.RPQ_VALUE) + ", reward " + reward);
            reply(msgNo, Wire.SUBMIT_RED_PACKET_RES, new Proto().put(Wire.RES_SUBMIT_RED_PACKET_RES, new Proto().put(Wire.RPR_PET_REWARD_COUNT, reward)), 0, "");
        }

        /**
         * What a member collected of an open red-packet rain: its envelopes up to the rain's most, its stars within the
         * rain's least and most, once; the others of the room are told the member's stars. After the stop, or a second
         * time, it is answered without success.
         */
        private void redRain(String msgNo, Member m, Proto grab) throws IOException {
            String rain = grab.str(Wire.RRQ_ID);
            long envelopes, stars;
            List<Member> others;
            synchronized (LiveServer.this) {
                long[] limits = m.room.redRains.get(rain);
                List<String> takers = m.room.redRainTakers.get(rain);
                if (limits == null || takers.contains(m.userId)) {
                    System.out.println("[live-server] " + m.nickname + " collects red rain " + rain + ": refused, " + (limits == null ? "it is over" : "collected already"));
                    reply(msgNo, Wire.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_RES, new Proto().put(Wire.RES_RED_RAIN_SUBMIT_RES,
                            new Proto().put(Wire.RRS_SUCCESS, false).put(Wire.RRS_ID, rain)), 0, "");
                    return;
                }
                takers.add(m.userId);
                envelopes = Math.min(limits[0], grab.num(Wire.RRQ_ENVELOPES));
                stars = Math.max(limits[1], Math.min(limits[2], grab.num(Wire.RRQ_STARS)));
                m.stars += stars;
                others = new ArrayList<>(m.room.members);
                others.remove(m);
            }
            System.out.println("[live-server] " + m.nickname + " collects red rain " + rain + ": " + grab.num(Wire.RRQ_ENVELOPES)
                    + " envelopes, " + grab.num(Wire.RRQ_STARS) + " stars, reward " + stars + " stars");
            reply(msgNo, Wire.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_RES, new Proto().put(Wire.RES_RED_RAIN_SUBMIT_RES, new Proto()
                    .put(Wire.RRS_SUCCESS, true).put(Wire.RRS_ID, rain).put(Wire.RRS_ENVELOPES, envelopes).put(Wire.RRS_STARS, stars)), 0, "");
            Proto result = new Proto().put(Wire.RES_RED_RAIN_SUBMIT_BROADCAST, new Proto().put(Wire.RRB_AVATAR_URL, m.avatarUrl)
                    .put(Wire.RRB_NICKNAME, m.nickname).put(Wire.RRB_ID, rain).put(Wire.RRB_USER_SUBMIT_INFO, new Proto()
                            .put(Wire.RRI_AVATAR_URL, m.avatarUrl).put(Wire.RRI_NICKNAME, m.nickname).put(Wire.RRI_TOTAL_STARS, stars)
                            .put(Wire.RRI_USER_ID, m.userId)));
            for (Member other : others) {
                try {
                    other.connection.push(Wire.SMALL_CLASS_RED_RAIN_SUBMIT_RESULT_BROADCAST, other.userId, result);
                } catch (IOException e) {
                    // that member's connection is going; its reader thread cleans up
                }
            }
        }

        /**
         * The box of a group PK the teacher ended: its sea stars, for a win or a loss, once a member (one reward of one,
         * taken), and then the member's sea stars of the room. Before the end, or a second time, it is refused.
         */
        private void pkReward(String msgNo, Member m, Proto ask) throws IOException {
            String pk = ask.str(Wire.PKQ_ID);
            long reward, stars;
            synchronized (LiveServer.this) {
                Boolean won = m.room.pks.get(pk);
                List<String> takers = m.room.pkRewarded.get(pk);
                if (won == null || takers.contains(m.userId)) {
                    System.out.println("[live-server] " + m.nickname + " opens the box of PK " + pk + ": refused, " + (won == null ? "the PK has not ended" : "opened already"));
                    reply(msgNo, Wire.GET_SMALL_CLASS_PK_REWARD_RES, new Proto(), 10042, won == null ? "PK未结束" : "宝箱已领取过");
                    return;
                }
                takers.add(m.userId);
                reward = won ? PK_WIN_REWARD : PK_LOSE_REWARD;
                stars = m.stars += reward;
            }
            System.out.println("[live-server] " + m.nickname + " opens the box of PK " + pk + ": " + reward + " stars");
            reply(msgNo, Wire.GET_SMALL_CLASS_PK_REWARD_RES, new Proto().put(Wire.RES_PK_REWARD, new Proto().put(Wire.PKR_ID, pk)
                    .put(Wire.PKR_COUNT, reward).put(Wire.PKR_TYPE, PK_REWARD_SEA_STAR).put(Wire.PKR_NUMBER, 1).put(Wire.PKR_PICKED, 1)), 0, "");
            push(Wire.NOTIFY_STUDENT_REWARD_COUNT_P2P, m.userId,
                    new Proto().put(Wire.RES_NOTIFY_STUDENT_REWARD_COUNT, new Proto().put(Wire.NSR_REWARD_COUNT, stars)));
        }

        /**
         * Gifts a member gives the teacher: taken while the teacher's gifts are open, each one offered, up to the
         * frequency a member; the protocol has no answer to it (SEND_GIFTS_REQ has no _RES).
         */
        private void gifts(Member m, Proto given) {
            synchronized (LiveServer.this) {
                Room room = m.room;
                for (byte[] g : given.all(Wire.SG_GIFTS)) {
                    Proto gift = Proto.parse(g);
                    int before = room.giftsGiven.getOrDefault(m.userId, 0);
                    String refused = room.giftsId == null || !room.giftsId.equals(given.str(Wire.SG_ID)) ? "the gifts are closed"
                            : !room.gifts.contains(gift.str(Wire.GIFT_ID)) ? "not offered"
                            : before >= room.giftsFrequency ? "all " + room.giftsFrequency + " given" : null;
                    if (refused == null) room.giftsGiven.put(m.userId, before + 1);
                    System.out.println("[live-server] " + m.nickname + " gives the teacher " + gift.str(Wire.GIFT_NAME) + " ("
                            + gift.num(Wire.GIFT_PRICE) + " sea stars, gifts " + given.str(Wire.SG_ID) + "): "
                            + (refused == null ? (before + 1) + " of " + room.giftsFrequency : "refused, " + refused));
                }
            }
        }

        /** The page of history before begin_id (0: the latest), oldest first, and the room's total. */
        private Proto history(Room room, Proto ask) {
            long before = ask.num(Wire.RECORD_BEGIN_ID);
            int size = ask.num(Wire.RECORD_PAGE_SIZE) > 0 ? (int) ask.num(Wire.RECORD_PAGE_SIZE) : PAGE;
            Proto page = new Proto();
            synchronized (LiveServer.this) {
                List<Proto> older = new ArrayList<>();
                for (Proto r : room.records) if (before <= 0 || r.num(Wire.REC_CHAT_ID) < before) older.add(r);
                for (Proto r : older.subList(Math.max(0, older.size() - size), older.size())) page.put(Wire.CR_RECORDS, r);
                page.put(Wire.CR_TOTAL_NUM, room.records.size());
            }
            return page;
        }

        /**
         * The room's configuration: its one line (the lesson's stream), its title, and the room's HTTP services, which
         * are the backend's (its base URL, and its host as the one micro-service domain, in no area).
         */
        private Proto liveConfig(Room room) {
            Map<String, Object> lesson = room.lesson;
            Proto line = new Proto().put(Wire.SI_ID, "1").put(Wire.SI_LINE_ID, "1").put(Wire.SI_LINE_TYPE, "main")
                    .put(Wire.SI_NAME, "线路1").put(Wire.SI_RTMP_PLAY_URL, String.valueOf(lesson.getOrDefault("streamUrl", "")));
            return new Proto().put(Wire.LC_STREAM_ITEMS, line).put(Wire.LC_TITLE_DESC, String.valueOf(lesson.get("courseName")))
                    .put(Wire.LC_LOGICAL_SHORT_BASE_URL, backend.baseUrl).put(Wire.LC_AREA_NAME_TAG, "")
                    .put(Wire.LC_MICRO_DOMAINS, backend.baseUrl.replaceFirst("^[a-z]+://", ""));
        }

        private void leave() {
            synchronized (LiveServer.this) {
                if (member == null) return;
                member.room.members.remove(member);
                // a rejoin may have moved the token to a newer connection already
                tokens.remove(member.token, member);
                member = null;
            }
        }

        private void reply(String msgNo, int type, Proto logical, int code, String msg) throws IOException {
            Proto result = new Proto().put(Wire.RESULT_CODE, code);
            if (!msg.isEmpty()) result.put(Wire.RESULT_MSG, msg);
            send(msgNo, type, member == null ? "" : member.userId, logical, result);
        }

        /** A message the server starts (a broadcast): a new message number, code 0. */
        void push(int type, String toUserId, Proto logical) throws IOException {
            send(UUID.randomUUID().toString(), type, toUserId, logical, new Proto().put(Wire.RESULT_CODE, 0));
        }

        private void send(String msgNo, int type, String toUserId, Proto logical, Proto result) throws IOException {
            Proto head = new Proto().put(Wire.HEAD_MSG_TYPE, type).put(Wire.HEAD_MSG_NO, msgNo).put(Wire.HEAD_FROM, "")
                    .put(Wire.HEAD_TO, toUserId);
            write(Wire.TAG_PACKAGE, new Proto().put(Wire.PKG_HEAD, head).put(Wire.PKG_LOGICAL, logical).put(Wire.PKG_RESULT, result).encode());
        }

        private void sendCmd(Proto cmd) throws IOException {
            write(Wire.TAG_CMD, cmd.encode());
        }

        private void write(int tag, byte[] body) throws IOException {
            ByteBuffer frame = ByteBuffer.allocate(4 + 2 + body.length);
            frame.putInt(2 + body.length).put((byte) (tag << 4)).put((byte) 0).put(body);
            synchronized (out) {
                out.write(frame.array());
                out.flush();
            }
        }
    }

    /**
     * A member's team in a small class (HALF_LIVE_SMALL_CLASS): the room's members in the order they joined, five a team,
     * teams 1 and 2 paired for the group PK, 3 and 4, ...; the team's RTC channel (the room's live id and the team number)
     * with its members, all online, and the RTC app. Other rooms form no team: an answer without one.
     */
    private Proto team(Member m) {
        if (Wire.videoSource(String.valueOf(m.room.lesson.get("videoSource"))) != 1) return new Proto();
        Proto channel = new Proto();
        int team;
        synchronized (this) {
            List<Member> members = m.room.members;
            team = members.indexOf(m) / TEAM + 1;
            for (int i = (team - 1) * TEAM; i < Math.min(members.size(), team * TEAM); i++) {
                Member s = members.get(i);
                channel.put(Wire.RC_STUDENTS, new Proto().put(Wire.CS_AVATAR_URL, s.avatarUrl).put(Wire.CS_NICKNAME, s.nickname)
                        .put(Wire.CS_USER_ID, s.userId));
                channel.put(Wire.RC_STATUS, new Proto().put(Wire.SS_USER_ID, s.userId).put(Wire.SS_STATUS, 1));
            }
        }
        int opponent = team % 2 == 1 ? team + 1 : team - 1;
        channel.put(Wire.RC_CHANNEL_ID, m.room.liveId + "-" + team).put(Wire.RC_TEAM_ID, team).put(Wire.RC_TEAM_NAME, "第" + team + "队")
                .put(Wire.RC_SHENGWANG, new Proto().put(Wire.SW_APP_ID, RTC_APP_ID));
        return new Proto().put(Wire.QT_CHANNEL, channel)
                .put(Wire.QT_TEAM, new Proto().put(Wire.PK_TEAM_ID, team).put(Wire.PK_TEAM_NAME, "第" + team + "队"))
                .put(Wire.QT_OPPONENT_TEAM, new Proto().put(Wire.PK_TEAM_ID, opponent).put(Wire.PK_TEAM_NAME, "第" + opponent + "队"));
    }

    /** NOT_START before the lesson's start, STOP from its end, START between (LiveStatus). */
    private static int status(Map<String, Object> lesson, long now) {
        if (now < num(lesson, "beginTime")) return Wire.LIVE_STATUS_NOT_START;
        return now >= num(lesson, "endTime") ? Wire.LIVE_STATUS_STOP : Wire.LIVE_STATUS_START;
    }

    /** The teacher's layout: three screens for a three-screen lesson, the normal one for the others (LayoutType). */
    private static int layout(Map<String, Object> lesson) {
        return Wire.videoSource(String.valueOf(lesson.get("videoSource"))) == 0 ? Wire.LAYOUT_THREE_SCREEN : Wire.LAYOUT_NORMAL;
    }

    private static long num(Map<String, Object> m, String key) {
        Object v = m.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }
}
