/*
 * Builds a score leaderboard from a JSON array and keeps the player's record in
 * FBConstants.selfUser in step with it. It also caches avatar textures from downloaded files.
 * resetList parses the entries into FBUserItems sorted by score and merges the player's own entry.
 * It then either asks for a score upload or starts image downloads one missing file at a time.
 * initSelfUserData must run before resetList or checkScore, and FBConstants.FBHandler must be set
 * because both post messages. After releaseAll the list and cache are null, so every other method
 * here throws NullPointerException, apart from isFileExist, httpTOLoacl, initSelfUserData and
 * checkScore.
 */
package com.solbelor.racingmoto.facebook;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solbelor.glengine3d.opengl.texture.Texture;
import com.solbelor.glengine3d.opengl.texture.TextureManager;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.glengine3d.opengl.texture.TextureRegionManager;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBManager {
	private static ArrayList<FBUserItem> _rankList = new ArrayList<FBUserItem>();
	private static HashMap<String, TextureRegion> _textureRegion = new HashMap<String, TextureRegion>();

	private static int _loadImageStep = 0;

	/**
	 * Replaces the whole list and resets _loadImageStep to 0, so the image scan starts again from
	 * the top entry.
	 */
	public static void resetList(JSONArray jsa) {
		_rankList.clear();
		_loadImageStep = 0;

		if (jsa != null) {
			int size = jsa.length();

			for (int i = 0; i < size; i++) {
				// Each entry has its own try block, so an entry missing a key such as "score" or
				// "picture" throws JSONException and is skipped. Entries that follow are still
				// parsed.
				try {
					JSONObject entry = jsa.getJSONObject(i);
					if (entry != null) {
						JSONObject tempUser = entry.getJSONObject("user");

						if (tempUser != null) {
							FBUserItem FBui = new FBUserItem();
							FBui.score = entry.getInt("score");
							FBui.uid = tempUser.getString("id");
							FBui.name = tempUser.getString("name");

							JSONObject tempPic = tempUser.getJSONObject("picture");
							if (tempPic != null) {
								JSONObject picData = tempPic.getJSONObject("data");
								if (picData != null) {
									// The image path is set only for real pictures with a
									// non-empty URL, and otherwise stays "", which makes
									// checkIfNeedLoadImage skip that user.
									Boolean isSilhouette = picData.getBoolean("is_silhouette");
									if (!isSilhouette) {
										if (!picData.getString("url").equals("")) {
											FBui.imagePath = picData.getString("url");
											FBui.localImagePath = httpTOLoacl(FBui.imagePath);
											if (FBui.imagePath.charAt(4) == 's') {
												FBui.imagePath.replace("https:", "http:");
											}
										}
									}
								}
							}

							// keep the list sorted by score, highest first
							int rankS = _rankList.size();
							if (rankS != 0) {
								FBUserItem tmpFri;
								int p = 0;

								tmpFri = _rankList.get(p);
								// Moves past entries with a strictly higher score, so a new entry
								// goes before any equal scores. Example: for 90,50,50 a new 50
								// goes in at index 1; a new 10 runs p up to size 3 and is
								// appended.
								while ((tmpFri.score > FBui.score)) {
									p++;
									if (p < rankS) {
										tmpFri = _rankList.get(p);
									} else {
										break;
									}
								}
								_rankList.add(p, FBui);
							} else {
								_rankList.add(FBui);
							}

						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		int rankSize = _rankList.size();
		boolean ifNeedUpload = false;
		for (int i = 0; i < rankSize; i++) {
			FBUserItem fbui = _rankList.get(i);
			// Only the first entry with the player's uid is used. If the local score is higher it
			// is uploaded and image loading is held back. Otherwise the server score replaces the
			// local one.
			if (fbui.uid.equals(FBConstants.selfUser.uid)) {
				FBConstants.selfUser.name = fbui.name;
				FBConstants.selfUser.imagePath = fbui.imagePath;
				FBConstants.selfUser.localImagePath = fbui.localImagePath;

				if (FBConstants.selfUser.score > fbui.score) {
					Log.e("==========>", "score" + FBConstants.selfUser.score);
					FBConstants.uploadScore = FBConstants.selfUser.score;
					FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_UPLOAD_SCORE);
					ifNeedUpload = true;
				} else {
					FBConstants.selfUser.score = fbui.score;
				}
				break;
			}
		}
		if (!ifNeedUpload)
			checkIfNeedLoadImage();

	}

	/**
	 * Takes the text after the last '/'. For example ".../pic/abc.jpg" becomes cachePathString +
	 * "abc.jpg". String.split drops trailing empty pieces, so an empty URL is the case that
	 * returns "".
	 */
	public static String httpTOLoacl(String url) {
		String[] url_p = url.split("/");
		String name = url_p[url_p.length - 1];
		if (name == null || name.equals("")) {
			return "";
		} else {
			return FBConstants.cachePathString + name;
		}

	}

	/**
	 * Posts FB_LOAD_IMAGE for the first ranked user whose local image file is absent, so at most
	 * one download is requested per call. The scan resumes after the last requested user.
	 */
	public static void checkIfNeedLoadImage() {
		int rankSize = _rankList.size();
		if (_loadImageStep < rankSize) {
			for (int i = _loadImageStep; i < rankSize; i++) {
				FBUserItem fbui = _rankList.get(i);
				if (fbui.localImagePath != null && !fbui.localImagePath.equals("")) {
					if (!isFileExist(fbui.localImagePath)) {
						// The step moves past this user before the download happens, so a failed
						// download is not retried until resetList resets the step.
						_loadImageStep = i + 1;
						FBConstants.httpURL = fbui.imagePath;
						FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_LOAD_IMAGE);
						break;
					}
				}
			}
		}
	}

	public static Boolean isFileExist(String path) {
		if (new File(path).exists()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Both collections stay null afterwards and nothing here recreates them.
	 */
	public static void releaseAll() {
		_rankList.clear();
		_rankList = null;

		_textureRegion.clear();
		_textureRegion = null;

		FBConstants.selfUser = null;
	}

	/**
	 * imagePath is not persisted, so it always starts empty. A first run gets score 0, empty uid
	 * and name "me", and an empty uid matches no leaderboard entry from the server.
	 */
	public static void initSelfUserData(Context ctx) {
		FBConstants.selfUser = new FBUserItem();
		FBConstants.selfUser.score = DefaultPreferenceUtil.getInt(ctx, FBConstants.FBDATA_MAXSCORE, 0);
		FBConstants.selfUser.imagePath = "";
		FBConstants.selfUser.localImagePath = DefaultPreferenceUtil.getString(ctx, FBConstants.FBDATA_IMAGE, "");
		FBConstants.selfUser.uid = DefaultPreferenceUtil.getString(ctx, FBConstants.FBDATA_UID, "");
		FBConstants.selfUser.name = DefaultPreferenceUtil.getString(ctx, FBConstants.FBDATA_NAME, "me");
	}

	/**
	 * Saves the four persisted fields. It needs initSelfUserData to have run, or selfUser is null.
	 */
	public static void saveUserData(Context ctx) {
		DefaultPreferenceUtil.setInt(ctx, FBConstants.FBDATA_MAXSCORE, FBConstants.selfUser.score);
		DefaultPreferenceUtil.setString(ctx, FBConstants.FBDATA_IMAGE, FBConstants.selfUser.localImagePath);
		DefaultPreferenceUtil.setString(ctx, FBConstants.FBDATA_UID, FBConstants.selfUser.uid);
		DefaultPreferenceUtil.setString(ctx, FBConstants.FBDATA_NAME, FBConstants.selfUser.name);

	}

	/**
	 * key is a local file path. A cache hit is returned at once. Otherwise the file is decoded,
	 * loaded as a texture, wrapped in a region and cached. A missing file or a failed decode
	 * returns null and nothing is cached, so the next call tries again.
	 */
	public static TextureRegion getTextureRegion(String key) {
		TextureRegion re = _textureRegion.get(key);
		if (re == null) {
			if (isFileExist(key)) {
				Texture t = null;
				try {
					InputStream is = new BufferedInputStream(new FileInputStream(new File(key)));
					Bitmap bt = null;
					if (is != null)
						bt = BitmapFactory.decodeStream(is);
					is.close();

					if (bt != null)
						t = TextureManager.getInstance().loadBitmap(bt);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (t != null) {

					// The region spans 0,0 to 50,50 of the texture whatever the bitmap's actual
					// size.
					TextureRegion tr = TextureRegionManager.getInstance().createTextureRegion(t, 0.0F, 0.0F, 50.0F, 50.0F);
					_textureRegion.put(key, tr);
					re = tr;
				} else {
					re = null;
				}
			} else {
				re = null;
			}
		}
		return re;
	}

	/**
	 * Only raises the score. Without a token the higher score stays local, and resetList uploads
	 * it later if it beats the server entry.
	 */
	public static void checkScore(int score) {
		if (FBConstants.selfUser.score < score) {
			FBConstants.selfUser.score = score;
			if (FBConstants.isHaveToken) {
				FBConstants.uploadScore = FBConstants.selfUser.score;
				FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_UPLOAD_SCORE);
			}
		}
	}

	public static int getLength() {
		return _rankList.size();
	}

	/**
	 * Returns the live list rather than a copy, so caller changes alter the ranking used by
	 * checkIfNeedLoadImage.
	 */
	public static ArrayList<FBUserItem> getList() {
		return _rankList;
	}
}
