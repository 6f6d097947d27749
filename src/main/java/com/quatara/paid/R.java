package com.quatara.paid;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
    }
    public static final class string {
        public static final int advertising_view=0x7f030001;
        public static final int app_name=0x7f030000;
        public static final int event_logging=0x7f030006;
        public static final int fullscreen_display=0x7f030004;
        public static final int fullscreen_get=0x7f030003;
        public static final int fullscreen_get_and_display=0x7f030005;
        public static final int log_event_button=0x7f030007;
        public static final int refresh_ads=0x7f030002;
        public static final int reset_notify_user=0x7f030009;
        public static final int sync=0x7f030008;
    }
}
