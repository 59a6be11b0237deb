// Stand-in for AndEngine GLES2's Box2D extension: the physics world's registered connectors.
package org.andengine.extension.physics.box2d;

import java.util.ArrayList;

import org.andengine.entity.shape.RectangularShape;

public class PhysicsConnectorManager extends ArrayList<PhysicsConnector> {

    private static final long serialVersionUID = 1L;

    /** The first connector that moves the given shape, or null. */
    public PhysicsConnector findPhysicsConnectorByShape(final RectangularShape pShape) {
        for (int i = 0; i < this.size(); i++) {
            if (this.get(i).getShape() == pShape) {
                return this.get(i);
            }
        }
        return null;
    }
}
