/*
 * Describes one background theme: the AutoParallaxBackground subclass to show, display texts, a
 * preview resource name and its unlock condition. The condition is either a gene cost or an XP
 * requirement. All three public constructors delegate to one private constructor, and only the
 * four-argument form marks a theme as owned from the start. bought is the only field that can
 * change after construction.
 */
package sk.calbelix.vitalionevolutionlite.store.themes;

import java.io.Serializable;

import sk.calbelix.vitalionevolutionlite.resources.Resources.Gene;
import sk.calbelix.vitalionevolutionlite.resources.Resources.XP;
import sk.calbelix.vitalionevolutionlite.ui.background.AutoParallaxBackground;

public class ThemeDef implements Serializable {

	private static final long serialVersionUID = -7275704243815039058L;
	
	/**
	 * Unlike the other fields it is mutable; it starts true only for themes built with the
	 * four-argument constructor.
	 */
	public boolean bought;
	public final Class<? extends AutoParallaxBackground> clazz;
	public final String name;
	public final String description;
	public final String previewResourceName;
	public final Gene geneCost;
	public final XP xpRequired;
	
	/**
	 * Free theme: empty Gene, XP(0) and already bought.
	 */
	public ThemeDef(Class<? extends AutoParallaxBackground> clazz, String name, String description, String previewResourceName) {
		this(clazz, name, description, previewResourceName, new Gene(), new XP(0), true);
	}

	public ThemeDef(Class<? extends AutoParallaxBackground> clazz, String name, String description, String previewResourceName, Gene geneCost) {
		this(clazz, name, description, previewResourceName, geneCost, new XP(0), false);
	}
	
	public ThemeDef(Class<? extends AutoParallaxBackground> clazz, String name, String description, String previewResourceName, XP xpRequired) {
		this(clazz, name, description, previewResourceName, new Gene(), xpRequired, false);
	}
	
	/**
	 * bought is first cleared and then overwritten by the argument, so it always ends equal to the
	 * parameter. Each public overload supplies the unused condition as an empty Gene or XP(0).
	 */
	private ThemeDef(Class<? extends AutoParallaxBackground> clazz, String name, String description, String previewResourceName, Gene geneCost, XP xpRequired, boolean bought) {
		this.bought = false;
		
		this.clazz = clazz;
		this.name = name;
		this.description = description;
		this.previewResourceName = previewResourceName;
		this.geneCost = geneCost;
		this.xpRequired = xpRequired;
		
		this.bought = bought;
	}
}
