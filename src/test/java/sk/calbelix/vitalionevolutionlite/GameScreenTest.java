package sk.calbelix.vitalionevolutionlite;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import sk.calbelix.vitalionevolutionlite.gameobjects.food.VerySmallFood;

@RunWith(GameTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class GameScreenTest {

    @Before
    public void setUp() {
        Play.freshProcess();
    }

    @Test
    public void feederDropsOneFoodEveryCooldownFromItsEmptyBag() {
        Play.startGame();
        Play.run(0.1);
        int before = Play.scene().getGameObjectCount();
        Play.run(10);
        int food = 0;
        for (int i = 0; i < Play.scene().getGameObjectCount(); i++) {
            if (Play.scene().getGameObject(i) instanceof VerySmallFood) {
                food++;
            }
        }
        // 2.5 s cooldown, one piece a drop, nothing in the bag: very small food, unless a vitalion ate it (none here)
        assertEquals(before + 4, food);
    }
}
