/*
 * Static helpers for straight-line Euclidean distance. Every overload reduces its inputs to two
 * x/y pairs and delegates to the float version. Entities are measured from their position, while
 * sprites are measured from their centres.
 */
package sk.calbelix.vitalionevolutionlite.utils;

import android.graphics.PointF;

import com.badlogic.gdx.math.Vector2;

import org.andengine.entity.Entity;
import org.andengine.entity.sprite.Sprite;

public class Distance {
	private Distance() {
	}

	public static float getDistanceBetweenTwoPoints(float x1, float y1, float x2, float y2) {
		final float dx = x2 - x1;
		final float dy = y2 - y1;
		// Example: (0, 0) to (3, 4) gives dx 3, dy 4, and sqrt(25) = 5.
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static float getDistanceBetweenTwoPoints(PointF point1,
			PointF point2) {
		return getDistanceBetweenTwoPoints(point1.x, point1.y, point2.x,
				point2.y);
	}

	public static float getDistanceBetweenTwoEntities(Entity entity1,
			Entity entity2) {
		// Uses getX/getY directly with no size offset, unlike the sprite version.
		return getDistanceBetweenTwoPoints(entity1.getX(), entity1.getY(),
				entity2.getX(), entity2.getY());
	}

	public static float getDistanceBetweenTwoSprites(Sprite sprite1,
			Sprite sprite2) {
		// Adds half the width and height to measure centre to centre, so sprites of different
		// sizes compare by their middles.
		return getDistanceBetweenTwoPoints(
				sprite1.getX() + sprite1.getWidth() / 2,
				sprite1.getY() + sprite1.getHeight() / 2,
				sprite2.getX() + sprite2.getWidth() / 2,
				sprite2.getY() + sprite2.getHeight() / 2);
	}

	public static float getDistanceBetweenTwoVectorPoints(
			Vector2 point1, Vector2 point2) {
		return getDistanceBetweenTwoPoints(point1.x, point1.y, point2.x,
				point2.y);
	}
}
