package app.common.base;

import com.hbg.jc.R;

/**
 * Attribute sets the base widgets read.
 */
public class BaseRes {
    public static class Styleable {
        /** InsetToolbar: index 0 is statusBarPadding (boolean, default true). */
        public static final int[] ActionBasicLayout = R.styleable.ActionBasicLayout;
        public static final int ActionBasicLayout_statusBarPadding = R.styleable.ActionBasicLayout_statusBarPadding;
    }
}
