/*
 * Checks the pre-race Facebook screen opened from the shop: the friend ranking, the invite and
 * gift buttons, and how the Start button uses daily lives. FBManager.resetList supplies a
 * two-friend ranking that must appear sorted by score. With the network off, the invite shows a
 * dialog. With a token and network set, FBHandler is replaced by a recorder so the messages meant
 * for the SDK can be checked.
 */
package com.solbelor.racingmoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.facebook.FBConstants;
import com.solbelor.racingmoto.facebook.FBManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PreRaceJobTest
{
	@Test
	public void rankingLivesOffersSendLifeAndStart() throws Exception
	{
		GameDriver d = ShopJobsTest.shop();
		FBManager.resetList(new JSONArray("[{score:900,user:{id:'7',name:'Ann',picture:{data:{is_silhouette:true}}}},"
				+ "{score:1200,user:{id:'8',name:'Bob',picture:{data:{is_silhouette:true}}}}]"));
		ShopJobsTest.tapWait(d, 100, 712);
		String s = d.screen();
		// Bob's 1200 is listed above Ann's 900, with names lowercased in the dump, and lives show
		// 5/5.
		assertTrue(s, s.indexOf("\"bob\"") < s.indexOf("\"ann\"") && s.contains("\"1200\"") && s.contains("\"5/5\""));

		FBConstants.isNetWorkReady = false;
		ShopJobsTest.tapWait(d, 380, 235);
		assertNotNull(GameDriver.dialog());
		GameDriver.dialog().dismiss();

		// Signed in: the Facebook SDK's server can't be had, so its handler's messages are recorded.
		final List<Integer> sent = new ArrayList<Integer>();
		FBConstants.FBHandler = new Handler(Looper.getMainLooper())
		{
			@Override
			public void handleMessage(Message m)
			{
				sent.add(m.what);
			}
		};
		FBConstants.isNetWorkReady = true;
		FBConstants.isHaveToken = true;
		ShadowSystemClock.advanceBy(Duration.ofHours(1));
		ShopJobsTest.tapWait(d, 380, 235);
		ShopJobsTest.tapWait(d, 390, 765);
		ShopJobsTest.tapWait(d, 390, 695);
		// The three taps post exactly FB_INVITE then FB_SEND_GIFT, and the gift goes to id 8,
		// Bob's.
		assertEquals(Arrays.asList(FBConstants.FB_INVITE, FBConstants.FB_SEND_GIFT), sent);
		assertEquals("8", FBConstants.giftRequestId);

		Global.dailyLife = 0;
		ShopJobsTest.tapWait(d, 240, 130);
		s = d.screen();
		// With 0 lives, Start opens the life pack offer instead of the race.
		assertTrue(s, s.contains("fb_lifepack ") && s.contains("fb_lifeup1 ") && s.contains("fb_lifeup2 "));
		ShopJobsTest.tapWait(d, 240, 520);
		assertEquals(0, Global.dailyLife);
		ShopJobsTest.tapWait(d, 240, 280);
		// (240,520) leaves the lives at 0, and (240,280) closes the offer.
		assertTrue(!d.screen().contains("fb_nolife "));

		Global.dailyLife = 2;
		ShopJobsTest.tapWait(d, 240, 130);
		s = d.screen();
		assertTrue(s, s.contains("scene gameScene2D") && !s.contains("scene facebook_scene"));
		// With 2 lives, Start begins the race and spends one.
		assertEquals(1, Global.dailyLife);
	}
}
