/*
 * Stand-in for the meeting servers: ws.meetingapp.example (GET /api/accesstoken and the WebSocket on :8080),
 * ws.meeting-host.example (POST /api/rtc/joinRoom, /api/rtc/leaveRoom, GET /rooms/{id}/periods) and
 * ws.meetchat.example (GET /api/rtc/msgHistory, POST /api/rtc/message). Keeps rooms, their peers (with
 * streams) and chat messages, and one session per access token (token → socket → peer → room).
 * Message shapes are those the app's socket service and screens send and read. The public methods let
 * tests drive and inspect it.
 */
package com.zennomex.zennomex.standin;

import com.zennomex.zennomex.standin.StandInServer.Req;
import com.zennomex.zennomex.standin.StandInServer.Res;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.CloseFrame;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("unchecked")
public final class MeetingHost {
    /** Seconds a peer whose socket closed keeps its seat before it is dropped (MEMBER_OUT). */
    public static final int GRACE_SECONDS = Integer.getInteger("standin.peer.grace.seconds", 30);

    static final class Room {
        final Map<String, Object> info = new LinkedHashMap<>();
        String password;
        int capacity;
        List<Map<String, Object>> periods;
        final List<Map<String, Object>> peers = new ArrayList<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
    }

    static final class Session {
        final String token;
        WebSocket conn;
        Map<String, Object> peer;
        Room room;
        Session(String token) { this.token = token; }
    }

    private final Map<String, String> apps;
    private final Map<String, Room> rooms = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    /** peer → the device id (appid) that joined it; a device is one peer per room. */
    private final Map<Map<String, Object>, String> appids = new java.util.IdentityHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-meeting-timer");
        t.setDaemon(true);
        return t;
    });
    private int nextPeer = 101, nextMessage = 1;

    MeetingHost(Map<String, Object> data) {
        apps = (Map<String, String>) data.get("apps");
        for (Map<String, Object> spec : (List<Map<String, Object>>) data.get("rooms")) {
            Room room = new Room();
            room.info.put("id", spec.get("id"));
            room.info.put("roomnum", spec.get("roomnum"));
            room.info.put("roomname", spec.get("roomname"));
            room.info.put("channelid", spec.get("channelid"));
            room.info.putAll((Map<String, Object>) data.get("roomDefaults"));
            room.password = (String) spec.get("password");
            room.capacity = ((Number) spec.get("capacity")).intValue();
            room.periods = (List<Map<String, Object>>) spec.get("periods");
            rooms.put((String) spec.get("roomnum"), room);
            for (Map<String, Object> p : (List<Map<String, Object>>) spec.get("peers")) {
                Map<String, Object> peer = newPeer(room, (String) p.get("displayname"), (String) p.get("role"));
                if (Boolean.TRUE.equals(p.get("camera"))) setStream(peer, 0, 1, 0, null);
                if (Boolean.TRUE.equals(p.get("mic"))) setStream(peer, 0, 0, 0, null);
                room.peers.add(peer);
            }
        }
    }

    // ---- test API ----

    /** The room as the app sees it (with peers), or null. */
    public synchronized Map<String, Object> room(String roomnum) {
        Room room = rooms.get(roomnum);
        return room == null ? null : roomView(room);
    }

    public synchronized List<Map<String, Object>> peers(String roomnum) {
        return copy(roomOf(roomnum).peers);
    }

    public synchronized List<Map<String, Object>> messages(String roomnum) {
        return copy(roomOf(roomnum).messages);
    }

    /** A simulated peer (no socket) joins; the others get MEMBER_IN. */
    public synchronized Map<String, Object> addPeer(String roomnum, String displayname, boolean camera, boolean mic) {
        Room room = roomOf(roomnum);
        Map<String, Object> peer = newPeer(room, displayname, "attendee");
        if (camera) setStream(peer, 0, 1, 0, null);
        if (mic) setStream(peer, 0, 0, 0, null);
        room.peers.add(peer);
        notice(room, null, peer, "MEMBER_IN", Map.of("peer", peer));
        return new LinkedHashMap<>(peer);
    }

    /** A peer leaves (as its leaveRoom would); the others get MEMBER_OUT. */
    public synchronized void removePeer(String roomnum, String peerId) {
        leave(roomOf(roomnum), peerOf(roomOf(roomnum), peerId));
    }

    /** A peer's stream changes (method 0 created, 1 updated, 2 closed; streamType 0 audio, 1 video, 2 screen; paused 1 off). */
    public synchronized void media(String roomnum, String peerId, int method, int streamType, int paused) {
        Room room = roomOf(roomnum);
        Map<String, Object> peer = peerOf(room, peerId);
        media(room, peer, method, streamType, paused, null);
    }

    /** A chat message from peerId to toPeer ("0" = everyone), as POST /api/rtc/message makes it. */
    public synchronized Map<String, Object> sendMessage(String roomnum, String peerId, String text, String toPeer) {
        Room room = roomOf(roomnum);
        return message(room, peerOf(room, peerId), text, toPeer);
    }

    public synchronized void deleteMessage(String roomnum, String messageId) {
        Room room = roomOf(roomnum);
        for (Map<String, Object> m : room.messages) {
            if (m.get("id").equals(messageId)) {
                room.messages.remove(m);
                notice(room, null, null, "MSG_TEXT_DELETED", Map.of("message", m));
                return;
            }
        }
    }

    /** CMD_PEER_AUDIO or CMD_PEER_CAMERA to one peer (it toggles its mic / camera). */
    public synchronized void command(String roomnum, String peerId, String type) {
        Room room = roomOf(roomnum);
        Map<String, Object> peer = peerOf(room, peerId);
        send(sessionOf(peer), notice(type, Map.of("peer", peer)));
    }

    /** The peer loses its seat (MEMBER_OUT to the others), then CMD_PEER_OUT to it. */
    public synchronized void kick(String roomnum, String peerId) {
        Room room = roomOf(roomnum);
        Map<String, Object> peer = peerOf(room, peerId);
        Session s = sessionOf(peer);
        leave(room, peer);
        send(s, notice("CMD_PEER_OUT", Map.of("peer", peer)));
    }

    /** CMD_ALL_AUDIO: on = false mutes everyone, true unmutes. */
    public synchronized void muteAll(String roomnum, boolean on) {
        notice(roomOf(roomnum), null, null, "CMD_ALL_AUDIO", Map.of("CMD", on));
    }

    /** Changes one room field (e.g. focusstream) and sends ROOM_INFO_UPDATE to everyone. */
    public synchronized void updateRoom(String roomnum, String key, Object value) {
        Room room = roomOf(roomnum);
        room.info.put(key, value);
        notice(room, null, null, "ROOM_INFO_UPDATE", Map.of("room", roomView(room)));
    }

    /** Signalling (require_camera, require_microphone, lock_focus, share_update, LiftScreenShare, send_logs, interpret_update) to a peer, or "0" = everyone. */
    public synchronized void signal(String roomnum, String toPeerId, String cmd, Map<String, Object> body) {
        Room room = roomOf(roomnum);
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("CMD", cmd);
        b.put("SCOPE", "room");
        b.put("TO", toPeerId);
        b.put("FROM", "0");
        b.put("BODY", body);
        String frame = frame(Map.of("type", "signalling"), b);
        for (Map<String, Object> p : room.peers) if ("0".equals(toPeerId) || p.get("id").equals(toPeerId)) send(sessionOf(p), frame);
    }

    /** Closes a peer's socket abruptly, as a network drop would; the peer keeps its seat for GRACE_SECONDS. */
    public synchronized boolean dropSocket(String peerId) {
        for (Session s : sessions.values()) {
            if (s.peer != null && peerId.equals(s.peer.get("id")) && s.conn != null) {
                s.conn.closeConnection(CloseFrame.ABNORMAL_CLOSE, "dropped by the stand-in");
                return true;
            }
        }
        return false;
    }

    void closeAll() {
        // closed outside this lock: a closing socket's onClose takes it on the socket's own thread
        List<WebSocket> open = new ArrayList<>();
        synchronized (this) {
            timer.shutdownNow();
            for (Session s : sessions.values()) {
                if (s.conn != null) {
                    s.conn.setAttachment(null);
                    open.add(s.conn);
                }
            }
        }
        for (WebSocket conn : open) conn.close(CloseFrame.GOING_AWAY);
    }

    // ---- WebSocket ----

    synchronized void onOpen(WebSocket conn, String resource) {
        Map<String, String> q = new LinkedHashMap<>();
        if (resource.contains("?")) Req.decode(resource.substring(resource.indexOf('?') + 1), q);
        Session s = q.get("token") == null ? null : sessions.get(q.get("token"));
        if (s == null) {
            conn.close(4001, "invalid token");
            return;
        }
        if (s.conn != null && s.conn != conn) s.conn.close(4002, "replaced by a new connection");
        s.conn = conn;
        conn.setAttachment(s);
        send(s, notice("CONNECT_SUCCESS", Map.of()));
    }

    synchronized void onMessage(WebSocket conn, String text) {
        Session s = conn.getAttachment();
        if (s == null) return;
        Map<String, Object> msg = StandInServer.GSON.fromJson(text, Map.class);
        if ("ping".equals(msg.get("type"))) {
            conn.send("{\"type\":\"pong\"}");
            return;
        }
        Map<String, Object> meta = (Map<String, Object>) msg.get("meta"), body = (Map<String, Object>) msg.get("body");
        if (meta == null || body == null || !"request".equals(meta.get("type"))) return;
        if ("media".equals(meta.get("channel"))) {
            if (s.peer == null) return;
            Map<String, Object> d = (Map<String, Object>) body.get("data");
            int method = num(body.get("method"));
            media(s.room, s.peer, method, num(d.get("streamType")), num(d.get("paused")), str(d.get("streamId")));
            return;
        }
        Map<String, Object> params = body.get("params") == null ? Map.of() : (Map<String, Object>) body.get("params");
        if ("joinRoom".equals(body.get("method"))) {
            Map<String, Object> answer = join(s, str(params.get("roomnum")), str(params.get("displayname")), params.get("password"), str(params.get("appid")));
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", "response");
            m.put("request_id", meta.get("request_id"));
            send(s, frame(m, answer));
        } else if ("leaveRoom".equals(body.get("method"))) {
            // not answered: the app takes any answer to its latest request for a join answer
            if (s.peer != null) leave(s.room, s.peer);
        }
    }

    synchronized void onClose(WebSocket conn) {
        Session s = conn.getAttachment();
        if (s == null || s.conn != conn) return;
        s.conn = null;
        final Map<String, Object> peer = s.peer;
        if (peer == null) return;
        try {
            timer.schedule(() -> {
                synchronized (MeetingHost.this) {
                    if (s.conn == null && s.peer == peer) leave(s.room, peer);
                }
            }, GRACE_SECONDS, TimeUnit.SECONDS);
        } catch (java.util.concurrent.RejectedExecutionException ignored) {
            // shutting down
        }
    }

    // ---- HTTP ----

    synchronized Res http(Req r) {
        if (r.path.startsWith("/rooms/")) return periods(r.path.split("/")[2]);
        if (r.path.equals("/api/accesstoken")) {
            String appkey = r.param("appkey"), ts = r.param("timestamp"), sign = r.param("sign");
            String secret = appkey == null ? null : apps.get(appkey);
            if (secret == null || ts == null || sign == null || !sign.equals(md5(appkey + secret + ts))) return error(4001, "sign");
            if (Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(ts)) > 600) return error(4001, "timestamp");
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, new Session(token));
            return ok(Map.of("accesstoken", token));
        }
        String token = r.header("token") != null ? r.header("token") : r.param("token");
        Session s = token == null ? null : sessions.get(token);
        if (r.path.equals("/api/rtc/joinRoom")) {
            Map<String, Object> answer = join(s, r.param("roomnum"), r.param("displayname"), null, r.param("appid"));
            if (!answer.get("errcode").equals(0)) return Res.json(200, answer);
            return ok(Map.of("peer", answer.get("peer"), "room", answer.get("room")));
        }
        if (s == null) return error(4002, "token");
        switch (r.path) {
            case "/api/rtc/leaveRoom":
                if (s.peer != null) leave(s.room, s.peer);
                return ok(Map.of());
            case "/api/rtc/msgHistory": {
                if (s.peer == null) return error(4003, "not in a room");
                List<Map<String, Object>> msgs = new ArrayList<>();
                Object me = s.peer.get("id");
                for (Map<String, Object> m : s.room.messages) {
                    if ("0".equals(m.get("topeer")) || me.equals(m.get("topeer")) || me.equals(m.get("peerid"))) msgs.add(m);
                }
                return ok(Map.of("msgs", msgs));
            }
            case "/api/rtc/message": {
                if (s.peer == null) return error(4003, "not in a room");
                String content = r.param("content"), to = r.param("topeer") == null ? "0" : r.param("topeer");
                if (content == null || content.isEmpty()) return error(4004, "content");
                if (!to.equals("0") && find(s.room, to) == null) return error(4005, "no such peer");
                return ok(Map.of("message", message(s.room, s.peer, content, to)));
            }
            default:
                return error(404, "no such call");
        }
    }

    private Res periods(String roomId) {
        for (Room room : rooms.values()) {
            if (room.info.get("id").equals(roomId)) {
                StringBuilder b = new StringBuilder("<table>");
                for (Map<String, Object> p : room.periods) {
                    b.append("<tr><td>").append(Res.esc(p.get("time"))).append("</td><td>").append(Res.esc(p.get("title")))
                            .append("</td><td>").append(Res.esc(p.get("speaker"))).append("</td></tr>");
                }
                return Res.html(200, room.info.get("roomname") + " 日程", b + "</table>");
            }
        }
        return Res.html(404, "没有这个会议室", "");
    }

    // ---- state ----

    /** Seats a peer: the one this device (appid) or session already has in the room, else a new one. */
    private Map<String, Object> join(Session s, String roomnum, String displayname, Object password, String appid) {
        Room room = roomnum == null ? null : rooms.get(roomnum);
        if (room == null) return errorBody(1002, "no room");
        Map<String, Object> peer = null;
        for (Map<String, Object> p : room.peers) if (appid != null && appid.equals(appids.get(p))) peer = p;
        if (peer == null && s != null && s.room == room) peer = s.peer;
        if (peer == null) {
            if (room.password != null && !room.password.isEmpty() && !room.password.equals(password)) return errorBody(1004, "password");
            if (room.peers.size() >= room.capacity) return errorBody(1005, "room full");
            if (s != null && s.peer != null) leave(s.room, s.peer);
            peer = newPeer(room, displayname == null ? "" : displayname, room.peers.isEmpty() ? "host" : "attendee");
            if (appid != null) appids.put(peer, appid);
            room.peers.add(peer);
            notice(room, null, peer, "MEMBER_IN", Map.of("peer", peer));
        }
        if (s != null) {
            for (Session o : sessions.values()) if (o.peer == peer) { o.peer = null; o.room = null; }
            s.peer = peer;
            s.room = room;
        }
        return okBody(room, peer);
    }

    private void leave(Room room, Map<String, Object> peer) {
        if (room == null || peer == null || !room.peers.remove(peer)) return;
        appids.remove(peer);
        Session s = sessionOf(peer);
        if (s != null) { s.peer = null; s.room = null; }
        notice(room, null, peer, "MEMBER_OUT", Map.of("peer", peer));
    }

    private Map<String, Object> newPeer(Room room, String displayname, String role) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", String.valueOf(nextPeer++));
        p.put("displayname", displayname);
        p.put("role", role);
        p.put("roomid", room.info.get("id"));
        p.put("streams", new ArrayList<Map<String, Object>>());
        p.put("cancamera", "false");
        p.put("canshare", "host".equals(role) ? "true" : "false");
        p.put("canspeak", "false");
        p.put("canwords", "true");
        return p;
    }

    /** A stream change of a seated peer: stored, relayed to the others, MEMBER_INFO_UPDATE to everyone. */
    private void media(Room room, Map<String, Object> peer, int method, int streamType, int paused, String streamId) {
        boolean known = streamOf(peer, streamType, streamId) != null;
        if (method == 2 && !known) return;
        Map<String, Object> stream = setStream(peer, method, streamType, paused, streamId);
        String frame = frame(Map.of("type", "media"), Map.of("type", method == 1 && !known ? 0 : method, "data", stream));
        for (Map<String, Object> p : room.peers) if (p != peer) send(sessionOf(p), frame);
        notice(room, null, null, "MEMBER_INFO_UPDATE", Map.of("peer", peer));
        if (streamType == 2 && method != 1) shareUpdate(room, peer, method == 0 ? str(stream.get("streamId")) : "");
    }

    /** A screen share started (streamId) or stopped (""): share_update signalling to the room's other peers. */
    private void shareUpdate(Room room, Map<String, Object> peer, String streamId) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("CMD", "share_update");
        b.put("SCOPE", "room");
        b.put("TO", "0");
        b.put("FROM", peer.get("id"));
        b.put("BODY", Map.of("ShareStreamId", streamId, "ShareStatus", streamId.isEmpty() ? "0" : "1", "ShareTitle", peer.get("displayname")));
        String frame = frame(Map.of("type", "signalling"), b);
        for (Map<String, Object> p : room.peers) if (p != peer) send(sessionOf(p), frame);
    }

    private static Map<String, Object> streamOf(Map<String, Object> peer, int streamType, String streamId) {
        for (Map<String, Object> x : (List<Map<String, Object>>) peer.get("streams")) {
            if (String.valueOf(streamType).equals(x.get("streamType")) && (streamId == null || streamId.equals(x.get("streamId")))) return x;
        }
        return null;
    }

    /** Creates/updates/removes the peer's stream keyed by (streamId, streamType); cancamera/canspeak follow video/audio. */
    private Map<String, Object> setStream(Map<String, Object> peer, int method, int streamType, int paused, String streamId) {
        List<Map<String, Object>> streams = (List<Map<String, Object>>) peer.get("streams");
        Map<String, Object> st = streamOf(peer, streamType, streamId);
        if (st == null) {
            st = new LinkedHashMap<>();
            st.put("streamId", streamId != null ? streamId
                    : "s-android-" + (streamType == 0 ? "audio" : streamType == 1 ? "video" : "screen") + "-" + peer.get("id"));
            st.put("streamType", String.valueOf(streamType));
            st.put("appData", "");
            st.put("peerid", peer.get("id"));
            streams.add(st);
        }
        st.put("paused", String.valueOf(paused));
        if (method == 2) streams.remove(st);
        String cam = "false", mic = "false";
        for (Map<String, Object> x : streams) {
            if ("1".equals(x.get("streamType")) && "0".equals(x.get("paused"))) cam = "true";
            if ("0".equals(x.get("streamType")) && "0".equals(x.get("paused"))) mic = "true";
        }
        peer.put("cancamera", cam);
        peer.put("canspeak", mic);
        return st;
    }

    private Map<String, Object> message(Room room, Map<String, Object> from, String text, String to) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", String.valueOf(nextMessage++));
        m.put("peerid", from.get("id"));
        m.put("nickname", from.get("displayname"));
        m.put("title", text);
        m.put("inputtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        m.put("topeer", to);
        room.messages.add(m);
        String frame = notice("MSG_TEXT_CREATED", Map.of("message", m));
        for (Map<String, Object> p : room.peers) {
            if (to.equals("0") || p == from || p.get("id").equals(to)) send(sessionOf(p), frame);
        }
        return m;
    }

    private Map<String, Object> find(Room room, String peerId) {
        for (Map<String, Object> p : room.peers) if (p.get("id").equals(peerId)) return p;
        return null;
    }

    private Room roomOf(String roomnum) {
        Room room = rooms.get(roomnum);
        if (room == null) throw new IllegalArgumentException("no room " + roomnum);
        return room;
    }

    private Map<String, Object> peerOf(Room room, String peerId) {
        Map<String, Object> peer = find(room, peerId);
        if (peer == null) throw new IllegalArgumentException("no peer " + peerId + " in room " + room.info.get("roomnum"));
        return peer;
    }

    private Session sessionOf(Map<String, Object> peer) {
        for (Session s : sessions.values()) if (s.peer == peer) return s;
        return null;
    }

    private Map<String, Object> roomView(Room room) {
        Map<String, Object> v = new LinkedHashMap<>(room.info);
        v.put("peers", copy(room.peers));
        return v;
    }

    private static List<Map<String, Object>> copy(List<Map<String, Object>> list) {
        return StandInServer.GSON.fromJson(StandInServer.GSON.toJson(list), List.class);
    }

    /** Sends a notice to the room's peers, except one. */
    private void notice(Room room, String toPeerId, Map<String, Object> except, String type, Map<String, Object> extra) {
        String frame = notice(type, extra);
        for (Map<String, Object> p : room.peers) {
            if (p != except && (toPeerId == null || toPeerId.equals(p.get("id")))) send(sessionOf(p), frame);
        }
    }

    private static String notice(String type, Map<String, Object> extra) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("type", type);
        body.putAll(extra);
        return frame(Map.of("type", "notice"), body);
    }

    private static String frame(Map<String, Object> meta, Map<String, Object> body) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("meta", meta);
        f.put("body", body);
        return StandInServer.GSON.toJson(f);
    }

    private static void send(Session s, String frame) {
        if (s != null && s.conn != null && s.conn.isOpen()) s.conn.send(frame);
    }

    private Map<String, Object> okBody(Room room, Map<String, Object> peer) {
        Map<String, Object> b = errorBody(0, "");
        b.put("peer", peer);
        b.put("room", roomView(room));
        return b;
    }

    private static Map<String, Object> errorBody(int code, String msg) {
        Map<String, Object> b = new LinkedHashMap<>();
        b.put("errcode", code);
        b.put("errmessage", msg);
        return b;
    }

    private static Res ok(Map<String, Object> data) {
        Map<String, Object> b = errorBody(0, "");
        b.put("resultObject", data);
        return Res.json(200, b);
    }

    private static Res error(int code, String msg) {
        return Res.json(200, errorBody(code, msg));
    }

    private static int num(Object o) {
        return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
