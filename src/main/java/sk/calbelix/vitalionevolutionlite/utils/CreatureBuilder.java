/*
 * Creates a creature of a given class at a position and angle, then configures it from default
 * shared preferences. It gives the creature a Collector behaviour and a half-size base scale. It
 * then lets the current EvolutionScene apply the saved size, speed and RGB colour. Reflection
 * failures are printed and produce null.
 */
package sk.calbelix.vitalionevolutionlite.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Random;

import sk.calbelix.vitalionevolutionlite.EvolutionScene;
import sk.calbelix.vitalionevolutionlite.behaviour.Collector;
import sk.calbelix.vitalionevolutionlite.creatures.Creature;
import sk.calbelix.vitalionevolutionlite.managers.ResourceManager;

public class CreatureBuilder {
	private CreatureBuilder() {

	}

	public static Creature build(Class<? extends Creature> type, float x,
			float y, float angle) {
		final Random random = new Random();
		final SharedPreferences myPreferences;
		final EvolutionScene eScene;

		try {
			myPreferences = PreferenceManager
					.getDefaultSharedPreferences(ResourceManager.getInstance().context);
			eScene = ResourceManager.getInstance().scene;

			// Takes the first public constructor and passes (x, y, angle). getConstructors gives
			// no guaranteed order, so the type should declare exactly one public constructor with
			// that shape.
			Creature output = (Creature) type.getConstructors()[0].newInstance(
					x, y, angle);
			// random.nextInt(3) + 200 yields 200, 201 or 202.
			output.bindBehaviour(new Collector(0.75f, random.nextInt(3) + 200));

			output.getEvolutionAttributes().baseScale = 0.5f;
			output.setScale(0.5f);

			// Without saved values, the defaults are size 150, speed 100 and pure green (0, 255,
			// 0).
			final int vSize = myPreferences.getInt(EvolutionScene.VITALION_SIZE, 150);
			final int vSpeed = myPreferences.getInt(EvolutionScene.VITALION_SPEED, 100);
			final int red = myPreferences.getInt(EvolutionScene.VITALION_COLOR_RED, 0);
			final int green = myPreferences.getInt(EvolutionScene.VITALION_COLOR_GREEN, 255);
			final int blue = myPreferences.getInt(EvolutionScene.VITALION_COLOR_BLUE, 0);

			// The base scale is already 0.5 when the scene applies the size, so setCreatureSize
			// works from that scale.
			eScene.setCreatureSize(output, vSize);
			eScene.setCreatureSpeed(output, vSpeed);
			eScene.setCreatureColor(output, red, green, blue);

			return output;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

		// Reached only after one of the four caught reflection exceptions; other exceptions
		// propagate to the caller.
		return null;
	}

}
