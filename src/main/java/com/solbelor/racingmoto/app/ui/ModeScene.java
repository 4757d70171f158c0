/*
 * Shows a mode picker in its own 2D scene that stays hidden until show() is called. Tapping a mode
 * sprite hides the picker, writes 1 or 2 to App.global.mode and calls App.director.startGame();
 * the back sprite and the back key both hide it and return to the shop scene. Pressing a mode
 * sprite scales it to 1.1 and releasing restores 1.0. show() and hide() change the scene manager's
 * background color along with visibility, so the picker's color is set only while it is showing.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.glengine3d.engine.handler.lis.FClickListener;
import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FUpListener;
import com.solbelor.glengine3d.engine.handler.lis.FkeybackListener;
import com.solbelor.glengine3d.engine.scene.Scene2D;
import com.solbelor.glengine3d.engine.scene.SceneManager;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.racingmoto.app.App;

public class ModeScene
{
    private Sprite2D _normalMode;
    private Sprite2D _mistMode;
    private Scene2D modeScene;

    public ModeScene()
    {
        modeScene = SceneManager.getInstance().createScene2D("modeScene");
        // The scene starts hidden, and only show() makes it visible.
        modeScene.setVisiable(false);

        init();

    }

    private void init()
    {
        _normalMode = new Sprite2D(App.resources.get(""));
        _mistMode = new Sprite2D(App.resources.get(""));
        modeScene.addChild(_normalMode);
        modeScene.addChild(_mistMode);
        _normalMode.move(240, 627);
        _mistMode.move(240, 227);

        _normalMode.registeDownListener(new FDownListener()
        {
            @Override
            public void onDown(float x, float y)
            {
                // The press enlarges the sprite, and the matching up listener sets it back to 1.0.
                _normalMode.setScaleSelf(1.1f);
            }
        });
        _normalMode.registeClickListener(new FClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                hide();
                // The mode is written before startGame is called; the mist sprite writes 2
                // instead.
                App.global.mode = 1;
                App.director.startGame();
            }
        });
        _normalMode.registeUpListener(new FUpListener()
        {
            @Override
            public void onUp(float x, float y)
            {
                _normalMode.setScaleSelf(1.0f);
            }
        });

        _mistMode.registeDownListener(new FDownListener()
        {
            @Override
            public void onDown(float x, float y)
            {
                _mistMode.setScaleSelf(1.1f);
            }
        });
        _mistMode.registeClickListener(new FClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                hide();
                App.global.mode = 2;
                App.director.startGame();
            }
        });
        _mistMode.registeUpListener(new FUpListener()
        {
            @Override
            public void onUp(float x, float y)
            {
                _mistMode.setScaleSelf(1.0f);
            }
        });

        Sprite2D normalWord = new Sprite2D(App.resources.get(""));
        modeScene.addChild(normalWord);
        normalWord.move(240, 777);

        Sprite2D mistWord = new Sprite2D(App.resources.get(""));
        modeScene.addChild(mistWord);
        mistWord.move(240, 427);

        Sprite2D backBtn = new Sprite2D(App.resources.get(""));
        backBtn.registeClickListener(new FClickListener()
        {

            @Override
            public void onClick(float x, float y)
            {
                hide();
                App.director.shopScene.show("menu");
            }
        });
        modeScene.addChild(backBtn);
        backBtn.moveTo(400, 50);
        // The back sprite is set to intercept in addition to its click listener.
        backBtn.setIntercept(true);
        // The back key is handled on the scene root and returns true, unlike the menu's handler,
        // which returns false.
        modeScene.root.registeKeybackListener(new FkeybackListener()
        {

            @Override
            public boolean onKeyBack()
            {
                hide();
                App.director.shopScene.show("menu");
                return true;

            }
        });

    }

    public void show()
    {
        modeScene.setVisiable(true);

        SceneManager.getInstance().setBackgroundColor(0, 0.11764706f, 0.14901961f, 1.0f);
    }

    public void hide()
    {
        modeScene.setVisiable(false);
        // hide() sets every color component to 0, alpha included, replacing the color that show()
        // set.
        SceneManager.getInstance().setBackgroundColor(0, 0, 0, 0);
    }

}
