// Stand-in for the game's score server, which can't be had here: a small HTTP server (the JDK's
// com.sun.net.httpserver) answering what httpclient.DataService posts, one form field "json".
// It keeps the scores in memory and works out every answer from them.
// Start: mvn -q compile exec:java -Dexec.args="PORT [ads]"  (ads: isopenad answers 1)
package scoreserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import httpclient.StreamTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreServer {
	private final HttpServer server;
	private final boolean adsOn;
	private int lastUserno = 1000;
	/** Scores posted for each set and level, keyed "classes/guanka". */
	private final Map<String, List<Integer>> scores = new HashMap<String, List<Integer>>();

	private ScoreServer(int port, boolean adsOn) throws IOException {
		this.adsOn = adsOn;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static ScoreServer start(int port, boolean adsOn) throws IOException {
		return new ScoreServer(port, adsOn);
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String endpoint = path.substring(path.lastIndexOf('/') + 1);
		int status = 200;
		String answer;
		try {
			String json = formField(new String(StreamTool.readInputStream(exchange.getRequestBody()), "UTF-8"), "json");
			answer = answer(endpoint, json);
			if (answer == null) {
				status = 404;
				answer = "{}";
			}
		} catch (Exception e) {
			status = 400;
			answer = "{}";
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String answer(String endpoint, String json) throws JSONException {
		switch (endpoint) {
		case "regist":
			int userno = new JSONObject(json).getInt("userno");
			return new JSONObject().put("userno", userno != 0 ? userno : ++lastUserno).toString();
		case "rememberlogs":
		case "insertlog":
			JSONObject log = new JSONObject(json);
			int share = record(log);
			return new JSONObject().put("bitPrecnet", share).put("jiangzhan", medal(share))
					.put("classes", log.getInt("classes")).toString();
		case "rememberalllogs":
			JSONArray logs = new JSONArray(json);
			JSONArray results = new JSONArray();
			for (int i = 0; i < logs.length(); i++) {
				JSONObject each = logs.getJSONObject(i);
				int eachShare = record(each);
				results.put(new JSONObject().put("bitPrecnet", eachShare).put("jiangzhan", medal(eachShare))
						.put("guanka", each.getInt("guanka")).put("jifeng", each.getInt("jifeng"))
						.put("classes", each.getInt("classes")));
			}
			return results.toString();
		case "isopenad":
			return new JSONObject().put("isopen", adsOn ? 1 : 0).toString();
		default:
			return null;
		}
	}

	/** Stores the log's score and returns the share (1..100) of that level's scores that it reaches. */
	private int record(JSONObject log) throws JSONException {
		String key = log.getInt("classes") + "/" + log.getInt("guanka");
		List<Integer> level = scores.computeIfAbsent(key, k -> new ArrayList<Integer>());
		int score = log.getInt("jifeng");
		level.add(score);
		int reached = 0;
		for (int other : level) {
			if (other <= score) {
				reached++;
			}
		}
		return Math.max(1, reached * 100 / level.size());
	}

	/** Medal 0..5: one for each full fifth of the scores reached. */
	private static int medal(int share) {
		return Math.min(5, share / 20);
	}

	private static String formField(String form, String name) throws IOException {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(name)) {
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			}
		}
		return "{}";
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		boolean ads = args.length > 1 && args[1].equals("ads");
		start(port, ads);
		System.out.println("score server on http://127.0.0.1:" + port + "/ (ads " + (ads ? "on" : "off") + ")");
	}
}
