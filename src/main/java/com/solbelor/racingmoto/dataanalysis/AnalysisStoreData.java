/*
 * Holds counters for the analytics events and stores four of them through DefaultPreferenceUtil.
 * load reads the paid, start-game, invite and send-life counts, using 0 when nothing is stored,
 * and save writes the same four back. payFrom and userGroup live only in memory. DataAnalysis
 * increments these fields, so load must run before reporting and save after it, or counts restart
 * at 0 on the next launch.
 */
package com.solbelor.racingmoto.dataanalysis;

import android.content.Context;

import com.solbelor.util.preference.DefaultPreferenceUtil;

public class AnalysisStoreData {
	/**
	 * These strings name the stored values, so renaming one makes load return the default 0 in
	 * place of the saved count.
	 */
	private static String PAID_COUNT_KEY = "deathracing2_paid_count_preference_key";
	private static String START_GAME_COUNT_KEY = "deathracing2_start_game_count_preference_key";
	private static String FACEBOOK_INVITE_COUNT_KEY = "deathracing2_facebook_invite_preference_key";
	private static String FACEBOOK_SENDLIFE_COUNT_KEY = "deathracing2_facebook_sendlife_preference_key";

	public static int paidCount = 0;
	public static String payFrom = "unknown";
	public static int startGameCount = 0;
	public static int userGroup = 0;
	public static int inviteCount = 0;
	public static int sendlifeCount = 0;

	public static void load(Context ctx) {
		paidCount = DefaultPreferenceUtil.getInt(ctx, PAID_COUNT_KEY, 0);
		startGameCount = DefaultPreferenceUtil.getInt(ctx,
				START_GAME_COUNT_KEY, 0);
		inviteCount = DefaultPreferenceUtil.getInt(ctx,
				FACEBOOK_INVITE_COUNT_KEY, 0);
		sendlifeCount = DefaultPreferenceUtil.getInt(ctx,
				FACEBOOK_SENDLIFE_COUNT_KEY, 0);
	}

	public static void save(Context ctx) {
		DefaultPreferenceUtil.setInt(ctx, PAID_COUNT_KEY, paidCount);
		DefaultPreferenceUtil.setInt(ctx, START_GAME_COUNT_KEY, startGameCount);
		DefaultPreferenceUtil.setInt(ctx, FACEBOOK_INVITE_COUNT_KEY,
				inviteCount);
		DefaultPreferenceUtil.setInt(ctx, FACEBOOK_SENDLIFE_COUNT_KEY,
				sendlifeCount);
	}

	/**
	 * payFrom is never persisted, so it falls back to "unknown" on each new process until one of
	 * these setters runs.
	 */
	public static void setPayFromFirstPurchasePage() {
		payFrom = "firstPurchasePage";
	}

	public static void setPayFromBankPage() {
		payFrom = "bankPage";
	}
}
