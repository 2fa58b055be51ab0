// Stand-in for the school's API server: answer records, scoring, reviews and uploads from item_bank.json.
package com.weldemex.kuozhi.server;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.*;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class SchoolApiServer {
    private static final Gson GSON = new Gson();
    private HttpServer mServer;
    private JsonObject mBank;
    private final Map<Integer, Rec> mRecords = new HashMap<>(), mReports = new HashMap<>();
    private final Map<Integer, byte[]> mFiles = new HashMap<>();
    private int mNextId = 1;

    static class Rec {
        int id, reportId;
        String status, ticket, aid;
        JsonObject src, response;
        JsonArray qr; // question reports, from submit on
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static SchoolApiServer start(int port) {
        SchoolApiServer s = new SchoolApiServer();
        try {
            s.mBank = GSON.fromJson(Files.readString(Path.of("stubs/server/item_bank.json")), JsonObject.class);
            s.mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.mServer.createContext("/api/", s::handle);
        s.mServer.start();
        return s;
    }

    public static void main(String[] args) {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        int status = 200;
        Object out;
        try {
            out = route(ex.getRequestURI().getPath().substring(5), ex.getRequestURI().getRawQuery(), body);
        } catch (Fail f) {
            status = f.code == 40400 ? 404 : 400;
            out = Map.of("error", Map.of("code", f.code, "message", f.getMessage(), "traceId", UUID.randomUUID().toString()));
        }
        byte[] b = GSON.toJson(out).getBytes(UTF_8);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private Object route(String path, String query, byte[] body) {
        Matcher m;
        Rec r;
        if ((m = match("item_banks/(\\d+/\\d+/\\w+/(\\d+))/start", path)) != null) {
            r = new Rec();
            r.src = found(mBank.getAsJsonObject(m.group(1)));
            r.aid = m.group(2);
            mRecords.put(r.id = mNextId++, r);
        } else if ((m = match("answer_records/(\\d+)/continue", path)) != null) {
            r = checkOpen(found(mRecords.get(Integer.parseInt(m.group(1)))));
        } else if ((m = match("answer_records/(\\d+)/report", path)) != null) {
            r = found(mRecords.get(Integer.parseInt(m.group(1))));
            Map<String, Object> d = data(r);
            if (r.qr != null) {
                int score = 0;
                for (JsonElement e : r.qr) score += e.getAsJsonObject().get("status").getAsString().equals("right") ? 1 : 0;
                d.put("answer_report", Map.of("id", r.reportId, "score", score, "total_score", r.qr.size(), "question_reports", r.qr));
            }
            return d;
        } else if ((m = match("answer_records/(save|pause|submit)", path)) != null) {
            JsonObject b = json(body);
            r = checkOpen(found(mRecords.get(b.get("answer_record_id").getAsInt())));
            if (!new JsonPrimitive(r.ticket).equals(b.get("admission_ticket"))) throw new Fail(50095204, "答题凭证已失效，请重新进入");
            r.response = b;
            if (m.group(1).equals("save")) return b;
            r.status = m.group(1).equals("pause") ? "paused" : submit(r);
            return record(r);
        } else if ((m = match("review_reports/(\\d+)", path)) != null) {
            r = found(mReports.get(Integer.parseInt(m.group(1))));
            if (!r.status.equals("reviewing")) throw new Fail(50095209, "已批阅");
            Map<Integer, String> marks = byId(json(body).get("question_reports"), "status");
            for (JsonElement e : r.qr) {
                JsonObject q = e.getAsJsonObject();
                q.addProperty("status", marks.getOrDefault(q.get("question_id").getAsInt(), q.get("status").getAsString()));
            }
            r.status = "finished";
            return Map.of("id", r.reportId, "answer_record_id", String.valueOf(r.id));
        } else if (path.equals("files")) {
            mFiles.put(mNextId, body);
            return Map.of("id", mNextId++, "name", URLDecoder.decode(query.substring(5), UTF_8), "size", body.length);
        } else {
            throw new Fail(40400, "接口不存在");
        }
        // start and continue: a fresh admission ticket
        r.status = "doing";
        r.ticket = UUID.randomUUID().toString();
        return data(r);
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    // Scores keyed answers; unkeyed questions wait for a self-review. Returns the record's new status.
    private String submit(Rec r) {
        Map<Integer, String> answers = byId(r.response.get("question_responses"), "response");
        JsonObject keys = r.src.getAsJsonObject("keys");
        String status = "finished";
        r.qr = new JsonArray();
        for (JsonElement e : r.src.getAsJsonArray("questions")) {
            int id = e.getAsJsonObject().get("id").getAsInt();
            JsonElement key = keys.get(String.valueOf(id));
            String st = key == null ? "reviewing" : key.getAsString().equalsIgnoreCase(answers.getOrDefault(id, "").trim()) ? "right" : "wrong";
            if (key == null) status = st;
            r.qr.add(GSON.toJsonTree(Map.of("question_id", id, "status", st)));
        }
        mReports.put(r.reportId = mNextId++, r);
        return status;
    }

    private static Map<Integer, String> byId(JsonElement list, String field) {
        Map<Integer, String> m = new HashMap<>();
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) m.put(o.get("question_id").getAsInt(), o.get(field).getAsString());
        }
        return m;
    }

    private static JsonObject json(byte[] body) {
        return GSON.fromJson(new String(body, UTF_8), JsonObject.class);
    }

    private static <T> T found(T t) {
        if (t == null) throw new Fail(40400, "记录不存在");
        return t;
    }

    private static Rec checkOpen(Rec r) {
        if (!r.status.equals("doing") && !r.status.equals("paused")) throw new Fail(50095209, "答题已提交");
        return r;
    }

    private static Map<String, Object> data(Rec r) {
        Map<String, Object> d = new HashMap<>();
        d.put("assessment", Map.of("id", r.aid, "name", r.src.get("name"), "questions", r.src.get("questions")));
        d.put("answer_record", record(r));
        d.put("assessment_response", r.response);
        return d;
    }

    private static Object record(Rec r) {
        return Map.of("id", r.id, "status", r.status, "admission_ticket", r.ticket);
    }
}
