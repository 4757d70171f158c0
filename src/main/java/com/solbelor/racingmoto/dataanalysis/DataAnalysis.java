/*
 * Static wrappers that report game events to the Apsalar SDK. Most purchase, revive, login, invite
 * and share flows send a Pre... event when started and a Complete... event when finished. Counted
 * events send the current AnalysisStoreData counter and only then increment it, so the value sent
 * is the number of earlier occurrences. startSession and endSession open and close the SDK session
 * with API_KEY and SECRET, and getid returns the SDK's device id.
 */
package com.solbelor.racingmoto.dataanalysis;

import android.app.Activity;

import com.apsalar.sdk.Apsalar;
import com.solbelor.racingmoto.app.Global;

public class DataAnalysis {
	public static String API_KEY = "YOUR_APSALAR_API_KEY";
	public static String SECRET = "YOUR_APSALAR_SECRET";

	public static void startSession(Activity activity) {
		Apsalar.startSession(activity, API_KEY, SECRET);
	}

	public static void endSession() {
		Apsalar.endSession();
	}

	/**
	 * The count is sent before the increment, so the first start reports 0, the second 1, and so
	 * on.
	 */
	public static void startGame() {
		Apsalar.event("StartGame", "count",
				Integer.valueOf(AnalysisStoreData.startGameCount));
		AnalysisStoreData.startGameCount++;
	}

	public static void clickFreeCoinsAt(String pageName) {
		Apsalar.event("ClickFreeCoins", "pageName", pageName);
	}

	public static void getFreeCoins() {
		Apsalar.event("GetFreeCoins");
	}

	public static void unlockCar(int carIndex) {
		Apsalar.event("UnlockCar", "carIndex", Integer.valueOf(carIndex));
	}

	/**
	 * Sends a shared "PreToBuy" event whose type parameter tells the flows apart, then a second
	 * event named after column 0 of row productIndex of Global.PAYDATA. An index outside PAYDATA
	 * throws ArrayIndexOutOfBoundsException before that second event is sent.
	 */
	public static void preToBuyCoins(int productIndex) {
		Apsalar.event("PreToBuy", "type", "conins");
		Apsalar.event("PreToBuyCoins_" + Global.PAYDATA[productIndex][0]);
	}

	public static void completeBuyCoin(int productIndex) {
		Apsalar.event("CompleteBuy", "type", "conins");
		Apsalar.event("CompleteBuyCoins_" + Global.PAYDATA[productIndex][0]);
	}

	public static void preToBuyLifeLimit(int productIndex) {
		Apsalar.event("PreToBuy", "type", "facebook");
		Apsalar.event("PreToBuyLifeLimit_" + Global.PAYDATA[productIndex][0]);
	}

	public static void completeBuyLifeLimit(int productIndex) {
		Apsalar.event("CompleteBuy", "type", "facebook");
		Apsalar.event("CompleteBuyBuyLifeLimit_"
				+ Global.PAYDATA[productIndex][0]);
	}

	public static void preToRevive() {
		Apsalar.event("PreToBuy", "type", "revive");
	}

	public static void completeRevive() {
		Apsalar.event("CompleteBuy", "type", "revive");
	}

	public static void preFacebookLogin() {
		Apsalar.event("PreFacebookLogin");
	}

	public static void completeFacebookLogin() {
		Apsalar.event("CompleteFacebookLogin");
	}

	public static void prefacebookInvite() {
		Apsalar.event("PrefacebookInvite");
	}

	/**
	 * Like startGame, it sends the current inviteCount and then increments it, so the first invite
	 * reports 0.
	 */
	public static void completeFacebookInvite() {
		Apsalar.event("CompleteFacebookInvite");
		Apsalar.event("TotalInviteCount", "count",
				Integer.valueOf(AnalysisStoreData.inviteCount));
		AnalysisStoreData.inviteCount++;
	}

	public static void preFacebookShare() {
		Apsalar.event("PreFcebookShare");
	}

	public static void completeFacebookShare() {
		Apsalar.event("CompleteFcebookShare");
	}

	/**
	 * The count is read before the increment, so the first life sent reports 0.
	 */
	public static void sendLife() {
		Apsalar.event("facebookSendLife");
		Apsalar.event("facebookSendLifeCount", "count",
				Integer.valueOf(AnalysisStoreData.sendlifeCount));
		AnalysisStoreData.sendlifeCount++;
	}

	public static String getid() {
		return Apsalar.getDeviceId();
	}
}
