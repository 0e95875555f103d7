package com.dorrivan.mathematics;

public final class R {
    private R() {}

    public static final class dimen {
        private dimen() {}

        public static int activity_horizontal_margin = 2131099729;
        public static int activity_vertical_margin = 2131099730;
        public static int buttons_height = 2131099734;
        public static int buttons_text_size = 2131099735;
        public static int buttons_width = 2131099736;
        public static int formula_text_size = 2131099804;
        public static int instruction_margin_top = 2131099812;
        public static int instruction_text_size = 2131099813;
        public static int launch_buttons_text_size = 2131099817;
        public static int line_1_margin_top = 2131099818;
        public static int radius_buttons = 2131100683;
        public static int settings_margin_top = 2131100684;
        public static int settings_text_size = 2131100685;
        public static int settings_validation_margin_top = 2131100686;
        public static int settings_validation_text_size = 2131100687;
        public static int values_text_size = 2131100696;
    }

    public static final class drawable {
        private drawable() {}

        public static int button_number = 2131165316;
        public static int button_signs = 2131165317;
        public static int button_x_del = 2131165318;
        public static int button_yellow = 2131165319;
        public static int check_box = 2131165320;
        public static int checked = 2131165321;
        public static int ic_launcher = 2131165360;
        public static int tv_formula = 2131165448;
        public static int unchecked = 2131165449;
    }

    public static final class id {
        private id() {}

        public static int adView = 2131230796;
        public static int button0 = 2131230838;
        public static int button1 = 2131230839;
        public static int button2 = 2131230840;
        public static int button3 = 2131230841;
        public static int button4 = 2131230842;
        public static int button5 = 2131230843;
        public static int button6 = 2131230844;
        public static int button7 = 2131230845;
        public static int button8 = 2131230846;
        public static int button9 = 2131230847;
        public static int buttonAdd = 2131230848;
        public static int buttonClosePar = 2131230849;
        public static int buttonCos = 2131230850;
        public static int buttonDel = 2131230851;
        public static int buttonDiv = 2131230852;
        public static int buttonExp = 2131230853;
        public static int buttonLaunch = 2131230854;
        public static int buttonLn = 2131230855;
        public static int buttonLog = 2131230856;
        public static int buttonMul = 2131230857;
        public static int buttonOk = 2131230858;
        public static int buttonOpenPar = 2131230859;
        public static int buttonPi = 2131230861;
        public static int buttonPoint = 2131230862;
        public static int buttonPosNeg = 2131230863;
        public static int buttonPow = 2131230864;
        public static int buttonSin = 2131230865;
        public static int buttonSub = 2131230866;
        public static int buttonTan = 2131230867;
        public static int buttonValues = 2131230868;
        public static int buttonX = 2131230869;
        public static int displayDerivative = 2131230928;
        public static int displayTangent = 2131230929;
        public static int dynamicPlot = 2131230939;
        public static int editMaxBoundX = 2131230945;
        public static int editMaxBoundY = 2131230946;
        public static int editMinBoundX = 2131230947;
        public static int editMinBoundY = 2131230948;
        public static int instruction = 2131231008;
        public static int label = 2131231015;
        public static int label1 = 2131231016;
        public static int line1 = 2131231026;
        public static int line2 = 2131231027;
        public static int line3 = 2131231028;
        public static int line4 = 2131231029;
        public static int line5 = 2131231030;
        public static int line6 = 2131231031;
        public static int lineActions = 2131231032;
        public static int menu_hide_ads = 2131231063;
        public static int menu_rate_app = 2131231064;
        public static int menu_save_chart = 2131231065;
        public static int menu_settings = 2131231066;
        public static int popup_dialog_layout = 2131231161;
        public static int radioButtonAutoMaxBoundY = 2131231168;
        public static int radioButtonAutoMinBoundY = 2131231169;
        public static int radioButtonManMaxBoundY = 2131231170;
        public static int radioButtonManMinBoundY = 2131231171;
        public static int radioGroupMaxBoundY = 2131231172;
        public static int radioGroupMinBoundY = 2131231173;
        public static int recycler_view_values = 2131231176;
        public static int textViewDialog = 2131231279;
        public static int toolbar = 2131231294;
        public static int tvFormula = 2131231311;
        public static int tvMaxBoundX = 2131231312;
        public static int tvMinBoundX = 2131231313;
    }

    public static final class integer {
        private integer() {}

        public static int point_size = 2131296326;
        public static int point_text_size = 2131296327;
    }

    public static final class layout {
        private layout() {}

        public static int activity_chart = 2131427356;
        public static int activity_plot = 2131427357;
        public static int activity_settings = 2131427358;
        public static int activity_values = 2131427359;
        public static int list_values = 2131427381;
        public static int popup_dialog = 2131427442;
    }

    public static final class menu {
        private menu() {}

        public static int chart = 2131558400;
        public static int plot = 2131558401;
    }

    public static final class string {
        private string() {}

        public static int DEL = 2131755008;
        public static int OK = 2131755009;
        public static int PLOT = 2131755010;
        public static int VALUES = 2131755011;
        public static int ad_size = 2131755039;
        public static int add_sign = 2131755040;
        public static int app_name = 2131755042;
        public static int auto = 2131755044;
        public static int close_par = 2131755061;
        public static int cos = 2131755081;
        public static int default_formula = 2131755082;
        public static int default_web_client_id = 2131755083;
        public static int displayDerivative = 2131755084;
        public static int displayTangent = 2131755085;
        public static int dont_ask_again = 2131755086;
        public static int eight = 2131755087;
        public static int empty_string = 2131755088;
        public static int exp = 2131755091;
        public static int firebase_database_url = 2131755098;
        public static int five = 2131755099;
        public static int formula = 2131755100;
        public static int four = 2131755101;
        public static int gcm_defaultSenderId = 2131755102;
        public static int google_api_key = 2131755103;
        public static int google_app_id = 2131755104;
        public static int google_crash_reporting_api_key = 2131755105;
        public static int google_storage_bucket = 2131755106;
        public static int interstitial_ad_unit_id = 2131755109;
        public static int later = 2131755111;
        public static int ln = 2131755112;
        public static int log = 2131755113;
        public static int man = 2131755131;
        public static int marker_label = 2131755132;
        public static int market_details_uri = 2131755133;
        public static int max_x = 2131755156;
        public static int menu_hide_ads = 2131755157;
        public static int menu_rate_app = 2131755158;
        public static int menu_save_chart = 2131755159;
        public static int menu_settings = 2131755160;
        public static int min_x = 2131755161;
        public static int more_less = 2131755162;
        public static int mult_sign = 2131755229;
        public static int nine = 2131755235;
        public static int one = 2131755247;
        public static int open_par = 2131755248;
        public static int pi = 2131755254;
        public static int point = 2131755255;
        public static int pow = 2131755256;
        public static int project_id = 2131755257;
        public static int rate_app_message = 2131755258;
        public static int rate_app_title = 2131755259;
        public static int rate_now = 2131755260;
        public static int send_mail_chooser_title = 2131755272;
        public static int series_derivative_f_of_x = 2131755273;
        public static int series_f_of_x = 2131755274;
        public static int series_x_axis = 2131755275;
        public static int series_y_axis = 2131755276;
        public static int seven = 2131755277;
        public static int sin = 2131755280;
        public static int six = 2131755281;
        public static int slash = 2131755282;
        public static int sub_sign = 2131755284;
        public static int tan = 2131755285;
        public static int three = 2131755286;
        public static int two = 2131755287;
        public static int variable = 2131755288;
        public static int zero = 2131755290;
    }

    public static final class style {
        private style() {}

        public static int AppBaseTheme = 2131820558;
        public static int ButtonNumber = 2131820838;
        public static int Theme_Mathematics = 2131821251;
    }

    public static final class xml {
        private xml() {}

        public static int global_tracker = 2131951616;
        public static int provider_paths = 2131951622;
    }
}
