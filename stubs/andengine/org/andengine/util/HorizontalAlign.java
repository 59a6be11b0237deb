// Stand-in for AndEngine GLES2 (no rendering): horizontal text alignment.
package org.andengine.util;

public enum HorizontalAlign {
    LEFT, CENTER
}
