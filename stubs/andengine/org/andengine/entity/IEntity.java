// Stand-in for AndEngine GLES2 (no rendering): a node of the entity tree (Entity is its only implementation).
package org.andengine.entity;

import org.andengine.engine.handler.IUpdateHandler;

public interface IEntity extends IUpdateHandler {
    boolean detachSelf();

    int getChildCount();

    IEntity getChildByIndex(int pIndex);
}
