// Stand-in for AndEngine GLES2 (no rendering): a modifier that changes an item over time and tells its listener.
package org.andengine.util.modifier;

public interface IModifier<T> {

    /** Advances the modifier by the given time; a finished modifier does nothing. */
    void onUpdate(float pSecondsElapsed, T pItem);

    boolean isFinished();

    interface IModifierListener<T> {
        void onModifierStarted(IModifier<T> pModifier, T pItem);

        void onModifierFinished(IModifier<T> pModifier, T pItem);
    }
}
