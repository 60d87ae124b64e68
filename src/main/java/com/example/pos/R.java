package com.example.pos;

public final class R {

    public static final class array {

        public static int printer_types = 2130903040;

        private array() {
        }
    }

    public static final class color {

        public static int accent_color = 2131099673;

        public static int cart_summary_bg = 2131099696;

        public static int category_chip_background = 2131099697;

        public static int colorError = 2131099698;

        public static int colorOnPrimary = 2131099699;

        public static int colorOnSurface = 2131099700;

        public static int error = 2131099743;

        public static int green = 2131099748;

        public static int light_gray = 2131099751;

        public static int navigation_text_color = 2131100577;

        public static int on_surface = 2131100580;

        public static int on_surface_variant = 2131100581;

        public static int outline = 2131100582;

        public static int payment_card = 2131100583;

        public static int payment_cash = 2131100584;

        public static int payment_digital = 2131100585;

        public static int pos_background = 2131100586;

        public static int primary = 2131100588;

        public static int primary_color = 2131100589;

        public static int primary_dark = 2131100590;

        public static int primary_light = 2131100593;

        public static int red = 2131100600;

        public static int success = 2131100607;

        public static int success_color = 2131100608;

        public static int surface_color = 2131100609;

        public static int surface_container = 2131100610;

        public static int surface_container_low = 2131100611;

        public static int tab_text_selector = 2131100618;

        public static int tab_text_unselected = 2131100619;

        public static int text_primary = 2131100620;

        public static int text_secondary = 2131100621;

        public static int user_info_background = 2131100624;

        public static int warning = 2131100625;

        public static int warning_color = 2131100626;

        public static int warning_dark = 2131100627;

        public static int warning_light = 2131100628;

        private color() {
        }
    }

    public static final class drawable {

        public static int bg_cart_header = 2131230842;

        public static int bg_cart_toggle = 2131230843;

        public static int bg_category_chip = 2131230844;

        public static int bg_count_pill = 2131230845;

        public static int bg_count_pill_accent = 2131230846;

        public static int bg_pill_accent = 2131230847;

        public static int bg_pill_primary = 2131230848;

        public static int bg_quantity_selector = 2131230849;

        public static int bg_section_header = 2131230850;

        public static int bg_status_cancelled = 2131230851;

        public static int bg_status_completed = 2131230852;

        public static int bg_status_saved = 2131230853;

        public static int bg_stock_pill = 2131230854;

        public static int bg_stock_status = 2131230855;

        public static int bg_unit_badge = 2131230856;

        public static int button_outline = 2131230865;

        public static int button_primary = 2131230866;

        public static int carti = 2131230867;

        public static int circle_green = 2131230868;

        public static int circle_red = 2131230869;

        public static int delete = 2131230870;

        public static int ic_add = 2131230876;

        public static int ic_arrow_back = 2131230877;

        public static int ic_barcode = 2131230880;

        public static int ic_bluetooth = 2131230881;

        public static int ic_cart_empty = 2131230888;

        public static int ic_category = 2131230889;

        public static int ic_checkout = 2131230890;

        public static int ic_close = 2131230893;

        public static int ic_delete = 2131230894;

        public static int ic_edit = 2131230895;

        public static int ic_fingerprint_auth = 2131230898;

        public static int ic_help = 2131230899;

        public static int ic_history = 2131230900;

        public static int ic_info = 2131230901;

        public static int ic_inventory = 2131230902;

        public static int ic_launcher_background = 2131230904;

        public static int ic_launcher_foreground = 2131230905;

        public static int ic_logout = 2131230906;

        public static int ic_menu = 2131230910;

        public static int ic_payment = 2131230916;

        public static int ic_point_of_sale = 2131230917;

        public static int ic_print = 2131230918;

        public static int ic_products = 2131230919;

        public static int ic_products_empty = 2131230920;

        public static int ic_sales = 2131230921;

        public static int ic_save = 2131230922;

        public static int ic_search = 2131230923;

        public static int ic_settings = 2131230925;

        public static int ic_shopping_cart = 2131230926;

        public static int ic_sync = 2131230927;

        public static int ic_user = 2131230928;

        public static int logo = 2131230929;

        public static int pockets = 2131231003;

        public static int pos = 2131231004;

        public static int rounded_corner = 2131231006;

        public static int tab_selector = 2131231007;

        private drawable() {
        }
    }

    public static final class id {

        public static int action_debug_sync = 2131296317;

        public static int action_logout = 2131296320;

        public static int action_register_user = 2131296326;

        public static int action_settings = 2131296327;

        public static int action_sync = 2131296328;

        public static int action_test_connection = 2131296329;

        public static int bottom_row = 2131296364;

        public static int btnReset = 2131296369;

        public static int btnSave = 2131296370;

        public static int btnScanBluetooth = 2131296371;

        public static int btnTestPrint = 2131296372;

        public static int btn_add_product = 2131296373;

        public static int btn_add_user = 2131296374;

        public static int btn_back = 2131296375;

        public static int btn_cancel = 2131296376;

        public static int btn_checkout = 2131296377;

        public static int btn_clear_completed = 2131296378;

        public static int btn_connect_printer = 2131296379;

        public static int btn_decrease = 2131296380;

        public static int btn_delete = 2131296381;

        public static int btn_edit = 2131296382;

        public static int btn_increase = 2131296383;

        public static int btn_login = 2131296384;

        public static int btn_logout = 2131296385;

        public static int btn_low_stock = 2131296386;

        public static int btn_manual_sync = 2131296387;

        public static int btn_register = 2131296388;

        public static int btn_remove = 2131296389;

        public static int btn_save_settings = 2131296390;

        public static int btn_set_weight = 2131296391;

        public static int btn_sync = 2131296392;

        public static int btn_sync_products = 2131296393;

        public static int btn_sync_stock = 2131296394;

        public static int btn_toggle = 2131296395;

        public static int btn_update_stock = 2131296396;

        public static int card_cart_item = 2131296401;

        public static int card_cart_overlay = 2131296402;

        public static int card_category = 2131296403;

        public static int card_header = 2131296404;

        public static int card_inventory = 2131296405;

        public static int card_payment = 2131296406;

        public static int card_product = 2131296407;

        public static int card_product_management = 2131296408;

        public static int card_product_report = 2131296409;

        public static int card_products = 2131296410;

        public static int card_transaction = 2131296411;

        public static int cart_header = 2131296413;

        public static int cart_summary = 2131296414;

        public static int cart_toggle_layout = 2131296415;

        public static int cashier_restriction_banner = 2131296416;

        public static int drawer_layout = 2131296479;

        public static int empty_cart = 2131296490;

        public static int empty_products = 2131296491;

        public static int etBluetoothAddress = 2131296498;

        public static int etLogoPath = 2131296499;

        public static int etNetworkPrinterIp = 2131296500;

        public static int etNetworkPrinterPort = 2131296501;

        public static int etReceiptFooter = 2131296502;

        public static int etServerUrl = 2131296503;

        public static int etShopAddress = 2131296504;

        public static int etShopEmail = 2131296505;

        public static int etShopName = 2131296506;

        public static int etShopPhone = 2131296507;

        public static int et_amount_tendered = 2131296508;

        public static int et_barcode = 2131296509;

        public static int et_category = 2131296510;

        public static int et_confirm_password = 2131296511;

        public static int et_cost_price = 2131296512;

        public static int et_customer_name = 2131296513;

        public static int et_email = 2131296514;

        public static int et_full_name = 2131296515;

        public static int et_password = 2131296516;

        public static int et_price = 2131296517;

        public static int et_printer_name = 2131296518;

        public static int et_product_name = 2131296519;

        public static int et_search_header = 2131296520;

        public static int et_server_url = 2131296521;

        public static int et_stock = 2131296522;

        public static int et_stock_quantity = 2131296523;

        public static int et_unit = 2131296524;

        public static int et_username = 2131296525;

        public static int et_weight = 2131296526;

        public static int fragment_container = 2131296544;

        public static int group_bottom = 2131296553;

        public static int group_pos = 2131296555;

        public static int group_reports = 2131296556;

        public static int group_settings = 2131296557;

        public static int group_sync = 2131296558;

        public static int guideline = 2131296561;

        public static int imageView = 2131296578;

        public static int iv_cart_icon = 2131296588;

        public static int iv_close_cart = 2131296589;

        public static int iv_search_icon = 2131296590;

        public static int layoutBluetooth = 2131296595;

        public static int layoutNetwork = 2131296596;

        public static int nav_help = 2131296667;

        public static int nav_inventory = 2131297021;

        public static int nav_logout = 2131296668;

        public static int nav_pos = 2131296669;

        public static int nav_register_user = 2131296670;

        public static int nav_sales_history = 2131297020;

        public static int nav_sales_reports = 2131296671;

        public static int nav_settings = 2131296672;

        public static int nav_sync = 2131296673;

        public static int nav_user_management = 2131297008;

        public static int nav_view = 2131296674;

        public static int pie_chart_stock_levels = 2131296730;

        public static int products_header = 2131296739;

        public static int quantity_controls = 2131296742;

        public static int rv_cart = 2131296757;

        public static int rv_inventory = 2131296758;

        public static int rv_inventory_list = 2131296759;

        public static int rv_products = 2131296760;

        public static int rv_products_list = 2131296761;

        public static int rv_products_management = 2131296762;

        public static int rv_sales = 2131296763;

        public static int rv_sales_list = 2131296764;

        public static int rv_saved_transactions = 2131296765;

        public static int rv_users = 2131296766;

        public static int seekBarSyncInterval = 2131296787;

        public static int sp_role = 2131296808;

        public static int spinnerPrinterType = 2131296812;

        public static int stock_indicator = 2131296830;

        public static int swipe_refresh_layout = 2131296836;

        public static int switchAllowNegativeSales = 2131296837;

        public static int switchAutoSync = 2131296838;

        public static int switchLowStockAlert = 2131296839;

        public static int switchShowStock = 2131296840;

        public static int switch_auto_sync = 2131296842;

        public static int tab_layout = 2131296844;

        public static int textView = 2131296865;

        public static int til_amount_tendered = 2131296875;

        public static int til_barcode = 2131296876;

        public static int til_category = 2131296877;

        public static int til_confirm_password = 2131296878;

        public static int til_cost_price = 2131296879;

        public static int til_customer_name = 2131296880;

        public static int til_email = 2131296881;

        public static int til_full_name = 2131296882;

        public static int til_password = 2131296883;

        public static int til_price = 2131296884;

        public static int til_product_name = 2131296885;

        public static int til_search = 2131296886;

        public static int til_stock = 2131296887;

        public static int til_stock_quantity = 2131296888;

        public static int til_unit = 2131296889;

        public static int til_username = 2131296890;

        public static int time_date_layout = 2131296892;

        public static int toolbar = 2131296897;

        public static int tvPrinterStatus = 2131296913;

        public static int tvSyncInterval = 2131296914;

        public static int tv_amount = 2131296915;

        public static int tv_best_product = 2131296916;

        public static int tv_busiest_hour = 2131296917;

        public static int tv_cart_count = 2131296918;

        public static int tv_cart_count_header = 2131296919;

        public static int tv_cart_product_name = 2131296920;

        public static int tv_cart_product_price = 2131296921;

        public static int tv_cart_quantity = 2131296922;

        public static int tv_cart_subtotal = 2131296923;

        public static int tv_cart_total = 2131296924;

        public static int tv_cashier = 2131296925;

        public static int tv_category = 2131296926;

        public static int tv_category_distribution = 2131296927;

        public static int tv_change = 2131296928;

        public static int tv_change_label = 2131296929;

        public static int tv_chart_placeholder = 2131296930;

        public static int tv_current_stock = 2131296931;

        public static int tv_customer = 2131296932;

        public static int tv_customer_label = 2131296933;

        public static int tv_customer_name = 2131296934;

        public static int tv_daily_sales = 2131296935;

        public static int tv_date = 2131296936;

        public static int tv_date_time = 2131296937;

        public static int tv_empty_state = 2131296938;

        public static int tv_full_name = 2131296939;

        public static int tv_help_content = 2131296940;

        public static int tv_inventory_barcode = 2131296941;

        public static int tv_inventory_category = 2131296942;

        public static int tv_inventory_name = 2131296943;

        public static int tv_inventory_price = 2131296944;

        public static int tv_inventory_stock = 2131296945;

        public static int tv_inventory_value = 2131296946;

        public static int tv_item_count = 2131296947;

        public static int tv_items = 2131296948;

        public static int tv_items_count = 2131296949;

        public static int tv_login = 2131296950;

        public static int tv_low_stock_count = 2131296951;

        public static int tv_low_stock_warning = 2131296952;

        public static int tv_no_users = 2131296953;

        public static int tv_out_of_stock = 2131296954;

        public static int tv_pie_chart_placeholder = 2131296955;

        public static int tv_price = 2131296956;

        public static int tv_price_per_kg = 2131296957;

        public static int tv_product_barcode = 2131296958;

        public static int tv_product_category = 2131296959;

        public static int tv_product_count = 2131296960;

        public static int tv_product_name = 2131296961;

        public static int tv_product_price = 2131296962;

        public static int tv_product_stock = 2131296963;

        public static int tv_product_unit = 2131296964;

        public static int tv_products_count = 2131296965;

        public static int tv_quantity = 2131296966;

        public static int tv_register = 2131296967;

        public static int tv_revenue = 2131296968;

        public static int tv_revenue_label = 2131296969;

        public static int tv_role = 2131296970;

        public static int tv_sale_id = 2131296971;

        public static int tv_sales = 2131296972;

        public static int tv_sales_label = 2131296973;

        public static int tv_sales_trend = 2131296974;

        public static int tv_save_code = 2131296975;

        public static int tv_status = 2131296976;

        public static int tv_stock = 2131296977;

        public static int tv_subtotal = 2131296978;

        public static int tv_time = 2131296979;

        public static int tv_today_sales = 2131296980;

        public static int tv_top_products = 2131296981;

        public static int tv_total = 2131296982;

        public static int tv_total_amount = 2131296983;

        public static int tv_total_label = 2131296984;

        public static int tv_total_products = 2131296985;

        public static int tv_total_sales = 2131296986;

        public static int tv_total_transactions = 2131296987;

        public static int tv_transaction_count = 2131296988;

        public static int tv_user_name = 2131296989;

        public static int tv_user_role = 2131296990;

        public static int tv_username = 2131296991;

        public static int tv_weight_indicator = 2131296992;

        public static int user_info_banner = 2131296998;

        public static int view_pager = 2131297002;

        private id() {
        }
    }

    public static final class layout {

        public static int activity_help = 2131492892;

        public static int activity_inventory = 2131492910;

        public static int activity_login = 2131492893;

        public static int activity_main = 2131492894;

        public static int activity_register = 2131492895;

        public static int activity_reports = 2131492911;

        public static int activity_sales_history = 2131492896;

        public static int activity_saved_transactions = 2131492897;

        public static int activity_settings = 2131492898;

        public static int activity_simple_profile = 2131492899;

        public static int activity_user_management = 2131492900;

        public static int dialog_add_product = 2131492917;

        public static int dialog_product_form = 2131492918;

        public static int dialog_update_stock = 2131492919;

        public static int dialog_weight_input = 2131492920;

        public static int fragment_help = 2131492922;

        public static int fragment_inventory = 2131492923;

        public static int fragment_inventory_report = 2131492924;

        public static int fragment_overview_report = 2131492925;

        public static int fragment_pos = 2131492926;

        public static int fragment_pos_simple = 2131492927;

        public static int fragment_products = 2131492928;

        public static int fragment_products_report = 2131492929;

        public static int fragment_sales_report = 2131492930;

        public static int fragment_settings = 2131492931;

        public static int item_cart = 2131492935;

        public static int item_category = 2131492936;

        public static int item_inventory = 2131492937;

        public static int item_product = 2131492938;

        public static int item_product_management = 2131492939;

        public static int item_product_report = 2131492940;

        public static int item_sale = 2131492941;

        public static int item_sale_detail = 2131492942;

        public static int item_saved_transaction = 2131492943;

        public static int item_user = 2131492944;

        public static int nav_header = 2131492998;

        public static int nav_header_main = 2131492999;

        private layout() {
        }
    }

    public static final class menu {

        public static int main_menu = 2131623936;

        public static int menu = 2131623937;

        public static int nav_menu = 2131623938;

        private menu() {
        }
    }

    public static final class mipmap {

        public static int ic_launcher = 2131689472;

        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class plurals {

        public static int product_count = 2131755009;

        private plurals() {
        }
    }

    public static final class string {

        public static int app_name = 2131820572;

        public static int auto_sync = 2131820574;

        public static int bluetooth_address = 2131820575;

        public static int logo_path = 2131820603;

        public static int menu_settings = 2131820643;

        public static int menu_sync = 2131820644;

        public static int nav_help = 2131820713;

        public static int nav_inventory = 2131820714;

        public static int nav_pos = 2131820715;

        public static int nav_products = 2131820716;

        public static int nav_sales = 2131820719;

        public static int nav_settings = 2131820720;

        public static int navigation_drawer_close = 2131820760;

        public static int navigation_drawer_open = 2131820761;

        public static int network_printer_ip = 2131820721;

        public static int network_printer_port = 2131820722;

        public static int printer_status = 2131820730;

        public static int printer_type = 2131820731;

        public static int product_count_format = 2131820732;

        public static int receipt_footer = 2131820733;

        public static int save_settings = 2131820734;

        public static int scan_bluetooth = 2131820735;

        public static int server_url = 2131820740;

        public static int shop_address = 2131820741;

        public static int shop_email = 2131820742;

        public static int shop_name = 2131820743;

        public static int shop_phone = 2131820744;

        public static int test_print = 2131820749;

        private string() {
        }
    }

    public static final class style {

        public static int Base_Theme_Pos = 2131886199;

        public static int Theme_Pos = 2131886809;

        private style() {
        }
    }

    public static final class xml {

        public static int backup_rules = 2132017152;

        public static int data_extraction_rules = 2132017153;

        public static int file_paths = 2132017154;

        public static int network_security_config = 2132017159;

        private xml() {
        }
    }

    private R() {
    }
}
