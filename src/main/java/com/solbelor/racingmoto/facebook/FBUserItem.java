/*
 * Plain record for one leaderboard entry: uid, name, avatar URL, cached image path and score.
 */
package com.solbelor.racingmoto.facebook;

public class FBUserItem {
	public String uid = "";
	public String name = "";
	public String imagePath = "";// url
	public String localImagePath = "";// local
	public int score = 0;
}
