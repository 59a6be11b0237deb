/*
 * Robolectric tests that play the game through taps on screen coordinates and simulated time, then
 * check the scene, inventory, HUD texts, preferences and started activities. setUp starts a fresh
 * process and game and takes the welcome tutorial's intent, so a test's own nextStarted calls see
 * only what that test causes. Pausing and resuming the controller after moving the saved time back
 * stands for time spent away. The helpers at the end count children by type, read the egg stack
 * and pick tap points that miss buttons or creatures.
 */
package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.IEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Calpo;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Hatchery;
import sk.calbelix.vitalionevolutionlite.creatures.specific.Prymo;
import sk.calbelix.vitalionevolutionlite.gameobjects.TimedGameObject;
import sk.calbelix.vitalionevolutionlite.gameobjects.Wall;
import sk.calbelix.vitalionevolutionlite.gameobjects.food.FoodObject;
import sk.calbelix.vitalionevolutionlite.gameutilities.Feeder;
import sk.calbelix.vitalionevolutionlite.items.VitalionEgg;
import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.SavesManager;
import sk.calbelix.vitalionevolutionlite.resources.Resources;
import sk.calbelix.vitalionevolutionlite.settings.VitalionSettings;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ButtonSprite;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ItemButton;
import sk.calbelix.vitalionevolutionlite.ui.andengine.ServiceSideBar;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.WaveBackground;
import sk.calbelix.vitalionevolutionlite.utils.CreatureBuilder;

/** Jobs 2-5: the game screen, feeding and growth, eggs, glow and harvest, as a player taps them. */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class GamePlayTest {

    // Screen points on a 480 x 800 display at the default button size (150 %).
    private static final int[] ARROW = {465, 400};
    private static final int[] EGG_BUTTON = {405, 175};
    private static final int[] STORE = {40, 690};
    private static final int[] SETTINGS = {40, 770};

    /**
     * Kept so that tests can pause and resume the activity around changes to the saved time.
     */
    private ActivityController<EvolutionActivity> controller;
    private EvolutionActivity game;

    @Before
    public void setUp() {
        Play.freshProcess();
        controller = Play.startGame();
        game = controller.get();
        Play.nextStarted(); // the welcome tutorial
    }

    @Test
    public void gameScreenHoldsItsPartsAndCornerButtonsOpenSettingsAndStore() {
        Play.run(0.1);
        EvolutionScene scene = Play.scene();
        assertTrue(scene.getBackground() instanceof WaveBackground);
        assertEquals(4, children(scene, Wall.class));
        assertEquals(1, children(scene, Feeder.class));
        String items = "";
        for (int i = 0; i < scene.getInventory().size(); i++) {
            items += scene.getInventory().get(i).getName() + ";";
        }
        assertEquals("Vitalion Egg;SmallFoodDisplay;MediumFoodDisplay;LargeFoodDisplay;VeryLargeFoodDisplay;", items);
        assertEquals(1, children(scene.hud, ServiceSideBar.class));
        // The egg button shows 3, the same starting stack that eggs() reads in the later tests;
        // every food item starts at 0.
        assertEquals("[3, 0, 0, 0, 0]", itemTexts(scene).toString());
        assertEquals("[0 XP, 0 Genes, Vitalions: 0/100]", Play.hudTexts().toString());

        Play.tap(game, SETTINGS[0], SETTINGS[1]);
        assertEquals(VitalionSettings.class.getName(), Play.nextStarted().getComponent().getClassName());
        Play.tap(game, STORE[0], STORE[1]);
        assertEquals(StoreActivity.class.getName(), Play.nextStarted().getComponent().getClassName());
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.toastText);
        assertEquals("Loading store...", toast.getText().toString());
        // A second tap on the store must leave no further started intent.
        Play.tap(game, STORE[0], STORE[1]);
        assertNull("the store opens once", Play.nextStarted());

        // The welcome tutorial was shown at the first start only.
        controller.pause();
        // Restarts after pausing the first game; this time no activity may be started.
        Play.freshProcess();
        Play.startGame();
        Play.run(0.1);
        assertNull(Play.nextStarted());
    }

    @Test
    public void tappedFoodIsEatenAndAFullSizePrymoDivides() {
        placeEgg();
        // Seven seconds let the placed egg hatch into three creatures.
        Play.run(7);
        EvolutionScene scene = Play.scene();
        assertEquals(3, scene.getCreatureCount());

        Creature first = scene.getCreature(0);
        float hatched = first.getScaleX();
        // Feeds the first creature with taps beside it, 0.25 s apart, until its level leaves 0;
        // the 1200 rounds cap the loop at 300 s of game time, so a creature that never levels
        // makes the assertions fail instead of hanging the test.
        for (int i = 0; i < 1200 && first.getEvolutionAttributes().level == 0; i++) {
            tapNear(first.getX() + 24, first.getY() + 24);
            Play.run(0.25);
        }
        Play.run(1.1);
        assertTrue("a level up does not shrink it", first.getScaleX() > hatched);
        // The same feeding, now until a fourth creature appears, which marks the division.
        for (int i = 0; i < 1200 && scene.getCreatureCount() == 3; i++) {
            tapNear(first.getX() + 24, first.getY() + 24);
            Play.run(0.25);
        }
        Play.run(0.1);
        assertEquals(4, scene.getCreatureCount());
        assertEquals("Vitalions: 4/100", Play.hudTexts().get(2));
        Creature mother = null;
        // The creature whose daughterCells differs from 8 is taken as the one that divided; the
        // assertion fails if two of them differ.
        for (int i = 0; i < 3; i++) {
            if (scene.getCreature(i).daughterCells != 8) {
                assertNull("one division", mother);
                mother = scene.getCreature(i);
            }
        }
        Creature daughter = scene.getCreature(3);
        assertEquals(3, mother.getEvolutionAttributes().level);
        assertEquals(0, daughter.getEvolutionAttributes().level);
        // Mother and daughter each hold 4 cells after the division.
        assertEquals(4, mother.daughterCells);
        assertEquals(4, daughter.daughterCells);
        // Example: levels summing to 4 give 2 * 4 + 10 = 18 XP.
        int levels = 0;
        for (int i = 0; i < 4; i++) {
            levels += scene.getCreature(i).getEvolutionAttributes().level;
        }
        // 2 XP a level, 10 for the division.
        assertEquals(2 * levels + 10, Resources.getInstance().getXP().getValue());
        // eaten food leaves no physics connector behind
        for (PhysicsConnector connector : PhysicsManager.physicsWorld.getPhysicsConnectorManager()) {
            // A food shape that has left the scene must not keep a connector in the physics world.
            assertFalse(connector.getShape() instanceof FoodObject && !connector.getShape().hasParent());
        }
        // steering straight along one axis moves the vitalion too
        for (float[] direction : new float[][] {{1, 0}, {0, 1}}) {
            // Velocity is cleared first, so any speed measured afterwards comes from move alone.
            first.getBody().setLinearVelocity(0, 0);
            first.move(direction[0], direction[1]);
            assertTrue(first.getBody().getLinearVelocity().len() > 0);
        }
    }

    @Test
    public void tappedFoodStaysInsideTheCamera() {
        int before = scene().getGameObjectCount();
        // The two taps hit opposite screen corners; every object must then be food lying within 35
        // to 445 by 35 to 765, and low and high show that one piece landed near each corner.
        Play.tap(game, 5, 5);
        Play.tap(game, 475, 795);
        Play.run(0.05);
        boolean low = false, high = false;
        for (int i = 0; i < scene().getGameObjectCount(); i++) {
            Sprite food = scene().getGameObject(i);
            float x = food.getX(), y = food.getY();
            assertTrue(food instanceof FoodObject);
            assertTrue(x >= 35 && x <= 445 && y >= 35 && y <= 765);
            low |= x <= 54 && y <= 54;
            high |= x >= 425 && y >= 745;
        }
        assertTrue(scene().getGameObjectCount() >= before + 2);
        assertTrue(low && high);
    }

    @Test
    public void sidebarArrowOpensItAndAPlacedEggHatchesIntoThreePrymo() {
        // Opening the sidebar starts the sidebar tutorial message, checked half a second later.
        Play.tap(game, ARROW[0], ARROW[1]);
        Play.run(0.5);
        assertTrue(Play.nextStarted().getStringExtra(MessageActivity.MESSAGE).startsWith("Now that the sidebar is opened"));

        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
        Play.tap(game, 240, 300);
        Play.run(0.1);
        // Placing one egg from the stack of three leaves two in the stack, and the egg lies as one
        // timed object until it hatches.
        assertEquals(2, eggs());
        assertEquals(1, eggObjects());
        assertEquals(0, scene().getCreatureCount());

        Play.run(7);
        assertEquals(0, eggObjects());
        assertEquals(3, scene().findCreaturesByClass(Prymo.class).getChildCount());
        assertEquals("Vitalions: 3/100", Play.hudTexts().get(2));
        // Hatching then starts the feeding tutorial.
        assertTrue(Play.nextStarted().getStringExtra(MessageActivity.MESSAGE).startsWith("Your Vitalions will now need to be fed"));
    }

    @Test
    public void selectedEggIsDeselectedByASecondTapAndAnEmptyStackSelectsNothing() {
        openSidebar();
        // Two taps on the egg button select and then deselect it, so the field tap places nothing.
        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
        Play.tap(game, 240, 300);
        Play.run(0.1);
        assertEquals(3, eggs());
        assertEquals(0, eggObjects());

        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
        for (int i = 0; i < 4; i++) { // the fourth tap finds the selection cleared by the empty stack
            Play.tap(game, 240, 300);
            Play.run(0.1);
        }
        assertEquals(0, eggs());
        assertEquals(3, eggObjects());

        // With the stack at 0 the egg button selects nothing, so this field tap places no egg.
        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
        Play.tap(game, 240, 300);
        Play.run(0.1);
        assertEquals(0, eggs());
        assertEquals(3, eggObjects());
    }

    @Test
    public void eggStackRefillsEvery30sInTheIntroAnd12hAfterIt() {
        placeEgg();
        // After one egg is placed the stack is still 2 at 28 s and 3 at 31 s.
        Play.run(28);
        assertEquals(2, eggs());
        Play.run(3);
        assertEquals(3, eggs());
        Play.run(35);
        assertEquals("one refill, then it stops", 3, eggs());

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(game);
        // Reads the messages once before the merges; the size check below then expects none from
        // the first six.
        Play.messages();
        for (int i = 0; i < 6; i++) {
            scene().increaseMergingCounter(1); // what each merge in the store does
        }
        // Intro mode reads as true when unset; six merges keep it, and the seventh ends it and
        // brings the lost-eggs message.
        assertTrue(prefs.getBoolean(EvolutionScene.INTRO_MODE, true));
        assertEquals(0, Play.messages().size());
        scene().increaseMergingCounter(1);
        assertFalse(prefs.getBoolean(EvolutionScene.INTRO_MODE, true));
        assertTrue(Play.messages().get(0).startsWith("You have lost access to vitalion eggs"));

        // The countdown that began in the intro keeps its 30 s once; the next one takes 12 h.
        placeEgg();
        Play.run(31);
        assertEquals(3, eggs());
        placeEgg();
        Play.run(31);
        assertEquals(2, eggs());
        // Away for 12 h less 60 s: the prediction leaves about 29 s of the cooldown.
        controller.pause();
        // Moving the saved time back by (12 * 3600 - 60) * 1000 = 43,140,000 ms makes the resumed
        // game treat that time as passed, out of the 43,200 s cooldown.
        long time = SavesManager.getLongFromSharedPreferences("time");
        SavesManager.writeLongToSharedPreferences("time", time - (12 * 3600 - 60) * 1000L);
        controller.resume();
        Play.run(0.1);
        // Not yet refilled right after resuming; refilled within the next 31 s.
        assertEquals(2, eggs());
        Play.run(31);
        assertEquals(3, eggs());
    }

    @Test
    public void oneHundredVitalionsAtMost() {
        ((VitalionEgg) scene().getInventory().get(0)).setStackSize(34); // e.g. from harvested hatcheries
        openSidebar();
        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
        for (int i = 0; i < 34; i++) {
            Play.tap(game, 240, 300);
            Play.run(0.05);
        }
        Play.run(7);
        assertEquals(100, scene().getCreatureCount());
        assertEquals(100, scene().findCreaturesByClass(Prymo.class).getChildCount());
        assertEquals("Vitalions: 100/100", Play.hudTexts().get(2));
    }

    @Test
    public void glowingVitalionNearTheTapIsHarvested() {
        // Built and attached as a finished merge in the store does (MergingEntity).
        Creature calpo = CreatureBuilder.build(Calpo.class, 100, 150, 0);
        Creature hatchery = CreatureBuilder.build(Hatchery.class, 300, 650, 0);
        scene().attachChild(calpo);
        scene().attachChild(hatchery);
        // One second of running must not make the new Calpo glow.
        Play.run(1);
        assertFalse(calpo.isGlowing());

        // Back after 8 h: the prediction runs Calpo's and Hatchery's generating cooldowns out.
        controller.pause();
        long time = SavesManager.getLongFromSharedPreferences("time");
        // 8 * 3600 * 1000 = 28,800,000 ms taken off the saved time.
        SavesManager.writeLongToSharedPreferences("time", time - 8 * 3600 * 1000L);
        controller.resume();
        Play.run(0.1);
        assertTrue(calpo.isGlowing());
        assertTrue(hatchery.isGlowing());
        assertTrue(Play.messages().contains("Your vitalion is glowing, meaning you can now harvest genes or eggs from it. "
                + "To harvest, click on the vitalion."));

        // A tap far from both creatures must harvest nothing.
        int[] far = farFrom(calpo, hatchery);
        Play.tap(game, far[0], far[1]);
        Play.run(0.1);
        assertEquals(0, Resources.getInstance().getGenes().getValue());
        assertTrue(calpo.isGlowing());

        // Harvesting the Calpo yields 150 genes and leaves the Hatchery glowing; harvesting the
        // Hatchery then brings the egg stack from 3 to 6.
        tapNear(calpo.getX(), calpo.getY());
        Play.run(0.1);
        assertFalse(calpo.isGlowing());
        assertTrue(hatchery.isGlowing());
        assertEquals("150 Genes", Play.hudTexts().get(1));

        tapNear(hatchery.getX(), hatchery.getY());
        Play.run(0.1);
        assertFalse(hatchery.isGlowing());
        assertEquals(6, eggs());

        tapNear(calpo.getX(), calpo.getY()); // no longer glowing: nothing more to harvest
        Play.run(0.1);
        assertEquals(150, Resources.getInstance().getGenes().getValue());
        assertEquals(6, eggs());
    }

    /**
     * Taps the arrow only while the sidebar is closed, so calling it with the sidebar open leaves
     * it open; each tap is followed by 0.5 s of running, as in the test that opens it directly.
     */
    private void openSidebar() {
        for (int i = 0; i < scene().hud.getChildCount(); i++) {
            IEntity child = scene().hud.getChildByIndex(i);
            if (child instanceof ServiceSideBar && !((ServiceSideBar) child).isOpened()) {
                Play.tap(game, ARROW[0], ARROW[1]);
                Play.run(0.5);
            }
        }
    }

    /** Selects the egg, places one and deselects it. */
    private void placeEgg() {
        openSidebar();
        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
        Play.tap(game, 240, 300);
        Play.run(0.1);
        Play.tap(game, EGG_BUTTON[0], EGG_BUTTON[1]);
    }

    /** A tap at the point, or up to 80 beside it where the point is on a button. */
    private void tapNear(float x, float y) {
        // Offsets are tried in order; when all five points lie on buttons, no tap is made.
        int[][] offsets = {{0, 0}, {80, 0}, {-80, 0}, {0, 80}, {0, -80}};
        for (int[] o : offsets) {
            int px = (int) x + o[0], py = (int) y + o[1]; // the scene takes touches in whole units
            boolean onButton = false;
            for (ButtonSprite button : scene().buttons) {
                onButton |= button.contains(px, py);
            }
            if (!onButton) {
                Play.tap(game, px, py);
                return;
            }
        }
    }

    private static EvolutionScene scene() {
        return Play.scene();
    }

    private static int eggs() {
        // Relies on the egg being inventory item 0, as the inventory assertion in the first test
        // requires.
        return ((VitalionEgg) scene().getInventory().get(0)).getStackSize();
    }

    private static int eggObjects() {
        // Counts the TimedGameObject children of gameObjects, which the placement tests treat as
        // eggs that have not hatched yet.
        return children(scene().gameObjects, TimedGameObject.class);
    }

    /**
     * Counts direct children only, and every instance of the type, subclasses included.
     */
    private static int children(IEntity parent, Class<?> type) {
        int count = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            count += type.isInstance(parent.getChildByIndex(i)) ? 1 : 0;
        }
        return count;
    }

    private static List<String> itemTexts(EvolutionScene scene) {
        List<String> texts = new ArrayList<>();
        // The texts follow the order of scene.buttons, skipping buttons that are not item buttons.
        for (Object button : scene.buttons) {
            if (button instanceof ItemButton) {
                texts.add(((ItemButton) button).text.getText().toString());
            }
        }
        return texts;
    }

    /** A point on the open background more than 150 from both creatures. */
    private static int[] farFrom(Creature a, Creature b) {
        // Candidates are checked against a 160 radius; if all four are that close to a creature,
        // the AssertionError fails the test.
        int[][] points = {{240, 40}, {240, 760}, {60, 400}, {300, 400}};
        for (int[] p : points) {
            if (Math.hypot(p[0] - a.getX(), p[1] - a.getY()) > 160 && Math.hypot(p[0] - b.getX(), p[1] - b.getY()) > 160) {
                return p;
            }
        }
        throw new AssertionError("no free point");
    }
}
