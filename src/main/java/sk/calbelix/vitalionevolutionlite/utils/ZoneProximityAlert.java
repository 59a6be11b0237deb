package sk.calbelix.vitalionevolutionlite.utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.sprite.Sprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.util.Vector2Pool;
import org.andengine.opengl.texture.region.TextureRegion;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.managers.PhysicsManager;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

/**
 * Used to triggered events in {@link ProximityTrigger} interface, when creatures enter/leave (certain)
 * area. Creatures who entered the area will be added to {@code list}.
 * <p>
 * Every creature that enters the area will add to {@code list}<br>
 * Every creature that leaves the area will be removed from {@code list}
 * <p>
 * It is possible to add custom {@link TriggerCondition} to determine which type of creature gets
 * added to {@code list}
 * <p>
 * {@link ProximityTrigger}:<br>
 * - {@code onProximityEnter} triggered when the first creature enters the area.<br>
 * - {@code onProximityLeave} triggered when the last object from {@code list} goes
 * away from the area<br>
 * - {@code onCreatureEnter} triggered when new object is added to {@code list}<br>
 * - {@code onCreatureLeave} triggered <b>after</b> the creature that has left the area is
 * removed from {@code list}; the left creature is passed to the listener<br>
 **/
public class ZoneProximityAlert extends Buff {

    /* CONSTANTS */
    private static final long serialVersionUID = -3363157202728797133L;

    /* VARS **/
    private float range;
    private ProximityTrigger listener;
    private Sprite area;
    private Body body;
    private ContactListener contact;
    private List<WeakReference<Creature>> list = new ArrayList<>();
    private boolean inZone;
    private TriggerCondition condition;

    /**
     * @param range   size (diameter) of the area
     * @param listener listener of creatures entering or leaving the area
     * @param condition add custom condition that the creatures in area has to pass in order for
     *                  them to be tracked
     */
    public ZoneProximityAlert(float range, ProximityTrigger listener, TriggerCondition condition) {
        this.range = range;
        this.listener = listener;
        this.condition = condition;
    }

    /**
     * Creates {@code ZoneProximityAlert} <b>without</b> {@link TriggerCondition}
     * @see ZoneProximityAlert
     * @param range perception range of a entity
     * @param listener listener of creatures entering or leaving the area
     */
    public ZoneProximityAlert(float range, ProximityTrigger listener) {
        this(range, listener, null);
    }

    /**
     * @return listener that reacts when a body starts or stops touching the zone
     */
    private ContactListener createContactListener() {
        return new ContactListener() {
            @Override
            public void beginContact(Contact contact) {
                // Exactly one of the two fixtures must belong to this zone's body; contacts
                // between any other pair of bodies leave otherFixture null and are ignored.
                Fixture otherFixture = null;
                if (contact.getFixtureA().getBody() == body) {
                    otherFixture = contact.getFixtureB();
                } else if (contact.getFixtureB().getBody() == body) {
                    otherFixture = contact.getFixtureA();
                }
                if (otherFixture != null) {
                    Object userData = otherFixture.getBody().getUserData();
                    if (userData instanceof Creature) {
                        // The buff target always overlaps its own zone, so it is never tracked as
                        // a visitor.
                        if (userData != buffTarget) {
                            Creature creature = (Creature) userData;
                            // With no condition every creature is tracked; with one, a creature
                            // failing it is neither listed nor reported.
                            if (condition != null) {
                                if (condition.isTrue(creature)) {
                                    list.add(new WeakReference<>(creature));
                                    creatureEnteredZone(creature);
                                }
                            } else {
                                list.add(new WeakReference<>(creature));
                                creatureEnteredZone(creature);
                            }
                        }
                    }
                }
            }

            @Override
            public void endContact(Contact contact) {
                Fixture otherFixture = null;
                if (contact.getFixtureA().getBody() == body) {
                    otherFixture = contact.getFixtureB();
                } else if (contact.getFixtureB().getBody() == body) {
                    otherFixture = contact.getFixtureA();
                }
                if (otherFixture != null) {
                    Object userData = otherFixture.getBody().getUserData();
                    if (userData instanceof Creature) {
                        if (userData != buffTarget) {
                            Creature creature = (Creature) userData;
                            // Entries are matched by reference and only the first match is
                            // removed, so a creature added twice stays listed once. A creature
                            // that was never listed is not reported.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).get() == creature) {
                                    list.remove(list.get(i));
                                    creatureLeftZone(creature);
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void preSolve(Contact contact, Manifold oldManifold) {

            }

            @Override
            public void postSolve(Contact contact, ContactImpulse impulse) {

            }
        };
    }

    public void creatureEnteredZone(Creature creature) {
        listener.onCreatureEnter(buffTarget, creature);
        // onCreatureEnter fires for every added creature, but onProximityEnter only for the first
        // while the zone was empty.
        if (!inZone) {
            listener.onProximityEnter(buffTarget, creature);
            inZone = true;
        }
    }

    public void creatureLeftZone(Creature creature) {
        if (inZone) listener.onCreatureLeave(buffTarget, creature);
        // The inZone flag makes onProximityLeave fire once per emptying, even when this is called
        // again with the list already empty.
        if (inZone && list.isEmpty()) {
            listener.onProximityLeave(buffTarget, creature);
            inZone = false;
        }
    }

    @Override
    protected void onIncreaseRank() {

    }

    @Override
    protected void onBuffStarted() {
        // Create invisible Sprite that carries the sensor body of the area.
        TextureRegion texture = ResourceManager.food04Texture;
        // xPos = X position of buff target + (buff target width / 2) - ({@code range} / 2)
        // centers the area around buff target
        float xPos = buffTarget.getX() + (buffTarget.getWidth() / 2) - (range / 2);
        // Example: target x 100 and width 40 with range 200 give xPos 100 + 20 - 100 = 20, so the
        // area spans 20 to 220 around the target centre 120.
        float yPos = buffTarget.getY() + (buffTarget.getHeight() / 2) - (range / 2);
        area = new Sprite(xPos, yPos, range, range, texture, ResourceManager.getInstance().engine.getVertexBufferObjectManager());
        area.setCullingEnabled(true);
        area.setVisible(false);
        FixtureDef areaFixtureDef = PhysicsFactory.createFixtureDef(0f, 0f, 0f);
        // A sensor reports contacts without pushing creatures, and the zero density, friction and
        // elasticity keep it from affecting anything.
        areaFixtureDef.isSensor = true;
        // The kinematic type lets the body be moved by setTransform each frame without forces
        // acting on it.
        body = PhysicsFactory.createCircleBody(
                PhysicsManager.physicsWorld,
                area,
                BodyDef.BodyType.KinematicBody,
                areaFixtureDef);
        // The connector syncs position only, not rotation, so the area sprite never turns.
        PhysicsManager.physicsWorld.registerPhysicsConnector(new PhysicsConnector(area, body, true, false));
        // The user data is a plain Sprite, not a Creature, so another zone touching this one fails
        // the instanceof check.
        body.setUserData(area);
        ResourceManager.getInstance().scene.attachChild(area);
        // Keep a reference to the ContactListener so it can be removed when the buff finishes
        contact = createContactListener();
        PhysicsManager.contactListeners.add(contact);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        // Sync position of area and buff target
        float xPos = buffTarget.getX() + (buffTarget.getWidth() / 2) - (range / 2);
        float yPos = buffTarget.getY() + (buffTarget.getHeight() / 2) - (range / 2);
        area.setPosition(xPos, yPos);
        // Sync position of physics body
        float pixelToMeterRatio = 32.0f;
        // The body is placed by its centre in metres at 32 pixels per metre; xPos 20 and range 200
        // give (100 + 20) / 32 = 3.75.
        Vector2 v2 = Vector2Pool.obtain(((range / 2) + xPos) / pixelToMeterRatio, ((range / 2) + yPos) / pixelToMeterRatio);
        body.setTransform(v2, 0);
        Vector2Pool.recycle(v2);
        // Creatures in the list that were detached from the scene (or collected) are removed
        // manually and creatureLeftZone() is triggered for each; the last one to leave also ends
        // the proximity.
        // Detached entries are collected first so the list is not shrunk while it is walked by
        // index.
        List<WeakReference<Creature>> toRemove = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Creature creature = list.get(i).get();
            if (creature == null || !creature.hasParent()) {
                toRemove.add(list.get(i));
            }
        }
        for (int i = 0; i < toRemove.size(); i++) {
            list.remove(toRemove.get(i));
            creatureLeftZone(toRemove.get(i).get());
        }
        super.onManagedUpdate(pSecondsElapsed);
    }

    @Override
    protected void onBuffFinished() {
        // Removing the sprite and destroying the body are deferred to the update thread, outside
        // the physics step.
        ResourceManager.getInstance().runOnUpdateThread(new Runnable() {
            @Override
            public void run() {
                area.detachSelf();
                PhysicsManager.physicsWorld.unregisterPhysicsConnector(PhysicsManager.physicsWorld.getPhysicsConnectorManager().findPhysicsConnectorByShape(area));
                PhysicsManager.physicsWorld.destroyBody(body);
            }
        });
        // Removing the listener stops further contact callbacks for this zone.
        PhysicsManager.contactListeners.remove(contact);
    }

    public List<WeakReference<Creature>> getEnemiesInZone() {
        // This is the live list, so changes made by a caller alter which creatures are tracked.
        return list;
    }
}
