/*
 * Shared Box2D settings and helpers: one static physics world reference, collision category bits
 * with the masks built from them, a static list of contact listeners, and two checks that tell
 * whether a contact involves a given body or a given pair of bodies.
 */
package sk.calbelix.vitalionevolutionlite.managers;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;

import java.util.ArrayList;
import java.util.List;

import org.andengine.extension.physics.box2d.PhysicsWorld;

public class PhysicsManager {

    public static PhysicsWorld physicsWorld;

    public static final short CATEGORYBIT_DEFAULT = 1;
    public static final short CATEGORYBIT_VITALION = 1 << 1;
    public static final short CATEGORYBIT_WALL = 1 << 2;
    public static final short CATEGORYBIT_ENEMY = 1 << 3;

    /**
     * Each mask is the sum of the other categories' single bits, which equals OR-ing them, so no
     * category collides with its own kind; for example, the vitalion mask is 1 + 4 + 8 = 13, which
     * leaves out its own bit 2.
     */
    public static final short MASKBITS_VITALION =
            CATEGORYBIT_DEFAULT + CATEGORYBIT_WALL + CATEGORYBIT_ENEMY;
    public static final short MASKBITS_WALL =
            CATEGORYBIT_DEFAULT + CATEGORYBIT_VITALION + CATEGORYBIT_ENEMY;
    public static final short MASKBITS_ENEMY =
            CATEGORYBIT_DEFAULT + CATEGORYBIT_VITALION + CATEGORYBIT_WALL;

    public static List<ContactListener> contactListeners = new ArrayList<ContactListener>();

    private PhysicsManager() {

    }

    /**
     * True when each body sits on either fixture of the contact. If pBody1 and pBody2 are the same
     * body, one touching fixture satisfies both sides.
     */
    public static boolean areBodiesContacted(Body pBody1, Body pBody2, Contact pContact) {
        return (pContact.getFixtureA().getBody().equals(pBody1) || pContact.getFixtureB().getBody().equals(pBody1))
                &&
                (pContact.getFixtureA().getBody().equals(pBody2) || pContact.getFixtureB().getBody().equals(pBody2));
    }

    public static boolean isBodyContacted(Body pBody, Contact pContact) {
        return (pContact.getFixtureA().getBody().equals(pBody) || pContact.getFixtureB().getBody().equals(pBody));
    }

}
