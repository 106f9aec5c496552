/*
 * Opens the venue-information screen from a logged-in main menu. It checks the details and labels
 * the screen fills in from the merchant reply. It also checks that a refused or failed request
 * leaves the first project label hidden.
 */
package com.melvaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.melvaza.view.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The venue screen. The map is drawn by a native engine that Robolectric doesn't run. */
public class VenueTest extends AppTestBase {

	@Test
	public void theVenueShowsItsDetailsFourLabelsAndThePhotos() {
		Activity venue = open(loggedIn("admin", "123456"), R.id.ib_venue_info);
		// The reply arrives asynchronously, so the checks wait until the name view has been
		// filled.
		waitUntil(() -> !text(venue, R.id.tv_information_name).isEmpty());
		assertEquals("力健健身", text(venue, R.id.tv_information_name));
		assertEquals("杭州市西湖区文三路1号", text(venue, R.id.tv_information_address));
		assertEquals("0571-88880001", text(venue, R.id.tv_information_telephone));
		assertEquals("综合健身馆", text(venue, R.id.tv_information_content));
		int[] labels = { R.id.tv_information_poject0, R.id.tv_information_poject1,
				R.id.tv_information_poject2, R.id.tv_information_poject3 };
		String[] titles = { "器械", "瑜伽", "动感单车", "游泳" };
		for (int i = 0; i < labels.length; i++) {
			assertTrue(shown(venue, labels[i]));
			assertEquals(titles[i], text(venue, labels[i]));
		}
		assertEquals(3, ((LinearLayout) venue.findViewById(R.id.linear_information_img)).getChildCount());
		// Set after the map has been centred and marked.
		assertEquals("2015-06-01", text(venue, R.id.tv_venue_createDate));
		assertEquals("张经理", text(venue, R.id.tv_venue_contactPerson));
		assertEquals("0571-88880001", text(venue, R.id.tv_venue_contacPhone));
	}

	@Test
	public void aRefusedRequestShowsWhy() throws Exception {
		Activity main = loggedIn("admin", "123456");
		// 请先登录 is MerchantServer's text for code 1103, sent when the request's tokenId isn't among
		// the tokens it has issued. The screen answers this by opening login.
		restartServer();
		Activity venue = open(main, R.id.ib_venue_info);
		assertOpens(venue, LoginActivity.class);
		assertEquals("请先登录", toast());
		assertFalse(shown(venue, R.id.tv_information_poject0));
	}

	@Test
	public void withoutPhoneStateTheRequestFailsAloud() {
		Activity main = loggedIn("admin", "123456");
		denyPhoneState();
		Activity venue = open(main, R.id.ib_venue_info);
		// The failure toast comes only after the request returns. The dismissed dialog and the
		// hidden first label then show that nothing was filled in.
		waitForToast("场馆信息失败!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shown(venue, R.id.tv_information_poject0));
	}
}
