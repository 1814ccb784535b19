package com.quaviro.mobile;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f0201f3;
        public static final int icon = 0x7f0201f4;
    }
    public static final class id {
        public static final int billing = 0x7f0b0276;
        public static final int dialog = 0x7f0b01fa;
        public static final int dialognum = 0x7f0b01fd;
        public static final int num = 0x7f0b01fe;
        public static final int paycode = 0x7f0b01fc;
        public static final int textView1 = 0x7f0b01fb;
    }
    public static final class layout {
        public static final int dialog = 0x7f030067;
        public static final int dialognum = 0x7f030068;
        public static final int main = 0x7f03007d;
    }
    public static final class string {
        public static final int billing = 0x7f09028f;
        public static final int billingNext = 0x7f09029a;
        public static final int billingNextText = 0x7f090299;
        public static final int billingNextintro = 0x7f09029b;
        public static final int billingText = 0x7f090292;
        public static final int billingintro = 0x7f090295;
        public static final int clean = 0x7f090298;
        public static final int query = 0x7f090290;
        public static final int queryText = 0x7f090294;
        public static final int queryintro = 0x7f090297;
        public static final int unsub = 0x7f090291;
        public static final int unsubText = 0x7f090293;
        public static final int unsubintro = 0x7f090296;
        public static final int app_name = 0x7f09028e;
    }
}
