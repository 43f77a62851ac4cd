/*
 * Stand-in for the PlanetArcade score server (a game's server, not rebuilt): a small HTTP server on
 * 127.0.0.1 with the two calls the SDK makes. validate issues a new game play token when every
 * form field and header is there; submit_score takes a score only with a token it issued and with
 * client_id and main_score. Anything missing answers an error status in the same JSON shape.
 */
package com.tellelin.ok.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class PlanetArcadeServer {
	private static final String[] VALIDATE_FIELDS = {"app_id", "app_key", "imei", "mac_address"};
	private static final String[] VALIDATE_HEADERS = {"Http-Es-Cookies", "Http-Es-Hash-Key"};

	private final HttpServer mServer;
	private final Set<String> mTokens = ConcurrentHashMap.newKeySet();
	/** The form of each score taken, in order. */
	public final List<Map<String, String>> scores = new CopyOnWriteArrayList<Map<String, String>>();

	public PlanetArcadeServer() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.createContext("/api/v1/sdk/validate", this::validate);
		mServer.createContext("/api/v1/sdk/submit_score", this::submitScore);
		mServer.start();
	}

	/** Where the SDK's requests go instead of the host that the code names. */
	public String root() {
		return "http://127.0.0.1:" + mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void validate(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange);
		for (String field : VALIDATE_FIELDS) {
			if (isEmpty(form.get(field))) {
				reply(exchange, 400, "Missing " + field, null);
				return;
			}
		}
		for (String header : VALIDATE_HEADERS) {
			if (isEmpty(exchange.getRequestHeaders().getFirst(header))) {
				reply(exchange, 401, "Missing " + header, null);
				return;
			}
		}
		String token = UUID.randomUUID().toString();
		mTokens.add(token);
		reply(exchange, 200, "Client validated", token);
	}

	private void submitScore(HttpExchange exchange) throws IOException {
		Map<String, String> form = readForm(exchange);
		String token = exchange.getRequestHeaders().getFirst("Http-Es-Game-Play-Token");
		if (token == null || !mTokens.contains(token)) {
			reply(exchange, 401, "Invalid game play token", null);
		} else if (isEmpty(form.get("client_id")) || isEmpty(form.get("main_score"))) {
			reply(exchange, 400, "Missing client_id or main_score", null);
		} else {
			scores.add(form);
			reply(exchange, 200, "Score submitted", null);
		}
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return form;
	}

	private static void reply(HttpExchange exchange, int status, String message, String token) throws IOException {
		byte[] body;
		try {
			JSONObject answer = new JSONObject().put("meta",
					new JSONObject().put("status_code", status).put("message", message));
			if (token != null)
				answer.put("game_play_token", token);
			body = answer.toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.isEmpty();
	}
}
