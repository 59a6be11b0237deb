// Stand-in for AndEngine GLES2's Box2D extension: an update handler stepping a real gdx-box2d World.
package org.andengine.extension.physics.box2d;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.World;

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
    private final PhysicsConnectorManager mPhysicsConnectors = new PhysicsConnectorManager();
    private final Set<PhysicsConnector> mStoppedPhysicsConnectors = Collections.newSetFromMap(new IdentityHashMap<PhysicsConnector, Boolean>());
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

    public boolean unregisterPhysicsConnector(final PhysicsConnector pPhysicsConnector) {
        this.mStoppedPhysicsConnectors.remove(pPhysicsConnector);
        return this.mPhysicsConnectors.remove(pPhysicsConnector);
    }

    public PhysicsConnectorManager getPhysicsConnectorManager() {
        return this.mPhysicsConnectors;
    }

    Body createBody(final BodyDef pBodyDef) {
        final Body body = this.mWorld.createBody(pBodyDef);
        this.mBodies.add(body);
        return body;
    }

    /**
     * Destroys the body. Its connectors stay registered, as in AndEngine, until they are
     * unregistered, but stop updating (gdx may hand the Body object out again). A body this world
     * no longer holds (null, or destroyed already) is left alone: Box2D would crash on it.
     */
    public void destroyBody(final Body pBody) {
        if (pBody == null || !this.mBodies.remove(pBody)) {
            return;
        }
        for (final PhysicsConnector physicsConnector : this.mPhysicsConnectors) {
            if (physicsConnector.getBody() == pBody) {
                this.mStoppedPhysicsConnectors.add(physicsConnector);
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
            if (!this.mStoppedPhysicsConnectors.contains(physicsConnector)) {
                physicsConnector.onUpdate();
            }
        }
    }

    @Override
    public void reset() {
    }
}
