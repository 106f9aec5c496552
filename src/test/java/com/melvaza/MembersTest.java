/*
 * Opens the members screen from the main menu and checks its paging against the seed data. The
 * first page shows ten rows, pulling up at the end adds the rest, and pulling down at the top
 * reloads from page one. With the server stopped or the phone-state permission taken away, the
 * no-network icon and a toast appear instead.
 */
package com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

/** The members present, page by page, pulled up and down. */
public class MembersTest extends AppTestBase {

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once header or footer views are added;
	 * unwrapping counts only the members.
	 */
	private static ListAdapter rows(PullToRefreshListView list) {
		ListAdapter adapter = list.getRefreshableView().getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * Zero before any adapter has been set.
	 */
	private static int rowCount(PullToRefreshListView list) {
		return rows(list) == null ? 0 : rows(list).getCount();
	}

	/** A finger dragged dy pixels over the list, then lifted. */
	private static void drag(PullToRefreshListView list, float dy) {
		// Twenty moves, 10 ms apart, then a lift at 210 ms. Each move goes dy/20 further; with dy
		// = -800, the finger moves up 40 pixels per step. A negative dy pulls up, a positive dy
		// pulls down.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 210, MotionEvent.ACTION_UP, x, y + dy, 0));
	}

	private static void scrollTo(PullToRefreshListView list, int position) {
		// Idling the main looper for 100 ms lets the list lay out at its new position before the
		// drag.
		list.getRefreshableView().setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
	}

	@Test
	public void pagesLoadOnOpeningAndOnPullingUpAndDown() {
		Activity members = open(loggedIn("admin", "123456"), R.id.ib_user_management);
		PullToRefreshListView list = members.findViewById(R.id.lv_current_info);
		// The first page holds ten rows.
		waitUntil(() -> rowCount(list) == 10);
		// The total comes from the server and counts members beyond the first page.
		assertEquals("12", text(members, R.id.tv_current_people_num));
		View row = rows(list).getView(0, null, list.getRefreshableView());
		assertEquals("小明", ((TextView) row.findViewById(R.id.tv_member_nick)).getText().toString());
		assertEquals("2024-06-01 09:00", ((TextView) row.findViewById(R.id.tv_member_start)).getText().toString());
		assertEquals("02", ((TextView) row.findViewById(R.id.tv_member_status)).getText().toString());

		// Asking for a position one past the last row puts the list at its end, where pulling up
		// loads more.
		scrollTo(list, rowCount(list));
		drag(list, -2 * list.getHeight());
		// The second page adds the remaining two members: 10 + 2 = 12.
		waitUntil(() -> rowCount(list) == 12);

		scrollTo(list, 0);
		drag(list, 2 * list.getHeight());
		// Pulling down replaces the rows with page one again, so the count returns to 10 rather
		// than growing to 22.
		waitUntil(() -> rowCount(list) == 10);
		assertEquals("小明", ((TextView) rows(list).getView(0, null, list.getRefreshableView())
				.findViewById(R.id.tv_member_nick)).getText().toString());
	}

	@Test
	public void withNoReplyTheNoNetworkIconShowsAndTheRowsStay() {
		Activity members = open(loggedIn("admin", "123456"), R.id.ib_user_management);
		PullToRefreshListView list = members.findViewById(R.id.lv_current_info);
		waitUntil(() -> rowCount(list) == 10);
		// With the server gone, the next page request gets no reply.
		server.stop();
		scrollTo(list, rowCount(list));
		drag(list, -2 * list.getHeight());
		waitUntil(() -> shown(members, R.id.iv_current_network));
		assertEquals("场馆信息搜索失败!", toast());
		// The rows loaded before the failure stay in place.
		assertEquals(10, rowCount(list));
	}

	@Test
	public void withoutPhoneStateTheNoNetworkIconShows() {
		Activity main = loggedIn("admin", "123456");
		// Denied after logging in, so only the members request fails.
		denyPhoneState();
		Activity members = open(main, R.id.ib_user_management);
		waitUntil(() -> shown(members, R.id.iv_current_network));
		assertEquals("场馆信息搜索失败!", toast());
	}
}
