/*
 * Builds the pre-race screen once, then drives it from show, a one-second update and its buttons.
 * show rebuilds the ranking rows from FBManager's list and the player's own row, then draws the
 * lives; the update redraws the lives each second, closes the no-life offer once a life exists and
 * rebuilds the rows when the list length changes. start is the gate to a race: it spends and saves
 * one of Global.dailyLife, or opens the offer whose buttons call App.pay.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.time.Clock;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.engine.world3d.node.text.TextSprite;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Fbutton;
import com.solbelor.racingmoto.app.Global;
import com.solbelor.racingmoto.app.ListNode;
import com.solbelor.racingmoto.app.ui.element.BlackMask;
import com.solbelor.racingmoto.facebook.FBConstants;
import com.solbelor.racingmoto.facebook.FBManager;
import com.solbelor.racingmoto.facebook.FBUserItem;
import com.solbelor.racingmoto.utils.Utils;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.util.ArrayList;

/**
 * The pre-race screen opened by the shop's Play: the friends' ranking, the player's best, the
 * lives and the time to the next one, Start (spends a life), the life offers, invite and back.
 */
public class FacebookScene
{
	/**
	 * Names are drawn with these glyphs (ch_a..ch_z, num0..num9, ch_space); other characters are
	 * left out.
	 */
	private static final String NAME_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789 ";

	private final Scene2D _scene;
	private final Sprite2D _bg;
	private final ListNode _list;
	/**
	 * The ranking rows now in the list, kept so updateList can remove them before rebuilding.
	 */
	private final ArrayList<Sprite2D> _rows = new ArrayList<Sprite2D>();
	private Sprite2D _selfRow;
	/**
	 * One glyph per NAME_CHARS character, in the same order, so glyph i draws character i.
	 */
	private final TextureRegion[] _nameFont;
	private final TextSprite _lives, _lifeTime;
	private final BlackMask _offer;
	private final Sprite2D _lifeUp1, _lifeUp2;
	/**
	 * Milliseconds added up since the last once-a-second refresh.
	 */
	private long _tick;

	public FacebookScene()
	{
		_scene = SceneManager.getInstance().createScene2D("facebook_scene");
		_scene.setVisiable(false);

		String[] keys = new String[NAME_CHARS.length()];
		for (int i = 0; i < keys.length; i++)
		{
			char c = NAME_CHARS.charAt(i);
			// Example: 'a' maps to "ch_a", '7' to "num7" and ' ' to "ch_space".
			keys[i] = c == ' ' ? "ch_space" : Character.isDigit(c) ? "num" + c : "ch_" + c;
		}
		_nameFont = App.resources.getArray(keys);

		_bg = new Sprite2D(App.resources.get("fb_bg"));
		_scene.addChild(_bg);
		_bg.moveBLTo(0, 0);

		// ListNode's scroll shows items whose centre lies between y 360 and 800.
		_list = new ListNode();
		_list.setOrientation(true);
		// 440 high and placed at y 580, the list covers 360 to 800, the band in which ListNode
		// shows items.
		_list.setSize(420, 440);
		_scene.addChild(_list);
		_list.moveTo(240, 580);

		Sprite2D heart = new Sprite2D(App.resources.get("game_life_red"));
		_scene.addChild(heart);
		heart.moveTo(50, 235);
		_lives = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6",
				"num7", "num8", "num9", "xiegan"), "0123456789/");
		_scene.addChild(_lives);
		_lives.moveTo(110, 235);
		_lives.setAlign(2);
		_lifeTime = new TextSprite(App.resources.getArray("num0", "num1", "num2", "num3", "num4", "num5", "num6",
				"num7", "num8", "num9", "yinhao"), "0123456789'");
		_scene.addChild(_lifeTime);
		_lifeTime.moveTo(200, 235);
		_lifeTime.setAlign(2);
		_lifeTime.setScaleSelf(0.8f);

		Fbutton invite = addButton(_bg, "fb_invite", 380, 235);
		invite.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				// Without sign-in, checkSignIn has already sent the network alert or the login
				// message.
				if (checkSignIn())
					FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_INVITE);
			}
		});

		Fbutton start = addButton(_bg, "fb_start", 240, 130);
		start.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				start();
			}
		});

		Fbutton back = addButton(_bg, "shop_circle", 60, 807);
		back.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				back();
			}
		});

		// The offer shown when Start finds no life left.
		_offer = new BlackMask();
		_scene.addChild(_offer);
		_offer.prepare();
		_offer.setVisible(false);
		Sprite2D panel = new Sprite2D(App.resources.get("fb_nolife"));
		_offer.addChild(panel);
		panel.moveTo(240, 450);
		// The last argument is the Global.PAYDATA row: 5 the life pack, 3 and 4 the two raises of
		// the life limit.
		addPayButton(panel, "fb_lifepack", 520, 5);
		_lifeUp1 = addPayButton(panel, "fb_lifeup1", 440, 3);
		_lifeUp2 = addPayButton(panel, "fb_lifeup2", 360, 4);
		Fbutton cancel = addButton(panel, "cancel", 240, 280);
		cancel.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				_offer.setVisible(false);
			}
		});

		_bg.registeKeybackListener(new FkeybackListener()
		{
			@Override
			public boolean onKeyBack()
			{
				// Back closes the offer first; only a second back leaves the screen.
				if (_offer.isVisible())
					_offer.setVisible(false);
				else
					back();
				return true;
			}
		});

		_bg.registeUpdate(new IUpdateHandler()
		{
			@Override
			public void onUpdate()
			{
				_tick += Clock.frameDuration();
				// Once 1000 ms or more have added up, _tick restarts at 0 and any overshoot is
				// dropped: with 400 ms frames the refresh runs at 1200, 2400 and so on.
				if (_tick >= 1000)
				{
					_tick = 0;
					updateLives();
					// A life bought from the offer closes it.
					if (_offer.isVisible() && Global.dailyLife > 0)
						_offer.setVisible(false);
					// The ranking arrives from the Facebook answer after the screen opened.
					if (FBManager.getList().size() != _rows.size())
						updateList();
				}
			}
		});
	}

	/**
	 * Sign-in as the menu does it: the network alert without network, the login without a token.
	 * True when signed in.
	 */
	static boolean checkSignIn()
	{
		// Network is checked before the token, and at most one message is sent per call.
		if (!FBConstants.isNetWorkReady)
		{
			FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_NETWORK_ALERT);
		}
		else if (!FBConstants.isHaveToken)
		{
			FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_LOGIN);
		}
		else
		{
			return true;
		}
		return false;
	}

	private Fbutton addButton(Sprite2D parent, String key, float x, float y)
	{
		Fbutton button = new Fbutton(App.resources.get(key));
		parent.addChild(button);
		button.moveTo(x, y);
		return button;
	}

	private Fbutton addPayButton(Sprite2D panel, String key, float y, final int payIndex)
	{
		Fbutton button = addButton(panel, key, 240, y);
		button.registeClickListener(new FClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				App.resources.soundClick.play();
				App.pay(payIndex);
			}
		});
		return button;
	}

	/**
	 * The one gate for a race, also taken by the end screen's Again while this screen shows.
	 */
	void start()
	{
		// Lives that have come due since the last check are granted before the test, so they can
		// be spent here.
		App.ifGiveLife();
		if (Global.dailyLife > 0)
		{
			Global.dailyLife--;
			// Saved at once under the same key Global uses, so the spent life stays spent even if
			// Global is not saved.
			DefaultPreferenceUtil.setInt(App._ctx, "daily_life", Global.dailyLife);
			hide();
			App.director.startGame();
		}
		else
		{
			// The life-limit raises are offered until bought; PayHandler clears their flags.
			_lifeUp1.setVisible(DefaultPreferenceUtil.getBoolean(App._ctx, "exbuy1", true));
			// Both default to true, so a raise shows until its flag is set to false.
			_lifeUp2.setVisible(DefaultPreferenceUtil.getBoolean(App._ctx, "exbuy2", true));
			_offer.setVisible(true);
		}
	}

	private void back()
	{
		App.resources.soundClick.play();
		hide();
		// The shop is shown with "menu" as where it came from.
		App.director.shopScene.show("menu");
	}

	/**
	 * Lives as "3/5" and, while not full, the time to the next one as "9'05".
	 */
	private void updateLives()
	{
		App.ifGiveLife();
		_lives.setText(Global.dailyLife + "/" + Global.dailyLifeUp);
		// Clamped at 0; for 61 seconds the text is "1'01", the seconds padded to two digits.
		int s = Math.max(0, Global.remainingTime);
		_lifeTime.setText(s / 60 + "'" + (s % 60 < 10 ? "0" : "") + s % 60);
		// Full lives hide the countdown.
		_lifeTime.setVisible(Global.dailyLife < Global.dailyLifeUp);
	}

	private void updateList()
	{
		// Rows are removed and rebuilt whole rather than updated in place.
		for (int i = 0; i < _rows.size(); i++)
		{
			_rows.get(i).removeSelf();
		}
		_rows.clear();

		// The update handler calls this again only when the list length differs from _rows, so
		// same-length changes wait for the next show.
		ArrayList<FBUserItem> list = FBManager.getList();
		for (int i = 0; i < list.size(); i++)
		{
			Sprite2D row = createRow(list.get(i));
			_list.addChild(row);
			// Rows stand 70 apart from 765 down: rows 0 to 5 (765 to 415) start visible, row 6 at
			// 345 starts hidden until scrolled.
			float y = 765 - i * 70;
			row.moveTo(240, y);
			row.setVisible(y > 360);
			_rows.add(row);
		}
	}

	/**
	 * One ranking line: picture, name, score, and for a friend the send-a-life button.
	 */
	private Sprite2D createRow(final FBUserItem user)
	{
		Sprite2D row = new Sprite2D(App.resources.get("fb_item"));

		TextureRegion picture = FBManager.getTextureRegion(user.localImagePath);
		// Without a loaded picture for the user, the default head is drawn.
		Sprite2D head = new Sprite2D(picture != null ? picture : App.resources.get("fb_head"));
		row.addChild(head);
		head.move(-165, 0);

		TextSprite name = new TextSprite(_nameFont, NAME_CHARS);
		row.addChild(name);
		name.setAlign(1);
		// Lower-cased, then anything without a glyph is dropped: "Ann-Marie 2" becomes "annmarie
		// 2".
		name.setText(user.name.toLowerCase().replaceAll("[^a-z0-9 ]", ""));
		name.move(-40, 12);

		TextSprite score = Utils.createNumber();
		row.addChild(score);
		score.setAlign(1);
		score.setText(String.valueOf(user.score));
		score.move(-40, -14);
		score.setScaleSelf(0.7f);

		// The player's own line, both in the list and the separate self row, gets no send button.
		if (!user.uid.equals(FBConstants.selfUser.uid))
		{
			Fbutton send = new Fbutton(App.resources.get("fb_sendlife"));
			row.addChild(send);
			send.move(150, 0);
			send.registeClickListener(new FClickListener()
			{
				@Override
				public void onClick(float x, float y)
				{
					App.resources.soundClick.play();
					// One life an hour may be sent (App.ifSendLife).
					if (checkSignIn() && App.ifSendLife())
					{
						// The receiver is stored before the message is sent, for the handler to
						// read.
						FBConstants.giftRequestId = user.uid;
						FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SEND_GIFT);
					}
				}
			});
		}
		return row;
	}

	public void show()
	{
		_scene.setVisiable(true);
		_offer.setVisible(false);
		_list.setMask(true);
		// Rows and the self row are rebuilt on every show, with the old self row removed first so
		// only one exists.
		updateList();

		if (_selfRow != null)
			_selfRow.removeSelf();
		_selfRow = createRow(FBConstants.selfUser);
		_bg.addChild(_selfRow);
		_selfRow.moveTo(240, 310);

		updateLives();
		App.resources.musicMenuBg.play();
	}

	public void hide()
	{
		_scene.setVisiable(false);
		// Hiding pauses the menu music that show started.
		App.resources.musicMenuBg.pause();
	}
}
