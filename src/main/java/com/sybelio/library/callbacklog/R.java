package com.sybelio.library.callbacklog;

public final class R {
    private R() {}

    public static final class attr {
        public static final int webp_src = 0x7f0404bd;
        private attr() {}
    }

    public static final class color {
        public static final int framework_filter_dialog_spilt_line = 0x7f0600df;
        public static final int framework_remote_log_color_black = 0x7f0600e0;
        private color() {}
    }

    public static final class dimen {
        public static final int framework_remote_log_filter_height = 0x7f070177;
        public static final int framework_remote_log_filter_marginleft = 0x7f070178;
        public static final int framework_remote_log_filter_marginright = 0x7f070179;
        public static final int framework_remote_log_filter_textsize = 0x7f07017a;
        private dimen() {}
    }

    public static final class drawable {
        public static final int button_rounded_blue = 0x7f0800fa;
        public static final int button_rounded_blue_light = 0x7f0800fb;
        public static final int button_rounded_green = 0x7f0800fc;
        public static final int button_rounded_red = 0x7f0800fd;
        public static final int framework_button_normal_white = 0x7f080193;
        public static final int framework_common_button_normal = 0x7f080194;
        public static final int framework_common_button_pressed = 0x7f080195;
        public static final int framework_dialog_full_holo_light = 0x7f080198;
        public static final int framework_ic_btn_right_angle = 0x7f080199;
        public static final int framework_ratio_button_normal = 0x7f08019a;
        public static final int framework_ratio_button_selected = 0x7f08019b;
        public static final int framework_toast_transparent = 0x7f08019c;
        public static final int framework_update_common_progress_styles = 0x7f08019d;
        public static final int framework_update_notification_down_icon = 0x7f08019e;
        public static final int framework_update_progress_bg = 0x7f08019f;
        private drawable() {}
    }

    public static final class id {
        public static final int base_upversion_rate = 0x7f09010b;
        public static final int btnAll = 0x7f09013a;
        public static final int btnCancel = 0x7f09013c;
        public static final int btnConfirm = 0x7f090141;
        public static final int btnLatest = 0x7f09014d;
        public static final int btnNone = 0x7f090150;
        public static final int btnToday = 0x7f09015e;
        public static final int framework_alert_title_text = 0x7f09035a;
        public static final int framework_button_filter = 0x7f09035b;
        public static final int framework_button_log = 0x7f09035c;
        public static final int framework_button_save_beginend = 0x7f09035d;
        public static final int framework_button_save_current = 0x7f09035e;
        public static final int framework_custom_alert_dialog_negative_button = 0x7f090361;
        public static final int framework_custom_alert_dialog_positive_button = 0x7f090362;
        public static final int framework_custom_progress_msg_text = 0x7f090363;
        public static final int framework_custom_toast_message_text = 0x7f090364;
        public static final int framework_error_info = 0x7f090365;
        public static final int framework_filter_dialog_main_layout = 0x7f090366;
        public static final int framework_filter_dialog_spilt_line = 0x7f090367;
        public static final int framework_filter_dialog_title = 0x7f090368;
        public static final int framework_filter_dialog_title_layout = 0x7f090369;
        public static final int framework_history_item_rigth_layout = 0x7f09036a;
        public static final int framework_layout_root = 0x7f09036b;
        public static final int framework_list_item_debug = 0x7f09036c;
        public static final int framework_list_item_debug_button = 0x7f09036d;
        public static final int framework_list_item_debug_layout = 0x7f09036e;
        public static final int framework_list_item_error = 0x7f09036f;
        public static final int framework_list_item_error_button = 0x7f090370;
        public static final int framework_list_item_error_layout = 0x7f090371;
        public static final int framework_list_item_info = 0x7f090372;
        public static final int framework_list_item_info_button = 0x7f090373;
        public static final int framework_list_item_info_layout = 0x7f090374;
        public static final int framework_list_item_special = 0x7f090375;
        public static final int framework_list_item_special_button = 0x7f090376;
        public static final int framework_list_item_special_layout = 0x7f090377;
        public static final int framework_list_item_verbose = 0x7f090378;
        public static final int framework_list_item_verbose_button = 0x7f090379;
        public static final int framework_list_item_verbose_layout = 0x7f09037a;
        public static final int framework_list_item_warn = 0x7f09037b;
        public static final int framework_list_item_warn_button = 0x7f09037c;
        public static final int framework_list_item_warn_layout = 0x7f09037d;
        public static final int framework_list_layout = 0x7f09037e;
        public static final int framework_listendown_progressBar = 0x7f09037f;
        public static final int framework_log_horizontalscrollview = 0x7f090380;
        public static final int framework_log_level = 0x7f090381;
        public static final int framework_log_listview = 0x7f090382;
        public static final int framework_log_message = 0x7f090383;
        public static final int framework_log_tag = 0x7f090384;
        public static final int framework_log_time = 0x7f090385;
        public static final int framework_upversion_error_info = 0x7f090386;
        public static final int framework_upversion_iv = 0x7f090387;
        public static final int framework_upversion_layout = 0x7f090388;
        public static final int framework_upversion_prgbar = 0x7f090389;
        public static final int framework_upversion_tv = 0x7f09038a;
        public static final int framework_view_line = 0x7f09038b;
        public static final int framework_view_line2 = 0x7f09038c;
        public static final int logCallBackCloseBtn = 0x7f0904c7;
        public static final int logCallBackCloseStart = 0x7f0904c8;
        public static final int logCallBackShare = 0x7f0904c9;
        public static final int logCallBackUpload = 0x7f0904ca;
        public static final int logSourceContainer = 0x7f0904cb;
        public static final int logStatusIndicator = 0x7f0904cc;
        public static final int progressBar = 0x7f090612;
        public static final int progressHintLayout = 0x7f090614;
        public static final int progressHintText = 0x7f090615;
        public static final int progressText = 0x7f090618;
        public static final int textView = 0x7f090855;
        public static final int textView2 = 0x7f090856;
        public static final int tvLogSourceName = 0x7f0908c8;
        public static final int tvLogSourceSize = 0x7f0908c9;
        public static final int tvTotalSize = 0x7f0908f6;
        private id() {}
    }

    public static final class layout {
        public static final int dialog_log_source_selector = 0x7f0c0099;
        public static final int framework_filter_dialog = 0x7f0c00d1;
        public static final int framework_log_item = 0x7f0c00d2;
        public static final int framework_remote_log_listview = 0x7f0c00d4;
        public static final int framework_update_error_dialog = 0x7f0c00d5;
        public static final int framework_update_notify = 0x7f0c00d6;
        public static final int framework_update_progress_dialog = 0x7f0c00d7;
        public static final int franework_custom_toast = 0x7f0c00d8;
        public static final int item_log_source = 0x7f0c00f5;
        public static final int log_call_back_activity_layout = 0x7f0c013a;
        private layout() {}
    }

    public static final class string {
        public static final int app_name = 0x7f1100c0;
        public static final int framework_no_network = 0x7f1101eb;
        public static final int framework_server_now_update_loading = 0x7f1101ec;
        public static final int framework_src_file_create_error = 0x7f1101ed;
        public static final int framework_src_file_not_found = 0x7f1101ee;
        public static final int framework_update_connection_timeout = 0x7f1101ef;
        public static final int framework_update_donwload_ioexception = 0x7f1101f0;
        public static final int framework_update_fail = 0x7f1101f1;
        public static final int framework_update_now_update_loading = 0x7f1101f2;
        public static final int framework_update_space_notenough = 0x7f1101f3;
        private string() {}
    }

    public static final class style {
        public static final int framework_dialog = 0x7f1203a0;
        private style() {}
    }

    public static final class styleable {
        public static final int webp_webp_src = 0x00000000;
        public static final int[] webp = { 0x7f0404bd };
        private styleable() {}
    }

    public static final class xml {
        public static final int file_paths = 0x7f140000;
        private xml() {}
    }
}
