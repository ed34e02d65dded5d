/*
 * Stand-in for the app's backend server, which cannot be had. It answers every path the app calls
 * (see the project's server API notes), ignoring the Host header, so every host name of the code's
 * URLs can point here. Data is held in memory, loaded at start from the TSV files in stubs/data/;
 * writes (consultations, uploads, scraps, members, sessions) last until the process ends.
 *
 * Run from the project root:  java stubs/StubServer.java <PKCS12 keystore, password changeit>
 * Listens on 127.0.0.1:80 (http) and 127.0.0.1:443 (https, with that keystore). JDK classes only.
 */
import com.sun.net.httpserver.*;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.io.*;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.*;
import java.nio.file.*;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.regex.*;
import java.util.stream.*;

public class StubServer {

    static final int PAGE_SIZE = 10;
    static final String FILE_PATH = "/sys/attach/admin/fileDownload.do";
    static final String UPLOAD_PATH = "/sys/attach/app/photoUpload.do";
    /** Where the visit-review form posts its fields once the app has uploaded the photos. */
    static final String VISIT_SAVE_PATH = "/sys/contents/app/visitReviewSave.do";
    static final String SESSION = "JSESSIONID";
    static final String[] CD_FILTERS = {"cd_event", "cd_location", "cd_recovery_time", "cd_remove",
            "cd_career", "cd_position", "cd_oper_time"};

    static final Object LOCK = new Object();
    static Path dir;
    static final Map<String, List<Map<String, String>>> db = new HashMap<>();
    static final Map<String, byte[]> files = new HashMap<>();          // ATTACH id -> image bytes
    static final Map<String, List<String>> uploads = new HashMap<>();  // contents -> ATTACH ids (E22)
    static final Map<String, String> sessions = new HashMap<>();       // session id -> USER_ID
    static int nextAttach = 20001;
    static final SecureRandom random = new SecureRandom();

    /** An error answer: res_cd other than "0000" with a res_msg. */
    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    record Part(String name, String filename, byte[] data) {}

    static class Req {
        String method, path, query, sid;
        final Map<String, String> p = new HashMap<>();
        final List<Part> files = new ArrayList<>();
        final List<String> setCookies = new ArrayList<>();

        String get(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        String need(String k) {
            if (get(k).isEmpty()) throw new Fail("9002", "缺少参数: " + k);
            return get(k);
        }
    }

    // ------------------------------------------------------------------ start-up

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        if (args.length < 1) {
            System.out.println("usage: java stubs/StubServer.java <keystore.p12>");
            System.exit(2);
        }
        dir = Stream.of("stubs/data", "data", "../stubs/data").map(Paths::get)
                .filter(Files::isDirectory).findFirst().orElseThrow(() -> new IOException("stubs/data not found"));
        load();
        HttpServer http;
        HttpsServer https;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        } catch (BindException e) {
            System.out.println("port 80 or 443 already in use (another copy is serving): exiting");
            System.exit(0);
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(ssl(args[0])));
        for (HttpServer s : List.of(http, https)) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        System.out.println("stub server listening on 127.0.0.1:80 and :443, data from " + dir.toAbsolutePath());
    }

    static SSLContext ssl(String keystore) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, pw); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    /** Every *.tsv becomes a table (first line = column names, "\n" in a cell = new line). */
    static void load() throws IOException {
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.tsv")) {
            for (Path f : ds) {
                List<String> lines = Files.readAllLines(f, StandardCharsets.UTF_8);
                String[] head = lines.get(0).split("\t");
                List<Map<String, String>> rows = new ArrayList<>();
                for (String line : lines.subList(1, lines.size())) {
                    if (line.isBlank()) continue;
                    String[] cells = line.split("\t", -1);
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 0; i < head.length; i++)
                        row.put(head[i], i < cells.length ? cells[i].replace("\\n", "\n") : "");
                    rows.add(row);
                }
                db.put(f.getFileName().toString().replace(".tsv", ""), rows);
            }
        }
        for (Map<String, String> img : t("images")) files.put(img.get("ATTACH"), Files.readAllBytes(dir.resolve(img.get("FILE"))));
    }

    // ------------------------------------------------------------------ HTTP plumbing

    static final Map<String, Function<Req, Map<String, Object>>> API = new HashMap<>();
    static final Map<String, String[]> PAGES = new HashMap<>(); // path -> {title, table, key param, name column}

    static {
        API.put("/sys/main/app/appHome.do", StubServer::appHome);
        API.put("/sys/contents/app/myLiveQaDetail.do", StubServer::liveQaDetail);
        API.put("/sys/contents/app/liveQaInsert.do", StubServer::liveQaInsert);
        API.put("/project/event/app/eventList.do", StubServer::eventList);
        API.put("/sys/sale/app/saleList.do", StubServer::saleList);
        API.put("/sys/vendor/app/doctorList.do", StubServer::doctorList);
        API.put("/sys/organization/app/organizeList.do", StubServer::organizeList);
        API.put("/sys/contents/app/reviewList.do", StubServer::reviewList);
        API.put("/sys/contents/app/reviewBestList.do", StubServer::reviewBestList);
        API.put("/sys/contents/app/visitReviewList.do", StubServer::visitReviewList);
        API.put("/sys/magazine/app/magazineList.do", StubServer::magazineList);
        API.put("/sys/contents/app/myLiveQaList.do", StubServer::myLiveQaList);
        API.put("/sys/reserve/app/myReserveList.do", StubServer::myReserveList);
        API.put("/sys/sale/app/myScrapList.do", StubServer::myScrapList);
        API.put("/sys/magazine/app/myMzScrapList.do", StubServer::myMzScrapList);
        API.put("/sys/link/app/scrapDelete.do", StubServer::scrapDelete);
        API.put("/sys/banner/app/customNoticeList.do", StubServer::noticeList);
        API.put("/sys/member/app/memberPushControl.do", StubServer::pushControl);
        API.put("/sys/member/web/logoutAjax.do", StubServer::logout);
        API.put("/sys/member/app/sendTmpPwdAjax.do", StubServer::sendTmpPwd);
        API.put("/sys/member/app/mbInfoUpdate.do", StubServer::mbInfoUpdate);
        API.put("/sys/member/app/loginAjax.do", StubServer::login);
        API.put("/sys/member/app/memberJoinAjax.do", StubServer::memberJoin);
        API.put(UPLOAD_PATH, StubServer::photoUpload);

        PAGES.put("/sys/banner/app/customFaq.do", new String[]{"常见问题"});
        PAGES.put("/sys/banner/app/customService.do", new String[]{"服务条款"});
        PAGES.put("/sys/banner/app/customYoushou.do", new String[]{"关于我们"});
        PAGES.put("/sys/banner/app/customPerson.do", new String[]{"个人信息处理方针"});
        PAGES.put("/sys/banner/app/customOtherPerson.do", new String[]{"第三方信息提供同意"});
        PAGES.put("/sys/contents/app/visitReviewFrm.do", new String[]{"写访问评价"});
        PAGES.put("/sys/contents/web/liveQaDetail.do", new String[]{"咨询详情", "liveqa", "contents", "MEMO"});
        PAGES.put("/sys/contents/web/liveQaAnswer.do", new String[]{"医院回复", "answers", "answer", "DESCRIPTION"});
        PAGES.put("/sys/sale/web/saleDetail.do", new String[]{"商品详情", "sales", "sale", "NAME"});
        PAGES.put("/sys/vendor/web/doctorDetail.do", new String[]{"医生详情", "doctors", "vendor", "NAME"});
        PAGES.put("/sys/organization/web/organizeDetail.do", new String[]{"医院详情", "hospitals", "organization", "NAME"});
        PAGES.put("/sys/contents/web/reviewDetail.do", new String[]{"真实评价", "reviews", "contents", "TOPIC"});
        PAGES.put("/sys/contents/web/visitReviewDetail.do", new String[]{"访问评价", "visit_reviews", "contents", "TOPIC"});
        PAGES.put(VISIT_SAVE_PATH, PAGES.get("/sys/contents/web/visitReviewDetail.do"));
        PAGES.put("/sys/magazine/web/magazineDetail.do", new String[]{"杂志", "magazines", "product", "NAME"});
        PAGES.put("/project/event/web/eventDetail.do", new String[]{"活动详情", "events", "event", "TITLE"});
        PAGES.put("/sys/banner/web/noticeDetail.do", new String[]{"公告", "notices", "banner", "TITLE"});
        PAGES.put("/sys/reserve/web/reserveDetail.do", new String[]{"预约详情", "reservations", "reserve_no", "RESERVE_DATE"});
        PAGES.put("/sys/contents/web/reviewWriteFrm.do", new String[]{"写评价", "reservations", "reserve_no", "RESERVE_DATE"});
    }

    static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=UTF-8", note;
        byte[] body;
        Req r = new Req();
        try {
            parse(ex, r);
            synchronized (LOCK) {
                String html = PAGES.containsKey(r.path) ? page(r) : null;
                if (API.containsKey(r.path)) {
                    Map<String, Object> res;
                    try {
                        res = API.get(r.path).apply(r);
                    } catch (Fail f) {
                        res = err(f.code, f.getMessage());
                    }
                    note = res.get("res_cd") + " " + res.get("res_msg");
                    body = json(res).getBytes(StandardCharsets.UTF_8);
                } else if (r.path.equals(FILE_PATH) && files.containsKey(r.get("attach"))) {
                    body = files.get(r.get("attach"));
                    type = body.length > 3 && body[0] == (byte) 0x89 && body[1] == 'P' ? "image/png" : "image/jpeg";
                    note = type;
                } else if (html != null) {
                    body = html.getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=UTF-8";
                    note = "page";
                } else if (r.method.equals("POST") && !PAGES.containsKey(r.path)) {
                    status = 404;
                    body = json(err("9404", "请求地址不存在")).getBytes(StandardCharsets.UTF_8);
                    note = "unknown path";
                } else {
                    status = 404;
                    body = html("未找到", "页面不存在").getBytes(StandardCharsets.UTF_8);
                    type = "text/html;charset=UTF-8";
                    note = "not found";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = json(err("9999", "服务器错误")).getBytes(StandardCharsets.UTF_8);
            note = "error " + e;
        }
        System.out.println(LocalTime.now().withNano(0) + " " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host")
                + ex.getRequestURI() + " " + r.p.keySet() + (r.files.isEmpty() ? "" : " files=" + r.files.size()) + " -> " + note);
        ex.getResponseHeaders().set("Content-Type", type);
        for (String c : r.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    /** Query string, form-urlencoded body and multipart body all land in r.p (body wins). */
    static void parse(HttpExchange ex, Req r) throws IOException {
        r.method = ex.getRequestMethod().toUpperCase();
        r.path = ex.getRequestURI().getRawPath();
        r.query = ex.getRequestURI().getRawQuery();
        form(r.query, r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
        Matcher b = Pattern.compile("(?i)boundary=\"?([^\";]+)\"?").matcher(ct);
        if (ct.toLowerCase().startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else if (body.length > 0) form(new String(body, StandardCharsets.ISO_8859_1), r.p);
        String cookies = Optional.ofNullable(ex.getRequestHeaders().getFirst("Cookie")).orElse("");
        Matcher c = Pattern.compile(SESSION + "=([^;\\s]+)").matcher(cookies);
        if (c.find()) r.sid = c.group(1);
    }

    static void form(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(decode(kv.substring(0, i)), decode(kv.substring(i + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = attr(head, "(?<![a-z])name"), filename = attr(head, "filename");
            if (filename != null) r.files.add(new Part(name, filename, data));
            else if (name != null) r.p.put(name, text(data, head));
            pos = next;
        }
    }

    static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    /** A part's text: its declared charset, else UTF-8 when valid, else ISO-8859-1. */
    static String text(byte[] data, String head) {
        Matcher m = Pattern.compile("(?i)charset=([\\w-]+)").matcher(head);
        if (m.find() && Charset.isSupported(m.group(1))) return new String(data, Charset.forName(m.group(1)));
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(data)).toString();
        } catch (CharacterCodingException e) {
            return new String(data, StandardCharsets.ISO_8859_1);
        }
    }

    static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }

    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        if (o instanceof Map<?, ?> m)
            return m.entrySet().stream().map(e -> json(String.valueOf(e.getKey())) + ":" + json(e.getValue()))
                    .collect(Collectors.joining(",", "{", "}"));
        if (o instanceof Collection<?> c) return c.stream().map(StubServer::json).collect(Collectors.joining(",", "[", "]"));
        StringBuilder sb = new StringBuilder("\"");
        for (char ch : o.toString().toCharArray()) {
            switch (ch) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                default -> sb.append(ch < 0x20 ? String.format("\\u%04x", (int) ch) : String.valueOf(ch));
            }
        }
        return sb.append('"').toString();
    }

    static Map<String, Object> ok(String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("res_cd", "0000");
        m.put("res_msg", msg);
        return m;
    }

    static Map<String, Object> err(String code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("res_cd", code);
        m.put("res_msg", msg);
        return m;
    }

    // ------------------------------------------------------------------ data helpers

    static List<Map<String, String>> t(String table) { return db.computeIfAbsent(table, k -> new ArrayList<>()); }

    /** The row whose first column (the key) equals id, or null. */
    static Map<String, String> find(String table, String id) {
        if (id == null || id.isEmpty()) return null;
        for (Map<String, String> row : t(table)) if (row.values().iterator().next().equals(id)) return row;
        return null;
    }

    static Map<String, String> findOr(String table, String id) {
        Map<String, String> row = find(table, id);
        return row != null ? row : Map.of();
    }

    static String nextKey(String table) {
        return String.valueOf(t(table).stream().mapToLong(r -> num(r.values().iterator().next())).max().orElse(0) + 1);
    }

    static long num(Object s) {
        try {
            return Long.parseLong(String.valueOf(s).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); }

    static String img(String attach) { return attach == null || attach.isEmpty() ? "" : FILE_PATH + "?attach=" + attach; }

    static List<String> ids(String csv) {
        return csv == null || csv.isBlank() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(csv.split(",")));
    }

    static List<Map<String, Object>> attachInfo(List<String> attaches) {
        return attaches.stream().map(a -> Map.<String, Object>of("ATTACH", a, "ATTACH_INFO", img(a))).collect(Collectors.toList());
    }

    static Map<String, Object> copy(Map<String, String> row) { return new LinkedHashMap<>(row); }

    static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    /** The member named by user_id (query or body), else the member of the session cookie. */
    static Map<String, String> user(Req r) {
        Map<String, String> m = find("members", r.get("user_id"));
        if (m == null && r.sid != null) m = find("members", sessions.get(r.sid));
        return m;
    }

    static Map<String, String> me(Req r) {
        Map<String, String> m = user(r);
        if (m == null) throw new Fail("9001", "请先登录");
        return m;
    }

    /** Keeps rows matching category (in a ","/"|" list column) and each sent cd_* field the rows carry. */
    static List<Map<String, Object>> filter(Req r, List<Map<String, Object>> rows, String categoryColumn) {
        String cat = r.get("category");
        if (!cat.isEmpty() && !cat.equals("all"))
            rows.removeIf(row -> !Arrays.asList(String.valueOf(row.get(categoryColumn)).split("[,|]")).contains(cat));
        for (String f : CD_FILTERS) {
            String v = r.get(f), col = f.toUpperCase();
            if (!v.isEmpty()) rows.removeIf(row -> row.containsKey(col) && !v.equals(row.get(col)));
        }
        return rows;
    }

    /** Sorts by the column whereKey names (descending; a trailing "+" means ascending), else newest first. */
    static List<Map<String, Object>> sort(List<Map<String, Object>> rows, String whereKey, Map<String, String> keys) {
        String col = keys.getOrDefault(whereKey, "DATE_C");
        boolean asc = col.endsWith("+");
        String c = col.replace("+", "");
        Comparator<Map<String, Object>> cmp = (a, b) -> {
            String x = String.valueOf(a.get(c)), y = String.valueOf(b.get(c));
            return x.matches("-?\\d+") && y.matches("-?\\d+") ? Long.compare(num(x), num(y)) : x.compareTo(y);
        };
        Comparator<Map<String, Object>> byKey = Comparator.comparingLong(m -> num(m.values().iterator().next()));
        rows.sort((asc ? cmp : cmp.reversed()).thenComparing(byKey.reversed()));
        return rows;
    }

    /** RN paging: rows with RN above page, PAGE_SIZE of them, and totalCnt of the whole result. */
    static Map<String, Object> paged(Req r, String key, List<Map<String, Object>> rows) {
        String page = r.get("page");
        if (!page.isEmpty() && !page.matches("\\d+")) throw new Fail("9002", "page 参数错误");
        long after = num(page);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            if (i + 1 <= after || out.size() >= PAGE_SIZE) continue;
            rows.get(i).put("RN", String.valueOf(i + 1));
            out.add(rows.get(i));
        }
        Map<String, Object> res = ok("成功");
        res.put(key, out);
        res.put("totalCnt", String.valueOf(rows.size()));
        return res;
    }

    static List<Map<String, Object>> numbered(List<Map<String, Object>> rows) {
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("RN", String.valueOf(i + 1));
        return rows;
    }

    // ------------------------------------------------------------------ rows as the app reads them

    static Map<String, Object> hospital(Map<String, String> h) {
        Map<String, Object> m = copy(h);
        List<Map<String, Object>> sales = t("sales").stream().map(StubServer::sale)
                .filter(s -> h.get("ORGANIZATION").equals(s.get("ORGANIZATION"))).collect(Collectors.toList());
        m.put("ORGANIZE_RESERVE_CNT", String.valueOf(sales.stream().mapToLong(s -> num(s.get("RESERVE_CNT"))).sum()));
        m.put("ORGANIZE_REVIEW_CNT", String.valueOf(sales.stream().mapToLong(s -> num(s.get("REVIEW_CNT"))).sum()));
        m.put("ATTACH_INFO", img(h.get("ATTACH")));
        m.put("DETAIL_INFO", "/sys/organization/web/organizeDetail.do?organization=" + h.get("ORGANIZATION"));
        return m;
    }

    static Map<String, Object> doctor(Map<String, String> d) {
        Map<String, Object> m = copy(d);
        Map<String, String> h = findOr("hospitals", d.get("ORGANIZATION"));
        List<Map<String, String>> sales = t("sales").stream().filter(s -> s.get("VENDOR").equals(d.get("VENDOR"))).toList();
        m.put("ORGANIZE_NM", h.getOrDefault("NAME", ""));
        m.put("CD_LOCATION", h.getOrDefault("CD_LOCATION", ""));
        m.put("SALE_CNT", String.valueOf(sales.size()));
        for (String c : List.of("REVIEW_CNT", "RESERVE_CNT", "LINK_CNT"))
            m.put(c, String.valueOf(sales.stream().mapToLong(s -> num(s.get(c))).sum()));
        m.put("ATTACH_INFO", img(d.get("ATTACH")));
        m.put("DETAIL_INFO", "/sys/vendor/web/doctorDetail.do?vendor=" + d.get("VENDOR"));
        return m;
    }

    static Map<String, Object> sale(Map<String, String> s) {
        Map<String, Object> m = copy(s);
        Map<String, String> d = findOr("doctors", s.get("VENDOR"));
        Map<String, String> h = findOr("hospitals", d.get("ORGANIZATION"));
        long price = num(s.get("ORDER_PRICE")), forPrice = num(s.get("FOR_PRICE"));
        m.put("VENDOR_NM", d.getOrDefault("NAME", ""));
        m.put("CD_CAREER", d.getOrDefault("CD_CAREER", ""));
        m.put("CD_POSITION", d.getOrDefault("CD_POSITION", ""));
        m.put("ORGANIZATION", h.getOrDefault("ORGANIZATION", ""));
        m.put("ORGANIZE_NM", h.getOrDefault("NAME", ""));
        m.put("CD_LOCATION", h.getOrDefault("CD_LOCATION", ""));
        m.put("SALE_RATE", String.valueOf(forPrice > price && price > 0 ? Math.round(100.0 - price * 100.0 / forPrice) : 0));
        m.put("ATTACH_INFO", img(s.get("ATTACH")));
        m.put("WEB_ATTACH_INFO", img(s.get("WEB_ATTACH")));
        m.put("DETAIL_INFO", "/sys/sale/web/saleDetail.do?sale=" + s.get("SALE"));
        return m;
    }

    static Map<String, Object> saleOf(String id) {
        Map<String, String> s = find("sales", id);
        return s == null ? Map.of() : sale(s);
    }

    /** One hospital answer: its recommended products give SALE_CNT, MIN_VALUE, the image and the hospital. */
    static Map<String, Object> answer(Map<String, String> a) {
        Map<String, Object> m = copy(a);
        List<Map<String, Object>> sales = ids(a.get("SALES")).stream().map(StubServer::saleOf).filter(s -> !s.isEmpty()).toList();
        Map<String, Object> first = sales.isEmpty() ? Map.of() : sales.get(0);
        m.put("CONTENTS", a.get("ANSWER"));
        m.put("SALE_CNT", String.valueOf(sales.size()));
        m.put("MIN_VALUE", sales.stream().mapToLong(s -> num(s.get("ORDER_PRICE"))).filter(p -> p > 0).min()
                .stream().mapToObj(String::valueOf).findFirst().orElse(""));
        m.put("ATTACH", first.getOrDefault("ATTACH", ""));
        m.put("ATTACH_INFO", first.getOrDefault("ATTACH_INFO", ""));
        m.put("ORGANIZATION", first.getOrDefault("ORGANIZATION", ""));
        m.put("ORGANIZE_NM", first.getOrDefault("ORGANIZE_NM", ""));
        m.put("CD_LINK", first.getOrDefault("SALE", ""));
        m.put("DETAIL_INFO", "/sys/contents/web/liveQaAnswer.do?answer=" + a.get("ANSWER"));
        return m;
    }

    static List<Map<String, Object>> answersOf(String contents) {
        return sort(t("answers").stream().filter(a -> a.get("LIVE_QA").equals(contents)).map(StubServer::answer)
                .collect(Collectors.toList()), "", Map.of());
    }

    static List<String> photosOf(Map<String, String> q) {
        List<String> p = ids(q.get("ATTACHES"));
        p.addAll(uploads.getOrDefault(q.get("CONTENTS"), List.of()));
        return p;
    }

    /** A consultation in the one shape appHome, myLiveQaDetail and myLiveQaList all read. */
    static Map<String, Object> consultation(Map<String, String> q, String dataCheck) {
        Map<String, Object> m = copy(q);
        List<Map<String, Object>> answers = answersOf(q.get("CONTENTS"));
        LongSummaryStatistics prices = answers.stream().flatMap(a -> ids(String.valueOf(a.get("SALES"))).stream())
                .mapToLong(id -> num(findOr("sales", id).get("ORDER_PRICE"))).filter(p -> p > 0).summaryStatistics();
        String n = String.valueOf(answers.size());
        m.put("ANSWER_CNT", n);
        m.put("COMT_CNT", n);
        m.put("MIN_VALUE", prices.getCount() > 0 ? String.valueOf(prices.getMin()) : "");
        m.put("MAX_VALUE", prices.getCount() > 0 ? String.valueOf(prices.getMax()) : "");
        m.put("NEW_BOARD", answers.stream().anyMatch(a -> "1".equals(a.get("NEW_BOARD"))) ? "1" : "0");
        m.put("DATA_CHECK", dataCheck);
        m.put("DETAIL_INFO", "/sys/contents/web/liveQaDetail.do?contents=" + q.get("CONTENTS"));
        m.put("commentList", answers);
        m.put("attachInfo", attachInfo(photosOf(q)));
        return m;
    }

    static Map<String, Object> review(Map<String, String> rv) {
        Map<String, Object> m = copy(rv);
        Map<String, Object> s = saleOf(rv.get("SALE"));
        List<String> photos = ids(rv.get("ATTACHES"));
        m.put("SALE_NM", s.getOrDefault("NAME", ""));
        m.put("VENDOR_NM", s.getOrDefault("VENDOR_NM", ""));
        m.put("ORGANIZE_NM", s.getOrDefault("ORGANIZE_NM", ""));
        m.put("CATEGORY", s.getOrDefault("CATEGORY", ""));
        m.put("ATTACH", photos.isEmpty() ? "" : photos.get(0));
        m.put("ATTACH_INFO", photos.isEmpty() ? "" : img(photos.get(0)));
        m.put("attachInfo", attachInfo(photos));
        m.put("DETAIL_INFO", "/sys/contents/web/reviewDetail.do?contents=" + rv.get("CONTENTS"));
        return m;
    }

    static Map<String, Object> visitReview(Map<String, String> v) {
        Map<String, Object> m = copy(v);
        m.put("MEMBER", v.get("USER_ID"));
        m.put("USER_NM", findOr("members", v.get("USER_ID")).getOrDefault("USER_NM", ""));
        m.put("ORGANIZE_NM", findOr("hospitals", v.get("ORGANIZATION")).getOrDefault("NAME", ""));
        m.put("DETAIL_INFO", "/sys/contents/web/visitReviewDetail.do?contents=" + v.get("CONTENTS"));
        return m;
    }

    static Map<String, Object> magazine(Map<String, String> z) {
        Map<String, Object> m = copy(z);
        m.put("ATTACH_INFO", img(z.get("ATTACH")));
        m.put("DETAIL_INFO", "/sys/magazine/web/magazineDetail.do?product=" + z.get("PRODUCT"));
        return m;
    }

    static LocalDateTime eventEnd(Map<String, String> e) { return LocalDate.parse(e.get("EVENT_C_DATE")).atTime(23, 59); }

    static List<Map<String, String>> currentEvents() {
        return t("events").stream().filter(e -> !eventEnd(e).isBefore(LocalDateTime.now())).toList();
    }

    static Map<String, Object> event(Map<String, String> e) {
        Map<String, Object> m = copy(e);
        Duration left = Duration.between(LocalDateTime.now(), eventEnd(e));
        m.put("CHAR_D", String.valueOf(left.toDays()));
        m.put("CHAR_H", String.valueOf(left.toHoursPart()));
        m.put("CHAR_M", String.valueOf(left.toMinutesPart()));
        m.put("CHAR_DATE", left.toDays() + "天");
        m.put("UPDATE_TIME", e.get("DATE_C"));
        m.put("ATTACH_INFO", img(e.get("ATTACH")));
        m.put("DETAIL_INFO", "/project/event/web/eventDetail.do?event=" + e.get("EVENT"));
        return m;
    }

    static Map<String, Object> reservation(Map<String, String> rv) {
        Map<String, Object> m = copy(rv);
        Map<String, Object> s = saleOf(rv.get("SALE"));
        for (String c : List.of("VENDOR_NM", "ORGANIZE_NM", "ORDER_PRICE", "MODULE", "WEB_ATTACH")) m.put(c, s.getOrDefault(c, ""));
        m.put("SALE_NM", s.getOrDefault("NAME", ""));
        m.put("FILE_INFO", s.getOrDefault("ATTACH_INFO", ""));
        m.put("RESERVE", rv.get("RESERVE_NO"));
        m.put("DETAIL_INFO", "/sys/reserve/web/reserveDetail.do?reserve_no=" + rv.get("RESERVE_NO"));
        m.put("WRITE_INFO", "/sys/contents/web/reviewWriteFrm.do?reserve_no=" + rv.get("RESERVE_NO"));
        return m;
    }

    // ------------------------------------------------------------------ E1-E3 home and consultation

    @SuppressWarnings("unchecked")
    static Map<String, Object> appHome(Req r) {
        Map<String, String> u = user(r);
        List<Map<String, Object>> mine = sort(t("liveqa").stream().filter(q -> u != null && q.get("USER_ID").equals(u.get("USER_ID")))
                .map(q -> consultation(q, "1")).collect(Collectors.toList()), "", Map.of());
        List<Map<String, Object>> items = mine;
        if (mine.isEmpty())
            items = t("liveqa").stream().filter(q -> q.get("USER_ID").equals("-")).limit(1).map(q -> consultation(q, "2")).toList();
        // counters: the user's own consultations, or the whole service in sample mode
        List<Map<String, Object>> base = !mine.isEmpty() ? mine
                : t("liveqa").stream().filter(q -> !q.get("USER_ID").equals("-")).map(q -> consultation(q, "1")).toList();
        List<Map<String, Object>> answers = base.stream().flatMap(q -> ((List<Map<String, Object>>) q.get("commentList")).stream()).toList();
        String today = LocalDate.now().toString();
        Map<String, Object> cnt = new LinkedHashMap<>();
        cnt.put("SALE_CNT", String.valueOf(answers.stream().mapToLong(a -> num(a.get("SALE_CNT"))).sum()));
        cnt.put("ORGANIZE_CNT", String.valueOf(answers.stream().map(a -> a.get("ORGANIZATION")).distinct().count()));
        cnt.put("ANSWER_TOTAL_CNT", String.valueOf(answers.size()));
        cnt.put("ANSWER_TODAY_CNT", String.valueOf(answers.stream().filter(a -> String.valueOf(a.get("DATE_C")).startsWith(today)).count()));
        Map<String, Object> res = ok("成功");
        res.put("user_id", u == null ? "" : u.get("USER_ID"));
        res.put("liveQaCnt", cnt);
        res.put("eventCnt", String.valueOf(currentEvents().size()));
        res.put("myQuestionList", items);
        return res;
    }

    static Map<String, Object> liveQaDetail(Req r) {
        Map<String, String> q = find("liveqa", r.need("contents"));
        if (q == null) throw new Fail("1101", "该咨询不存在");
        Map<String, Object> res = ok("成功");
        res.put("liveQaItem", consultation(q, q.get("USER_ID").equals("-") ? "2" : "1"));
        return res;
    }

    static Map<String, Object> liveQaInsert(Req r) {
        Map<String, String> u = me(r);
        Map<String, String> q = new LinkedHashMap<>();
        q.put("CONTENTS", nextKey("liveqa"));
        q.put("USER_ID", u.get("USER_ID"));
        q.put("DATE_C", now());
        q.put("CD_OPT_1", r.get("cd_opt_1"));
        q.put("OPT_STR_1", r.get("opt_str_1"));
        q.put("MEMO", r.get("memo"));
        q.put("ORGANIZATION", r.get("opt_int_1"));
        q.put("SALE", r.get("opt_int_2"));
        q.put("ATTACHES", String.join(",", store(r.files)));
        t("liveqa").add(q);
        Map<String, Object> res = ok("咨询已登记");
        res.put("CONTENTS", q.get("CONTENTS"));
        return res;
    }

    /** Keeps uploaded files as images; returns their ATTACH ids. */
    static List<String> store(List<Part> parts) {
        List<String> out = new ArrayList<>();
        for (Part p : parts) {
            if (p.data().length == 0) continue;
            String id = String.valueOf(nextAttach++);
            files.put(id, p.data());
            out.add(id);
        }
        return out;
    }

    static Map<String, Object> eventList(Req r) {
        Map<String, Object> res = ok("成功");
        res.put("eventList", numbered(sort(currentEvents().stream().map(StubServer::event).collect(Collectors.toList()), "", Map.of())));
        return res;
    }

    // ------------------------------------------------------------------ E5-E11 catalog, reviews, magazine

    static Map<String, Object> saleList(Req r) {
        String module = r.get("module");
        if (!module.equals("10") && !module.equals("26")) throw new Fail("9002", "module 参数错误");
        List<Map<String, Object>> rows = t("sales").stream().filter(s -> s.get("MODULE").equals(module))
                .map(StubServer::sale).collect(Collectors.toList());
        return paged(r, "saleList", sort(filter(r, rows, "CATEGORY"), r.get("whereKey"),
                Map.of("review", "REVIEW_CNT", "reserve", "RESERVE_CNT", "order_price", "ORDER_PRICE+", "link", "LINK_CNT")));
    }

    static Map<String, Object> doctorList(Req r) {
        List<Map<String, Object>> rows = t("doctors").stream().map(StubServer::doctor).collect(Collectors.toList());
        return paged(r, "vendorList", sort(filter(r, rows, "TOTAL_CATEGORY"), r.get("whereKey"),
                Map.of("review", "REVIEW_CNT", "reserve", "RESERVE_CNT", "link", "LINK_CNT")));
    }

    static Map<String, Object> organizeList(Req r) {
        List<Map<String, Object>> rows = t("hospitals").stream().map(StubServer::hospital).collect(Collectors.toList());
        return paged(r, "organizeList", sort(filter(r, rows, "ORGANIZE_CATEGORY_CD"), r.get("whereKey"),
                Map.of("review", "ORGANIZE_REVIEW_CNT", "reserve", "ORGANIZE_RESERVE_CNT", "link", "LINK_CNT")));
    }

    static final Map<String, String> REVIEW_SORT = Map.of("date_c", "DATE_C", "review", "COMMENT_CNT", "grade", "GRADE", "link", "LINK_CNT");

    static Map<String, Object> reviewList(Req r) {
        List<Map<String, Object>> rows = t("reviews").stream().map(StubServer::review).collect(Collectors.toList());
        return paged(r, "reviewList", sort(filter(r, rows, "CATEGORY"), r.get("whereKey"), REVIEW_SORT));
    }

    static Map<String, Object> reviewBestList(Req r) {
        List<Map<String, Object>> rows = t("reviews").stream().map(StubServer::review).collect(Collectors.toList());
        Map<String, Object> res = ok("成功");
        res.put("bestList", sort(rows, "link", REVIEW_SORT).subList(0, Math.min(5, rows.size())));
        return res;
    }

    static Map<String, Object> visitReviewList(Req r) {
        return paged(r, "reviewList", sort(t("visit_reviews").stream().map(StubServer::visitReview)
                .collect(Collectors.toList()), "", Map.of()));
    }

    static Map<String, Object> magazineList(Req r) {
        String tag = r.get("tag");
        List<Map<String, Object>> rows = t("magazines").stream().filter(z -> tag.isEmpty() || tag.equals("all") || tag.equals(z.get("TAG")))
                .map(StubServer::magazine).collect(Collectors.toList());
        return paged(r, "magazineList", sort(rows, "", Map.of()));
    }

    // ------------------------------------------------------------------ E12-E16 my page and scraps

    static Map<String, Object> myLiveQaList(Req r) {
        Map<String, String> u = me(r);
        Map<String, Object> res = ok("成功");
        res.put("liveQaList", sort(t("liveqa").stream().filter(q -> q.get("USER_ID").equals(u.get("USER_ID")))
                .map(q -> consultation(q, "1")).collect(Collectors.toList()), "", Map.of()));
        return res;
    }

    static Map<String, Object> myReserveList(Req r) {
        Map<String, String> u = me(r);
        Map<String, Object> res = ok("成功");
        res.put("reserveList", sort(t("reservations").stream().filter(v -> v.get("USER_ID").equals(u.get("USER_ID")))
                .map(StubServer::reservation).collect(Collectors.toList()), "", Map.of()));
        return res;
    }

    /** The user's scraps of one module, newest first, each the scrapped row plus its LINK key. */
    static List<Map<String, Object>> scraps(Map<String, String> u, String module, String table, Function<Map<String, String>, Map<String, Object>> view) {
        List<Map<String, Object>> out = new ArrayList<>();
        t("scraps").stream().filter(s -> s.get("USER_ID").equals(u.get("USER_ID")) && s.get("MODULE").equals(module))
                .sorted(Comparator.comparing((Map<String, String> s) -> s.get("DATE_C")).reversed())
                .forEach(s -> {
                    Map<String, String> target = find(table, s.get("TARGET"));
                    if (target == null) return;
                    Map<String, Object> m = view.apply(target);
                    m.put("LINK", s.get("LINK"));
                    out.add(m);
                });
        return numbered(out);
    }

    static Map<String, Object> myScrapList(Req r) {
        Map<String, String> u = me(r);
        String module = r.get("module");
        if (!module.equals("10") && !module.equals("26")) throw new Fail("9002", "module 参数错误");
        Map<String, Object> res = ok("成功");
        res.put("scrapList", scraps(u, module, "sales", StubServer::sale));
        return res;
    }

    static Map<String, Object> myMzScrapList(Req r) {
        Map<String, Object> res = ok("成功");
        res.put("magazineList", scraps(me(r), "mz", "magazines", StubServer::magazine));
        return res;
    }

    static Map<String, Object> scrapDelete(Req r) {
        Map<String, String> s = find("scraps", r.need("link"));
        if (s == null) throw new Fail("3001", "收藏不存在");
        t("scraps").remove(s);
        return ok("已删除收藏");
    }

    // ------------------------------------------------------------------ E17-E22 member, settings, upload

    static Map<String, Object> noticeList(Req r) {
        List<Map<String, Object>> rows = t("notices").stream().map(n -> {
            Map<String, Object> m = copy(n);
            m.put("DETAIL_INFO", "/sys/banner/web/noticeDetail.do?banner=" + n.get("BANNER"));
            return m;
        }).collect(Collectors.toList());
        Map<String, Object> res = ok("成功");
        res.put("noticeList", numbered(sort(rows, "", Map.of())));
        return res;
    }

    static Map<String, Object> pushControl(Req r) {
        Map<String, String> u = me(r);
        String yn = r.get("push_yn");
        if (!yn.equals("Y") && !yn.equals("N")) throw new Fail("9002", "push_yn 参数错误");
        u.put("PUSH_YN", yn);
        return ok("设置已保存");
    }

    static Map<String, Object> logout(Req r) {
        Map<String, String> u = me(r);
        sessions.values().removeIf(id -> id.equals(u.get("USER_ID")));
        if (r.sid != null) sessions.remove(r.sid);
        r.setCookies.add(SESSION + "=; Path=/; Max-Age=0");
        return ok("已退出登录");
    }

    static Map<String, Object> sendTmpPwd(Req r) {
        Map<String, String> u = find("members", r.need("member"));
        if (u == null) throw new Fail("1001", "该邮箱尚未注册");
        StringBuilder pw = new StringBuilder();
        for (int i = 0; i < 8; i++) pw.append("abcdefghjkmnpqrstuvwxyz23456789".charAt(random.nextInt(31)));
        try {
            u.put("USER_PWD", md5(pw.toString()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        System.out.println("[mail] temporary password for " + u.get("USER_ID") + ": " + pw);
        return ok("临时密码已发送到您的邮箱");
    }

    static Map<String, Object> mbInfoUpdate(Req r) {
        Map<String, String> u = me(r);
        Map<String, String> fields = Map.of("user_pwd", "USER_PWD", "birth", "BIRTH", "sex_fm", "SEX_FM",
                "cd_interest", "CD_INTEREST", "cd_route", "CD_ROUTE");
        fields.forEach((param, col) -> { if (r.p.containsKey(param)) u.put(col, r.get(param)); });
        return ok("会员信息已修改");
    }

    static Map<String, Object> login(Req r) {
        Map<String, String> u = find("members", r.need("member"));
        if (u == null) throw new Fail("1001", "该邮箱尚未注册");
        if (!u.get("USER_PWD").equalsIgnoreCase(r.get("user_pwd"))) throw new Fail("1002", "密码错误");
        u.put("BAIDU_USER_ID", r.get("baidu_user_id"));
        u.put("BAIDU_CHANNEL_ID", r.get("baidu_channel_id"));
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, u.get("USER_ID"));
        r.setCookies.add(SESSION + "=" + sid + "; Path=/; HttpOnly");
        Map<String, Object> res = ok("登录成功");
        for (String c : List.of("USER_ID", "USER_NM", "USER_PWD", "BIRTH", "SEX_FM", "CD_INTEREST", "CD_ROUTE")) res.put(c, u.get(c));
        return res;
    }

    static Map<String, Object> memberJoin(Req r) {
        String email = r.need("member"), nick = r.need("user_nm"), pwd = r.need("user_pwd");
        if (find("members", email) != null) throw new Fail("2001", "该邮箱已被注册");
        if (t("members").stream().anyMatch(m -> m.get("USER_NM").equals(nick))) throw new Fail("2002", "该昵称已被使用");
        Map<String, String> u = new LinkedHashMap<>();
        for (String c : List.of("USER_ID", "USER_NM", "USER_PWD", "BIRTH", "SEX_FM", "CD_INTEREST", "CD_ROUTE")) u.put(c, "");
        u.put("USER_ID", email);
        u.put("USER_NM", nick);
        u.put("USER_PWD", pwd);
        u.put("PUSH_YN", "Y");
        u.put("DATE_C", now());
        t("members").add(u);
        return ok("注册成功");
    }

    /** E22: the page's photoSubmit upload, stored against contents. */
    static Map<String, Object> photoUpload(Req r) {
        String contents = r.need("contents");
        List<String> stored = store(r.files);
        uploads.computeIfAbsent(contents, k -> new ArrayList<>()).addAll(stored);
        Map<String, Object> res = ok("上传成功");
        res.put("fileCnt", String.valueOf(stored.size()));
        return res;
    }

    // ------------------------------------------------------------------ web pages (WebViews)

    /** The page for a PAGES path, or null when the item it names does not exist. */
    static String page(Req r) {
        String[] p = PAGES.get(r.path);
        StringBuilder extra = new StringBuilder();
        if (p.length == 1) {
            if (r.path.endsWith("visitReviewFrm.do")) {
                String contents = nextKey("visit_reviews");
                extra.append("<form id=\"f\" method=\"post\" action=\"").append(VISIT_SAVE_PATH).append("\">")
                        .append("<input type=\"hidden\" name=\"contents\" value=\"").append(contents).append("\">")
                        .append("<input type=\"hidden\" name=\"user_id\" value=\"").append(attr(r.get("user_id"))).append("\">")
                        .append("<p>医院 <select name=\"organization\">");
                for (Map<String, String> h : t("hospitals")) {
                    extra.append("<option value=\"").append(h.get("ORGANIZATION")).append("\">").append(attr(h.get("NAME"))).append("</option>");
                }
                extra.append("</select></p><p>部位 <input name=\"opt_str_1\"></p><p>标题 <input name=\"topic\"></p>")
                        .append("<p><textarea name=\"memo\"></textarea></p></form>")
                        .append("<p id=\"imgs\"></p><p><a href=\"aspn://photo\">选择照片</a> ")
                        .append("<a href=\"aspn://photoSubmit?contents=").append(contents).append("&amp;module=visit&amp;actionUrl=")
                        .append(UPLOAD_PATH).append("\">提交评价</a></p>\n<script>")
                        .append("function fnMobileSetImg(b,k){var s=document.createElement('span'),i=document.createElement('img'),")
                        .append("a=document.createElement('a');i.width=80;i.src='data:image/jpeg;base64,'+b;a.textContent='删除';")
                        .append("a.href='aspn://photoDel?imgNm='+k;a.onclick=function(){s.style.display='none';};")
                        .append("s.appendChild(i);s.appendChild(a);document.getElementById('imgs').appendChild(s);}")
                        .append("function fnFileSubmitYn(){document.getElementById('f').submit();}")
                        .append("function setCalendar(c,d,t){}function setTime(c,d){}</script>");
            }
            return html(p[0], "", extra.toString());
        }
        if (r.path.equals(VISIT_SAVE_PATH) && !saveVisitReview(r)) return null;
        Map<String, String> row = find(p[1], r.get(p[2]));
        if (row == null) return null;
        String name = row.get(p[3]);
        if (p[1].equals("reservations")) name = findOr("sales", row.get("SALE")).getOrDefault("NAME", "") + " " + name;
        List<String> photos = new ArrayList<>(p[1].equals("liveqa") ? photosOf(row) : uploads.getOrDefault(r.get("contents"), List.of()));
        for (String id : photos) extra.append("<img width=\"80\" src=\"").append(img(id).replace("&", "&amp;")).append("\"> ");
        return html(p[0], name, extra.toString());
    }

    /** The visit-review form's post: a visit_reviews row under the key its photos were uploaded with. */
    static boolean saveVisitReview(Req r) {
        Map<String, String> u = user(r);
        String contents = r.get("contents");
        if (u == null || contents.isEmpty() || find("visit_reviews", contents) != null) return false;
        Map<String, String> v = new LinkedHashMap<>();
        v.put("CONTENTS", contents);
        v.put("USER_ID", u.get("USER_ID"));
        v.put("DATE_C", now());
        for (String c : List.of("ORGANIZATION", "TOPIC", "MEMO", "OPT_STR_1")) v.put(c, r.get(c.toLowerCase()));
        for (String c : List.of("OPT_INT_1", "LINK_CNT", "COMMENT_CNT")) v.put(c, "0");
        t("visit_reviews").add(v);
        return true;
    }

    static String attr(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"); }

    static String html(String title, String name, String... extra) {
        String esc = attr(name).replace("\n", "<br>");
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head>\n<body><h1>" + title + "</h1><p>" + esc + "</p>"
                + String.join("", extra) + "</body></html>\n";
    }
}
