// Stand-in for AndEngine GLES2 (no rendering): an entity of the scene tree with its transform, modifiers, update handlers and children.
package org.andengine.entity;

import java.util.ArrayList;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.modifier.IEntityModifier;

/**
 * Nothing is drawn. Constructors only set fields (no overridable call), since subclasses override
 * setters and attachChild and read their own fields there. Every IEntity is an Entity.
 */
public class Entity implements IEntity {

    protected float mX, mY;
    protected float mRotation;
    protected float mRotationCenterX, mRotationCenterY;
    protected float mScaleX = 1, mScaleY = 1;
    protected float mScaleCenterX, mScaleCenterY;

    private float mAlpha = 1, mRed = 1, mGreen = 1, mBlue = 1;
    private boolean mVisible = true;
    private boolean mIgnoreUpdate;
    private boolean mCullingEnabled;

    private Entity mParent;
    private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
    private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

    public Entity() {
        this(0, 0);
    }

    public Entity(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    // ===========================================================
    // Tree
    // ===========================================================

    public boolean hasParent() {
        return this.mParent != null;
    }

    /** Throws before any change when the child already has a parent. */
    public void attachChild(final IEntity pEntity) throws IllegalStateException {
        final Entity child = (Entity) pEntity;
        if (child.mParent != null) {
            throw new IllegalStateException("pEntity already has a parent!");
        }
        this.mChildren.add(child);
        child.mParent = this;
        child.onAttached();
    }

    public boolean detachChild(final IEntity pEntity) {
        final Entity child = (Entity) pEntity;
        if (child.mParent != this || !this.mChildren.remove(child)) {
            return false;
        }
        child.mParent = null;
        child.onDetached();
        return true;
    }

    /** Goes through the parent's (overridable) detachChild. */
    @Override
    public boolean detachSelf() {
        final Entity parent = this.mParent;
        return parent != null && parent.detachChild(this);
    }

    /** Detaches all children without going through detachChild. */
    public void detachChildren() {
        final Object[] children = this.mChildren.toArray();
        this.mChildren.clear();
        for (final Object child : children) {
            ((Entity) child).mParent = null;
            ((Entity) child).onDetached();
        }
    }

    @Override
    public int getChildCount() {
        return this.mChildren.size();
    }

    @Override
    public IEntity getChildByIndex(final int pIndex) {
        return this.mChildren.get(pIndex);
    }

    public IEntity getFirstChild() {
        return this.mChildren.isEmpty() ? null : this.mChildren.get(0);
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    // ===========================================================
    // Update
    // ===========================================================

    public void registerEntityModifier(final IEntityModifier pEntityModifier) {
        this.mEntityModifiers.add(pEntityModifier);
    }

    public void clearEntityModifiers() {
        this.mEntityModifiers.clear();
    }

    public void registerUpdateHandler(final IUpdateHandler pUpdateHandler) {
        this.mUpdateHandlers.add(pUpdateHandler);
    }

    public boolean unregisterUpdateHandler(final IUpdateHandler pUpdateHandler) {
        return this.mUpdateHandlers.remove(pUpdateHandler);
    }

    public void setIgnoreUpdate(final boolean pIgnoreUpdate) {
        this.mIgnoreUpdate = pIgnoreUpdate;
    }

    @Override
    public final void onUpdate(final float pSecondsElapsed) {
        if (!this.mIgnoreUpdate) {
            this.onManagedUpdate(pSecondsElapsed);
        }
    }

    /**
     * Empty here. AndEngine's Entity.reset restores the visibility, rotation, scale and colour
     * defaults and resets the entity's modifiers and children.
     */
    @Override
    public void reset() {
    }

    /**
     * Modifiers, then update handlers, then children. Modifiers or handlers registered during this
     * call first run in the next one; children are taken by index up to the count before the loop.
     * Finished modifiers drop out. Invisible entities are updated too.
     */
    protected void onManagedUpdate(final float pSecondsElapsed) {
        if (!this.mEntityModifiers.isEmpty()) {
            for (final IEntityModifier modifier : this.mEntityModifiers.toArray(new IEntityModifier[0])) {
                modifier.onUpdate(pSecondsElapsed, this);
                if (modifier.isFinished()) {
                    this.mEntityModifiers.remove(modifier);
                }
            }
        }
        if (!this.mUpdateHandlers.isEmpty()) {
            for (final IUpdateHandler updateHandler : this.mUpdateHandlers.toArray(new IUpdateHandler[0])) {
                updateHandler.onUpdate(pSecondsElapsed);
            }
        }
        final int childCount = this.mChildren.size();
        for (int i = 0; i < childCount && i < this.mChildren.size(); i++) {
            this.mChildren.get(i).onUpdate(pSecondsElapsed);
        }
    }

    // ===========================================================
    // Position, rotation, scale, colour
    // ===========================================================

    public float getX() {
        return this.mX;
    }

    public float getY() {
        return this.mY;
    }

    public void setX(final float pX) {
        this.mX = pX;
    }

    public void setY(final float pY) {
        this.mY = pY;
    }

    public void setPosition(final float pX, final float pY) {
        this.mX = pX;
        this.mY = pY;
    }

    public float getRotation() {
        return this.mRotation;
    }

    /** Degrees, clockwise on screen, around the rotation centre. */
    public void setRotation(final float pRotation) {
        this.mRotation = pRotation;
    }

    public float getScaleX() {
        return this.mScaleX;
    }

    public float getScaleY() {
        return this.mScaleY;
    }

    public void setScale(final float pScale) {
        this.mScaleX = pScale;
        this.mScaleY = pScale;
    }

    public void setScale(final float pScaleX, final float pScaleY) {
        this.mScaleX = pScaleX;
        this.mScaleY = pScaleY;
    }

    public void setScaleX(final float pScaleX) {
        this.mScaleX = pScaleX;
    }

    public void setScaleY(final float pScaleY) {
        this.mScaleY = pScaleY;
    }

    public float getScaleCenterX() {
        return this.mScaleCenterX;
    }

    public float getScaleCenterY() {
        return this.mScaleCenterY;
    }

    public void setScaleCenter(final float pScaleCenterX, final float pScaleCenterY) {
        this.mScaleCenterX = pScaleCenterX;
        this.mScaleCenterY = pScaleCenterY;
    }

    public void setScaleCenterX(final float pScaleCenterX) {
        this.mScaleCenterX = pScaleCenterX;
    }

    public void setScaleCenterY(final float pScaleCenterY) {
        this.mScaleCenterY = pScaleCenterY;
    }

    public void setAlpha(final float pAlpha) {
        this.mAlpha = pAlpha;
    }

    public void setColor(final float pRed, final float pGreen, final float pBlue) {
        this.mRed = pRed;
        this.mGreen = pGreen;
        this.mBlue = pBlue;
    }

    public float getRed() {
        return this.mRed;
    }

    public float getGreen() {
        return this.mGreen;
    }

    public float getBlue() {
        return this.mBlue;
    }

    public void setVisible(final boolean pVisible) {
        this.mVisible = pVisible;
    }

    public void setCullingEnabled(final boolean pCullingEnabled) {
        this.mCullingEnabled = pCullingEnabled;
    }

    /**
     * Converts a point in scene coordinates into this entity's local coordinates, undoing each
     * ancestor's and then this entity's translation, rotation (around the rotation centre) and
     * scale (around the scale centre). Null when a scale of 0 makes it undefined.
     */
    protected float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
        // Protected here and returns a fresh array on each call; AndEngine's version is public and
        // returns one shared array that the next call overwrites.
        float[] point = { pX, pY };
        if (this.mParent != null) {
            point = this.mParent.convertSceneToLocalCoordinates(pX, pY);
            if (point == null) {
                return null;
            }
        }
        float x = point[0] - this.mX;
        float y = point[1] - this.mY;
        if (this.mRotation != 0) {
            final double rad = Math.toRadians(-this.mRotation);
            final float dx = x - this.mRotationCenterX;
            final float dy = y - this.mRotationCenterY;
            x = (float) (dx * Math.cos(rad) - dy * Math.sin(rad)) + this.mRotationCenterX;
            y = (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) + this.mRotationCenterY;
        }
        // Returns null for a zero scale; AndEngine's version always returns an array.
        if (this.mScaleX == 0 || this.mScaleY == 0) {
            return null;
        }
        x = (x - this.mScaleCenterX) / this.mScaleX + this.mScaleCenterX;
        y = (y - this.mScaleCenterY) / this.mScaleY + this.mScaleCenterY;
        return new float[] { x, y };
    }
}
