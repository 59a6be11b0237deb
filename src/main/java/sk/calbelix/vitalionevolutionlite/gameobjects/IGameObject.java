/*
 * Contract shared by sprites backed by a Box2D body: creating the body, getting or replacing it,
 * and being told when a creature collects the object.
 */
package sk.calbelix.vitalionevolutionlite.gameobjects;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import sk.calbelix.vitalionevolutionlite.creatures.Creature;

public interface IGameObject {
	/**
	 * The shorter overloads default to a circle shape and a non-sensor fixture; Collectable
	 * implementations still become sensors.
	 */
	public void createObject(boolean updatePosition, boolean updateRotation, BodyDef.BodyType type);
	public void createObject(boolean updatePosition, boolean updateRotation, BodyDef.BodyType type, ObjectShape shape);
	public void createObject(boolean updatePosition, boolean updateRotation, BodyDef.BodyType type, ObjectShape shape, boolean isSensor);
	public void setOnCollectListener(OnCollectListener listener);
	public Body getBody();
	public void setBody(Body body);
	public String toStringTypeVitalion();
	
	/**
	 * Called after a collected object has been removed and its collect has run.
	 */
	public interface OnCollectListener {
		public void onCollect(IGameObject object, Creature collector);
	}
}
