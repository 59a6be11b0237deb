package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.FoodObject;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class GameScreenTest {

    @Before
    public void setUp() {
        Play.freshProcess();
    }

    @Test
    public void launcherOpensTheGameAndTheFeederDropsFood() {
        EvolutionActivity game = Play.startGame().get();
        Intent welcome = Play.nextStarted();
        assertEquals(MessageActivity.class.getName(), welcome.getComponent().getClassName());
        assertTrue(welcome.getStringExtra(MessageActivity.MESSAGE).startsWith("Welcome."));

        int before = Play.scene().getGameObjectCount();
        Play.run(10);
        int food = 0;
        for (int i = 0; i < Play.scene().getGameObjectCount(); i++) {
            if (Play.scene().getGameObject(i) instanceof FoodObject) {
                food++;
            }
        }
        assertTrue("food dropped: " + food, food >= before + 3);
    }
}
