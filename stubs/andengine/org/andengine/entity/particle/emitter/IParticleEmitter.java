// Stand-in for AndEngine GLES2 (no rendering, no particles simulated): where particles would appear.
package org.andengine.entity.particle.emitter;

import org.andengine.engine.handler.IUpdateHandler;

public interface IParticleEmitter extends IUpdateHandler {
}
