/*
 * Builds the main menu as a 2D scene with a background, a group of menu buttons under _gameNode2d
 * and a spinning coin wheel. Each button swaps to a pressed texture on down, then restores it,
 * plays the click sound and routes elsewhere on up. Each frame, the button group slides in from
 * x=480 and then the play sprite tilts; releasing play reverses the tilt, slides the group out to
 * the right and only then opens the shop scene. The animation state sits in static fields shared
 * by every instance, and show() calls reset() so the slide-in replays on each showing.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.handler.IUpdateHandler;
import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FUpListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.Fbutton;
import com.solbelor.racingmoto.app.ui.element.BlackMask;
import com.solbelor.racingmoto.facebook.FBConstants;

public class MenuScene
{
    public final String TAG_MENU_2D_BG = "menu2d_bg";

    public final Scene2D bgScene;

    private Sprite2D _play;
    private Sprite2D _junction;
    private Sprite2D _bg;
    private Sprite2D _achievement;

    private Sprite2D _facebook;
    private Sprite2D _help;
    private Sprite2D _setting;
    private Sprite2D _moreGames;
    private Sprite2D _freeCoin;
    private GameNode2D _gameNode2d;
    private GameNode2D _gameNode;
    private Sprite2D _coinWheel;

    /**
     * These flags are static, so they are shared across all MenuScene instances; reset() clears
     * every one except _count, which the slide-in handler zeroes itself once the group settles.
     */
    private static boolean _gameNodeOut = false;
    private static boolean _gameNodeIn = false;

    private static boolean _isPlayDown = false;

    private static int _count = 0;

    private static float _rotation1 = 0;
    private static float _rotation2 = 0;

    private static boolean _startRotate = false;

    public MenuScene()
    {
        // The scene must exist before init(), which creates nodes from it and adds sprites to it.
        bgScene = SceneManager.getInstance().createScene2D(TAG_MENU_2D_BG);
        init();
        // The login prompt is considered only when the network isn't ready or no token is held;
        // ifFacebookLogin() further requires a first-time user.
        if (!FBConstants.isNetWorkReady || !FBConstants.isHaveToken)
            ifFacebookLogin();

        // update() registers the per-frame animation and all button listeners; it runs once here
        // and those registrations stay in place for the life of the scene.
        update();
    }

    private void init()
    {
        _gameNode2d = bgScene.createNode();
        _gameNode = _gameNode2d.createNode();
        _bg = new Sprite2D(App.resources.get("background"));
        _play = new Sprite2D(App.resources.get("play"));
        _achievement = new Sprite2D(App.resources.get("achievement"));
        _junction = new Sprite2D(App.resources.get("connect"));
        _moreGames = new Sprite2D(App.resources.get("more-games"));
        _facebook = new Sprite2D(App.resources.get("facebook"));
        _help = new Sprite2D(App.resources.get("helpself"));
        _setting = new Sprite2D(App.resources.get("set"));
        _freeCoin = new Sprite2D(App.resources.get("free-coins"));
        _coinWheel = new Sprite2D(App.resources.get("coinwheel"));

        bgScene.addChild(_bg);
        bgScene.addChild(_gameNode);
        _gameNode.addChild(_gameNode2d);
        _gameNode.addChild(_freeCoin);
        _gameNode.addChild(_coinWheel);
        // The buttons sit under _gameNode2d so they slide together, while _freeCoin and _coinWheel
        // sit under _gameNode and are not moved by the slide.
        _gameNode2d.addChild(_play);
        _gameNode2d.addChild(_achievement);
        _gameNode2d.addChild(_junction);
        _gameNode2d.addChild(_moreGames);
        _gameNode2d.addChild(_facebook);
        _gameNode2d.addChild(_help);
        _gameNode2d.addChild(_setting);

        _bg.moveBLTo(0, 0);
        _play.moveBLTo(122, 185);
        // The play sprite starts tilted by -14.8 about the pivot (122, 181), the same pivot the
        // update handler uses for its later tilts.
        _play.rotate(-14.8f, 122, 181);
        _achievement.moveBLTo(124, 76);
        _junction.moveBLTo(116, 152);
        _facebook.moveBLTo(219, -1);
        _moreGames.moveBLTo(128, 0);
        _help.moveBLTo(408, 0);
        _setting.moveBLTo(310, 0);
        // Both coin sprites are placed with moveTo rather than moveBLTo, at the same point.
        _freeCoin.moveTo(365f, 821f);
        _coinWheel.moveTo(365, 821);

        _bg.registeKeybackListener(new FkeybackListener()
        {

            @Override
            public boolean onKeyBack()
            {
                App.exitGame();
                return false;
            }
        });
        _coinWheel.registeUpdate(new IUpdateHandler()
        {
            @Override
            public void onUpdate()
            {

                // Runs every frame, so the wheel turns by -1 per frame for as long as the handler
                // stays registered.
                _coinWheel.rotateSelf(-1);
            }
        });

        _coinWheel.registeClickListener(new FClickListener()
        {

            @Override
            public void onClick(float x, float y)
            {

                App.openOfferWall();

            }
        });
        // Sets the initial off-screen position and velocity that the slide-in animation starts
        // from.
        reset();
    }

    /**
     * Parks the button group at x=480 moving at -80 and clears the animation flags, so the update
     * handler replays the slide-in from the start.
     */
    public void reset()
    {
        _gameNode2d.setVisible(true);
        _gameNode2d.moveBLTo(480, 0);

        // The update handler adds 4 to this velocity each frame, so starting from -80 it reaches 0
        // after 20 frames and then turns rightward.
        _gameNode2d.setV(-80, 0);
        _gameNodeOut = false;
        _gameNodeIn = false;

        _isPlayDown = false;

        _rotation1 = 0;
        _rotation2 = 0;

        _startRotate = false;
    }

    /**
     * Runs only for a first-time user: it adds a login panel over a black mask. The panel goes
     * away when "later" is tapped, or on the first frame where both the network and the token are
     * ready.
     */
    private void ifFacebookLogin()
    {
        if (App.global.isFirstUser)
        {
            final Sprite2D bg = new Sprite2D(App.resources.get("login_bg"));
            bgScene.addChild(bg);
            final BlackMask blackMask = new BlackMask();
            final Fbutton facebookButton = new Fbutton(App.resources.get("login_fb_btn"));
            final Fbutton laterButton = new Fbutton(App.resources.get("login_later_btn"));
            facebookButton.registeClickListener(new FClickListener()
            {
                public void onClick(float x, float y)
                {
                    // Without network this sends FB_SHOW_NETWORK_ALERT. With network but no token it
                    // sends FB_LOGIN. With both, nothing is sent.
                    if (!FBConstants.isNetWorkReady)
                    {
                        FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_NETWORK_ALERT);
                    }
                    else
                    {
                        if (!FBConstants.isHaveToken)
                            FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_LOGIN);
                    }
                }

            });
            laterButton.registeClickListener(new FClickListener()
            {
                public void onClick(float x, float y)
                {
                    bg.removeSelf();
                    blackMask.removeSelf();
                }

            });
            bg.moveBLTo(100, 300);
            bg.setTouchable(true);
            bgScene.addChild(blackMask);
            bg.addChild(facebookButton);
            bg.addChild(laterButton);
            blackMask.prepare();
            // The mask is added to the scene, prepared, and set to intercept while the login panel
            // is up.
            blackMask.setIntercept(true);
            bg.move(-60, 0);
            facebookButton.moveBLTo(166, 360);
            laterButton.moveBLTo(166, 310);
            // The panel was added to the scene before the mask, so moveTop is called only after
            // both are in place.
            bg.moveTop();

            bg.registeUpdate(new IUpdateHandler()
            {
                @Override
                public void onUpdate()
                {

                    // This is polled each frame, so a login completed elsewhere closes the prompt
                    // without a tap.
                    if (FBConstants.isNetWorkReady && FBConstants.isHaveToken)
                    {
                        bg.removeSelf();
                        blackMask.removeSelf();
                    }

                }
            });
        }

    }

    /**
     * Registers the per-frame animation on _gameNode2d and the down/up listeners for every menu
     * button; the animation reads the static flags that reset() and the play button set.
     */
    public void update()
    {
        _gameNode2d.registeUpdate(new IUpdateHandler()
        {
            @Override
            public void onUpdate()
            {
                if (!_isPlayDown)
                {
                    if (!_gameNodeOut)
                    {
                        // The slide-in runs while velocity climbs by 4 per frame, so the group
                        // moves left past x=0, slows, reverses and comes back rightward.
                        _gameNode2d.setV(_gameNode2d.getVx() + 4, 0);
                        // _count records that the group has passed left of 0. The snap below
                        // therefore fires only on the way back, never on the first approach from
                        // 480, where left() is still above 0.
                        if (_gameNode2d.left() < 0)
                        {
                            _count++;
                        }
                        if (_count > 0 && _gameNode2d.getVx() > 0 && _gameNode2d.left() >= 0)
                        {

                            // Stopping and snapping to exactly 0 removes the overshoot; setting
                            // _gameNodeOut ends this branch for later frames.
                            _gameNode2d.setV(0, 0);
                            _gameNode2d.moveBLTo(0, 0);
                            // 开始赛车的旋转
                            _startRotate = true;
                            _count = 0;
                            _gameNodeOut = true;
                        }
                    }
                    if (_startRotate)
                    {

                        // The tilt runs while _rotation1 is at most 1.7, so it advances in 0.1
                        // steps about 17 or 18 times; float rounding decides the final step.
                        if (_rotation1 <= 1.7f)
                        {
                            _rotation1 += 0.1f;
                            _play.rotate(_rotation1, 122, 181);
                        }

                    }
                }
                else
                {
                    // Once play has been released, the tilt runs the other way in 0.1 steps until
                    // _rotation2 reaches -1.7. Only then does the slide-out begin.
                    if (_rotation2 > -1.7f)
                    {
                        _rotation2 -= 0.1f;
                        _play.rotate(_rotation2, 122, 181);
                    }
                    if (_rotation2 <= -1.7f)
                    {
                        if (!_gameNodeIn)
                        {
                            _gameNode2d.setV(-40, 0);
                            _gameNodeIn = true;
                        }
                        _gameNode2d.setV(_gameNode2d.getVx() + 4, 0);
                        // The screen switch waits until the group's left edge has passed 480, out
                        // to the right.
                        if (_gameNode2d.left() > 480)
                        {
                            App.director.hideMenu();
                            App.director.shopScene.show("menu");
                            App.resources.soundClick.play();
                        }
                    }
                }
            }
        });
        _play.registeDownListener(new FDownListener()
        {
            public void onDown(float x, float y)
            {
                _play.setTextureRegion(App.resources.get("playdown"));

            }
        });

        _play.registeUpListener(new FUpListener()
        {
            public void onUp(float x, float y)
            {
                _play.setTextureRegion(App.resources.get("play"));
                App.resources.soundClick.play();
                // Setting this flag is the only way the shown code starts the exit animation; the
                // switch to the shop is deferred until that animation finishes.
                _isPlayDown = true;

            }
        });
        _achievement.registeDownListener(new FDownListener()
        {

            @Override
            public void onDown(float x, float y)
            {
                _achievement.setTextureRegion(App.resources.get("achievement2"));

            }
        });
        _achievement.registeUpListener(new FUpListener()
        {

            @Override
            public void onUp(float x, float y)
            {

                _achievement.setTextureRegion(App.resources.get("achievement"));
                App.resources.soundClick.play();
                App.director.hideMenu();
                // Unlike play, achievement switches screens immediately, with no exit animation.
                App.director.achievementScene.show("menu");

            }
        });
        _moreGames.registeDownListener(new FDownListener()
        {

            @Override
            public void onDown(float x, float y)
            {

                _moreGames.setTextureRegion(App.resources.get("more-gamesdown"));

            }
        });
        _moreGames.registeUpListener(new FUpListener()
        {

            @Override
            public void onUp(float x, float y)
            {

                _moreGames.setTextureRegion(App.resources.get("more-games"));
                App.resources.soundClick.play();
                App.openMoreGame();

            }
        });
        _facebook.registeDownListener(new FDownListener()
        {

            @Override
            public void onDown(float x, float y)
            {
                _facebook.setTextureRegion(App.resources.get("facebook_press"));

            }
        });
        _facebook.registeUpListener(new FUpListener()
        {

            @Override
            public void onUp(float x, float y)
            {
                _facebook.setTextureRegion(App.resources.get("facebook"));
                App.resources.soundClick.play();
                // Without network this sends FB_SHOW_NETWORK_ALERT, with network but no token it
                // sends FB_LOGIN, and with both it sends nothing.
                if (!FBConstants.isNetWorkReady)
                {
                    FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_SHOW_NETWORK_ALERT);
                }
                else
                {
                    if (!FBConstants.isHaveToken)
                        FBConstants.FBHandler.sendEmptyMessage(FBConstants.FB_LOGIN);
                }

            }
        });
        _help.registeDownListener(new FDownListener()
        {

            @Override
            public void onDown(float x, float y)
            {

                _help.setTextureRegion(App.resources.get("helpselfdown"));

            }
        });
        _help.registeUpListener(new FUpListener()
        {

            @Override
            public void onUp(float x, float y)
            {
                _help.setTextureRegion(App.resources.get("helpself"));
                App.resources.soundClick.play();
                // Help opens over the _gameNode of the director's menuScene instance, reached
                // through that instance's private field.
                App.director.help.open(App.director.menuScene._gameNode);

            }
        });

        _setting.registeDownListener(new FDownListener()
        {

            @Override
            public void onDown(float x, float y)
            {
                _setting.setTextureRegion(App.resources.get("setdown"));

            }
        });

        _setting.registeUpListener(new FUpListener()
        {

            @Override
            public void onUp(float x, float y)
            {
                _setting.setTextureRegion(App.resources.get("set"));
                App.resources.soundClick.play();
                App.showSetting(App.director.menuScene._gameNode2d);

            }
        });

    }

    /**
     * Calling reset() here restarts the slide-in and clears any state left from the previous exit.
     */
    public void show()
    {
        bgScene.setVisiable(true);
        _gameNode2d.setVisible(true);

        reset();
        App.resources.musicMenuBg.play();

    }

    public void hide()
    {
        bgScene.setVisiable(false);
        _gameNode2d.setVisible(false);
        // The music is paused rather than stopped, so show() and resume() continue it with play().
        App.resources.musicMenuBg.pause();

    }

    /**
     * Like show() but without reset(), so the button group keeps its position and the animation
     * flags keep their values.
     */
    public void resume()
    {
        bgScene.setVisiable(true);
        _gameNode2d.setVisible(true);

        App.resources.musicMenuBg.play();

    }
}
