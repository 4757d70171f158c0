/*
 * Launch screen built on the banner first-page base. It forces portrait and, once the base
 * onCreate has run, opens the racing activity and closes itself.
 */
package com.solbelor.racingmoto;

import android.content.Intent;
import android.os.Bundle;

import com.solbelor.bannerad.firstpage.BannerFirstPage;

public class FirstPage extends BannerFirstPage {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startToGameActivity();
	}
	
	@Override
	public void setScreenProtrait() {	
		_isPortrait = true;
	}

	@Override
	public void startToGameActivity() {
		startActivity(new Intent(this, RacingMotoActivity.class));
		// finish() takes this screen off the back stack, so pressing Back in the game does not
		// return to it.
		finish();         
	}

	@Override
	public void setKoreaImage() {
	}

	public void gotoSignUpActivity() {
	}
}
