// Stand-in for the bannerad library's BannerFirstPage: the first Activity; the subclass picks the orientation and its image.
package com.solbelor.bannerad.firstpage;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public abstract class BannerFirstPage extends Activity {
	protected boolean _isPortrait = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setScreenProtrait();
		setRequestedOrientation(_isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
				: ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setKoreaImage();
	}

	public abstract void setScreenProtrait();

	public abstract void startToGameActivity();

	public abstract void setKoreaImage();
}
