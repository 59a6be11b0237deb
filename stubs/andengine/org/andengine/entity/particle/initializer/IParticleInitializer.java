// Stand-in for AndEngine GLES2 (no rendering, no particles simulated): sets up each new particle.
package org.andengine.entity.particle.initializer;

import org.andengine.entity.IEntity;

public interface IParticleInitializer<T extends IEntity> {
}
