package com.example.cashmanagement;

/**
 * Wrapper class for exposing the resources and assets of an application.
 * Regardless of whether the code within an Android project is in Kotlin or Java, any references
 * to these static fields must be qualified with `R.<resourcetype>.`. For example, `R.layout.main`.
 */
public final class R {
  private R() {
  }

  public static final class array {
    private array() {
    }

    public static int filter_options = 0x7f030000;
  }

  public static final class color {
    private color() {
    }

    public static int black = 0x7f060021;

    public static int white = 0x7f060315;
  }

  public static final class drawable {
    private drawable() {
    }

    public static int badge_background = 0x7f080079;

    public static int badge_background_blue = 0x7f08007a;

    public static int badge_background_green = 0x7f08007b;

    public static int ic_launcher_background = 0x7f0800a8;

    public static int ic_launcher_foreground = 0x7f0800a9;

    public static int ic_medical_plus = 0x7f0800ad;

    public static int ic_rupee_logo = 0x7f0800b5;

    public static int ic_whatsapp = 0x7f0800b7;
  }

  public static final class id {
    private id() {
    }

    public static int action_dashboardFragment_to_addOrderFragment = 0x7f09003c;

    public static int action_dashboardFragment_to_flatHistoryFragment = 0x7f09003d;

    public static int action_dashboardFragment_to_loginFragment = 0x7f09003e;

    public static int action_dashboardFragment_to_manageFlatsFragment = 0x7f09003f;

    public static int action_dashboardFragment_to_pendingPaymentsFragment = 0x7f090040;

    public static int action_dashboardFragment_to_undeliveredOrdersFragment = 0x7f090041;

    public static int action_loginFragment_to_dashboardFragment = 0x7f090044;

    public static int action_loginFragment_to_forgotPasswordFragment = 0x7f090045;

    public static int action_loginFragment_to_signupFragment = 0x7f090046;

    public static int action_manageFlatsFragment_to_addOrderFragment = 0x7f090047;

    public static int action_manageFlatsFragment_to_flatHistoryFragment = 0x7f090048;

    public static int action_signupFragment_to_dashboardFragment = 0x7f09004e;

    public static int addOrderFragment = 0x7f090053;

    public static int btn_add_order = 0x7f090077;

    public static int btn_export = 0x7f090078;

    public static int btn_login = 0x7f090079;

    public static int btn_logout = 0x7f09007a;

    public static int btn_pending_payments = 0x7f09007b;

    public static int btn_ready_to_deliver = 0x7f09007c;

    public static int btn_reset_password = 0x7f09007d;

    public static int btn_save = 0x7f09007e;

    public static int btn_signup = 0x7f09007f;

    public static int btn_undelivered_orders = 0x7f090080;

    public static int cb_delivered = 0x7f090086;

    public static int cb_paid = 0x7f090087;

    public static int cb_ready = 0x7f090088;

    public static int dashboardFragment = 0x7f0900ac;

    public static int et_amount = 0x7f0900d8;

    public static int et_confirm_password = 0x7f0900d9;

    public static int et_contact = 0x7f0900da;

    public static int et_description = 0x7f0900db;

    public static int et_email = 0x7f0900dc;

    public static int et_password = 0x7f0900dd;

    public static int et_search = 0x7f0900de;

    public static int et_shop_name = 0x7f0900df;

    public static int fab_add_flat = 0x7f0900e3;

    public static int flatHistoryFragment = 0x7f0900ef;

    public static int footer = 0x7f0900f2;

    public static int forgotPasswordFragment = 0x7f0900f4;

    public static int iv_history = 0x7f090116;

    public static int iv_logo = 0x7f090117;

    public static int iv_shop_logo = 0x7f090118;

    public static int iv_whatsapp = 0x7f090119;

    public static int layout_amount_stats = 0x7f09011e;

    public static int layout_contact = 0x7f09011f;

    public static int layout_filter = 0x7f090120;

    public static int layout_header = 0x7f090121;

    public static int layout_stats = 0x7f090122;

    public static int loginFragment = 0x7f09012d;

    public static int main = 0x7f090130;

    public static int manageFlatsFragment = 0x7f090131;

    public static int nav_graph = 0x7f09016e;

    public static int nav_host_fragment = 0x7f09016f;

    public static int pendingPaymentsFragment = 0x7f0901a1;

    public static int progress_bar = 0x7f0901a7;

    public static int readyToDeliverOrdersFragment = 0x7f0901ac;

    public static int rv_flats = 0x7f0901b7;

    public static int rv_orders = 0x7f0901b8;

    public static int rv_pending_orders = 0x7f0901b9;

    public static int rv_ready_to_deliver = 0x7f0901ba;

    public static int rv_undelivered_orders = 0x7f0901bb;

    public static int signupFragment = 0x7f0901d9;

    public static int spinner_filter = 0x7f0901e7;

    public static int swipe_refresh = 0x7f0901fd;

    public static int til_amount = 0x7f09021c;

    public static int til_confirm_password = 0x7f09021d;

    public static int til_contact = 0x7f09021e;

    public static int til_description = 0x7f09021f;

    public static int til_email = 0x7f090220;

    public static int til_password = 0x7f090221;

    public static int til_search = 0x7f090222;

    public static int til_shop_name = 0x7f090223;

    public static int toolbar = 0x7f090229;

    public static int tv_amount = 0x7f090238;

    public static int tv_app_name = 0x7f090239;

    public static int tv_back_to_login = 0x7f09023a;

    public static int tv_contact = 0x7f09023b;

    public static int tv_date = 0x7f09023c;

    public static int tv_description = 0x7f09023d;

    public static int tv_flat_history_label = 0x7f09023e;

    public static int tv_flat_label = 0x7f09023f;

    public static int tv_flat_number = 0x7f090240;

    public static int tv_forgot_password = 0x7f090241;

    public static int tv_instructions = 0x7f090242;

    public static int tv_login_prompt = 0x7f090243;

    public static int tv_pending_count = 0x7f090244;

    public static int tv_phone_number = 0x7f090245;

    public static int tv_ready_count = 0x7f090246;

    public static int tv_reminder = 0x7f090247;

    public static int tv_signup_prompt = 0x7f090248;

    public static int tv_subtitle = 0x7f090249;

    public static int tv_title = 0x7f09024a;

    public static int tv_total_orders = 0x7f09024b;

    public static int tv_total_pending_amount = 0x7f09024c;

    public static int tv_total_received_amount = 0x7f09024d;

    public static int tv_undelivered_count = 0x7f09024e;

    public static int undeliveredOrdersFragment = 0x7f090250;
  }

  public static final class layout {
    private layout() {
    }

    public static int activity_main = 0x7f0c001c;

    public static int fragment_add_order = 0x7f0c002f;

    public static int fragment_dashboard = 0x7f0c0030;

    public static int fragment_flat_history = 0x7f0c0031;

    public static int fragment_forgot_password = 0x7f0c0032;

    public static int fragment_login = 0x7f0c0033;

    public static int fragment_manage_flats = 0x7f0c0034;

    public static int fragment_pending_payments = 0x7f0c0035;

    public static int fragment_ready_to_deliver_orders = 0x7f0c0036;

    public static int fragment_signup = 0x7f0c0037;

    public static int fragment_undelivered_orders = 0x7f0c0038;

    public static int item_flat = 0x7f0c003b;

    public static int item_order = 0x7f0c003c;
  }

  public static final class mipmap {
    private mipmap() {
    }

    public static int ic_launcher = 0x7f0e0000;

    public static int ic_launcher_round = 0x7f0e0001;
  }

  public static final class navigation {
    private navigation() {
    }

    public static int nav_graph = 0x7f0f0000;
  }

  public static final class string {
    private string() {
    }

    public static int add_name = 0x7f12001b;

    public static int add_order_for = 0x7f12001c;

    public static int app_name = 0x7f120020;

    public static int description_details = 0x7f120046;

    public static int gcm_defaultSenderId = 0x7f120050;

    public static int google_api_key = 0x7f120051;

    public static int google_app_id = 0x7f120052;

    public static int google_crash_reporting_api_key = 0x7f120053;

    public static int google_storage_bucket = 0x7f120054;

    public static int history_title = 0x7f120056;

    public static int login_title = 0x7f120059;

    public static int pending_payments_title = 0x7f1200c5;

    public static int project_id = 0x7f1200c6;

    public static int save_order = 0x7f1200c7;

    public static int search_hint = 0x7f1200c8;

    public static int signature = 0x7f1200cf;
  }

  public static final class style {
    private style() {
    }

    public static int Base_Theme_Cashmanagement = 0x7f130059;

    public static int Theme_Cashmanagement = 0x7f130222;
  }

  public static final class xml {
    private xml() {
    }

    public static int backup_rules = 0x7f150000;

    public static int data_extraction_rules = 0x7f150001;

    public static int file_paths = 0x7f150002;
  }
}
