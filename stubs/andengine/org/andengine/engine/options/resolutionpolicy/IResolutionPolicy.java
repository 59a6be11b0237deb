// Stand-in for AndEngine GLES2 (no rendering): how the render surface is sized (nothing is rendered here).
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
