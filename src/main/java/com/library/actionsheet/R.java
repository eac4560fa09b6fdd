package com.library.actionsheet;

public final class R {

    public static final class anim {

        public static final int showAnim = 0x7f02001f;
        public static final int hideAnim = 0x7f020020;
    }

    public static final class dimen {

        public static final int itemHeight = 0x7f070061;
    }

    public static final class drawable {

        public static final int secondItemBackground = 0x7f08005b;
        public static final int firstItemBackground = 0x7f08005e;
    }

    public static final class id {

        public static final int cancelButton = 0x7f090028;
        public static final int itemText = 0x7f090029;
        public static final int itemContainer = 0x7f09002b;
        public static final int secondItem = 0x7f0900e2;
        public static final int firstItem = 0x7f0901b6;
    }

    public static final class layout {

        public static final int popupLayout = 0x7f0c001c;
        public static final int cancelLayout = 0x7f0c001d;
        public static final int itemLayout = 0x7f0c001e;
    }

    public static final class string {

        public static final int secondItemText = 0x7f0f0095;
        public static final int firstItemText = 0x7f0f009a;
    }

    public static final class style {

        public static final int popupAnimStyle = 0x7f1000df;
    }
}
