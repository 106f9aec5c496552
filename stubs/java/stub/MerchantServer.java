// Stand-in for the app's merchant server (it can't be had here): serves the app's JSON-over-HTTP
// merchant actions from a seed file, keeping all state in memory.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MerchantServer {

	static final String LOGIN = "/inter/merchant_login.action";
	static final List<String> ACTIONS = Arrays.asList(LOGIN,
			"/inter/merchant_scanMember.action", "/inter/merchant_signIn.action",
			"/inter/merchant_signOut.action", "/inter/merchant_getCurrentMember.action",
			"/inter/merchant_getMerchantMsg.action", "/inter/merchant_getCurrentWeekCourseTable.action",
			"/inter/course_viewCourseList.action", "/inter/course_viewCourseDetail.action",
			"/inter/merchant_updateMerchantPassword.action");

	static final Map<String, String> TEXTS = new HashMap<String, String>();
	static {
		TEXTS.put("1101", "参数缺失");
		TEXTS.put("1102", "格式错误");
		TEXTS.put("1103", "请先登录");
		TEXTS.put("1105", "出异常啦！");
		TEXTS.put("1106", "昵称或账号不存在");
		TEXTS.put("1107", "密码错误");
		TEXTS.put("1109", "账号不能为空");
		TEXTS.put("1110", "密码不能为空");
		TEXTS.put("5020", "旧密码输入错误");
		TEXTS.put("5021", "不能和旧密码一样");
		TEXTS.put("5208", "该用户无预约");
		TEXTS.put("5209", "该用户还未签到");
		TEXTS.put("5215", "二维码错误");
	}

	// An error reply with its code
	static class ApiError extends Exception {
		final String code;

		ApiError(String code) {
			this.code = code;
		}
	}

	private final String ip;
	private final int port;
	private final String type;
	private final String base; // http://ip:port, put before /img/ paths
	private final File imgDir;
	private final JSONArray gyms, merchants, members, reserves, courses;
	private final Set<String> tokens = new HashSet<String>();
	private HttpServer server;

	public MerchantServer(File seed) {
		Properties props = new Properties();
		String text;
		try (InputStream in = MerchantServer.class.getClassLoader().getResourceAsStream("project.properties")) {
			props.load(in);
			text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		ip = props.getProperty("ip");
		port = Integer.parseInt(props.getProperty("webport"));
		type = props.getProperty("type");
		base = "http://" + ip + ":" + port;
		imgDir = new File(seed.getAbsoluteFile().getParentFile(), "img");
		try {
			JSONObject s = new JSONObject(new JSONTokener(text));
			gyms = s.getJSONArray("gyms");
			merchants = s.getJSONArray("merchants");
			members = s.getJSONArray("members");
			reserves = s.getJSONArray("reserves");
			courses = s.getJSONArray("courses");
		} catch (JSONException e) {
			throw new IllegalArgumentException("bad seed: " + e.getMessage());
		}
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(ip, port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		MerchantServer s = new MerchantServer(new File(args.length > 0 ? args[0] : "stubs/seed.json"));
		s.start();
		System.out.println("Merchant stub at " + s.base + s.type);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				String name = path.substring(5);
				File f = new File(imgDir, name);
				if (name.contains("/") || name.contains("..") || !f.isFile()) {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
				}
				return;
			}
			String action = path.startsWith(type) ? path.substring(type.length()) : "";
			if (!ACTIONS.contains(action)) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			JSONObject reply;
			try {
				JSONObject req;
				try {
					req = new JSONObject(new JSONTokener(body));
				} catch (JSONException e) {
					throw new ApiError("1102");
				}
				reply = new JSONObject();
				reply.put("rspHeader", header("0000", "成功"));
				reply.put("data", fix(act(action, req)));
			} catch (ApiError e) {
				reply = error(e.code);
			} catch (JSONException | RuntimeException e) {
				reply = error("1105");
			}
			send(ex, 200, "application/json;charset=UTF-8", reply.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream out = ex.getResponseBody();
		out.write(bytes);
	}

	private static JSONObject header(String code, String desc) {
		try {
			return new JSONObject().put("rspCode", code).put("rspDesc", desc);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject error(String code) {
		try {
			return new JSONObject().put("rspHeader", header(code, TEXTS.get(code))).put("data", new JSONObject());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	// Copy of a reply value with every "/img/..." string made a full url
	private Object fix(Object v) throws JSONException {
		if (v instanceof JSONObject) {
			JSONObject o = (JSONObject) v, r = new JSONObject();
			for (Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				r.put(k, fix(o.get(k)));
			}
			return r;
		}
		if (v instanceof JSONArray) {
			JSONArray a = (JSONArray) v, r = new JSONArray();
			for (int i = 0; i < a.length(); i++) {
				r.put(fix(a.get(i)));
			}
			return r;
		}
		if (v instanceof String && ((String) v).startsWith("/img/")) {
			return base + v;
		}
		return v;
	}

	private synchronized JSONObject act(String action, JSONObject req) throws ApiError, JSONException {
		JSONObject d = req.optJSONObject("data");
		if (d == null) {
			d = new JSONObject();
		}
		if (!action.equals(LOGIN)) {
			JSONObject h = req.optJSONObject("reqHeader");
			if (h == null || !tokens.contains(h.optString("tokenId"))) {
				throw new ApiError("1103");
			}
		}
		switch (action) {
		case LOGIN:
			return login(d);
		case "/inter/merchant_scanMember.action":
			return scanMember(d);
		case "/inter/merchant_signIn.action":
			return signIn(d);
		case "/inter/merchant_signOut.action":
			return signOut(d);
		case "/inter/merchant_getCurrentMember.action":
			return currentMembers(d, pageno(req));
		case "/inter/merchant_getMerchantMsg.action":
			return new JSONObject().put("entity", pick(gym(d.optString("merchantId")), "gymName", "address",
					"phone", "titles", "gymDesc", "gymPhotos", "latitude", "loggitude", "establishTime",
					"contacePerson", "backPhoto"));
		case "/inter/merchant_getCurrentWeekCourseTable.action":
			return weekTable(d);
		case "/inter/course_viewCourseList.action":
			return courseList(d, pageno(req));
		case "/inter/course_viewCourseDetail.action":
			return courseDetail(d);
		default:
			return updatePassword(d);
		}
	}

	private JSONObject login(JSONObject d) throws ApiError, JSONException {
		String name = d.optString("loginName"), pw = d.optString("password");
		if (name.isEmpty()) {
			throw new ApiError("1109");
		}
		if (pw.isEmpty()) {
			throw new ApiError("1110");
		}
		JSONObject m = find(merchants, "loginName", name);
		if (m == null) {
			throw new ApiError("1106");
		}
		if (!pw.equals(m.optString("password"))) {
			throw new ApiError("1107");
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		JSONObject e = new JSONObject().put("gymId", m.optString("gymId"))
				.put("merchantId", m.optString("merchantId")).put("sessionId", token);
		return new JSONObject().put("entity", e);
	}

	private JSONObject scanMember(JSONObject d) throws ApiError, JSONException {
		String memberId = required(d, "memberId");
		JSONObject gym = gym(d.optString("merchantId"));
		JSONObject member = find(members, "memberId", memberId);
		if (member == null) {
			throw new ApiError("5215");
		}
		JSONObject r = null;
		for (JSONObject x : list(reserves)) {
			String st = x.optString("reserveListStatus");
			if (x.optString("memberId").equals(memberId) && x.optString("gymId").equals(gym.optString("id"))
					&& (st.equals("01") || st.equals("02") || st.equals("03"))) {
				r = x;
				break;
			}
		}
		JSONObject e = new JSONObject().put("key", r == null ? "0" : "1")
				.put("headerPath", member.optString("headerPath")).put("nickName", member.optString("nickName"))
				.put("msg", r == null ? "无预约" : "有预约");
		if (r != null) {
			JSONObject res = pick(r, "id", "gymName", "startTime", "endTime", "discardTime", "discardDesc",
					"reserveListStatus", "times", "actualStartTime", "signInTime", "actualEndTime", "signIn",
					"reserveType", "courseName");
			res.put("gymName", gym.optString("gymName"));
			e.put("reserve", res);
		}
		return new JSONObject().put("entity", e);
	}

	private JSONObject signIn(JSONObject d) throws ApiError, JSONException {
		JSONObject r = reserve(d);
		if (!r.optString("reserveListStatus").equals("01")) {
			throw new ApiError("5208");
		}
		String now = now();
		r.put("reserveListStatus", "02").put("signInTime", now).put("actualStartTime", now).put("signIn", "1");
		return new JSONObject();
	}

	private JSONObject signOut(JSONObject d) throws ApiError, JSONException {
		JSONObject r = reserve(d);
		String st = r.optString("reserveListStatus");
		if (st.equals("01")) {
			throw new ApiError("5209");
		}
		if (!st.equals("02")) {
			throw new ApiError("5208");
		}
		r.put("reserveListStatus", "04").put("actualEndTime", now());
		return new JSONObject();
	}

	private JSONObject currentMembers(JSONObject d, int pageno) throws ApiError, JSONException {
		String gymId = gym(d.optString("merchantId")).optString("id");
		List<JSONObject> present = new ArrayList<JSONObject>();
		for (JSONObject r : list(reserves)) {
			if (r.optString("gymId").equals(gymId) && r.optString("reserveListStatus").equals("02")) {
				JSONObject m = find(members, "memberId", r.optString("memberId"));
				present.add(new JSONObject().put("nickName", m == null ? "" : m.optString("nickName"))
						.put("yyName", r.optString("courseName")).put("startTime", r.optString("startTime"))
						.put("totalTimes", r.optString("times")).put("realPhoto", m == null ? "" : m.optString("headerPath"))
						.put("status", r.optString("reserveListStatus")));
			}
		}
		return new JSONObject().put("list", page(present, pageno)).put("totalNum", String.valueOf(present.size()));
	}

	private JSONObject weekTable(JSONObject d) throws ApiError, JSONException {
		String gymId = gym(d.optString("gymnasiumId")).optString("id");
		List<List<JSONObject>> days = new ArrayList<List<JSONObject>>();
		for (int i = 0; i < 7; i++) {
			days.add(new ArrayList<JSONObject>());
		}
		for (JSONObject c : list(courses)) {
			if (!c.optString("gymId").equals(gymId)) {
				continue;
			}
			JSONArray sched = c.optJSONArray("schedule");
			for (int i = 0; sched != null && i < sched.length(); i++) {
				JSONObject s = sched.getJSONObject(i);
				days.get(s.getInt("day")).add(new JSONObject().put("courseId", c.optString("courseId"))
						.put("courseName", c.optString("courseName")).put("startTime", s.optString("startTime"))
						.put("endTime", s.optString("endTime")).put("color", s.optString("color")));
			}
		}
		JSONObject e = new JSONObject();
		for (int i = 0; i < 7; i++) {
			List<JSONObject> day = days.get(i);
			day.sort(Comparator.comparing((JSONObject o) -> o.optString("startTime")));
			e.put(String.valueOf(i), new JSONArray(day));
		}
		return new JSONObject().put("entity", e);
	}

	private JSONObject courseList(JSONObject d, int pageno) throws ApiError, JSONException {
		String gymId = gym(d.optString("gymnasiumId")).optString("id");
		List<JSONObject> all = new ArrayList<JSONObject>();
		for (JSONObject c : list(courses)) {
			if (c.optString("gymId").equals(gymId)) {
				all.add(pick(c, "courseId", "courseName"));
			}
		}
		return new JSONObject().put("entity", page(all, pageno));
	}

	private JSONObject courseDetail(JSONObject d) throws ApiError, JSONException {
		JSONObject c = find(courses, "courseId", required(d, "courseId"));
		if (c == null) {
			throw new ApiError("1105");
		}
		JSONObject e = pick(c, "courseName", "courseType", "coachName", "mobilePhone", "bz", "address", "establishTime",
				"courseDesc", "gymName", "coursePhotos", "latitude", "logitude", "backPhoto");
		JSONObject g = find(gyms, "id", c.optString("gymId"));
		e.put("gymName", g == null ? "" : g.optString("gymName"));
		return new JSONObject().put("entity", e);
	}

	private JSONObject updatePassword(JSONObject d) throws ApiError, JSONException {
		JSONObject m = find(merchants, "merchantId", required(d, "merchantId"));
		if (m == null) {
			throw new ApiError("1105");
		}
		String oldPw = d.optString("oldPassword"), newPw = d.optString("newPassword");
		if (newPw.isEmpty()) {
			throw new ApiError("1110");
		}
		if (!oldPw.equals(m.optString("password"))) {
			throw new ApiError("5020");
		}
		if (newPw.equals(oldPw)) {
			throw new ApiError("5021");
		}
		m.put("password", newPw);
		return new JSONObject();
	}

	// The gym with this id, else the gym of the merchant with this id
	private JSONObject gym(String id) throws ApiError {
		if (id.isEmpty()) {
			throw new ApiError("1101");
		}
		JSONObject g = find(gyms, "id", id);
		if (g == null) {
			JSONObject m = find(merchants, "merchantId", id);
			g = m == null ? null : find(gyms, "id", m.optString("gymId"));
		}
		if (g == null) {
			throw new ApiError("1105");
		}
		return g;
	}

	private JSONObject reserve(JSONObject d) throws ApiError {
		JSONObject r = find(reserves, "id", required(d, "reserveId"));
		if (r == null) {
			throw new ApiError("5208");
		}
		return r;
	}

	private static String required(JSONObject d, String key) throws ApiError {
		String v = d.optString(key);
		if (v.isEmpty()) {
			throw new ApiError("1101");
		}
		return v;
	}

	private static JSONObject find(JSONArray a, String key, String value) {
		for (JSONObject o : list(a)) {
			if (o.optString(key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static List<JSONObject> list(JSONArray a) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (int i = 0; i < a.length(); i++) {
			l.add(a.optJSONObject(i));
		}
		return l;
	}

	// New object with these keys of o ("" for a missing one; a JSON null stays null)
	private static JSONObject pick(JSONObject o, String... keys) throws JSONException {
		JSONObject r = new JSONObject();
		for (String k : keys) {
			r.put(k, o.has(k) ? o.get(k) : "");
		}
		return r;
	}

	private static int pageno(JSONObject req) {
		JSONObject p = req.optJSONObject("pager");
		return p == null ? 1 : Math.max(1, p.optInt("pageno", 1));
	}

	// Ten a page; a page past the end is empty
	private static JSONArray page(List<JSONObject> all, int pageno) {
		int from = Math.min(all.size(), (pageno - 1) * 10);
		return new JSONArray(all.subList(from, Math.min(all.size(), from + 10)));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
