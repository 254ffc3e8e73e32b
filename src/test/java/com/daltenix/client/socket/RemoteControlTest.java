/*
 * Exercises the remote-control protocol with real TCP clients on port 8384, once the main screen
 * has asked for NioServerService and the test has created and bound that service itself. Requests
 * are JSON strings built by song and command. Replies are polled off each socket, split where one
 * object ends and the next begins, and picked out by their cmd field in await. Each Client
 * registers in clients so that tearDown closes every socket before the player, the service and the
 * main screen are taken down. The PlaylistManager and FavoriteManager singletons are reset in
 * setUp because each test asserts exact list contents.
 */
package com.daltenix.client.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.common.util.CommonUtils;
import com.daltenix.client.Backend;
import com.daltenix.client.R;
import com.daltenix.client.bean.Mtv;
import com.daltenix.client.callback.FavoriteManager;
import com.daltenix.client.callback.PlaylistManager;
import com.daltenix.client.view.activity.ItemListActivity;
import com.daltenix.client.view.activity.PlayActivity;
import com.daltenix.client.view.widget.KwVideoView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/**
 * The phone remote control over a real socket on 127.0.0.1:8384: the main screen binds
 * NioServerService, commands go through MessageForwarder and EventBus to ItemListActivity and
 * MtvPlayerController, replies and broadcasts come back as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
	/**
	 * A singleton shared with the app's own code, so setUp empties its queue and history before
	 * each test.
	 */
	private final PlaylistManager playlist = PlaylistManager.getInstance();
	private ActivityController<ItemListActivity> main;
	private ServiceController<NioServerService> service;
	private ActivityController<PlayActivity> player;
	/**
	 * Every Client adds itself here in its constructor so that tearDown can close it; a test that
	 * closes a socket itself removes that client.
	 */
	private final List<Client> clients = new ArrayList<>();

	/** A phone: reads what the TV sends and splits it into JSON objects (the wire has no framing). */
	private final class Client {
		final Socket socket;
		final List<JSONObject> received = new ArrayList<>();
		/**
		 * Text from earlier reads that did not yet parse as a JSON object; it is put in front of
		 * the next read.
		 */
		private String pending = "";

		Client() throws IOException {
			Socket s = null;
			// Connecting is retried every 20 ms for up to 5 s; past that deadline the last
			// IOException is rethrown.
			long end = System.currentTimeMillis() + 5000;
			while (s == null) {
				try {
					s = new Socket("127.0.0.1", 8384);
				} catch (IOException e) { // the server thread may not listen yet
					if (System.currentTimeMillis() > end)
						throw e;
					sleep(20);
				}
			}
			socket = s;
			// A 5 ms read timeout makes poll return quickly: the SocketTimeoutException is how the
			// read loop ends while the connection stays open.
			socket.setSoTimeout(5);
			clients.add(this);
		}

		void send(String json) throws IOException {
			socket.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
			socket.getOutputStream().flush();
			sleep(50); // one request per read: the server parses all it reads as one object
		}

		private void poll() {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			try {
				InputStream in = socket.getInputStream();
				int n;
				// read returns -1 once the server closes the connection, which also ends the loop.
				while ((n = in.read(buf)) > 0)
					bytes.write(buf, 0, n);
			} catch (SocketTimeoutException e) {
				// nothing more for now
			} catch (IOException e) {
				throw new AssertionError(e);
			}
			pending += new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			// The lookbehind and lookahead cut between a closing and an opening brace without
			// consuming either, so {"cmd":1}{"cmd":2} becomes two parts.
			String[] parts = pending.split("(?<=\\})(?=\\{)");
			pending = "";
			for (String p : parts) {
				try {
					received.add(new JSONObject(p));
				} catch (JSONException e) {
					// Parts that fail to parse are joined back in order, so an object cut off by
					// the read completes on a later poll.
					pending += p; // incomplete, wait for the rest
				}
			}
		}

		/** Waits for the next message with this cmd and removes it. */
		JSONObject await(final int cmd) {
			// A one-element array lets the lambda hand back the match, since locals that a lambda
			// captures must be effectively final.
			final JSONObject[] found = new JSONObject[1];
			Backend.waitFor(() -> {
				poll();
				for (JSONObject o : received)
					if (o.optInt("cmd") == cmd) {
						found[0] = o;
						// Removing the match lets a later await for the same cmd find the next
						// reply; the method returns at once, so the loop never steps on after the
						// removal.
						received.remove(o);
						return true;
					}
				return false;
			});
			return found[0];
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	private static String song(String rid, String name) {
		return "{\"rid\":\"" + rid + "\",\"name\":\"" + name + "\",\"artist\":\"歌手\",\"date\":1380000000000,"
				+ "\"hasEcho\":true,\"hasKdatx\":false}";
	}

	/**
	 * position goes into extraMessage as a string, and null data becomes an empty object:
	 * command(111, null, "") gives {"cmd":111,"extraMessage":"","time":1,"data":{},"userData":{}}.
	 */
	private static String command(int cmd, String data, String position) {
		return "{\"cmd\":" + cmd + ",\"extraMessage\":\"" + position + "\",\"time\":1,\"data\":"
				+ (data == null ? "{}" : data) + ",\"userData\":{}}";
	}

	/**
	 * Maps the app's list of Mtv objects to their rids, for comparison with a reply's list.
	 */
	private static List<String> rids(List<?> songs) {
		List<String> r = new ArrayList<>();
		for (Object o : songs)
			r.add(((Mtv) o).rid);
		return r;
	}

	/**
	 * Reads the rid of each object in a reply's data array, in order.
	 */
	private static List<String> rids(JSONObject reply) throws JSONException {
		List<String> r = new ArrayList<>();
		JSONArray a = reply.getJSONArray("data");
		for (int i = 0; i < a.length(); i++)
			r.add(a.getJSONObject(i).getString("rid"));
		return r;
	}

	/**
	 * The toasts use a custom view, so the text is read from its tvMessage child.
	 */
	private static String lastToast() {
		Toast t = ShadowToast.getLatestToast();
		return ((TextView) t.getView().findViewById(R.id.tvMessage)).getText().toString();
	}

	@Before
	public void setUp() {
		Backend.start();
		Backend.online();
		// History is on here so that the history commands have songs to list and remove.
		playlist.setHistoryEnabled(true);
		playlist.clearQueue();
		playlist.clearHistory();
		FavoriteManager.getInstance().clear();
		try {
			// Binding the port and closing it at once checks that it is free before the server
			// starts, so a clash fails with a clear message instead of clients reaching another
			// process.
			new java.net.ServerSocket(8384).close();
		} catch (IOException e) {
			throw new AssertionError("port 8384 is taken by another process (a start run?)", e);
		}
		main = Robolectric.buildActivity(ItemListActivity.class).setup();
		// The main screen binds the service; Robolectric does not run bound services, so the
		// test runs the one it asked for.
		Intent bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// The screen asked for the service through an Intent, and the test checks that it names
		// NioServerService.
		assertEquals(NioServerService.class.getName(), bound.getComponent().getClassName());
		// The service is created and bound with the very Intent the screen asked for.
		service = Robolectric.buildService(NioServerService.class, bound).create().bind();
	}

	@After
	public void tearDown() throws IOException {
		// Client sockets are closed first; then the player, the service and the main screen go
		// down in the reverse order of their creation.
		for (Client c : clients)
			c.socket.close();
		if (player != null)
			player.pause().stop().destroy();
		if (service != null)
			service.unbind().destroy();
		if (main != null)
			main.pause().stop().destroy();
	}

	@Test
	public void queueCommandsChangeTheQueueAndReplyWithIt() throws Exception {
		Client phone = new Client();
		// Every connection is first sent a 101; here its result of 205 and the toast on the TV are
		// checked as well.
		JSONObject hello = phone.await(101);
		assertEquals(205, hello.getInt("result"));
		Backend.waitFor(() -> lastToast().startsWith("成功连接  127.0.0.1:"));

		phone.send(command(102, song("MUSIC_1001", "月光下的约定"), ""));
		// For 102 the test checks the queue and the toast rather than waiting for a reply.
		Backend.waitFor(() -> playlist.getQueueSize() == 1);
		assertEquals("远程添加  月光下的约定 到待唱列表", lastToast());
		// 107 at positions 0 and then 1 appends the next two songs, and each is answered by a 212.
		phone.send(command(107, song("MUSIC_1002", "海风"), "0"));
		assertEquals(201, phone.await(212).getInt("result"));
		phone.send(command(107, song("MUSIC_1003", "回到从前"), "1"));
		phone.await(212);
		phone.send(command(111, null, ""));
		assertEquals(List.of("MUSIC_1001", "MUSIC_1002", "MUSIC_1003"), rids(phone.await(112)));

		// to top (behind the current song), with the position of MUSIC_1003
		phone.send(command(116, song("MUSIC_1003", "回到从前"), "2"));
		// 116 with position 2 moves MUSIC_1003 from index 2 to index 1, so [1001, 1002, 1003]
		// becomes [1001, 1003, 1002], and index 0 keeps the current song.
		assertEquals(List.of("MUSIC_1001", "MUSIC_1003", "MUSIC_1002"), rids(phone.await(112)));
		// a stale position or a position that is no number changes nothing but still answers
		phone.send(command(117, song("MUSIC_1003", "回到从前"), "2"));
		assertEquals(3, rids(phone.await(112)).size());
		phone.send(command(117, song("MUSIC_1003", "回到从前"), "x"));
		assertEquals(3, rids(phone.await(112)).size());
		// At position 1 the rid matches, and MUSIC_1003 is removed.
		phone.send(command(117, song("MUSIC_1003", "回到从前"), "1"));
		assertEquals(List.of("MUSIC_1001", "MUSIC_1002"), rids(phone.await(112)));
		// The reply and PlaylistManager hold the same two songs, so the reply reflects the real
		// queue.
		assertEquals(List.of("MUSIC_1001", "MUSIC_1002"), rids(playlist.getPlayQueue()));

		// sing a queued song: the player opens on it
		phone.send(command(115, song("MUSIC_1002", "海风"), "1"));
		// 115 with position 1 moves MUSIC_1002 to the front, and the main screen starts
		// PlayActivity with it as the mtv extra.
		assertEquals("MUSIC_1002", rids(phone.await(112)).get(0));
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(PlayActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("MUSIC_1002", ((Mtv) started.getSerializableExtra("mtv")).rid);
	}

	@Test
	public void favouriteAndHistoryCommandsChangeTheirListsAndReply() throws Exception {
		Client phone = new Client();
		phone.await(101);
		phone.send(command(121, null, ""));
		assertEquals(201, phone.await(122).getInt("result")); // no favourites yet

		// Like 102, 109 is checked through the manager rather than through a reply.
		phone.send(command(109, song("MUSIC_1004", "夜空"), ""));
		Backend.waitFor(() -> FavoriteManager.getSongs().size() == 1);
		phone.send(command(104, null, ""));
		assertEquals(List.of("MUSIC_1004"), rids(phone.await(105)));
		// With one favourite now stored, 121 queues it, which the queue size and the toast
		// confirm.
		phone.send(command(121, null, ""));
		Backend.waitFor(() -> playlist.getQueueSize() == 1);
		assertEquals("成功添加 1 首歌曲", lastToast());
		// 108 removes the favourite at position 0 and is answered with a 213.
		phone.send(command(108, song("MUSIC_1004", "夜空"), "0"));
		assertEquals(201, phone.await(213).getInt("result"));
		assertTrue(FavoriteManager.getSongs().isEmpty());

		// history: the song played before the current one
		playlist.clearQueue();
		// Two playNow calls leave MUSIC_1001 current and MUSIC_1005 in the history, so 113 lists
		// only MUSIC_1005.
		playlist.playNow(mtv("MUSIC_1005"));
		playlist.playNow(mtv("MUSIC_1001"));
		phone.send(command(113, null, ""));
		assertEquals(List.of("MUSIC_1005"), rids(phone.await(114)));
		// 119 with history position 0 queues MUSIC_1005 behind the current song.
		phone.send(command(119, song("MUSIC_1005", "远方的路"), "0"));
		phone.await(114);
		assertEquals(List.of("MUSIC_1001", "MUSIC_1005"), rids(playlist.getPlayQueue()));
		// only the same rid counts, not one that merely ends the same
		phone.send(command(120, song("1005", "远方的路"), "0"));
		assertEquals(List.of("MUSIC_1005"), rids(phone.await(114)));
		// With the exact rid the entry is removed, so the history is empty in both the reply and
		// the manager.
		phone.send(command(120, song("MUSIC_1005", "远方的路"), "0"));
		assertEquals(List.of(), rids(phone.await(114)));
		assertEquals(0, playlist.getHistorySize());
	}

	private static Mtv mtv(String rid) {
		Mtv m = new Mtv();
		m.rid = rid;
		// name is set to the rid so that the song has a non-empty name.
		m.name = rid;
		return m;
	}

	@Test
	public void playerCommandsAnswer203WithoutPlayerAndDriveTheRunningOne() throws Exception {
		Client phone = new Client();
		// A second client tells replies to the sender apart from messages every client receives.
		Client other = new Client();
		phone.await(101);
		other.await(101);
		// With no PlayActivity yet, 2002 and then 2001 are each answered with 203; 2002 is sent as
		// a bare object with no data.
		phone.send("{\"cmd\":2002}");
		assertEquals(203, phone.await(2002).getInt("result"));
		phone.send(command(2001, song("MUSIC_1001", "月光下的约定"), ""));
		assertEquals(203, phone.await(2001).getInt("result"));

		// The preference is committed before PlayActivity is built so that it is in place when the
		// player starts.
		CommonUtils.putPrefInt("mtv_ori_accomp", 2).commit();
		// The queue's current song and the Intent's mtv extra carry the same rid; player commands
		// are sent only once the video plays.
		playlist.playNow(mtv("MUSIC_1001"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class);
		intent.putExtra("mtv", mtv("MUSIC_1001"));
		player = Robolectric.buildActivity(PlayActivity.class, intent).setup();
		final KwVideoView video = (KwVideoView) player.get().findViewById(R.id.surface);
		Backend.waitFor(video::isPlaying);

		// 2002 stops playback and its 210 reaches both clients; 2001 restarts it, and the other
		// client sees a 211.
		phone.send("{\"cmd\":2002}");
		Backend.waitFor(() -> !video.isPlaying());
		assertEquals(201, other.await(210).getInt("result")); // broadcast to every client
		phone.await(210);
		phone.send("{\"cmd\":2001}");
		Backend.waitFor(video::isPlaying);
		other.await(211);

		// original and accompaniment each set their own track, however often they come
		phone.send("{\"cmd\":2005}");
		// Each track command is followed by a 209 or 208 to the other client before the track is
		// checked: 2005 twice stays on track 1, and 2006 sets 2.
		other.await(209);
		assertEquals(1, video.getAudioTrack());
		phone.send("{\"cmd\":2005}");
		other.await(209);
		assertEquals(1, video.getAudioTrack());
		phone.send("{\"cmd\":2006}");
		other.await(208);
		assertEquals(2, video.getAudioTrack());
		// Only replies the sender has polled but not consumed are checked for a 203.
		assertFalse(phone.received.stream().anyMatch(o -> o.optInt("result") == 203));
	}

	@Test
	public void aMalformedRequestOrABrokenClientLeavesTheServerServing() throws Exception {
		Client phone = new Client();
		phone.await(101);
		// Broken JSON and a 117 with no song and no position come first, so the replies checked
		// later show that the server outlived both.
		phone.send("{not json at all");
		phone.send(command(117, null, "")); // no song, no position
		Client gone = new Client();
		gone.await(101);
		// A linger time of zero makes close reset the connection instead of closing it normally;
		// the client is dropped from clients because its socket is already closed.
		gone.socket.setSoLinger(true, 0);
		gone.socket.close(); // reset by the peer
		clients.remove(gone);

		// The queue is changed directly, and both the old client and a newly connected one get it
		// in their 112.
		playlist.addToQueue(mtv("MUSIC_1001"));
		phone.send(command(111, null, ""));
		assertEquals(List.of("MUSIC_1001"), rids(phone.await(112)));
		Client later = new Client();
		later.await(101);
		later.send(command(111, null, ""));
		assertEquals(List.of("MUSIC_1001"), rids(later.await(112)));
	}
}
