/*
 * Sets up a background drawn from ui/background01.png with the base-class value 10.0f;
 * initParallax is left empty, so no parallax layers are attached.
 */
package sk.calbelix.vitalionevolutionlite.ui.background.specific;

import org.andengine.opengl.texture.atlas.buildable.builder.ITextureAtlasBuilder;

import sk.calbelix.vitalionevolutionlite.ui.background.ManagedBackground;

public class Background01 extends ManagedBackground {

	public Background01() throws ITextureAtlasBuilder.TextureAtlasBuilderException {
		super("ui/background01.png", 10.0f);
	}

	@Override
	protected void initParallax() {

	}
}
