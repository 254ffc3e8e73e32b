/*
 * Turns backend replies into beans. JSON list replies go through parseMtvs or parseImages, which
 * read list, pn and total and wrap the result with paged; parseMediaInfo reads key=value lines
 * instead. Most public parse methods differ only in which helper they call and the page offset or
 * sort flag they pass. Image lists flagged as sorted become ComparableImageObject items put in
 * order with Collections.sort, while song items are plain Mtv beans built by parseMtv.
 */
package com.daltenix.client.callback;

import com.daltenix.client.bean.CategoryImageObject;
import com.daltenix.client.bean.ComparableImageObject;
import com.daltenix.client.bean.ImageObject;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.bean.PagedData;
import com.daltenix.client.bean.RecommendImageObject;
import com.daltenix.client.bean.SearchPromptObject;
import com.daltenix.client.media.MediaInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Parses the backend replies into beans. Every method returns null on text it cannot parse; a
 * PagedData always carries an ArrayList. List replies look like
 * {"total":T,"pn":P,"rn":R,"list":[...]}.
 */
public final class DataParser {

	/**
	 * Each entry is read as a string; the whole list forms page 1, and total is its length.
	 */
	public static PagedData parseHotKeywords(String content) {
		try {
			JSONArray list = new JSONObject(content).getJSONArray("list");
			ArrayList data = new ArrayList();
			for (int i = 0; i < list.length(); i++)
				data.add(list.getString(i));
			return paged(data, 1, data.size());
		} catch (Exception e) {
			return null;
		}
	}

	/** Charts; the page is the caller's. */
	public static PagedData parseBarList(int page, String content) {
		// The pn-derived page from parseImages is replaced by the caller's page.
		PagedData result = parseImages(content, true);
		if (result != null)
			result.page = page;
		return result;
	}

	public static PagedData parseCategoryBars(String content) {
		return parseImages(content, true);
	}

	public static PagedData parseBarSingerList(String content) {
		return parseImages(content, true);
	}

	/** Singers of a category; pn is 0-based, page 1-based. */
	public static PagedData parseSingerList(String content) {
		PagedData result = parseImages(content, false);
		// The +1 applies after parseImages' default, so pn 0 gives page 1 and a reply without pn
		// gives page 2.
		if (result != null)
			result.page += 1;
		return result;
	}

	/** Songs of a chart (pn 1-based). */
	public static PagedData parseMtvList(String content) {
		return parseMtvs(content, 0);
	}

	/** Songs of a category; pn is 0-based, page 1-based. */
	public static PagedData parseBarSongList(String content) {
		// Offset 1 maps the 0-based pn to a 1-based page: pn 2 becomes page 3.
		return parseMtvs(content, 1);
	}

	/** Songs by keyword or initials (pn 1-based). */
	public static PagedData parseMtvListBySong(String content) {
		return parseMtvs(content, 0);
	}

	/** Songs of a singer; page stays 0-based like pn (its users add 1). */
	public static PagedData parseMtvListBySinger(String content) {
		return parseMtvs(content, 0);
	}

	/** Recommended songs for random play. */
	public static PagedData parseRecMusic(String content) {
		return parseMtvs(content, 0);
	}

	public static PagedData parseSearchPrompts(String content) {
		try {
			JSONArray list = new JSONObject(content).getJSONArray("list");
			ArrayList data = new ArrayList();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				SearchPromptObject prompt = new SearchPromptObject();
				// A prompt without name or hot keeps null in that field.
				prompt.name = o.optString("name", null);
				prompt.hot = o.optString("hot", null);
				data.add(prompt);
			}
			return paged(data, 1, data.size());
		} catch (Exception e) {
			return null;
		}
	}

	/** data = [carousel, middle, bottom], each a list of RecommendImageObject by orderNum. */
	public static PagedData parseHotRecommend(String content) {
		try {
			JSONObject json = new JSONObject(content);
			ArrayList data = new ArrayList();
			// The three sections keep this fixed order, and a missing section still adds an empty
			// list, so data always has three entries and total is 3.
			String[] parts = { "carousel", "middle", "bottom" };
			for (int p = 0; p < parts.length; p++) {
				JSONArray list = json.optJSONArray(parts[p]);
				ArrayList items = new ArrayList();
				for (int i = 0; list != null && i < list.length(); i++) {
					JSONObject o = list.getJSONObject(i);
					RecommendImageObject item = new RecommendImageObject();
					fillImage(item, o);
					item.orderNum = o.optInt("orderNum");
					item.recomType = o.optInt("recomType");
					item.pic_1 = o.optString("pic_1", null);
					item.pic_2 = o.optString("pic_2", null);
					item.focusContent = o.optString("focusContent", null);
					JSONObject mtv = o.optJSONObject("mtv");
					if (mtv != null)
						item.mtv = parseMtv(mtv);
					items.add(item);
				}
				// Each section is sorted on its own, by the items' natural order.
				Collections.sort(items);
				data.add(items);
			}
			return paged(data, 1, data.size());
		} catch (Exception e) {
			return null;
		}
	}

	/** Tabs (CategoryImageObject) by orderNum, each with its categoryList of images. */
	public static PagedData parseClassifyBoard(String content) {
		try {
			JSONArray list = new JSONObject(content).getJSONArray("list");
			ArrayList data = new ArrayList();
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				CategoryImageObject tab = new CategoryImageObject();
				fillImage(tab, o);
				tab.orderNum = o.optInt("orderNum");
				// getJSONArray throws when a tab has no list, which makes the whole reply parse to
				// null.
				tab.categoryList = parseImageArray(o.getJSONArray("list"), true);
				data.add(tab);
			}
			Collections.sort(data);
			return paged(data, 1, data.size());
		} catch (Exception e) {
			return null;
		}
	}

	public static ImageObject parseImage(String content) {
		try {
			ImageObject image = new ImageObject();
			fillImage(image, new JSONObject(content));
			return image;
		} catch (Exception e) {
			return null;
		}
	}

	/** Lines "key=value": url, bitrate, size, sig (MediaInfo.parseSignature). */
	public static MediaInfo parseMediaInfo(String content) {
		if (content == null || content.length() == 0)
			return null;
		MediaInfo info = new MediaInfo();
		try {
			String[] lines = content.split("\n");
			for (int i = 0; i < lines.length; i++) {
				String line = lines[i].trim();
				int eq = line.indexOf('=');
				if (eq <= 0)
					continue;
				String key = line.substring(0, eq);
				String value = line.substring(eq + 1);
				// Unknown keys are ignored, and a key that repeats keeps its last value.
				if ("url".equals(key))
					info.url = value;
				else if ("bitrate".equals(key))
					info.bitrate = Integer.parseInt(value);
				else if ("size".equals(key))
					info.fileSize = Long.parseLong(value);
				else if ("sig".equals(key))
					info.sig = MediaInfo.parseSignature(value);
				else if ("rid".equals(key))
					info.rid = value;
				else if ("name".equals(key))
					info.name = value;
			}
		} catch (NumberFormatException e) {
			// A malformed bitrate or size discards the whole MediaInfo, not just that field.
			return null;
		}
		return info;
	}

	private static PagedData parseMtvs(String content, int pageOffset) {
		try {
			JSONObject json = new JSONObject(content);
			JSONArray list = json.getJSONArray("list");
			ArrayList data = new ArrayList();
			for (int i = 0; i < list.length(); i++)
				data.add(parseMtv(list.getJSONObject(i)));
			// page is pn (1 when missing) plus the offset; total falls back to the number of items
			// on this page when the reply has none.
			return paged(data, json.optInt("pn", 1) + pageOffset, json.optInt("total", data.size()));
		} catch (Exception e) {
			return null;
		}
	}

	private static Mtv parseMtv(JSONObject o) {
		Mtv mtv = new Mtv();
		// Missing strings become null, missing flags false and a missing date 0.
		mtv.rid = o.optString("rid", null);
		mtv.name = o.optString("name", null);
		mtv.artist = o.optString("artist", null);
		mtv.hasEcho = o.optBoolean("hasEcho");
		mtv.hasKdatx = o.optBoolean("hasKdatx");
		mtv.date = o.optLong("date");
		return mtv;
	}

	/** A list reply of images; sorted ones are ComparableImageObject by orderNum. */
	private static PagedData parseImages(String content, boolean sorted) {
		try {
			JSONObject json = new JSONObject(content);
			ArrayList data = parseImageArray(json.getJSONArray("list"), sorted);
			return paged(data, json.optInt("pn", 1), json.optInt("total", data.size()));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * JSONException is left to the caller, so one malformed element turns the whole reply into
	 * null.
	 */
	private static ArrayList parseImageArray(JSONArray list, boolean sorted) throws JSONException {
		ArrayList data = new ArrayList();
		for (int i = 0; i < list.length(); i++) {
			JSONObject o = list.getJSONObject(i);
			ImageObject image;
			// Only sorted lists read orderNum; unsorted ones keep the reply's order.
			if (sorted) {
				ComparableImageObject item = new ComparableImageObject();
				item.orderNum = o.optInt("orderNum");
				image = item;
			} else {
				image = new ImageObject();
			}
			fillImage(image, o);
			data.add(image);
		}
		if (sorted)
			Collections.sort(data);
		return data;
	}

	private static void fillImage(ImageObject image, JSONObject o) {
		image.id = o.optString("id", null);
		image.name = o.optString("name", null);
		image.inner = o.optString("inner", null);
		image.type = o.optInt("type");
		image.pic = o.optString("pic", null);
	}

	/**
	 * Every list result is built here, with data set to the list it is given.
	 */
	private static PagedData paged(ArrayList data, int page, int total) {
		PagedData result = new PagedData();
		result.data = data;
		result.page = page;
		result.total = total;
		return result;
	}
}
