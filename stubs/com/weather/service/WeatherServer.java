/*
 * Stand-in for the weather service, which is on the internet and wants a key: a small HTTP server
 * on 127.0.0.1 answering GET ?q=...&format=json&num_of_days=N&lang=ar in the shape that WeatherAPI
 * reads. It computes the weather from the place and today's date, and serves the icons it names.
 */
package com.weather.service;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class WeatherServer {
	private static final Pattern LAT_LONG = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)");
	/** Kinds of weather by cloud cover: a quarter each. */
	private static final String[] KINDS = { "sunny", "partly", "cloudy", "rain" };
	private static final String[] ARABIC = { "مشمس", "غائم جزئياً", "غائم", "ممطر" };
	private static final Color[] COLOURS = { new Color(0xFFD54F), new Color(0x81D4FA), new Color(0xB0BEC5),
			new Color(0x64B5F6) };
	private final HttpServer server;

	public WeatherServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/weather", this::weather);
		server.createContext("/icons/", this::icon);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/weather";
	}

	public void stop() {
		server.stop(0);
	}

	private void weather(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		String query = params.containsKey("q") ? params.get("q").trim() : "";
		// Only q and num_of_days are read. format and lang are ignored, so every reply is JSON
		// with lang_ar entries, and no key is needed, unlike the real service.
		int days = params.containsKey("num_of_days") ? Integer.parseInt(params.get("num_of_days")) : 1;
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		if (query.isEmpty()) {
			data.put("error", list(map("msg", "Unable to find any matching weather location to the query submitted!")));
		} else {
			Matcher m = LAT_LONG.matcher(query);
			boolean coordinates = m.matches();
			int hash = query.toLowerCase().hashCode();
			// A place given by name gets a latitude and longitude of its own, from its name.
			double lat = coordinates ? Double.parseDouble(m.group(1)) : Math.floorMod(hash, 140) - 70;
			double lon = coordinates ? Double.parseDouble(m.group(2)) : Math.floorMod(hash / 140, 360) - 180;
			data.put("request", list(map("query", query, "type", coordinates ? "LatLon" : "City")));
			LocalDate today = LocalDate.now();
			Map<String, Object> current = conditions(exchange, lat, lon, today);
			current.put("observation_time", String.format("%02d:00 AM", 6 + Math.floorMod(hash, 6)));
			data.put("current_condition", list(current));
			List<Object> forecast = new ArrayList<Object>();
			for (int i = 0; i < days; i++) {
				forecast.add(conditions(exchange, lat, lon, today.plusDays(i)));
			}
			data.put("weather", forecast);
		}
		send(exchange, "application/json; charset=utf-8", new Gson().toJson(map("data", data)).getBytes("UTF-8"));
	}

	/** The weather of one day at a place: warmer nearer the equator and in the hemisphere's summer. */
	private Map<String, Object> conditions(HttpExchange exchange, double lat, double lon, LocalDate day) {
		int seed = day.getDayOfYear() + (int) Math.round(lat * 3 + lon * 7);
		int cloud = Math.floorMod(seed * 37, 101);
		int kind = Math.min(cloud / 25, 3);
		double season = 8 * Math.min(1, Math.abs(lat) / 45) * Math.signum(lat)
				* Math.cos(2 * Math.PI * (day.getDayOfYear() - 196) / 365.25);
		int temp = (int) Math.round(36 - Math.abs(lat) / 2 + season) - 2 * kind;
		String host = exchange.getRequestHeaders().getFirst("Host");
		return map("date", day.toString(), "temp_C", String.valueOf(temp), "tempMaxC", temp + 4,
				"tempMinC", temp - 4, "cloudcover", cloud, "humidity", 30 + cloud / 2,
				"pressure", String.valueOf(1020 - cloud / 5), "windspeedKmph", String.valueOf(5 + Math.floorMod(seed * 13, 25)),
				"lang_ar", list(map("value", ARABIC[kind])),
				"weatherIconUrl", list(map("value", "http://" + host + "/icons/" + KINDS[kind] + ".png")));
	}

	/** A 16 x 16 PNG of the kind's one colour. */
	private void icon(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		for (int kind = 0; kind < KINDS.length; kind++) {
			if (path.equals("/icons/" + KINDS[kind] + ".png")) {
				BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
				Graphics g = image.getGraphics();
				g.setColor(COLOURS[kind]);
				g.fillRect(0, 0, 16, 16);
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				send(exchange, "image/png", png.toByteArray());
				return;
			}
		}
		exchange.sendResponseHeaders(404, -1);
		exchange.close();
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static List<Object> list(Object item) {
		return Collections.singletonList(item);
	}

	private static Map<String, Object> map(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}
}
