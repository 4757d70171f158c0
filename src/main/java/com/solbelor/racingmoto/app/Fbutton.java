/*
 * Sprite used as a button that reacts when touched: it grows to 1.05 scale on touch down and
 * returns to scale 1 on touch up. The two-texture constructor also shows the down texture while
 * pressed and the up texture again on release. The one-texture form never changes its image.
 */
package com.solbelor.racingmoto.app;

import com.solbelor.glengine3d.engine.handler.lis.FDownListener;
import com.solbelor.glengine3d.engine.handler.lis.FUpListener;
import com.solbelor.glengine3d.engine.world3d.node.sprite.Sprite2D;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;

public class Fbutton extends Sprite2D {
    /**
     * Stored so the up listener can restore the normal image after release.
     */
    private TextureRegion _upTextureRegion;

    private TextureRegion _downTextureRegion;

    public Fbutton(TextureRegion textureRegion) {
        super(textureRegion);

        registeDownListener(new FDownListener() {

            @Override
            public void onDown(float x, float y) {
                setScaleSelf(1.05f);
            }
        });

        registeUpListener(new FUpListener() {

            @Override
            public void onUp(float x, float y) {
                setScaleSelf(1f);
            }
        });
    }

    public Fbutton(TextureRegion upTextureRegion,
            final TextureRegion downTextureRegion) {
        super(upTextureRegion);

        _upTextureRegion = upTextureRegion;
        _downTextureRegion = downTextureRegion;

        registeDownListener(new FDownListener() {

            @Override
            public void onDown(float x, float y) {
                setScaleSelf(1.05f);
                setTextureRegion(_downTextureRegion);
            }
        });

        registeUpListener(new FUpListener() {

            @Override
            public void onUp(float x, float y) {
                setScaleSelf(1f);
                setTextureRegion(_upTextureRegion);
            }
        });
    }
}
