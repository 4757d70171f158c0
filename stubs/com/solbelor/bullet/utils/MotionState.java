// Stand-in for the maker's Bullet physics wrapper: hands a simulated body's transform to the game.
package com.solbelor.bullet.utils;

public class MotionState {
	public final Transform worldTransform = new Transform();
	private SyncGraphicsHandler _handler;

	public interface SyncGraphicsHandler {
		void syncGraphics(Transform trans);
	}

	public void setSyncGraphicsHandler(SyncGraphicsHandler handler) {
		_handler = handler;
	}

	/** Called by the world after it moved the body. */
	public void setWorldTransform(Transform trans) {
		worldTransform.originPoint.set(trans.originPoint.x, trans.originPoint.y, trans.originPoint.z);
		worldTransform.rotation.x = trans.rotation.x;
		worldTransform.rotation.y = trans.rotation.y;
		worldTransform.rotation.z = trans.rotation.z;
		worldTransform.rotation.w = trans.rotation.w;
		if (_handler != null) {
			_handler.syncGraphics(worldTransform);
		}
	}
}
