package com.sybelio.library.checknetwork;

public final class R {

    public static final class color {
        public static final int network_check_network_driver = 2131099994;
        public static final int network_check_network_textcolor = 2131099995;
        public static final int network_check_network_warn_textcolor = 2131099996;

        private color() {
        }
    }

    public static final class drawable {
        public static final int network_check_common_header_text_color = 2131231446;
        public static final int network_check_ic_setting_item_bg_corner_bottom_pressed = 2131231447;
        public static final int network_check_ic_setting_item_bg_corner_bottom_unselected = 2131231448;
        public static final int network_check_ic_setting_item_bg_corner_pressed = 2131231449;
        public static final int network_check_ic_setting_item_bg_corner_top_pressed = 2131231450;
        public static final int network_check_ic_setting_item_bg_corner_top_unselected = 2131231451;
        public static final int network_check_ic_setting_item_bg_corner_unselected = 2131231452;
        public static final int network_check_my_dash_line = 2131231453;
        public static final int network_check_my_return_icon_text_selected = 2131231454;
        public static final int network_check_my_return_icon_text_selector = 2131231455;
        public static final int network_check_my_return_icon_text_unselected = 2131231456;
        public static final int network_check_network_tool_logo = 2131231457;
        public static final int network_check_right_arrow = 2131231458;
        public static final int network_check_selector_setting_item_bg_corner = 2131231459;
        public static final int network_check_selector_setting_item_bg_corner_bottom = 2131231460;
        public static final int network_check_selector_setting_item_bg_corner_top = 2131231461;
        public static final int network_check_shape_bg_corner = 2131231462;
        public static final int network_check_shape_setting_item_bg_corner_pressed = 2131231463;
        public static final int network_check_shape_setting_item_bg_corner_unselected = 2131231464;

        private drawable() {
        }
    }

    public static final class id {
        public static final int network_check_check_network_arrow = 2131297641;
        public static final int network_check_check_network_diagno = 2131297642;
        public static final int network_check_check_network_speed = 2131297643;
        public static final int network_check_common_header_center_title = 2131297644;
        public static final int network_check_common_header_left_button = 2131297645;
        public static final int network_check_common_header_right_button = 2131297646;
        public static final int network_check_common_header_share_button = 2131297647;
        public static final int network_check_common_header_title_layout = 2131297648;
        public static final int network_check_custom_diagno_arrow = 2131297649;
        public static final int network_check_custom_network_diagno = 2131297650;
        public static final int network_check_custom_network_diagno_split = 2131297651;
        public static final int network_check_custom_network_diagno_title = 2131297652;
        public static final int network_check_detail = 2131297653;
        public static final int network_check_diagno_arrow = 2131297654;
        public static final int network_check_error_info = 2131297655;
        public static final int network_check_error_info_line = 2131297656;
        public static final int network_check_error_info_split = 2131297657;
        public static final int network_check_line = 2131297658;
        public static final int network_check_loading_view_progressBar = 2131297659;
        public static final int network_check_name = 2131297660;
        public static final int network_check_network_chenck_network = 2131297661;
        public static final int network_check_network_line_kcp = 2131297662;
        public static final int network_check_network_proxy_enable = 2131297663;
        public static final int network_check_network_proxy_enable_switch = 2131297664;
        public static final int network_check_network_proxy_kcp_enable = 2131297665;
        public static final int network_check_network_proxy_kcp_enable_switch = 2131297666;
        public static final int network_check_network_proxy_text = 2131297667;
        public static final int network_check_network_tool_icon = 2131297668;
        public static final int network_check_network_tool_layout = 2131297669;
        public static final int network_check_speed_arrow = 2131297670;
        public static final int network_check_start_result = 2131297671;
        public static final int network_check_status = 2131297672;
        public static final int network_diagno_line = 2131297673;
        public static final int network_diagno_list = 2131297674;

        private id() {
        }
    }

    public static final class layout {
        public static final int network_check_listview_footer = 2131493263;
        public static final int network_check_network_diagno_activity = 2131493264;
        public static final int network_check_network_item = 2131493265;
        public static final int network_check_network_tool_activity = 2131493266;
        public static final int network_diagno_host_dialog = 2131493267;
        public static final int network_diagno_host_item = 2131493268;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131820736;
        public static final int network_check_domain_parse_failed = 2131821498;
        public static final int network_check_mobile_net_exception = 2131821499;
        public static final int network_check_not_network = 2131821500;
        public static final int network_check_parse_static_page_failed = 2131821501;
        public static final int network_check_parse_static_source_failed = 2131821502;
        public static final int network_check_ping_ip_failed = 2131821503;
        public static final int network_check_static_exception = 2131821504;
        public static final int network_check_wifi_exception = 2131821505;

        private string() {
        }
    }

    public static final class style {
        public static final int BottomFragmentDialog = 2131886305;
        public static final int network_check_NetErrorTextStyle = 2131887015;
        public static final int network_check_NetOKTextStyle = 2131887016;
        public static final int network_check_NetWarnTextStyle = 2131887017;

        private style() {
        }
    }

    private R() {
    }
}
