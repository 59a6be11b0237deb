/*
 * Loads and holds the game's textures, fonts and screen metrics in static fields, reached through
 * one shared instance. setup must run first: it stores the engine and context, reads the camera
 * size and picks a screen-size class from the width. loadTextures then creates the shared sprite
 * atlas, loads the UI sprites and both fonts, and then loads the game sprites and animation
 * strips. Last, it builds and loads the atlas. Small sprites are packed into that one atlas, while
 * each animation strip gets its own atlas sized to its image. The class also shows toasts on the
 * UI thread, checks whether the wallpaper service is running, gives a scale ratio per screen class
 * and reads the package version code.
 */
package sk.calbelix.vitalionevolutionlite.managers;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.BuildableBitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.source.AssetBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.andengine.opengl.texture.atlas.buildable.builder.BlackPawnTextureAtlasBuilder;
import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder.TextureAtlasBuilderException;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

import sk.calbelix.vitalionevolutionlite.EvolutionActivity;
import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.EvolutionService;
import sk.calbelix.vitalionevolutionlite.StoreActivity;
import sk.calbelix.vitalionevolutionlite.ui.android.ManagedToast;

public class ResourceManager {

    public enum ScreenSize {
        SMALL, NORMAL, LARGE, XLARGE
    }

    /**
     * Every small sprite is queued into this atlas. Regions taken from it have no position until
     * build runs at the end of loadGameTextures.
     */
    public static BuildableBitmapTextureAtlas objectAtlas;

    /**
     * These are static but are written through this in setup. They hold the camera size read once
     * at that time.
     */
    public static float CAMERA_WIDTH;
    public static float CAMERA_HEIGHT;

    /**
     * Created eagerly. The private constructor keeps this the only instance.
     */
    private static ResourceManager INSTANCE = new ResourceManager();
    public static final TextureOptions normalTextureOption = TextureOptions.BILINEAR;

    //UI texture regions:
    public static TextureRegion shopIcon;
    public static TextureRegion settingsIcon;
    public static TextureRegion sidebar;
    public static TextureRegion sidebarButton;

    //Fonts:
    public static Font font;
    public static StrokeFont strokeFont;
    public static Typeface fontAndroid;

    //Animation Tiled Texture Regions:
    public static TiledTextureRegion atanis;
    public static TiledTextureRegion awthas;
    public static TiledTextureRegion bale;
    public static TiledTextureRegion balerin;
    public static TiledTextureRegion barnacle;
    public static TiledTextureRegion calpo;
    public static TiledTextureRegion cupcake;
    public static TiledTextureRegion gistrod;
    public static TiledTextureRegion hatchery;
    public static TiledTextureRegion jellyfish;
    public static TiledTextureRegion kilawth;
    public static TiledTextureRegion morphus;
    public static TiledTextureRegion nest;
    public static TiledTextureRegion radar;
    public static TiledTextureRegion switchCreature;
    public static TiledTextureRegion prymo;

    public static TextureRegion wallTexture;
    public static TextureRegion eggTexture;
    public static TextureRegion eggFragment;
    public static TextureRegion bloodParticle;
    public static TextureRegion food00Texture;
    public static TextureRegion food01Texture;
    public static TextureRegion food02Texture;
    public static TextureRegion food03Texture;
    public static TextureRegion food04Texture;
    public static TextureRegion food05Texture;

    public static TiledTextureRegion merging;
    public static TextureRegion goo;

    public EvolutionScene scene;
    public StoreActivity store;
    public Engine engine;
    public Context context;
    public Camera camera;

    /**
     * Set only in setup. getScreenRatio switches on it, so setup must run before that call.
     */
    private ScreenSize screenSize;

    private ResourceManager() {
    }

    /**
     * Hands the runnable to the engine's update thread. Needs the engine stored by setup.
     */
    public void runOnUpdateThread(Runnable pRunnable) {
        engine.runOnUpdateThread(pRunnable);
    }

    public static ResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The camera size must be stored before getScreenSize runs, because that method reads
     * CAMERA_WIDTH.
     */
    public void setup(final Engine pEngine, final Context pContext) {
        this.engine = pEngine;
        this.context = pContext;
        this.camera = pEngine.getCamera();
        this.CAMERA_WIDTH = this.camera.getWidth();
        this.CAMERA_HEIGHT = this.camera.getHeight();
        this.screenSize = getScreenSize();
    }

    public void loadTextures() throws TextureAtlasBuilderException {

        // The atlas is 600x600 pixels. Every sprite queued by both loaders, plus spacing, must fit
        // into it, or build throws TextureAtlasBuilderException.
        objectAtlas = new BuildableBitmapTextureAtlas(engine.getTextureManager(), 600, 600, normalTextureOption);

        loadUITextures();
        loadGameTextures();
    }

    private void loadUITextures() throws TextureAtlasBuilderException {

        // The factory's asset base path is static and shared. It is saved here and restored below
        // so that callers keep their own prefix while these regions load from "ui/".
        String previousAssetBasePath = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath();

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("ui/");

        shopIcon = getSpriteGroupTexture(objectAtlas, "shop_icon.png");
        settingsIcon = getSpriteGroupTexture(objectAtlas, "settings_icon.png");

        sidebar = getSpriteGroupTexture(objectAtlas, "sidebar.png");
        sidebarButton = getSpriteGroupTexture(objectAtlas, "sidebar_button.png");

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(previousAssetBasePath);

//        Create UI Texture:
        ITexture strokeFontTexture = new BitmapTextureAtlas(engine.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

        FontManager fontMgr = engine.getFontManager();
        TextureManager texMgr = engine.getTextureManager();

        // Both fonts use the bold form of this typeface at size 20. The plain font is white, and
        // the stroke font is black text with a 1-pixel white outline. Each font needs load()
        // before it can be drawn.
        fontAndroid = Typeface.createFromAsset(context.getAssets(), "fonts/Kankin.ttf");
        font = FontFactory.create(fontMgr, texMgr, 256, 256, Typeface.create(fontAndroid, Typeface.BOLD), 20f, Color.WHITE);
        font.load();

        strokeFont = new StrokeFont(fontMgr, strokeFontTexture, Typeface.create(fontAndroid, Typeface.BOLD), 20f, true, Color.BLACK, 1, Color.WHITE);
        strokeFont.load();
    }

    private void loadGameTextures() throws TextureAtlasBuilderException {
        String previousAssetBasePath = BitmapTextureAtlasTextureRegionFactory.getAssetBasePath();

        // This prefix also applies to the animation strips, because getTiledTextureRegion prepends
        // the current base path.
        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("vitalion/");
        food00Texture = getSpriteGroupTexture(objectAtlas, "food-00.png");
        food01Texture = getSpriteGroupTexture(objectAtlas, "food-01.png");
        food02Texture = getSpriteGroupTexture(objectAtlas, "food-02.png");
        food03Texture = getSpriteGroupTexture(objectAtlas, "food-03.png");
        food04Texture = getSpriteGroupTexture(objectAtlas, "food-04.png");
        food05Texture = getSpriteGroupTexture(objectAtlas, "food-05.png");
        eggTexture = getSpriteGroupTexture(objectAtlas, "Egg.png");
        eggFragment = getSpriteGroupTexture(objectAtlas, "egg_fragment.png");
        bloodParticle = getSpriteGroupTexture(objectAtlas, "blood.png");

        // The two numbers are columns and rows of frames; for example, hatchery below has 8 x 5 =
        // 40 frames, while prymo is a single frame.
        atanis = getTiledTextureRegion("Atanis_animation.png", 22, 1, normalTextureOption);
        awthas = getTiledTextureRegion("Awthas_animation.png", 22, 1, normalTextureOption);
        bale = getTiledTextureRegion("Bale_animation.png", 16, 1, normalTextureOption);
        balerin = getTiledTextureRegion("Balerin_animation.png", 16, 1, normalTextureOption);
        barnacle = getTiledTextureRegion("Barnacle_animation.png", 20, 1, normalTextureOption);
        calpo = getTiledTextureRegion("Calpo_animation.png", 22, 1, normalTextureOption);
        cupcake = getTiledTextureRegion("Cupcake_animation.png", 7, 1, normalTextureOption);
        gistrod = getTiledTextureRegion("Gistrod_animation.png", 8, 1, normalTextureOption);
        hatchery = getTiledTextureRegion("Hatchery_animation.png", 8, 5, normalTextureOption);
        jellyfish = getTiledTextureRegion("Jellyfish_animation.png", 20, 1, normalTextureOption);
        kilawth = getTiledTextureRegion("KilAwth_animation.png", 4, 5, normalTextureOption);
        morphus = getTiledTextureRegion("Morphus_animation.png", 9, 1, normalTextureOption);
        nest = getTiledTextureRegion("Nest_animation.png", 4, 6, normalTextureOption);
        radar = getTiledTextureRegion("Radar_animation.png", 10, 1, normalTextureOption);
        switchCreature = getTiledTextureRegion("Switch_animation.png", 20, 1, normalTextureOption);
        prymo = getTiledTextureRegion("Prymo_animation.png", 1, 1, normalTextureOption);

        wallTexture = getSpriteGroupTexture(objectAtlas, "wall.png");

        merging = getTiledTextureRegion("morphing_animation.png", 11, 5, normalTextureOption);
        goo = getSpriteGroupTexture(objectAtlas, "goo_fragment.png");

        // This must come after every getSpriteGroupTexture call, since build assigns each queued
        // sprite its place. The arguments 0, 1, 1 set the border spacing, the spacing between
        // sources and the padding around each source. load() then uploads the packed texture.
        objectAtlas.build(new BlackPawnTextureAtlasBuilder<IBitmapTextureAtlasSource, BitmapTextureAtlas>(0, 1, 1));
        objectAtlas.load();

        BitmapTextureAtlasTextureRegionFactory.setAssetBasePath(previousAssetBasePath);
    }

    /**
     * Queues the asset into the given buildable atlas. The returned region only becomes usable
     * after that atlas is built.
     */
    private TextureRegion getSpriteGroupTexture(BuildableBitmapTextureAtlas atlas, String path) {
        return BitmapTextureAtlasTextureRegionFactory.createFromAsset(atlas, context.getAssets(), path);
    }

    public TextureRegion getTextureRegion(String pTextureRegionPath) throws TextureAtlasBuilderException {
        return getTextureRegion(pTextureRegionPath, normalTextureOption);
    }

    /**
     * Loads one image into its own atlas of exactly the image's size and returns a region covering
     * all of it. The texture manager is taken from the context when that context is an
     * EvolutionService or an EvolutionActivity.
     */
    public TextureRegion getTextureRegion(String pTextureRegionPath, TextureOptions pTextureOptions) throws TextureAtlasBuilderException {
        TextureManager tm = null;

        if (context instanceof EvolutionService) {
            tm = ((EvolutionService) context).getTextureManager();
        }
        if (context instanceof EvolutionActivity) {
            tm = ((EvolutionActivity) context).getTextureManager();
        }

        // The path uses the factory's current base path, so outside loadTextures it depends on
        // whatever prefix the caller has set.
        final IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(context.getAssets(), BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + pTextureRegionPath);
        final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(tm, bitmapTextureAtlasSource.getTextureWidth(), bitmapTextureAtlasSource.getTextureHeight(), pTextureOptions);
        final TextureRegion textureRegion = new TextureRegion(bitmapTextureAtlas, 0, 0, bitmapTextureAtlasSource.getTextureWidth(), bitmapTextureAtlasSource.getTextureHeight(), false);
        bitmapTextureAtlas.addTextureAtlasSource(bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.load();

        return textureRegion;
    }

    /**
     * Cuts a strip into a columns x rows grid of equal tiles inside one atlas sized to the image.
     * The returned TiledTextureRegion lists the frames in row-major order.
     */
    private TiledTextureRegion getTiledTextureRegion(String pTiledTextureRegionPath, int pColumns, int pRows, TextureOptions pTextureOptions) {
        TextureManager tm = null;

        if (context instanceof EvolutionService) {
            tm = ((EvolutionService) context).getTextureManager();
        }
        if (context instanceof EvolutionActivity) {
            tm = ((EvolutionActivity) context).getTextureManager();
        }

        final IBitmapTextureAtlasSource bitmapTextureAtlasSource = AssetBitmapTextureAtlasSource.create(context.getAssets(), BitmapTextureAtlasTextureRegionFactory.getAssetBasePath() + pTiledTextureRegionPath);
        final BitmapTextureAtlas bitmapTextureAtlas = new BitmapTextureAtlas(tm, bitmapTextureAtlasSource.getTextureWidth(), bitmapTextureAtlasSource.getTextureHeight(), pTextureOptions);
        final ITextureRegion[] textureRegions = new ITextureRegion[pColumns * pRows];

        // Integer division: a 2205-pixel-wide image with 22 columns gives 100-pixel tiles, and the
        // 5 leftover pixels on the right go unused.
        final int tileWidth = bitmapTextureAtlas.getWidth() / pColumns;
        final int tileHeight = bitmapTextureAtlas.getHeight() / pRows;

        for (int tileColumn = 0; tileColumn < pColumns; tileColumn++) {
            for (int tileRow = 0; tileRow < pRows; tileRow++) {
                // Row-major index: in kilawth's 4 x 5 grid, column 2 of row 3 is frame 3 * 4 + 2 =
                // 14.
                final int tileIndex = tileRow * pColumns + tileColumn;
                final int x = tileColumn * tileWidth;
                final int y = tileRow * tileHeight;

                textureRegions[tileIndex] = new TextureRegion(bitmapTextureAtlas, x, y, tileWidth, tileHeight, false);
            }
        }
        final TiledTextureRegion tiledTextureRegion = new TiledTextureRegion(bitmapTextureAtlas, false, textureRegions);
        // The tile regions above only hold coordinates, so the source can be attached afterwards.
        // load() then uploads the image.
        bitmapTextureAtlas.addTextureAtlasSource(bitmapTextureAtlasSource, 0, 0);
        bitmapTextureAtlas.load();

        return tiledTextureRegion;
    }

    /**
     * Does nothing unless the context is an EvolutionActivity. On the main thread the toast is
     * shown at once; from any other thread it is posted through runOnUiThread.
     */
    public void showToast(final String pText, final int pDuration) {
        if (context instanceof EvolutionActivity) {
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                ManagedToast.makeText(context, pText, pDuration).show();
            } else {
                ((EvolutionActivity) context).runOnUiThread(new Runnable() {
                    public void run() {
                        ManagedToast.makeText(context, pText, pDuration).show();
                    }
                });
            }
        }
    }

    /**
     * Asks for all running services and compares each fully qualified class name with the given
     * class. Returns true at the first match and false if none match.
     */
    public boolean isServiceRunning(Context context, Class<? extends Service> service) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.getName().equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public boolean isWallpaperRunning() {
        return isServiceRunning(context, EvolutionService.class);
    }

    /**
     * Width below 600 gives NORMAL, below 1100 gives LARGE, and anything else gives XLARGE; for
     * example, 800 gives LARGE. SMALL is never returned.
     */
    private ScreenSize getScreenSize() {
        return (this.CAMERA_WIDTH < 600 ?
                ScreenSize.NORMAL :
                (this.CAMERA_WIDTH < 1100) ? ScreenSize.LARGE : ScreenSize.XLARGE
        );
    }

    /**
     * NORMAL stays at 1, LARGE gives 1.5 and XLARGE gives 2; for example, a 1280-wide camera is
     * XLARGE, so the ratio is 2.0.
     */
    public float getScreenRatio() {
        float ratio = 1f;

        switch (this.screenSize) {
            case LARGE:
                ratio = 1.5f;
                break;
            case XLARGE:
                ratio = 2.0f;
        }
        return ratio;
    }

    /**
     * Returns -1 when the package manager cannot find this package.
     */
    public int getVersionCode() {
        int versionCode;
        try {
            versionCode = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = -1;
        }
        return versionCode;
    }
}
