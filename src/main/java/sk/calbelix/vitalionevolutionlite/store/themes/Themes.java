/*
 * Holds the catalogue of background themes together with the background class currently selected.
 * initThemes is the only way to get an instance. It adds two free themes first and then five
 * themes unlocked by rising XP thresholds. Both the list and the selection are serializable fields
 * of this object.
 */
package sk.calbelix.vitalionevolutionlite.store.themes;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

import sk.calbelix.vitalionevolutionlite.resources.Resources.XP;
import sk.calbelix.vitalionevolutionlite.ui.background.AutoParallaxBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.Background01;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.Background02;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.Background03;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.Background04;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.Background05;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.EmptyBackground;
import sk.calbelix.vitalionevolutionlite.ui.background.specific.WaveBackground;

public class Themes implements Serializable {

	private static final long serialVersionUID = 5220983392014665207L;
	
	private List<ThemeDef> themes;
	/**
	 * This is the selected background class. It stays null until setBackground is called, since
	 * neither the constructor nor initThemes assigns it.
	 */
	private Class<? extends AutoParallaxBackground> setBackground;
	
	private Themes() {
		themes = new LinkedList<ThemeDef>();
	}
	
	/**
	 * Index order is the display order: Empty at 0 and Waves at 1 are free. XP requirements then
	 * climb through 800, 1000, 1600, 2000 and 2400 for indices 2 to 6. The Sparkles entry reuses
	 * the empty background's preview name.
	 */
	public static Themes initThemes() {
		Themes themes = new Themes();
		themes.addThemes(new ThemeDef(
				EmptyBackground.class,
				"Empty",
				"Empty Background",
				"background_empty"));
		themes.addThemes(new ThemeDef(
				WaveBackground.class,
				"Waves",
				"Black background with waves",
				"backgroundwave"));
		themes.addThemes(new ThemeDef(
				Background01.class,
				"Green background",
				"Green background",
				"background01",
				new XP(800)));
		themes.addThemes(new ThemeDef(
				Background05.class,
				"Sparkles",
				"Moving sparkles over black background",
				"background_empty",
				new XP(1000)));
		themes.addThemes(new ThemeDef(
				Background02.class,
				"Spots",
				"Blue background with moving spots",
				"background02",
				new XP(1600)));
		themes.addThemes(new ThemeDef(
				Background04.class,
				"Light blue",
				"Moving sparkles over light blue background",
				"background04",
				new XP(2000)));
		themes.addThemes(new ThemeDef(
				Background03.class,
				"Glass",
				"Glass background with moving spots",
				"background03",
				new XP(2400)));
		return themes;
	}
	
	public int getThemesCount() {
		return themes.size();
	}
	
	/**
	 * This is a positional lookup on a LinkedList, so its cost grows with i. An index outside
	 * 0..getThemesCount()-1 throws IndexOutOfBoundsException.
	 */
	public ThemeDef getThemeByIndex(int i) {
		return themes.get(i);
	}
	
	public void addThemes(ThemeDef def) {
		themes.add(def);
	}

	public Class<? extends AutoParallaxBackground> getBackground() {
		return setBackground;
	}

	/**
	 * Stores the class rather than an instance, and nothing here checks that it is one of the
	 * listed themes.
	 */
	public void setBackground(Class<? extends AutoParallaxBackground> background) {
		this.setBackground = background;
	}
	
	
}
