/*
 * Checks the course table, the course list and a course's detail as the seed data fills them. Each
 * test logs in as admin through a saved account, then opens screens from the main menu. It also
 * checks the failures seen when a restarted server no longer knows the session, and when the
 * phone-state permission is taken away.
 */
package com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvaza.view.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The week's course table, the course list and a course's detail. */
public class CoursesTest extends AppTestBase {

	/**
	 * Unlike the base class's text, this works on any view, such as a cell or row built outside a
	 * window.
	 */
	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Cells run row by row, seven to a row, so day is the column; row 1, day 3 is position 1*7+3 =
	 * 10. A null convertView makes the adapter inflate a fresh cell.
	 */
	private static View cell(GridView grid, int row, int day) {
		return grid.getAdapter().getView(row * 7 + day, null, grid);
	}

	/**
	 * setBackgroundColor leaves a ColorDrawable as the background, so the cast holds for both
	 * filled and blank cells.
	 */
	private static int colour(View cell) {
		return ((ColorDrawable) cell.getBackground()).getColor();
	}

	@Test
	public void theWeekTableHasARowForEachCourseOfTheBusiestDay() {
		Activity table = open(loggedIn("admin", "123456"), R.id.ib_course_list);
		GridView grid = table.findViewById(R.id.gv_course);
		// The adapter is set only once the server's reply has arrived.
		waitUntil(() -> grid.getAdapter() != null);
		assertEquals(7, grid.getNumColumns());
		// Three rows of seven cells, 21 in all; per the test's name, the busiest day has three
		// courses.
		assertEquals(3 * 7, grid.getAdapter().getCount());
		View first = cell(grid, 0, 0);
		assertEquals("动感单车", text(first, R.id.tv_grid_name));
		assertEquals("08:00-09:00", text(first, R.id.tv_grid_time));
		// Parsed the same way the adapter parses it, so the two ints match.
		assertEquals(Color.parseColor("#7ED321"), colour(first));
		assertEquals("瑜伽", text(cell(grid, 2, 0), R.id.tv_grid_name));
		// Day 3 has one course and day 6 none: blank cells.
		assertEquals("", text(cell(grid, 1, 3), R.id.tv_grid_name));
		assertEquals(Color.TRANSPARENT, colour(cell(grid, 1, 3)));
		assertEquals("", text(cell(grid, 0, 6), R.id.tv_grid_name));
	}

	@Test
	public void tappingACourseOpensItsDetail() {
		Activity courses = open(loggedIn("admin", "123456"), R.id.ib_course_maintenance);
		ListView list = courses.findViewById(R.id.lv_venue_maintain);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		// A fresh row for position 1 carries the click listener bound to that course.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("动感单车", text(row, R.id.tv_course_name));
		row.performClick();
		Activity detail = next(courses);
		// The row's phone field arrives at the detail screen as "venueId".
		assertEquals("c02", detail.getIntent().getStringExtra("venueId"));
		// The detail screen makes its own request, so its fields fill in later; the name is the
		// signal that they have.
		waitUntil(() -> !text(detail, R.id.tv_course_information_name).isEmpty());
		assertEquals("力健健身", text(detail, R.id.tv_course_information_name));
		assertEquals("团课", text(detail, R.id.tv_name));
		assertEquals("动感单车", text(detail, R.id.tv_course_venue_courseName));
		assertEquals("王教练", text(detail, R.id.tv_course_venue_coachName));
		assertEquals("13900001111", text(detail, R.id.tv_course_information_telephone));
		assertEquals("力健健身三楼", text(detail, R.id.tv_course_information_address));
		assertEquals("2020-01-01", text(detail, R.id.tv_course_venue_createDate));
		assertEquals("动感单车课程", text(detail, R.id.tv_course_information_content));
		// Its bz is null: the label keeps its own text.
		assertEquals("无", text(detail, R.id.tv_course_venue_contacBz));
		// The image container holds a single child.
		assertEquals(1, ((LinearLayout) detail.findViewById(R.id.linear_course_information_img)).getChildCount());
	}

	@Test
	public void aRefusedTableRequestShowsWhy() throws Exception {
		Activity main = loggedIn("admin", "123456");
		// The new server has the seeded data but not the session from the login, so the next
		// request is refused.
		restartServer();
		Activity table = open(main, R.id.ib_course_list);
		// The refusal sends the app back to the login screen with a toast.
		assertOpens(table, LoginActivity.class);
		assertEquals("请先登录", toast());
	}

	@Test
	public void withoutPhoneStateTheTableAndTheListFailAloud() {
		Activity main = loggedIn("admin", "123456");
		// Denied after logging in, so the login succeeds and only the later requests fail.
		denyPhoneState();
		open(main, R.id.ib_course_list);
		waitForToast("课表获取失败!");
		// The progress dialog is closed even though the request failed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		open(main, R.id.ib_course_maintenance);
		waitForToast("课程信息获取失败!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
