package com.example.daydreamclock;

public final class R {

    public static final class color {
        public static int background_color = 2131034141;
        public static int black = 2131034146;
        public static int red_clock = 2131034870;
        public static int white = 2131034885;

        private color() {
        }
    }

    public static final class drawable {
        public static int char_a = 2131165395;
        public static int char_b = 2131165396;
        public static int char_c = 2131165397;
        public static int char_d = 2131165398;
        public static int char_dash = 2131165399;
        public static int char_dot = 2131165400;
        public static int char_e = 2131165401;
        public static int char_f = 2131165402;
        public static int char_g = 2131165403;
        public static int char_h = 2131165404;
        public static int char_i = 2131165405;
        public static int char_j = 2131165406;
        public static int char_k = 2131165407;
        public static int char_l = 2131165408;
        public static int char_m = 2131165409;
        public static int char_n = 2131165410;
        public static int char_o = 2131165411;
        public static int char_p = 2131165412;
        public static int char_plus = 2131165413;
        public static int char_q = 2131165414;
        public static int char_r = 2131165415;
        public static int char_s = 2131165416;
        public static int char_slash = 2131165417;
        public static int char_t = 2131165418;
        public static int char_u = 2131165419;
        public static int char_v = 2131165420;
        public static int char_w = 2131165421;
        public static int char_x = 2131165422;
        public static int char_y = 2131165423;
        public static int char_z = 2131165424;
        public static int ic_launcher = 2131165440;
        public static int num_0 = 2131165521;
        public static int num_1 = 2131165522;
        public static int num_2 = 2131165523;
        public static int num_3 = 2131165524;
        public static int num_4 = 2131165525;
        public static int num_5 = 2131165526;
        public static int num_6 = 2131165527;
        public static int num_7 = 2131165528;
        public static int num_8 = 2131165529;
        public static int num_9 = 2131165530;
        public static int num_colon = 2131165531;

        private drawable() {
        }
    }

    public static final class font {
        public static int fredoka_one = 2131230720;
        public static int nunito_extrabold = 2131230721;

        private font() {
        }
    }

    public static final class id {
        public static int clockLayout = 2131296374;
        public static int colon = 2131296378;
        public static int dateTextView = 2131296395;
        public static int digit1 = 2131296409;
        public static int digit2 = 2131296410;
        public static int digit3 = 2131296411;
        public static int digit4 = 2131296412;
        public static int weatherTextView = 2131296750;

        private id() {
        }
    }

    public static final class layout {
        public static int layout_dream = 2131492910;

        private layout() {
        }
    }

    public static final class string {
        public static int app_name = 2131689500;
        public static int weather_loading = 2131689639;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_DaydreamClock = 2131755553;

        private style() {
        }
    }

    public static final class xml {
        public static int dream_info = 2131886080;

        private xml() {
        }
    }

    private R() {
    }
}
