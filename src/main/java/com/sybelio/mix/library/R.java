package com.sybelio.mix.library;

public final class R {
    private R() {}

    public static final class color {
        public static final int colorAccent = 2131099753;

        public static final int colorAccent_bg = 2131099754;

        public static final int colorPrimary = 2131099755;

        public static final int colorPrimaryDark = 2131099756;

        private color() {}
    }

    public static final class drawable {
        public static final int ic_launcher_background = 2131231177;

        private drawable() {}
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131623939;

        public static final int ic_launcher_foreground = 2131623940;

        public static final int ic_launcher_round = 2131623941;

        private mipmap() {}
    }

    public static final class string {
        public static final int app_name = 2131820736;

        private string() {}
    }
}
