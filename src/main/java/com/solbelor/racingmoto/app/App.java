/*
 * Holds the game's shared objects in static fields and drives startup, saving, life timers and
 * calls forwarded to the activity. Startup runs in order: shortLoadResources reads preferences,
 * creates the ResourcesManager, stores the context and builds the loading scene. initResources and
 * init must come after it, because they use those objects. init creates the physics world,
 * director, owner and managers, shows the menu and then loads saved progress over the defaults.
 * Ad, payment and rating calls cast the stored context to RacingMotoActivity, so that context must
 * be that activity. ifGiveLife and ifSendLife keep their timer marks in default preferences.
 */
package com.solbelor.racingmoto.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;

import com.solbelor.glengine3d.debug.Debug;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.world3d.node.GameNode2D;
import com.solbelor.racingmoto.RacingMotoActivity;
import com.solbelor.racingmoto.app.achievement.Achievement;
import com.solbelor.racingmoto.app.achievement.AchievementManager;
import com.solbelor.racingmoto.app.achievement.TaskManager;
import com.solbelor.racingmoto.app.owner.Owner;
import com.solbelor.racingmoto.app.ui.Director;
import com.solbelor.racingmoto.app.ui.LoadingScene;
import com.solbelor.racingmoto.app.ui.element.Setting;
import com.solbelor.racingmoto.phys.PhysWorld;
import com.solbelor.racingmoto.resource.ResourcesManager;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import javax.microedition.khronos.opengles.GL10;

/**
 * this is main app class which organizes the core app topic such as resource
 * and glengine and owner;
 * 
 */
public class App {

    /**
     * Created eagerly, because shortLoadResources fills it from preferences before any other field
     * here exists.
     */
    public static Global global = new Global();

    /**
     * Null until shortLoadResources assigns it, and initResources and endLoading dereference it.
     */
    public static ResourcesManager resources;

    public static PhysWorld phyWorld;

    public static Director director;

    /**
     * Set in shortLoadResources and used by every preference read and write and by every cast to
     * RacingMotoActivity; cleared on exit.
     */
    public static Context _ctx;

    private static final String PAID_VERSION_PACKAGE_NAME = "com.solbelor.racingmoto.paid";

    public static TaskManager taskManager;

    public static Owner owner;

    public static AchievementManager achievementManager;

    private static LoadingScene _loadingScene;

    /**
     * Does the full load on the manager that shortLoadResources created, so it must be called
     * after that method.
     */
    public static void initResources(Context ctx) {
        resources.load(ctx);
    }

    public static void shortLoadResources(Context ctx, GL10 gl) {

        global.loadDataFromPreference(ctx);

        resources = new ResourcesManager();

        resources.shortLoad(ctx, gl);

        _ctx = ctx;

        _loadingScene = new LoadingScene();

    }

    /**
     * Releases the loading texture and destroys the loading scene, both created in
     * shortLoadResources.
     */
    public static void endLoading() {
        resources.releaseLoadingTex();
        _loadingScene.destroy();
    }

    /**
     * director, owner and achievementManager must exist before initAchievement registers its
     * listener. Saved tasks, owner and achievements load only after showMenu, and the loads read
     * _ctx, so shortLoadResources must already have run.
     */
    public static void init() {
        SceneManager.getInstance().setBackgroundColor(0f, 0f, 0f, 0f);
        phyWorld = new PhysWorld();

        director = new Director();

        owner = new Owner();

        achievementManager = new AchievementManager();

        // TaskManager is built from global.carKeys and global.tasks, so global must be filled
        // before this point.
        taskManager = new TaskManager(global.carKeys, global.tasks);

        initAchievement();

        _setting = new Setting();

        director.showMenu();

        Debug.err("load");

        taskManager.loadAllPreference(_ctx);

        owner.loadFromPreference(_ctx);

        achievementManager.loadFromPreference(_ctx);

        Debug.err("load end");
    }

    /**
     * Writes all four stores through _ctx, so it has to run before exitGame clears the context.
     */
    public static void saveDataWhenExitGame() {

        global.saveToPreference(_ctx);

        owner.saveToPreference(_ctx);

        taskManager.saveAllToPreference(_ctx);

        achievementManager.saveAllToPreference(_ctx);
    }

    /**
     * Same as saveDataWhenExitGame, but leaves out the achievement state.
     */
    public static void saveSamlpe() {
        global.saveToPreference(_ctx);

        owner.saveToPreference(_ctx);

        taskManager.saveAllToPreference(_ctx);
    }

    /**
     * Reads the three arrays in parallel over titles.length, so goalValue and rewards need at
     * least that many entries. The finished listener goes through director.gameScene.gameUI, so it
     * expects a game scene to exist when an achievement completes.
     */
    private static void initAchievement() {
        String[] titles = App.global.achievementTitles;
        int[] goalValue = App.global.achievementGoalValue;
        int[] rewards = App.global.achievementRewards;

        for (int i = 0; i < titles.length; i++) {
            achievementManager.addAchievement(titles[i], goalValue[i],
                    rewards[i]);
        }

        achievementManager
                .registeAchievementFinishedListener(new AchievementManager.AchievementListener() {

                    @Override
                    public void finished(Achievement a) {
                        director.gameScene.gameUI.showAchievementComplete(a.resTitleId);
                    }
                });
    }

    /**
     * One Setting shared by showSetting and hideSetting; created in init and set to null on exit.
     */
    private static Setting _setting;

    public static void showSetting(final GameNode2D parent) {
        _setting.open(parent);
    }

    public static void hideSetting() {
        _setting.close();
    }

    public static void resetGame() {

        global.reset();

        director.resetGame();

    }

    public static void openMoreGame() {

    }

    public static void openPaidVersionMarket() {

    }

    public static void showAd() {

        ((RacingMotoActivity) _ctx).showAds(7);
    }

    public static void showBannerAd() {
        ((RacingMotoActivity) _ctx).showBannerAd();
    }

    public static void hideAds() {
        ((RacingMotoActivity) _ctx).hideAds();
    }

    /**
     * The activity is captured in c before the dialog opens, because the exit callback clears
     * App._ctx and still needs the activity to call finish().
     */
    public static void exitGame() {
        final RacingMotoActivity c = (RacingMotoActivity) _ctx;

        showExitDialog(_ctx, new Runnable() {
            @Override
            public void run() {
                // Saving comes first because every save call reads _ctx, which is nulled on the
                // next step.
                App.saveDataWhenExitGame();

                App._ctx = null;

                App._setting = null;

                c.finish();
            }
        });
    }

    /**
     * With a null context the process exits at once without a dialog. Confirming with a null
     * runnable also exits the process, and Cancel only dismisses the dialog.
     */
    private static void showExitDialog(Context context,
            final Runnable runnable) {
        if (context == null) {
            System.exit(0);
        } else {
            Dialog d = new AlertDialog.Builder(context)
                    .setTitle("Are you sure to exit game?")
                    .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (runnable != null)
                                runnable.run();
                            else
                                System.exit(0);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            d.show();
        }
    }

    public static void pay(int index) {
        ((RacingMotoActivity) _ctx).pay(index);
    }

    public static void payRevive() {
        ((RacingMotoActivity) _ctx).payRevive();
    }

    public static void showRate() {
        ((RacingMotoActivity) _ctx).showRate();
    }

    public static void openOfferWall() {

        ((RacingMotoActivity) _ctx).openOfferWall();
    }

    /**
     * elapsedRealtime counts seconds since boot and restarts at zero after a reboot. A stored time
     * later than now is treated as a reset: the life is granted and the mark restarts.
     */
    public static boolean ifSendLife() {
        // Grants at most one life per 3600 s. Example: stored mark 1000 and now 4600 give a
        // difference of 3600, so it returns true and stores 4600. At now 2000 the difference is
        // 1000, so it returns false and leaves the mark as it is.
        boolean isSendLife;
        int timeNow = (int) (SystemClock.elapsedRealtime() / 1000);
        int pretime = DefaultPreferenceUtil.getInt(_ctx, "pre_sendlife_time",
                Global.pre_sendlife_time);
        if (timeNow >= pretime) {
            if (timeNow - pretime >= 60 * 60 * 1) {
                isSendLife = true;
                DefaultPreferenceUtil
                        .setInt(_ctx, "pre_sendlife_time", timeNow);
            } else {
                isSendLife = false;
            }
        } else {
            DefaultPreferenceUtil.setInt(_ctx, "pre_sendlife_time", timeNow);
            isSendLife = true;
        }
        return isSendLife;
    }

    /**
     * Adds one life only below the cap; at dailyLifeUp it does nothing.
     */
    public static void addLife() {
        if (Global.dailyLife < Global.dailyLifeUp)
            Global.dailyLife++;
    }

    /**
     * A car at zero life is revived and its life display refreshed. Otherwise the revive is taken
     * as a fuel refill: the tank is set full, the out-of-fuel flag is cleared and gasTime is
     * reset. In both cases the scene resumes, the warning music pauses and the paying flag is
     * cleared.
     */
    public static void revive() {
        director.gameScene.gameUI.hideReviveWindow();
        
        if (director.gameScene.gameIn.getCar().getLife() == 0) {
            director.gameScene.gameIn.getCar().revive();
            director.gameScene.gameUI.updateLifeUI();
        } else {
            global.isOilFull = true;
            global.isOilout = false;
            global.gasTime = 0;
        }

        director.gameScene.resume();
        
        App.resources.musicWarning.pause();
        
        global.isPaying = false;
    }
    
    /**
     * Regenerates one life per full 600 s since the stored mark, up to dailyLifeUp, and sets the
     * seconds left until the next life. Example: mark 1000, now 2350, lives 2 and cap 5. The
     * difference is 1350, so the new mark is (1350/600)*600+1000 = 2200, lives become 4 and
     * remainingTime is 600-(2350-2200) = 450.
     */
    public static void ifGiveLife() {
        int timeNow = (int) (SystemClock.elapsedRealtime() / 1000);
        // At the cap the mark moves to now, so no time builds up while lives are full. The
        // countdown starts from the last call made at the cap.
        if(Global.dailyLife >= Global.dailyLifeUp) {
            DefaultPreferenceUtil.setInt(_ctx, "pre_time", timeNow);
        }
        int pretime = DefaultPreferenceUtil.getInt(_ctx, "pre_time",
                Global.pre_time);
        if (timeNow >= pretime) {
            if (timeNow - pretime >= 60 * 10) {
                // Moving the mark only by whole 600 s steps keeps the leftover seconds for the
                // next life.
                DefaultPreferenceUtil.setInt(_ctx, "pre_time",
                        ((timeNow - pretime) / 600) * 600 + pretime);
                int mark = DefaultPreferenceUtil.getInt(_ctx, "pre_time",
                        Global.pre_time);
                if (Global.dailyLife < Global.dailyLifeUp) {
                    Global.dailyLife += (timeNow - pretime) / 600;
                    if (Global.dailyLife >= Global.dailyLifeUp) {
                        Global.dailyLife = Global.dailyLifeUp;
                    }
                }
                Global.remainingTime = 600 - ((timeNow - mark));

            } else {

                // Less than 600 s has passed, so only the countdown changes; a difference of 250
                // gives 350.
                Global.remainingTime = 600 - (timeNow - pretime);
            }
        } else {
            // A mark later than now is reset to now. Lives then grow by timeNow/600, the whole 600
            // s intervals in the clock value, and the countdown restarts at 600.
            DefaultPreferenceUtil.setInt(_ctx, "pre_time", timeNow);
            int mark = DefaultPreferenceUtil.getInt(_ctx, "pre_time",
                    Global.pre_time);
            if (Global.dailyLife < Global.dailyLifeUp) {
                Global.dailyLife += timeNow / 600;
                if (Global.dailyLife >= Global.dailyLifeUp) {
                    Global.dailyLife = Global.dailyLifeUp;
                }
                Global.remainingTime = 600 - (timeNow - mark);
            } else {

                Global.remainingTime = 600 - (timeNow - mark);
            }
        }
    }

}
