/*
 * Creates every scene once and routes the transitions between them. Pausing shows the pause scene
 * and pauses the game, and hiding the pause scene resumes the game. Showing or hiding the game
 * also resumes or pauses the background music.
 */
package com.solbelor.racingmoto.app.ui;

import com.solbelor.racingmoto.app.App;
import com.solbelor.racingmoto.app.ui.element.Help;

/**
 * The Director class Control all the scenes logically
 */
public class Director
{
	public final MenuScene menuScene;
	public final GameScene gameScene;
	public final PauseScene pauseScene;
	public final EndScene endScene;
	public final ShopScene shopScene;
	public final AchievementScene achievementScene;
	public final FacebookScene facebookScene;
	public final Help help;

	public Director()
	{
		menuScene = new MenuScene();
		gameScene = new GameScene();
		pauseScene = new PauseScene();
		endScene = new EndScene();
		shopScene = new ShopScene();
		achievementScene = new AchievementScene();
		facebookScene = new FacebookScene();
		help = new Help();
	}

	public void showMenu()
	{
		menuScene.show();
	}

	public void showPause()
	{
		pauseScene.show();
		gameScene.pause();
	}

	/**
	 * Order: pick the task for the selected car's key, give the game that car, show the game,
	 * reset it, resume it, pause the warning music, then show the tutorial for a first-time user
	 * or the task otherwise, and finally start the background music.
	 */
	public void startGame()
	{
		App.taskManager.selectTask(App.global.carKeys[App.owner.getCarIndex()]);

		gameScene.gameIn.referCar(App.owner.getCar());

		gameScene.show();

		App.resetGame();

		gameScene.resume();
		App.resources.musicWarning.pause();

		if (App.global.isFirstUser)
		{
			gameScene.showTutorial();
		}
		else
		{
			gameScene.showTask();
		}

		// play background music

		App.resources.musicBg.play();
	}

	public void showGame()
	{
		gameScene.show();
		App.resources.musicBg.resume();
	}

	public void hideGame()
	{
		gameScene.hide();
		App.resources.musicBg.pause();
	}

	public void hideShop()
	{
		shopScene.hide();
	}

	public void hideEnd()
	{
		endScene.hide();
	}

	public void hidePause()
	{
		pauseScene.hide();
		gameScene.resume();;
	}

	public void hideMenu()
	{
		menuScene.hide();
	}

	public void resetGame()
	{
		gameScene.reset();
	}

}
