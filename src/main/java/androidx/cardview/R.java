package androidx.cardview;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 2130969043;
        public static final int cardCornerRadius = 2130969044;
        public static final int cardElevation = 2130969045;
        public static final int cardMaxElevation = 2130969047;
        public static final int cardPreventCornerOverlap = 2130969048;
        public static final int cardUseCompatPadding = 2130969049;
        public static final int cardViewStyle = 2130969050;
        public static final int contentPadding = 2130969172;
        public static final int contentPaddingBottom = 2130969173;
        public static final int contentPaddingLeft = 2130969175;
        public static final int contentPaddingRight = 2130969176;
        public static final int contentPaddingTop = 2130969178;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 2131165375;
        public static final int cardview_default_elevation = 2131165376;
        public static final int cardview_default_radius = 2131165377;

        private dimen() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 2131099835;
        public static final int cardview_light_background = 2131099836;
        public static final int cardview_shadow_end_color = 2131099837;
        public static final int cardview_shadow_start_color = 2131099838;

        private color() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 2131886112;
        public static final int CardView = 2131886344;
        public static final int CardView_Dark = 2131886345;
        public static final int CardView_Light = 2131886346;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minHeight = 1;
        public static final int CardView_android_minWidth = 0;
        public static final int CardView_cardBackgroundColor = 2;
        public static final int CardView_cardCornerRadius = 3;
        public static final int CardView_cardElevation = 4;
        public static final int CardView_cardMaxElevation = 5;
        public static final int CardView_cardPreventCornerOverlap = 6;
        public static final int CardView_cardUseCompatPadding = 7;
        public static final int CardView_contentPadding = 8;
        public static final int CardView_contentPaddingBottom = 9;
        public static final int CardView_contentPaddingLeft = 10;
        public static final int CardView_contentPaddingRight = 11;
        public static final int CardView_contentPaddingTop = 12;

        private styleable() {
        }

        static {
            int[] iArr = {16843071, 16843072, 2130969043, 2130969044, 2130969045, 2130969047, 2130969048, 2130969049, 2130969172, 2130969173, 2130969175, 2130969176, 2130969178};
            CardView = iArr;
        }
    }
}
