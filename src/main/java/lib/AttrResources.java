package lib;

import selmedor.applock.R;

/**
 * Styleable arrays of the app's custom views, as declared in res/values/attrs.xml.
 */
public final class AttrResources {
    public static final class Styleable {
        /**
         * Indices: 0 offsetX, 1 offsetY, 2 strokeWidth, 3 normalColor, 4 gap, 5 selectedColor,
         * 6 errorColor, 7 cellSize.
         */
        public static final int[] PatternLockView = R.styleable.PatternLockView;
    }
}
