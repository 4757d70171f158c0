/*
 * Loads and keeps the game's shared assets: music and sound clips, textured 3D models, UI texture
 * regions, and pools of spare physics bodies keyed by model. shortLoad must run first on the GL
 * thread to put up the loading-screen image. load then creates the audio, help atlas, models,
 * physics pools and UI region maps in sequence. getPhysicsObject and recyclePhysicsObject borrow
 * and return bodies through physObjMap, while get and getArray resolve UI region names against
 * uiMap and then helpUIMap. releaseLoadingTex and releaseHelpTex drop those two textures once
 * their screens are no longer needed.
 */
package com.solbelor.racingmoto.resource;

import android.content.Context;
import android.graphics.Bitmap;

import com.solbelor.bullet.Bullet;
import com.solbelor.bullet.PhyscisObject;
import com.solbelor.bullet.collision.collisionshapes.BoxShape;
import com.solbelor.glengine3d.debug.Debug;
import com.solbelor.glengine3d.engine.audio.AudioCenter;
import com.solbelor.glengine3d.engine.audio.Music;
import com.solbelor.glengine3d.engine.audio.Sound;
import com.solbelor.glengine3d.opengl.model.Model;
import com.solbelor.glengine3d.opengl.model.ModelData;
import com.solbelor.glengine3d.opengl.model.ModelManager;
import com.solbelor.glengine3d.opengl.texture.Texture;
import com.solbelor.glengine3d.opengl.texture.TextureManager;
import com.solbelor.glengine3d.opengl.texture.TextureRegion;
import com.solbelor.glengine3d.opengl.texture.TextureRegionManager;
import com.solbelor.racingmoto.R;
import com.solbelor.racingmoto.app.App;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class ResourcesManager
{
    public Model beijing;
    public Model dong;
    public Model gasStation1;
    public Model gasStation2;
    public Model witheredGrass;
    /**
     * Six rider models, one per moto*-girl.data file, all drawn with the same girl texture; load
     * fills them at indices 0 to 5.
     */
    public Model[] girls;
    public Model ground1;
    public Model ground2;
    public Model ground3;
    public Model light;
    public Model moto1wheel;
    public Model moto2wheel;
    public Model moto3wheel;
    public Model moto4wheel;
    public Model moto5wheel;
    public Model moto6wheel;
    public Model rateLine;
    public Model tree1;
    public Model tree2;
    public Model tree3;
    public Model roadgrass;
    public Model sea;

    public TextureRegion loadingBgRegion;

    /**
     * Region name to region, merged by load from the nine UI atlases; get reads it before
     * helpUIMap, so a name present in both resolves here.
     */
    public HashMap<String, TextureRegion> uiMap;
    /**
     * Built only when the user is a first-time user, and set back to null by releaseHelpTex; get
     * checks it for null before use.
     */
    public HashMap<String, TextureRegion> helpUIMap;

    public Model wheel;
    /**
     * Index i holds the body built from moto(i+1)body.data and texture moto(i+1); the physics
     * pools set up in load depend on these frames.
     */
    public Model[] moto;// 6

    /**
     * Pool of spare physics bodies per model: getPhysicsObject takes from the front and
     * recyclePhysicsObject appends to the end. load registers lists only for the six motos, the
     * six road cars and the coin, each starting with one body.
     */
    public HashMap<Model, ArrayList<PhyscisObject>> physObjMap = new HashMap<Model, ArrayList<PhyscisObject>>();

    public Model roadCar1;
    public Model roadCar2;
    public Model roadCar3;
    public Model roadCar4;
    public Model roadCar5;
    public Model roadCar6;
    public Model shadowTree1;
    public Model shadowTree2;
    public Model tree4;
    public Model shadowTree4;
    public Model coin;

    /**
     * Six rows by four columns: row r uses gasTextures[r], and column c loads
     * gas_0(r+1)_(c+1).data, so gas[2][3] is gas_03_4.data drawn with gas_03.
     */
    public Model gas[][];
    public Texture gasTextures[];//6

    public Model shelfBottom;

    /**
     * Uploaded by shortLoad and handed back to the TextureManager by releaseLoadingTex.
     */
    private Texture _loadingTex;
    /**
     * Set only for first-time users in load, and cleared by releaseHelpTex.
     */
    private Texture _texHelp;
    public Music musicBg;
    public Music musicJingche;
    public Music musicMenuBg;
    public Music musicRun;
    public Music musicWarning;
    public Sound soundClick;
    public Sound soundCombine;
    public Sound soundCount;
    public Sound soundEatCoins;
    public Sound soundGetCoins;
    public Sound soundHurt;
    public Sound soundOilFull;
    public Sound soundRoadRun;
    public Sound soundRotate;
    public Sound soundTurn;

    /**
     * Three light models that share the jingdeng texture with jingdengMid.
     */
    public Model[] jingdengLight;
    public Model jingdengMid;

    /**
     * Every clip is created through the AudioCenter singleton from a raw resource. musicBg is set
     * to full volume on both channels, musicRun, soundTurn and soundClick are halved, and every
     * other clip keeps the volume its create call gave it.
     */
    private void initAudios(final Context context)
    {
        musicBg = AudioCenter.getInstance().createMusic(context, R.raw.bg2);
        musicBg.setVolum(1, 1);

        musicRun = AudioCenter.getInstance().createMusic(context, R.raw.run);
        musicRun.setVolum(0.5f, 0.5f);
        musicMenuBg = AudioCenter.getInstance().createMusic(context, R.raw.menu_bg);
        musicJingche = AudioCenter.getInstance().createMusic(context, R.raw.jingche);
        musicWarning = AudioCenter.getInstance().createMusic(context, R.raw.waring);

        soundTurn = AudioCenter.getInstance().createSound(context, R.raw.car_turn);
        soundTurn.setVolum(0.5f);
        soundHurt = AudioCenter.getInstance().createSound(context, R.raw.hurt);
        soundCombine = AudioCenter.getInstance().createSound(context, R.raw.combine);
        soundRotate = AudioCenter.getInstance().createSound(context, R.raw.chain);
        soundClick = AudioCenter.getInstance().createSound(context, R.raw.click);
        soundClick.setVolum(0.5f);
        soundCount = AudioCenter.getInstance().createSound(context, R.raw.sound321);
        soundEatCoins = AudioCenter.getInstance().createSound(context, R.raw.eat_coins);
        soundGetCoins = AudioCenter.getInstance().createSound(context, R.raw.get_coins);
        soundRoadRun = AudioCenter.getInstance().createSound(context, R.raw.road_run);
        soundOilFull = AudioCenter.getInstance().createSound(context, R.raw.oilfull);
    }

    /**
     * Precondition: model must be a key load registered, otherwise HashMap.get returns null and
     * size() throws. When its pool is empty a fresh box body is built from half the frame extents
     * with mass 1000, whatever that model's pool used at load. For example, a frame of widthX 2,
     * widthY 4, height 1.2 gives half extents 1, 2 and 0.6.
     */
    public PhyscisObject getPhysicsObject(Model model)
    {
        ArrayList<PhyscisObject> objlist = physObjMap.get(model);

        if (objlist.size() == 0)
        {
            return Bullet.createPhysicsObject(
                    new BoxShape(model.getFrame().widthX() / 2, model.getFrame().widthY() / 2,
                            model.getFrame().height() / 2), 1000, null);
        }
        else
        {
            // Removing the body from the list means it cannot be handed out again until the caller
            // passes it back through recyclePhysicsObject.
            return objlist.remove(0);
        }
    }

    /**
     * Same precondition as getPhysicsObject: the model needs a registered list. The body is
     * appended without any check that it is already pooled, so each borrowed body should come back
     * exactly once.
     */
    public void recyclePhysicsObject(Model model, PhyscisObject phyObj)
    {
        ArrayList<PhyscisObject> objlist = physObjMap.get(model);
        objlist.add(phyObj);
    }

    /**
     * Valid only after load ran for a first-time user; otherwise helpUIMap is null and clear()
     * throws. Afterwards get falls back to uiMap alone, so help region names stop resolving.
     */
    public void releaseHelpTex()
    {
        TextureManager.getInstance().removeTexture(_texHelp);
        _texHelp = null;
        helpUIMap.clear();
        helpUIMap = null;
    }

    /**
     * Drops the loading background region so it is not drawn with the removed texture; call it
     * only after shortLoad.
     */
    public void releaseLoadingTex()
    {
        TextureManager.getInstance().removeTexture(_loadingTex);
        loadingBgRegion = null;
    }

    /**
     * Takes the GL handle because the bitmap is uploaded straight to the hardware instead of going
     * through the deferred loadBitmap path that load uses. RGB_565 stores 16 bits per pixel and
     * has no alpha channel.
     */
    public void shortLoad(final Context context, GL10 gl)
    {
        Texture.TextureOption option = new Texture.TextureOption();
        option.preferedFormt = Bitmap.Config.RGB_565;

        _loadingTex = TextureManager.getInstance().loadBitmapDirectToHardWare(gl,
                context.getResources(), R.drawable.loading, option);

        // The region covers a 480 by 854 rectangle from the texture's top-left corner, which is
        // the full loading image at that size.
        loadingBgRegion = TextureRegionManager.getInstance().createTextureRegion(_loadingTex, 0, 0, 480,
                854);
    }

    /**
     * The steps run in this order: audio, the optional help atlas, scenery and vehicle models,
     * physics pools, gas and light models, then UI atlases. Each pool is built after its model
     * because the box sizes come from the model's frame.
     */
    public void load(final Context context)
    {
        Locale.getDefault().getLanguage();
        Texture.TextureOption option;
        initAudios(context);

        // The help atlas is loaded at ARGB_4444, 16 bits per pixel with a 4-bit alpha, and only
        // for first-time users, which is why helpUIMap can be null.
        if (App.global.isFirstUser)
        {
            option = new Texture.TextureOption();
            option.preferedFormt = Bitmap.Config.ARGB_4444;

            _texHelp = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui_help, option);
            helpUIMap = TextureManager.getInstance().createRegions(context, "ui_help.json", _texHelp);
        }


        // Models built with an explicit Texture object, as here, can share one upload;
        // loadModelByFileName instead takes a drawable id per model.
        final Texture danban = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.dangban);
        shelfBottom = ModelManager.getInstance().loadModel(context, "shelf_bottom.data", danban);

        beijing = ModelManager.getInstance().loadModelByFileName(context, "beijing.data", R.drawable.beijing);
        dong = ModelManager.getInstance().loadModelByFileName(context, "dong.data", R.drawable.dong);

        // Both stations come from the same station.data geometry and differ only in texture.
        gasStation1 = ModelManager.getInstance().loadModelByFileName(context, "station.data", R.drawable.station1);
        gasStation2 = ModelManager.getInstance().loadModelByFileName(context, "station.data", R.drawable.station2);
        light = ModelManager.getInstance().loadModelByFileName(context, "carlight.data", R.drawable.carlight);
        rateLine = ModelManager.getInstance().loadModelByFileName(context, "rateline.data", R.drawable.rateline);

        girls = new Model[6];
        girls[0] = ModelManager.getInstance().loadModelByFileName(context, "moto1-girl.data", R.drawable.girl);
        girls[1] = ModelManager.getInstance().loadModelByFileName(context, "moto2-girl.data", R.drawable.girl);
        girls[2] = ModelManager.getInstance().loadModelByFileName(context, "moto3-girl.data", R.drawable.girl);
        girls[3] = ModelManager.getInstance().loadModelByFileName(context, "moto4-girl.data", R.drawable.girl);
        girls[4] = ModelManager.getInstance().loadModelByFileName(context, "moto5-girl.data", R.drawable.girl);
        girls[5] = ModelManager.getInstance().loadModelByFileName(context, "moto6-girl.data", R.drawable.girl);

        wheel = ModelManager.getInstance().loadModelByFileName(context, "moto3wheel2.data", R.drawable.moto3);

        // One mipmapped tree texture is shared by tree1, tree2 and tree4, while tree3 has its own
        // drawable.
        final Texture tex = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.tree);

        // The ground geometry is parsed into ModelData first and then paired with its texture
        // through loadModelByData.
        final ModelData groundMd = ModelManager.getInstance().createModelData(context, "ground1.data");
        final ModelData groundModelData2 = ModelManager.getInstance().createModelData(context, "ground2.data");

        ground1 = ModelManager.getInstance().loadModelByData(context, groundMd, R.drawable.ground1);

        ground2 = ModelManager.getInstance().loadModelByData(context, groundModelData2, R.drawable.ground2);

        ground3 = ModelManager.getInstance().loadModelByFileName(context, "ground3.data", R.drawable.ground3);
        tree3 = ModelManager.getInstance().loadModelByFileName(context, "tree3.data", R.drawable.tree3);

        moto1wheel = ModelManager.getInstance().loadModelByFileName(context, "moto1wheel.data", R.drawable.moto1);
        moto2wheel = ModelManager.getInstance().loadModelByFileName(context, "moto2wheel.data", R.drawable.moto2);
        moto3wheel = ModelManager.getInstance().loadModelByFileName(context, "moto3wheel.data", R.drawable.moto3);
        moto4wheel = ModelManager.getInstance().loadModelByFileName(context, "moto4wheel.data", R.drawable.moto4);
        moto5wheel = ModelManager.getInstance().loadModelByFileName(context, "moto5wheel.data", R.drawable.moto5);
        moto6wheel = ModelManager.getInstance().loadModelByFileName(context, "moto6wheel.data", R.drawable.moto6);

        tree1 = ModelManager.getInstance().loadModel(context, "tree1.data", tex);
        tree2 = ModelManager.getInstance().loadModel(context, "tree2.data", tex);

        roadgrass = ModelManager.getInstance().loadModelByFileName(context, "roadgrass.data", R.drawable.roadgrass);
        // sea and witheredGrass reuse the roadgrass.data geometry with different textures.
        sea = ModelManager.getInstance().loadModelByFileName(context, "roadgrass.data", R.drawable.sea);
        witheredGrass = ModelManager.getInstance()
                .loadModelByFileName(context, "roadgrass.data", R.drawable.witheredgrass);

        tree4 = ModelManager.getInstance().loadModel(context, "tree4.data", tex);

        final Texture motoTexture1 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.moto1);
        final Texture motoTexture2 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.moto2);
        final Texture motoTexture3 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.moto3);
        final Texture motoTexture4 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.moto4);
        final Texture motoTexture5 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.moto5);
        final Texture motoTexture6 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.moto6);


        // Each body file is parsed once here and then combined with its matching texture below.
        ModelData motoMd1 = ModelManager.getInstance().createModelData(context, "moto1body.data");
        ModelData motoMd2 = ModelManager.getInstance().createModelData(context, "moto2body.data");
        ModelData motoMd3 = ModelManager.getInstance().createModelData(context, "moto3body.data");
        ModelData motoMd4 = ModelManager.getInstance().createModelData(context, "moto4body.data");
        ModelData motoMd5 = ModelManager.getInstance().createModelData(context, "moto5body.data");
        ModelData motoMd6 = ModelManager.getInstance().createModelData(context, "moto6body.data");

        moto = new Model[6];
        moto[0] = ModelManager.getInstance().loadModel(motoMd1, motoTexture1);
        moto[1] = ModelManager.getInstance().loadModel(motoMd2, motoTexture2);
        moto[2] = ModelManager.getInstance().loadModel(motoMd3, motoTexture3);
        moto[3] = ModelManager.getInstance().loadModel(motoMd4, motoTexture4);
        moto[4] = ModelManager.getInstance().loadModel(motoMd5, motoTexture5);
        moto[5] = ModelManager.getInstance().loadModel(motoMd6, motoTexture6);

        // The first three motos get a box body of exactly half their frame extents and mass 1000,
        // matching the fallback in getPhysicsObject.
        for (int i = 0; i < 3; i++)
        {
            ArrayList<PhyscisObject> motoobjlist = new ArrayList<PhyscisObject>();
            motoobjlist.add(
                    Bullet.createPhysicsObject(new BoxShape(moto[i].getFrame().widthX() / 2,
                            moto[i].getFrame().widthY() / 2, moto[i].getFrame().height() / 2), 1000, null));

            physObjMap.put(moto[i], motoobjlist);
        }

        // the remaining motos get a slightly narrower collision box
        for (int i = 3; i < 6; i++)
        {
            ArrayList<PhyscisObject> motoobjlist = new ArrayList<PhyscisObject>();
            // Only the two horizontal half extents are reduced by 0.1, and height is left alone. A
            // frame widthX of 1.0 gives 0.5 - 0.1 = 0.4, so each half width must exceed 0.1 to
            // stay positive.
            motoobjlist.add(
                    Bullet.createPhysicsObject(new BoxShape(moto[i].getFrame().widthX() / 2 - 0.1f,
                            moto[i].getFrame().widthY() / 2 - 0.1f, moto[i].getFrame().height() / 2), 1000, null));

            physObjMap.put(moto[i], motoobjlist);
        }

        final Texture roadcarTex1 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.roadcar01_red);
        final Texture roadcarTex2 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.roadcar01_yellow);
        final Texture roadcarTex3 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.roadcar02_green);
        final Texture roadcarTex4 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.roadcar02_yellow);
        final Texture roadcarTex5 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.roadcar03_red);
        final Texture roadcarTex6 = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.roadcar04_green);

        final ModelData roadCarModel1 = ModelManager.getInstance().createModelData(context, "roadcar01.data");
        final ModelData roadCarModel2 = ModelManager.getInstance().createModelData(context, "roadcar02.data");
        final ModelData roadCarModel3 = ModelManager.getInstance().createModelData(context, "roadcar03.data");
        final ModelData roadCarModel4 = ModelManager.getInstance().createModelData(context, "roadcar04.data");

        // Six road car models come from four geometry files: cars 1 and 2 share roadcar01, cars 3
        // and 4 share roadcar02, and cars 5 and 6 each have their own.
        roadCar1 = ModelManager.getInstance().loadModel(roadCarModel1, roadcarTex1);
        roadCar2 = ModelManager.getInstance().loadModel(roadCarModel1, roadcarTex2);
        roadCar3 = ModelManager.getInstance().loadModel(roadCarModel2, roadcarTex3);
        roadCar4 = ModelManager.getInstance().loadModel(roadCarModel2, roadcarTex4);
        roadCar5 = ModelManager.getInstance().loadModel(roadCarModel3, roadcarTex5);
        roadCar6 = ModelManager.getInstance().loadModel(roadCarModel4, roadcarTex6);

        // Each road car pool starts with one body of mass 3000. A body later built by
        // getPhysicsObject's empty-pool fallback gets mass 1000 instead.
        ArrayList<PhyscisObject> roadcarobjlist1 = new ArrayList<PhyscisObject>();
        roadcarobjlist1.add(
                Bullet.createPhysicsObject(new BoxShape(roadCar1.getFrame().widthX() / 2, roadCar1.getFrame().widthY() / 2,
                        roadCar1.getFrame().height() / 2), 3000, null));

        physObjMap.put(roadCar1, roadcarobjlist1);

        ArrayList<PhyscisObject> roadcarobjlist2 = new ArrayList<PhyscisObject>();
        roadcarobjlist2.add(
                Bullet.createPhysicsObject(new BoxShape(roadCar2.getFrame().widthX() / 2, roadCar2.getFrame().widthY() / 2,
                        roadCar2.getFrame().height() / 2), 3000, null));

        physObjMap.put(roadCar2, roadcarobjlist2);

        ArrayList<PhyscisObject> roadcarobjlist3 = new ArrayList<PhyscisObject>();
        roadcarobjlist3.add(
                Bullet.createPhysicsObject(new BoxShape(roadCar3.getFrame().widthX() / 2, roadCar3.getFrame().widthY() / 2,
                        roadCar3.getFrame().height() / 2), 3000, null));

        physObjMap.put(roadCar3, roadcarobjlist3);

        ArrayList<PhyscisObject> roadcarobjlist4 = new ArrayList<PhyscisObject>();
        roadcarobjlist4.add(
                Bullet.createPhysicsObject(new BoxShape(roadCar4.getFrame().widthX() / 2, roadCar4.getFrame().widthY() / 2,
                        roadCar4.getFrame().height() / 2), 3000, null));

        physObjMap.put(roadCar4, roadcarobjlist4);

        ArrayList<PhyscisObject> roadcarobjlist5 = new ArrayList<PhyscisObject>();
        roadcarobjlist5.add(
                Bullet.createPhysicsObject(new BoxShape(roadCar5.getFrame().widthX() / 2, roadCar5.getFrame().widthY() / 2,
                        roadCar5.getFrame().height() / 2), 3000, null));
        physObjMap.put(roadCar5, roadcarobjlist5);

        ArrayList<PhyscisObject> roadcarobjlist6 = new ArrayList<PhyscisObject>();
        roadcarobjlist6.add(
                Bullet.createPhysicsObject(new BoxShape(roadCar6.getFrame().widthX() / 2, roadCar6.getFrame().widthY() / 2,
                        roadCar6.getFrame().height() / 2), 3000, null));
        physObjMap.put(roadCar6, roadcarobjlist6);

        final Texture shadow = TextureManager.getInstance().loadBitmapWithMipmap(context.getResources(),
                R.drawable.all_shadow);
        // All three tree shadows share the single all_shadow texture.
        shadowTree1 = ModelManager.getInstance().loadModel(context, "shadow_tree1.data", shadow);
        shadowTree2 = ModelManager.getInstance().loadModel(context, "shadow_tree2.data", shadow);
        shadowTree4 = ModelManager.getInstance().loadModel(context, "shadow_tree4.data", shadow);

        coin = ModelManager.getInstance().loadModelByFileName(context, "coin.data", R.drawable.coin);


        // The coin's body is created with mass 0, unlike the 1000 used for motos and the 3000 used
        // for road cars.
        ArrayList<PhyscisObject> coinObjList = new ArrayList<PhyscisObject>();
        coinObjList.add(Bullet.createPhysicsObject(
                new BoxShape(coin.getFrame().widthX() / 2, coin.getFrame().widthY() / 2,
                        coin.getFrame().height() / 2), 0, null));

        physObjMap.put(coin, coinObjList);

        // 1~6
        gasTextures = new Texture[6];
        // Allocated together with gasTextures; the rows are filled one texture at a time below.
        gas = new Model[6][4];

        // Logs the resource entry name of the first gas texture through Debug.err.
        Debug.err("png name:" + context.getResources().getResourceEntryName(R.drawable.gas_01));
        gasTextures[0] = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.gas_01);
        gasTextures[1] = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.gas_02);
        gasTextures[2] = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.gas_03);
        gasTextures[3] = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.gas_04);
        gasTextures[4] = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.gas_05);
        gasTextures[5] = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.gas_06);
        gas[0][0] = ModelManager.getInstance().loadModel(context, "gas_01_1.data", gasTextures[0]);
        gas[0][1] = ModelManager.getInstance().loadModel(context, "gas_01_2.data", gasTextures[0]);
        gas[0][2] = ModelManager.getInstance().loadModel(context, "gas_01_3.data", gasTextures[0]);
        gas[0][3] = ModelManager.getInstance().loadModel(context, "gas_01_4.data", gasTextures[0]);

        gas[1][0] = ModelManager.getInstance().loadModel(context, "gas_02_1.data", gasTextures[1]);
        gas[1][1] = ModelManager.getInstance().loadModel(context, "gas_02_2.data", gasTextures[1]);
        gas[1][2] = ModelManager.getInstance().loadModel(context, "gas_02_3.data", gasTextures[1]);
        gas[1][3] = ModelManager.getInstance().loadModel(context, "gas_02_4.data", gasTextures[1]);

        gas[2][0] = ModelManager.getInstance().loadModel(context, "gas_03_1.data", gasTextures[2]);
        gas[2][1] = ModelManager.getInstance().loadModel(context, "gas_03_2.data", gasTextures[2]);
        gas[2][2] = ModelManager.getInstance().loadModel(context, "gas_03_3.data", gasTextures[2]);
        gas[2][3] = ModelManager.getInstance().loadModel(context, "gas_03_4.data", gasTextures[2]);

        gas[3][0] = ModelManager.getInstance().loadModel(context, "gas_04_1.data", gasTextures[3]);
        gas[3][1] = ModelManager.getInstance().loadModel(context, "gas_04_2.data", gasTextures[3]);
        gas[3][2] = ModelManager.getInstance().loadModel(context, "gas_04_3.data", gasTextures[3]);
        gas[3][3] = ModelManager.getInstance().loadModel(context, "gas_04_4.data", gasTextures[3]);

        gas[4][0] = ModelManager.getInstance().loadModel(context, "gas_05_1.data", gasTextures[4]);
        gas[4][1] = ModelManager.getInstance().loadModel(context, "gas_05_2.data", gasTextures[4]);
        gas[4][2] = ModelManager.getInstance().loadModel(context, "gas_05_3.data", gasTextures[4]);
        gas[4][3] = ModelManager.getInstance().loadModel(context, "gas_05_4.data", gasTextures[4]);

        gas[5][0] = ModelManager.getInstance().loadModel(context, "gas_06_1.data", gasTextures[5]);
        gas[5][1] = ModelManager.getInstance().loadModel(context, "gas_06_2.data", gasTextures[5]);
        gas[5][2] = ModelManager.getInstance().loadModel(context, "gas_06_3.data", gasTextures[5]);
        gas[5][3] = ModelManager.getInstance().loadModel(context, "gas_06_4.data", gasTextures[5]);

        jingdengLight = new Model[3];

        final Texture txJingdeng = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.jingdeng);

        jingdengLight[0] = ModelManager.getInstance().loadModel(context, "jingdeng_light1.data", txJingdeng);
        jingdengLight[1] = ModelManager.getInstance().loadModel(context, "jingdeng_light2.data", txJingdeng);
        jingdengLight[2] = ModelManager.getInstance().loadModel(context, "jingdeng_light3.data", txJingdeng);

        jingdengMid = ModelManager.getInstance().loadModel(context, "jingdeng.data", txJingdeng);

        // ui_help is loaded again here for every user, independent of _texHelp, so its regions
        // also land in uiMap.
        final Texture txUiHelp = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui_help);

        final Texture txUi1 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui1);
        final Texture txUi2 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui2);
        final Texture txUi3 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui3);
        final Texture txUi4 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui4);
        final Texture txUi5 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui5);
        final Texture txUi7 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui7);
        final Texture txUi8 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui8);
        final Texture txUi9 = TextureManager.getInstance().loadBitmap(context.getResources(), R.drawable.ui9);

        // ts and jsons are parallel arrays: jsons[i] describes the regions inside ts[i], so both
        // must keep the same length and order.
        final Texture[] ts = new Texture[]{txUiHelp, txUi1, txUi2, txUi3, txUi4, txUi5, txUi7, txUi8, txUi9};
        final String[] jsons = new String[]{"ui_help.json", "ui1.json", "ui2.json", "ui3.json", "ui4.json",
                "ui5.json", "ui7.json", "ui8.json", "ui9.json"};

        // All nine atlases are merged into one map. If two json files name the same region, which
        // one wins is decided inside createRegions.
        uiMap = TextureManager.getInstance().createRegions(context, jsons, ts);

        Debug.err("load end");
    }

    /**
     * Precondition: load has run, otherwise uiMap is null. An unknown key throws
     * IllegalArgumentException rather than returning null, so callers never have to null-check the
     * result.
     */
    public TextureRegion get(String key)
    {
        TextureRegion region = uiMap.get(key);
        if (region == null && helpUIMap != null)
        {
            region = helpUIMap.get(key);
        }

        if (region == null)
        {
            throw new IllegalArgumentException("unexisted key:" + key);
        }
        return region;
    }

    /**
     * Results keep the order of keys, and no keys gives an empty array. The first unknown key
     * throws from get, so no partial array is returned.
     */
    public TextureRegion[] getArray(String... keys)
    {
        TextureRegion[] ret = new TextureRegion[keys.length];

        for (int i = 0; i < keys.length; i++)
        {
            ret[i] = get(keys[i]);
        }
        return ret;
    }

}
