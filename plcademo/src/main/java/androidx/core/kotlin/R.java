package androidx.core.kotlin;

public final class R {

    public final static class attr {
        public final static int font = 0x7f0400b5;
        public final static int fontProviderAuthority = 0x7f0400b7;
        public final static int fontProviderCerts = 0x7f0400b8;
        public final static int fontProviderFetchStrategy = 0x7f0400b9;
        public final static int fontProviderFetchTimeout = 0x7f0400ba;
        public final static int fontProviderPackage = 0x7f0400bb;
        public final static int fontProviderQuery = 0x7f0400bc;
        public final static int fontStyle = 0x7f0400bd;
        public final static int fontWeight = 0x7f0400be;
    }

    public final static class bool {
        public final static int abc_action_bar_embed_tabs = 0x7f050000;
    }

    public final static class color {
        public final static int notification_action_color_filter = 0x7f06008b;
        public final static int notification_icon_bg_color = 0x7f06008c;
        public final static int ripple_material_light = 0x7f06009c;
        public final static int secondary_text_default_material_light = 0x7f06009e;
    }

    public final static class dimen {
        public final static int compat_button_inset_horizontal_material = 0x7f070052;
        public final static int compat_button_inset_vertical_material = 0x7f070053;
        public final static int compat_button_padding_horizontal_material = 0x7f070054;
        public final static int compat_button_padding_vertical_material = 0x7f070055;
        public final static int compat_control_corner_material = 0x7f070056;
        public final static int notification_action_icon_size = 0x7f0700bc;
        public final static int notification_action_text_size = 0x7f0700bd;
        public final static int notification_big_circle_margin = 0x7f0700be;
        public final static int notification_content_margin_start = 0x7f0700bf;
        public final static int notification_large_icon_height = 0x7f0700c0;
        public final static int notification_large_icon_width = 0x7f0700c1;
        public final static int notification_main_column_padding_top = 0x7f0700c2;
        public final static int notification_media_narrow_margin = 0x7f0700c3;
        public final static int notification_right_icon_size = 0x7f0700c4;
        public final static int notification_right_side_padding_top = 0x7f0700c5;
        public final static int notification_small_icon_background_padding = 0x7f0700c6;
        public final static int notification_small_icon_size_as_large = 0x7f0700c7;
        public final static int notification_subtext_size = 0x7f0700c8;
        public final static int notification_top_pad = 0x7f0700c9;
        public final static int notification_top_pad_large_text = 0x7f0700ca;
    }

    public final static class drawable {
        public final static int notification_action_background = 0x7f0800b1;
        public final static int notification_bg = 0x7f0800b2;
        public final static int notification_bg_low = 0x7f0800b3;
        public final static int notification_bg_low_normal = 0x7f0800b4;
        public final static int notification_bg_low_pressed = 0x7f0800b5;
        public final static int notification_bg_normal = 0x7f0800b6;
        public final static int notification_bg_normal_pressed = 0x7f0800b7;
        public final static int notification_icon_background = 0x7f0800b8;
        public final static int notification_template_icon_bg = 0x7f0800b9;
        public final static int notification_template_icon_low_bg = 0x7f0800ba;
        public final static int notification_tile_bg = 0x7f0800bb;
        public final static int notify_panel_notification_icon_bg = 0x7f0800bc;
    }

    public final static class id {
        public final static int action_container = 0x7f0a000e;
        public final static int action_divider = 0x7f0a0010;
        public final static int action_image = 0x7f0a0011;
        public final static int action_text = 0x7f0a0018;
        public final static int actions = 0x7f0a0019;
        public final static int async = 0x7f0a0023;
        public final static int blocking = 0x7f0a002a;
        public final static int chronometer = 0x7f0a0047;
        public final static int forever = 0x7f0a0080;
        public final static int icon = 0x7f0a008b;
        public final static int icon_group = 0x7f0a008f;
        public final static int info = 0x7f0a009b;
        public final static int italic = 0x7f0a009d;
        public final static int line1 = 0x7f0a00a8;
        public final static int line3 = 0x7f0a00a9;
        public final static int normal = 0x7f0a00e2;
        public final static int notification_background = 0x7f0a00e3;
        public final static int notification_main_column = 0x7f0a00e4;
        public final static int notification_main_column_container = 0x7f0a00e5;
        public final static int right_icon = 0x7f0a0102;
        public final static int right_side = 0x7f0a0103;
        public final static int tag_transition_group = 0x7f0a013c;
        public final static int text = 0x7f0a013d;
        public final static int text2 = 0x7f0a013e;
        public final static int time = 0x7f0a0156;
        public final static int title = 0x7f0a0157;
    }

    public final static class integer {
        public final static int status_bar_notification_info_maxnum = 0x7f0b000b;
    }

    public final static class layout {
        public final static int notification_action = 0x7f0c006c;
        public final static int notification_action_tombstone = 0x7f0c006d;
        public final static int notification_template_custom_big = 0x7f0c0074;
        public final static int notification_template_icon_group = 0x7f0c0075;
        public final static int notification_template_part_chronometer = 0x7f0c0078;
        public final static int notification_template_part_time = 0x7f0c0079;
    }

    public final static class string {
        public final static int status_bar_notification_info_overflow = 0x7f10005b;
    }

    public final static class style {
        public final static int TextAppearance_Compat_Notification = 0x7f1100ff;
        public final static int TextAppearance_Compat_Notification_Info = 0x7f110100;
        public final static int TextAppearance_Compat_Notification_Line2 = 0x7f110102;
        public final static int TextAppearance_Compat_Notification_Time = 0x7f110105;
        public final static int TextAppearance_Compat_Notification_Title = 0x7f110107;
        public final static int Widget_Compat_NotificationActionContainer = 0x7f11017e;
        public final static int Widget_Compat_NotificationActionText = 0x7f11017f;
    }

    public final static class styleable {
        public final static int[] FontFamily = {0x7f0400b7, 0x7f0400b8, 0x7f0400b9, 0x7f0400ba, 0x7f0400bb, 0x7f0400bc};
        public final static int FontFamilyFont_android_font = 0;
        public final static int FontFamilyFont_android_fontStyle = 2;
        public final static int FontFamilyFont_android_fontWeight = 1;
        public final static int[] FontFamilyFont = {0x1010532, 0x1010533, 0x101053f, 0x7f0400b5, 0x7f0400bd, 0x7f0400be};
        public final static int FontFamilyFont_font = 3;
        public final static int FontFamilyFont_fontStyle = 4;
        public final static int FontFamilyFont_fontWeight = 5;
        public final static int FontFamily_fontProviderAuthority = 0;
        public final static int FontFamily_fontProviderCerts = 1;
        public final static int FontFamily_fontProviderFetchStrategy = 2;
        public final static int FontFamily_fontProviderFetchTimeout = 3;
        public final static int FontFamily_fontProviderPackage = 4;
        public final static int FontFamily_fontProviderQuery = 5;
    }
}
