/*
 * Shared static state for the social features. It holds message codes for FBHandler, numbered
 * consecutively from 0, and fields that carry parameters or flags alongside those messages. It
 * also holds preference key names for the player's saved data and shared text-drawing objects. Its
 * fields match FBConstants one for one, but the two classes keep separate static values.
 */
package com.solbelor.racingmoto.facebook;

import android.graphics.Paint;
import android.os.Handler;

import com.solbelor.glengine3d.engine.world3d.node.text.TextBoard;
import com.solbelor.glengine3d.engine.world3d.node.text.font.Font;

public class FBConstant {
	/**
	 * Each code is one more than the one before, so FB_SHOW_TOAST is 11, and inserting a code in
	 * the middle renumbers every code after it.
	 */
	public static final int FB_LOGIN = 0;
	public static final int FB_LOGOUT = FB_LOGIN + 1;
	public static final int FB_SHARE = FB_LOGOUT + 1;
	public static final int FB_INVITE = FB_SHARE + 1;
	public static final int FB_SEND_GIFT = FB_INVITE + 1;
	public static final int FB_SHOW_NETWORK_ALERT = FB_SEND_GIFT + 1;
	public static final int FB_GET_ALL_SCORE = FB_SHOW_NETWORK_ALERT + 1;
	public static final int FB_UPLOAD_SCORE = FB_GET_ALL_SCORE + 1;
	public static final int FB_LOAD_IMAGE = FB_UPLOAD_SCORE + 1;
	public static final int FB_SHOW_PROGRESS = FB_LOAD_IMAGE + 1;
	public static final int FB_DISMISS_PROGRESS = FB_SHOW_PROGRESS + 1;
	public static final int FB_SHOW_TOAST = FB_DISMISS_PROGRESS + 1;

	/**
	 * Stays null until assigned elsewhere, and any sendEmptyMessage on it before then throws
	 * NullPointerException.
	 */
	public static Handler FBHandler = null;
	public static String cachePathString = "";
	public static boolean isHaveToken = false;
	public static boolean isNetWorkReady = false;
	public static int isClickLogin = 0;
	public static int uploadScore = 0;

	public static String httpURL = "";
	public static String toastString = "";

	public static String giftToUserId = "";
	public static String giftRequestId = "";

	/**
	 * These key names are not final, so changing one at runtime changes where the values are read
	 * and written.
	 */
	public static String FBDATA_MAXSCORE = "fbmaxscore";
	public static String FBDATA_UID = "fbuid";
	public static String FBDATA_NAME = "fbname";
	public static String FBDATA_IMAGE = "fbimage";

	public static FBUserItem selfUser = null;

	public static Font pubFont = null;
	public static Paint pubPaint = null;
	public static TextBoard allText = null;
	public static Paint paint = new Paint();
}
