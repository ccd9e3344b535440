/*
 * Stand-in for the servers the app talks to, none of which can be reached here: its own server
 * (http://www.app-server.example/sjapp: log-in, registration, SMS code, WeChat binding, jobs, top
 * positions, job pages, question updates, résumés), the update site (www.app-updates.example), the
 * password-recovery portal (www.portal.example), the certificate query (www.shipping-portal.example)
 * and the company page (www.marine-portal.example). It is used as the app JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort) and routes by host and path. JDK and Gson only. Users, WeChat bindings and
 * résumés live in memory, seeded from the data files (users.json, jobs.json, certs.json,
 * questions.json) in stubs/server/data or the folder given by -Dstandin.data.
 */
package standin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.ToNumberPolicy;

public class StandInServer {

	static final String APP_HOST = "www.app-server.example";
	static final String UPDATE_HOST = "www.app-updates.example";
	static final String PORTAL_HOST = "www.portal.example";
	static final String CERT_HOST = "www.shipping-portal.example";
	static final String COMPANY_HOST = "www.marine-portal.example";
	static final String BASE = "/sjapp";
	static final String JOB_PAGE = "http://" + APP_HOST + BASE + "/job.aspx?id=";
	static final String COMPANY_PAGE = "http://" + COMPANY_HOST + "/hyqymob.aspx";

	private static final String JSON = "application/json; charset=utf-8";
	private static final String HTML = "text/html; charset=utf-8";
	private static final String TEXT = "text/plain; charset=utf-8";
	private static final String APK = "application/vnd.android.package-archive";
	private static final String RECOVERY_OK = "密码已发你邮箱，请到邮箱查收！";
	private static final String[] CERT_GROUPS = { "shiren", "service", "hege", "seaman" };
	private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.serializeNulls().disableHtmlEscaping().create();

	private int port;
	private ServerSocket socket;
	private Thread acceptThread;
	private boolean verbose;

	private int versionCode;
	private String versionName;
	private final byte[] updatePackage;

	private final List<Map<String, Object>> users;
	private final List<Map<String, Object>> jobs; // newest first
	private final List<Map<String, Object>> questions;
	private final Map<String, Object> certs;
	private final Map<Integer, String> resumes = new HashMap<Integer, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();

	public StandInServer(int port) {
		this(port, System.getProperty("standin.data", "stubs/server/data"));
	}

	@SuppressWarnings("unchecked")
	public StandInServer(int port, String dataDir) {
		this.port = port;
		versionCode = Integer.parseInt(System.getProperty("standin.versionCode", "1"));
		versionName = System.getProperty("standin.versionName", "1.0");
		users = (List<Map<String, Object>>) read(dataDir, "users.json");
		jobs = (List<Map<String, Object>>) read(dataDir, "jobs.json");
		jobs.sort((a, b) -> Long.compare(num(a.get("days")), num(b.get("days"))));
		questions = (List<Map<String, Object>>) read(dataDir, "questions.json");
		certs = (Map<String, Object>) read(dataDir, "certs.json");
		updatePackage = makePackage();
	}

	private static Object read(String dir, String name) {
		try {
			return parse(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server data missing: " + Paths.get(dir, name).toAbsolutePath(), e);
		}
	}

	/** A small zip: the app downloads it as the update and refuses it (not its signature). */
	private static byte[] makePackage() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("readme.txt"));
			zip.write("stand-in update package, not a real application\n".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- life cycle and settings ----

	public synchronized void start() throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		port = socket.getLocalPort();
		final ServerSocket server = socket;
		acceptThread = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Socket client = server.accept();
					Thread t = new Thread(() -> serve(client), "standin-conn");
					t.setDaemon(true);
					t.start();
				} catch (IOException e) {
					// closed by stop()
				}
			}
		}, "standin-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	public void stop() {
		try {
			if (socket != null) {
				socket.close();
			}
			if (acceptThread != null) {
				acceptThread.join(2000);
			}
		} catch (IOException | InterruptedException e) {
			// stopping anyway
		}
	}

	public int getPort() {
		return port;
	}

	/** The version the update check offers (default: the app's own, 1 / "1.0"). */
	public synchronized void setVersion(int code, String name) {
		versionCode = code;
		versionName = name;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/** The résumé JSON stored for that user id, or null. */
	public synchronized String getResume(int userId) {
		return resumes.get(userId);
	}

	/** The last SMS code made for that phone, or null. */
	public synchronized String getSmsCode(String phone) {
		return smsCodes.get(phone);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0])
				: Integer.parseInt(System.getProperty("standin.port", "8099"));
		StandInServer server = new StandInServer(port);
		server.setVerbose(true);
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
		server.acceptThread.join();
	}

	// ---- HTTP ----

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		Reply(int status, String type, String body) {
			this(status, type, body.getBytes(StandardCharsets.UTF_8));
		}
	}

	private void serve(Socket client) {
		try (Socket s = client) {
			s.setSoTimeout(15000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String head = readHead(in);
			if (head == null || head.isEmpty()) {
				return;
			}
			String[] lines = head.split("\r?\n");
			String line = lines[0];
			int a = line.indexOf(' ');
			int b = line.lastIndexOf(' ');
			if (a < 0) {
				return;
			}
			// The target may hold raw spaces: it is everything between the method and the version.
			String target = b > a && line.substring(b + 1).startsWith("HTTP/") ? line.substring(a + 1, b) : line.substring(a + 1);
			Map<String, String> headers = new HashMap<String, String>();
			for (int k = 1; k < lines.length; k++) {
				int c = lines[k].indexOf(':');
				if (c > 0) {
					headers.put(lines[k].substring(0, c).trim().toLowerCase(), lines[k].substring(c + 1).trim());
				}
			}
			String body = "";
			if (headers.containsKey("content-length")) {
				byte[] buf = new byte[Integer.parseInt(headers.get("content-length"))];
				int n = 0;
				while (n < buf.length) {
					int r = in.read(buf, n, buf.length - n);
					if (r < 0) {
						break;
					}
					n += r;
				}
				body = new String(buf, 0, n, StandardCharsets.UTF_8);
			}
			String host = headers.get("host");
			String path = target;
			int scheme = target.indexOf("://");
			if (scheme > 0 && scheme < 6) {
				String rest = target.substring(scheme + 3);
				int slash = rest.indexOf('/');
				host = slash < 0 ? rest : rest.substring(0, slash);
				path = slash < 0 ? "/" : rest.substring(slash);
			}
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			String query = "";
			int q = path.indexOf('?');
			if (q >= 0) {
				query = path.substring(q + 1);
				path = path.substring(0, q);
			}
			Map<String, String> params = params(query);
			if (!body.isEmpty() && String.valueOf(headers.get("content-type")).startsWith("application/x-www-form-urlencoded")) {
				params.putAll(params(body));
			}
			Reply reply = route(host, decode(path), params);
			if (verbose) {
				System.out.println(line.substring(0, a) + " " + host + path + (query.isEmpty() ? "" : "?" + query) + " -> " + reply.status);
			}
			OutputStream out = s.getOutputStream();
			String status = reply.status == 200 ? "200 OK" : reply.status == 404 ? "404 Not Found" : reply.status + " Error";
			out.write(("HTTP/1.1 " + status + "\r\nContent-Type: " + reply.type + "\r\nContent-Length: "
					+ reply.body.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(reply.body);
			out.flush();
		} catch (IOException | RuntimeException e) {
			if (verbose) {
				e.printStackTrace();
			}
		}
	}

	private static String readHead(InputStream in) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		int c;
		int nl = 0;
		while ((c = in.read()) >= 0) {
			if (c == '\n') {
				if (++nl == 2) {
					break;
				}
			} else if (c != '\r') {
				nl = 0;
			}
			head.write(c);
			if (head.size() > 65536) {
				break;
			}
		}
		return head.size() == 0 ? null : head.toString("UTF-8").trim();
	}

	private static Map<String, String> params(String query) {
		Map<String, String> p = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int e = pair.indexOf('=');
			p.put(decode(e < 0 ? pair : pair.substring(0, e)), e < 0 ? "" : decode(pair.substring(e + 1)));
		}
		return p;
	}

	/** Percent-decodes UTF-8; raw UTF-8, '+', '{' and '"' are kept as they are, a stray '%' too. */
	static String decode(String v) {
		byte[] in = v.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int k = 0; k < in.length; k++) {
			int h = k + 2 < in.length ? Character.digit(in[k + 1], 16) : -1;
			int l = k + 2 < in.length ? Character.digit(in[k + 2], 16) : -1;
			if (in[k] == '%' && h >= 0 && l >= 0) {
				out.write(h * 16 + l);
				k += 2;
			} else {
				out.write(in[k]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private synchronized Reply route(String host, String path, Map<String, String> p) {
		try {
			if (host.equals(APP_HOST)) {
				switch (path) {
				case BASE + "/login.ashx":
					return json(login(args(p)));
				case BASE + "/register.ashx":
					return json(register(args(p)));
				case BASE + "/sendmsg.ashx":
					return json(sendMessage(p.get("phone")));
				case BASE + "/wechatbd.ashx":
					return json(bindWeChat(args(p)));
				case BASE + "/loadjob.ashx":
				case BASE + "/loadjobzj.ashx":
					return json(d(jobList(jobs)));
				case BASE + "/rjobs.ashx":
					return json(d(jobList(filterJobs(p))));
				case BASE + "/jobzw10.ashx":
					return json(d(topPositions()));
				case BASE + "/updateexam.ashx":
					return json(d(newQuestions(p.get("updateTime"))));
				case BASE + "/loadresume.ashx":
					return json(saveResume(p.get("par")));
				case BASE + "/job.aspx":
					return jobPage(p.get("id"));
				default:
					break;
				}
			} else if (host.equals(UPDATE_HOST)) {
				if (path.equals(BASE + "/update/version.json")) {
					Map<String, Object> info = new LinkedHashMap<String, Object>();
					info.put("version", versionName);
					info.put("code", versionCode);
					info.put("url", "http://" + UPDATE_HOST + BASE + "/update/fendefen_" + versionCode + ".apk");
					return json(info);
				}
				if (path.startsWith(BASE + "/update/") && path.endsWith(".apk")) {
					return new Reply(200, APK, updatePackage);
				}
			} else if (host.equals(PORTAL_HOST) && path.equals(BASE + "/pwdfind.aspx")) {
				return new Reply(200, TEXT, findUser("email", p.get("namea")) != null ? RECOVERY_OK : "该邮箱未注册，请核对后重试");
			} else if (host.equals(CERT_HOST) && path.equals("/index.php") && "sailor_certificate".equals(p.get("c"))
					&& "query".equals(p.get("a"))) {
				return json(certificates(p.get("cardid")));
			} else if (host.equals(COMPANY_HOST) && path.equals("/hyqymob.aspx")) {
				return companyPage(p.get("id"));
			}
			return new Reply(404, JSON, "{\"error\":\"not found\"}");
		} catch (IllegalArgumentException | ClassCastException e) {
			return json(response("1", "参数错误"));
		}
	}

	private static Reply json(Object o) {
		return new Reply(200, JSON, GSON.toJson(o));
	}

	/** Objects read as maps, arrays as lists, numbers as Long or Double; malformed text throws IllegalArgumentException. */
	private static Object parse(String text) {
		try {
			return GSON.getAdapter(Object.class).fromJson(text);
		} catch (IOException | JsonParseException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Map<String, Object> d(List<?> list) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("d", list);
		return m;
	}

	/** The plain parameters, plus the keys of the JSON object in "par" if there is one. */
	@SuppressWarnings("unchecked")
	private static Map<String, String> args(Map<String, String> p) {
		Map<String, String> a = new HashMap<String, String>(p);
		if (p.get("par") != null) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) parse(p.get("par"))).entrySet()) {
				a.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
			}
		}
		return a;
	}

	private static Map<String, Object> response(String type, String message) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("type", type);
		m.put("message", message);
		return m;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}

	private static long num(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o).trim());
	}

	private static String str(Map<String, Object> m, String key) {
		Object v = m.get(key);
		return v == null ? "" : String.valueOf(v);
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- accounts ----

	private Map<String, Object> findUser(String key, String value) {
		if (empty(value)) {
			return null;
		}
		for (Map<String, Object> u : users) {
			if (value.trim().equalsIgnoreCase(str(u, key))) {
				return u;
			}
		}
		return null;
	}

	/** By username, or by phone (registration keeps the phone as the log-in name). */
	private Map<String, Object> findByName(String name) {
		Map<String, Object> u = findUser("username", name);
		return u != null ? u : findUser("phone", name);
	}

	/** The password in clear or its MD5 hex (either case). */
	private static boolean passwordMatches(Map<String, Object> u, String given) {
		String pw = str(u, "password");
		return given != null && (given.equals(pw) || given.equalsIgnoreCase(md5(pw)));
	}

	private Map<String, Object> login(Map<String, String> a) {
		Map<String, Object> u;
		if (empty(a.get("username")) && !empty(a.get("md5"))) {
			u = findUser("md5", a.get("md5"));
			if (u == null) {
				return response("1", "该微信账号尚未绑定，请先注册或绑定");
			}
		} else {
			u = findByName(a.get("username"));
			if (u == null || !passwordMatches(u, a.get("password"))) {
				return response("1", "用户名或密码错误");
			}
		}
		Map<String, Object> r = response("0", "登录成功");
		r.put("id", num(u.get("id")));
		r.put("username", str(u, "username"));
		return r;
	}

	private Map<String, Object> register(Map<String, String> a) {
		String name = a.get("yhm");
		String phone = a.get("phone");
		if (empty(name) || empty(phone) || empty(a.get("password"))) {
			return response("1", "注册信息不完整");
		}
		if (findUser("username", name) != null) {
			return response("1", "用户名已存在");
		}
		if (findUser("phone", phone) != null) {
			return response("1", "该手机号已注册");
		}
		long id = 0;
		for (Map<String, Object> u : users) {
			id = Math.max(id, num(u.get("id")));
		}
		Map<String, Object> u = new LinkedHashMap<String, Object>();
		u.put("id", id + 1);
		u.put("username", name.trim());
		u.put("phone", phone.trim());
		for (String key : new String[] { "password", "email", "position", "province", "city", "district", "md5" }) {
			u.put(key, a.get(key) == null ? "" : a.get(key));
		}
		users.add(u);
		Map<String, Object> r = response("0", "注册成功");
		r.put("id", id + 1);
		return r;
	}

	private Map<String, Object> sendMessage(String phone) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		if (phone == null || !phone.trim().matches("1\\d{10}")) {
			m.put("msg", "手机号码格式不正确");
			m.put("code", "");
			return m;
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone.trim(), code);
		m.put("msg", "result=0,短信已发送");
		m.put("code", code);
		return m;
	}

	private Map<String, Object> bindWeChat(Map<String, String> a) {
		if (empty(a.get("md5"))) {
			return response("1", "绑定信息不完整");
		}
		Map<String, Object> u = findByName(a.get("username"));
		if (u == null || !passwordMatches(u, a.get("password"))) {
			return response("1", "用户名或密码错误");
		}
		for (Map<String, Object> other : users) {
			if (a.get("md5").equalsIgnoreCase(str(other, "md5"))) {
				other.put("md5", "");
			}
		}
		u.put("md5", a.get("md5"));
		return response("0", "绑定成功");
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> saveResume(String par) {
		if (par == null) {
			return response("1", "简历内容为空");
		}
		Map<String, Object> resume = (Map<String, Object>) parse(par);
		Object id = resume.get("userid") != null ? resume.get("userid") : resume.get("id");
		long uid = 0;
		try {
			uid = id == null ? 0 : num(id);
		} catch (NumberFormatException e) {
			uid = 0;
		}
		if (uid <= 0) {
			return response("1", "请先登录再保存简历");
		}
		if (findUser("id", String.valueOf(uid)) == null) {
			return response("1", "用户不存在");
		}
		resumes.put((int) uid, GSON.toJson(resume));
		return response("0", "简历保存成功");
	}

	// ---- jobs ----

	private static List<Map<String, Object>> jobList(List<Map<String, Object>> list) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> j : list) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("url", JOB_PAGE + num(j.get("id")));
			for (String key : new String[] { "position", "company", "pay", "certificate", "shiptype", "ton" }) {
				m.put(key, str(j, key));
			}
			out.add(m);
		}
		return out;
	}

	/**
	 * jobzw: the job's position contains one of the "、"-separated words; dpleix: its certificate
	 * contains the value; dpcxing / dphqu: ship type / navigation zone equal; data1: published within
	 * that many days. Empty = no filter.
	 */
	private List<Map<String, Object>> filterJobs(Map<String, String> p) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		String jobzw = p.get("jobzw");
		String cert = p.get("dpleix");
		String type = p.get("dpcxing");
		String zone = p.get("dphqu");
		long days = Long.MAX_VALUE;
		if (!empty(p.get("data1"))) {
			try {
				days = Long.parseLong(p.get("data1").trim());
			} catch (NumberFormatException e) {
				days = Long.MAX_VALUE;
			}
		}
		for (Map<String, Object> j : jobs) {
			if (!empty(jobzw)) {
				boolean any = false;
				for (String w : jobzw.split("、")) {
					any |= !w.trim().isEmpty() && str(j, "position").contains(w.trim());
				}
				if (!any) {
					continue;
				}
			}
			if (!empty(cert) && !str(j, "certificate").contains(cert.trim())) {
				continue;
			}
			if (!empty(type) && !str(j, "shiptype").equals(type.trim())) {
				continue;
			}
			if (!empty(zone) && !str(j, "zone").equals(zone.trim())) {
				continue;
			}
			if (num(j.get("days")) > days) {
				continue;
			}
			out.add(j);
		}
		return out;
	}

	/** The ten most frequent positions, most frequent first (ties: newest job first). */
	private List<Map<String, Object>> topPositions() {
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Map<String, Object> j : jobs) {
			counts.merge(str(j, "position"), 1, Integer::sum);
		}
		List<String> names = new ArrayList<String>(counts.keySet());
		names.sort((a, b) -> counts.get(b) - counts.get(a));
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (String n : names.subList(0, Math.min(10, names.size()))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("jobzw", n);
			out.add(m);
		}
		return out;
	}

	private static LocalDate published(Map<String, Object> m) {
		return LocalDate.now().minusDays(num(m.get("days")));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static Reply page(int status, String title, String body) {
		return new Reply(status, HTML, "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>");
	}

	private List<String> companies() {
		List<String> names = new ArrayList<String>();
		for (Map<String, Object> j : jobs) {
			if (!names.contains(str(j, "company"))) {
				names.add(str(j, "company"));
			}
		}
		return names;
	}

	/** Page of one job; it shows the user id the app's JS bridge gives and a link back. */
	private Reply jobPage(String id) {
		for (Map<String, Object> j : jobs) {
			if (String.valueOf(num(j.get("id"))).equals(String.valueOf(id).trim())) {
				StringBuilder b = new StringBuilder("<h2>" + esc(str(j, "position")) + "</h2><table>");
				String[][] rows = { { "公司", "company" }, { "薪资", "pay" }, { "证书等级", "certificate" },
						{ "船舶类型", "shiptype" }, { "吨位", "ton" }, { "航区", "zone" } };
				for (String[] r : rows) {
					b.append("<tr><td>").append(r[0]).append("</td><td>").append(esc(str(j, r[1]))).append("</td></tr>");
				}
				b.append("<tr><td>发布日期</td><td>").append(published(j)).append("</td></tr></table>");
				b.append("<p id=\"user\"></p><p><a href=\"").append(COMPANY_PAGE).append("?id=")
						.append(companies().indexOf(str(j, "company")) + 1).append("\">公司介绍</a></p>");
				b.append("<p><a href=\"javascript:android.doBack()\">返回</a></p>");
				b.append("<script>var id=window.android?android.getUserID():0;document.getElementById('user').innerHTML="
						+ "id>0?'用户编号：'+id:'登录后可投递简历';</script>");
				return page(200, str(j, "position"), b.toString());
			}
		}
		return page(404, "职位不存在", "<p>职位不存在</p>");
	}

	/** The company list, or (with id = its place in that list, from 1) one company and its jobs. */
	private Reply companyPage(String id) {
		List<String> names = companies();
		StringBuilder b = new StringBuilder();
		if (empty(id)) {
			b.append("<h2>推荐企业</h2><ul>");
			for (int k = 0; k < names.size(); k++) {
				b.append("<li><a href=\"").append(COMPANY_PAGE).append("?id=").append(k + 1).append("\">")
						.append(esc(names.get(k))).append("</a></li>");
			}
			return page(200, "推荐企业", b.append("</ul>").toString());
		}
		int k;
		try {
			k = Integer.parseInt(id.trim()) - 1;
		} catch (NumberFormatException e) {
			k = -1;
		}
		if (k < 0 || k >= names.size()) {
			return page(404, "企业不存在", "<p>企业不存在</p>");
		}
		b.append("<h2>").append(esc(names.get(k))).append("</h2><p>招聘职位：</p><ul>");
		for (Map<String, Object> j : jobs) {
			if (str(j, "company").equals(names.get(k))) {
				b.append("<li><a href=\"").append(JOB_PAGE).append(num(j.get("id"))).append("\">")
						.append(esc(str(j, "position"))).append(" ").append(esc(str(j, "pay"))).append("</a></li>");
			}
		}
		return page(200, names.get(k), b.append("</ul>").toString());
	}

	// ---- question updates and certificates ----

	/** Questions published after the day asked (yy/MM/dd); all of them for "null" or no date. */
	private List<Map<String, Object>> newQuestions(String updateTime) {
		LocalDate since = null;
		if (!empty(updateTime)) {
			try {
				since = LocalDate.parse(updateTime.trim(), DateTimeFormatter.ofPattern("yy/MM/dd"));
			} catch (RuntimeException e) {
				since = null;
			}
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> q : questions) {
			if (since == null || published(q).isAfter(since)) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(q);
				m.remove("days");
				out.add(m);
			}
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private Map<String, Object> certificates(String cardid) {
		Map<String, Object> known = cardid == null ? null : (Map<String, Object>) certs.get(cardid.trim().toUpperCase());
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String group : CERT_GROUPS) {
			Object list = known == null ? null : known.get(group);
			m.put(group, list == null ? new ArrayList<Object>() : list);
		}
		return m;
	}
}
