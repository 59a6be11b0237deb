// Stand-in for AndEngine GLES2's Box2D extension: an update handler stepping a real gdx-box2d World.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.andengine.engine.handler.IUpdateHandler;

/**
 * Each update steps the world by the elapsed time, then lets every connector put its shape on its
 * body. Contact callbacks run inside the step, so bodies must not be destroyed from them.
 */
public class PhysicsWorld implements IUpdateHandler {

    private static boolean sBox2DInitialized;

    protected final World mWorld;
    protected final int mVelocityIterations;
    protected final int mPositionIterations;
    private final ArrayList<PhysicsConnector> mPhysicsConnectors = new ArrayList<PhysicsConnector>();
    private final ArrayList<PhysicsConnector> mStoppedPhysicsConnectors = new ArrayList<PhysicsConnector>();
    private final Set<Body> mBodies = Collections.newSetFromMap(new IdentityHashMap<Body, Boolean>());

    public PhysicsWorld(final Vector2 pGravity, final boolean pAllowSleep, final int pVelocityIterations, final int pPositionIterations) {
        initBox2D();
        this.mWorld = new World(pGravity, pAllowSleep);
        this.mVelocityIterations = pVelocityIterations;
        this.mPositionIterations = pPositionIterations;
    }

    private static synchronized void initBox2D() {
        if (!sBox2DInitialized) {
            Box2D.init();
            sBox2DInitialized = true;
        }
    }

    public void setContactListener(final ContactListener pContactListener) {
        this.mWorld.setContactListener(pContactListener);
    }

    public void registerPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
        this.mPhysicsConnectors.add(pPhysicsConnector);
    }

    Body createBody(final BodyDef pBodyDef) {
        final Body body = this.mWorld.createBody(pBodyDef);
        this.mBodies.add(body);
        return body;
    }

    /**
     * Destroys the body; its connectors stop updating (gdx may hand the Body object out again).
     * They stay registered, as in AndEngine, where a connector is kept until it is unregistered
     * (the project never does): that keeps their shapes reachable, which the project's weak
     * references to collected food rely on. A body this world no longer holds (null, or destroyed
     * already) is left alone: Box2D would crash on it.
     */
    public void destroyBody(final Body pBody) {
        if (pBody == null || !this.mBodies.remove(pBody)) {
            return;
        }
        for (int i = this.mPhysicsConnectors.size() - 1; i >= 0; i--) {
            if (this.mPhysicsConnectors.get(i).getBody() == pBody) {
                this.mStoppedPhysicsConnectors.add(this.mPhysicsConnectors.remove(i));
            }
        }
        this.mWorld.destroyBody(pBody);
    }

    @Override
    public void onUpdate(final float pSecondsElapsed) {
        this.mWorld.step(pSecondsElapsed, this.mVelocityIterations, this.mPositionIterations);
        this.updatePhysicsConnectors();
    }

    protected void updatePhysicsConnectors() {
        for (final PhysicsConnector physicsConnector : this.mPhysicsConnectors.toArray(new PhysicsConnector[0])) {
            physicsConnector.onUpdate();
        }
    }

    @Override
    public void reset() {
    }
}
