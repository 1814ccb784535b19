// Stands in for the app's remote API server: the upload, emoticon pack and file paths.
package com.quaviro.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class MediaApi {
	/** The magic an AMR-NB file starts with, and the speech bytes of each frame type (0-15) after its TOC byte. */
	private static final String AMR = "#!AMR\n";
	private static final int[] FRAME = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 6, 5, 5, 0, 0, 0, 0 };

	/** Uploaded files by the name they are served under ("files/<name>"). */
	static final class State {
		final Map<String, Req.Upload> files = new HashMap<String, Req.Upload>();
		int last;
	}

	static void addTo(StubServer s) {
		s.route("upload/image", r -> uploaded(r, "pid"));
		s.route("upload/imageWithCut", r -> uploaded(r, "pid"));
		s.route("upload/audio", r -> uploaded(r, "audioId"));
		s.route("upload/images", MediaApi::images);
		s.route("star/emoticons/packages", MediaApi::packages);
		s.route("files/*", MediaApi::file);
	}

	/** Keeps the "file" part (cut to point "+x+y" and size "WxH" when both are sent, size not 0); answers its name. */
	private static String keep(Req r) {
		r.self();
		Req.Upload f = r.files.get("file");
		if (f == null) {
			throw new StubServer.ApiError(StubServer.ERROR_MISSING_PARAM, "missing parameter: file");
		}
		if (r.get("point") != null && r.get("size") != null && !r.get("size").startsWith("0x")) {
			f = cut(f, r.get("point").split("\\+"), r.get("size").split("x"));
		}
		State st = r.store.area(State.class);
		String name = f.name.lastIndexOf('.') > 0 ? f.name.substring(f.name.lastIndexOf('.')) : "";
		name = "up" + (++st.last) + name.toLowerCase();
		st.files.put(name, f);
		return name;
	}

	private static Req.Upload cut(Req.Upload f, String[] point, String[] size) {
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(f.data));
			int x = Integer.parseInt(point[1]), y = Integer.parseInt(point[2]);
			int w = Math.min(Integer.parseInt(size[0]), img.getWidth() - x), h = Math.min(Integer.parseInt(size[1]), img.getHeight() - y);
			return new Req.Upload(f.name, "image/png", png(img.getSubimage(x, y, w, h), "png"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** {"pid"|"audioId": name, "url"}, read by UploadFileTask. */
	private static JsonElement uploaded(Req r, String key) {
		String name = keep(r);
		JsonObject o = new JsonObject();
		o.addProperty(key, name);
		o.addProperty("url", r.base() + "files/" + name);
		return o;
	}

	/** [{"id": name, "url"}], read by UploadTask / ResultParser.parseUploadPic. */
	private static JsonElement images(Req r) {
		JsonArray a = new JsonArray();
		a.add(uploaded(r, "id"));
		return a;
	}

	/** {"packages": [{title, description, banner, cover, downloadUrl}]} from offset and size, read by GetEmoticonsTask. */
	private static JsonElement packages(Req r) {
		JsonArray packs = r.store.data.getAsJsonObject("media").getAsJsonArray("packs");
		int offset = r.get("offset") == null ? 0 : Integer.parseInt(r.get("offset"));
		int size = r.get("size") == null ? packs.size() : Integer.parseInt(r.get("size"));
		JsonArray out = new JsonArray();
		for (int i = offset; i < Math.min(packs.size(), offset + size); i++) {
			JsonObject p = packs.get(i).getAsJsonObject();
			JsonObject o = new JsonObject();
			o.addProperty("id", p.get("id").getAsInt());
			o.addProperty("title", p.get("title").getAsString());
			o.addProperty("description", p.get("description").getAsString());
			o.addProperty("banner", r.base() + "files/" + p.get("name").getAsString() + "_banner.png");
			o.addProperty("cover", r.base() + "files/" + p.get("name").getAsString() + "_cover.png");
			o.addProperty("downloadUrl", r.base() + "files/" + p.get("name").getAsString() + ".zip");
			out.add(o);
		}
		JsonObject o = new JsonObject();
		o.add("packages", out);
		return o;
	}

	/**
	 * An uploaded file, else (for a name not of an upload) one made from its name: a small image
	 * (png, jpg), a short AMR clip (amr, aac, mp3) or an emoticon pack's zip (pack name + ".zip").
	 */
	private static JsonElement file(Req r) {
		String name = r.path.substring("files/".length());
		Req.Upload f = r.store.area(State.class).files.get(name);
		if (f != null) {
			return r.answer(f.type, f.data);
		}
		String ext = name.matches("up\\d+\\..*") ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "png":
			return r.answer("image/png", png(image(name), "png"));
		case "jpg":
		case "jpeg":
			return r.answer("image/jpeg", png(image(name), "jpg"));
		case "amr":
		case "aac":
		case "mp3":
			return r.answer("audio/" + (ext.equals("mp3") ? "mpeg" : ext), amr());
		case "zip":
			for (JsonElement e : r.store.data.getAsJsonObject("media").getAsJsonArray("packs")) {
				if (name.equals(e.getAsJsonObject().get("name").getAsString() + ".zip")) {
					return r.answer("application/zip", zip(e.getAsJsonObject()));
				}
			}
		}
		throw new StubServer.ApiError(StubServer.ERROR_NO_PATH, "no such file: " + name);
	}

	/** A 16x16 image of one colour taken from the name. */
	private static BufferedImage image(String name) {
		BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(new Color(name.hashCode() & 0xffffff));
		g.fillRect(0, 0, 16, 16);
		return img;
	}

	private static byte[] png(BufferedImage img, String format) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, format, out);
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * The whole seconds (rounded) of an uploaded AMR clip, else 0: after the magic, frames of 20 ms,
	 * each its TOC byte and the bytes of its frame type (bits 3-6).
	 */
	static int seconds(Req r, String name) {
		Req.Upload f = r.store.area(State.class).files.get(name);
		byte[] d = f == null ? new byte[0] : f.data;
		int frames = 0;
		if (new String(d, 0, Math.min(d.length, AMR.length()), StandardCharsets.US_ASCII).equals(AMR)) {
			for (int i = AMR.length(); i < d.length; i += 1 + FRAME[(d[i] >> 3) & 0xf]) {
				frames++;
			}
		}
		return (frames * 20 + 500) / 1000;
	}

	/** One second of AMR-NB silence: the magic, then 50 frames of 12.2 kbit/s. */
	private static byte[] amr() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(AMR.getBytes(StandardCharsets.US_ASCII));
		for (int i = 0; i < 50; i++) {
			out.write(0x3c);
			out.writeBytes(new byte[31]);
		}
		return out.toByteArray();
	}

	/**
	 * The pack as EmoticonsHelper reads it once unzipped: package.json (id, title, description,
	 * cover, icon, emoticons [{id, name, img}]), cover.png, icon.png and emoticons/<img>.
	 */
	private static byte[] zip(JsonObject pack) {
		JsonObject info = new JsonObject();
		for (String key : new String[] { "id", "title", "description", "emoticons" }) {
			info.add(key, pack.get(key));
		}
		info.addProperty("cover", "cover.png");
		info.addProperty("icon", "icon.png");
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			zip.putNextEntry(new ZipEntry("package.json"));
			zip.write(info.toString().getBytes(StandardCharsets.UTF_8));
			for (String img : new String[] { "cover.png", "icon.png" }) {
				zip.putNextEntry(new ZipEntry(img));
				zip.write(png(image(pack.get("name").getAsString() + img), "png"));
			}
			zip.putNextEntry(new ZipEntry("emoticons/"));
			for (JsonElement e : pack.getAsJsonArray("emoticons")) {
				String img = e.getAsJsonObject().get("img").getAsString();
				zip.putNextEntry(new ZipEntry("emoticons/" + img));
				zip.write(png(image(img), "png"));
			}
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
