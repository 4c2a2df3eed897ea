package com.belnotia.AstraeusHTCen;

public final class R {

    public static final class attr {
    }

    public static final class dimen {
        public static final int notification_content2_size = 2131034112;
        public static final int notification_image2_height = 2131034113;
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int ic_back = 2130837505;
        public static final int ic_back_pressed = 2130837506;
        public static final int illu_helmet_phone = 2130837507;
        public static final int illu_vrdevice = 2130837508;
        public static final int version_background = 2130837509;
        public static final int version_img_vr2 = 2130837510;
        public static final int version_img_vr3 = 2130837511;
    }

    public static final class id {
        public static final int activity_prompt_layout = 2131165187;
        public static final int imageView_vrglass = 2131165185;
        public static final int image_left = 2131165190;
        public static final int image_right = 2131165193;
        public static final int imagebutton_keyback = 2131165184;
        public static final int phone_left = 2131165188;
        public static final int phone_right = 2131165191;
        public static final int ratingBar = 2131165195;
        public static final int textView = 2131165194;
        public static final int textView_vrglass = 2131165186;
        public static final int text_left = 2131165189;
        public static final int text_right = 2131165192;
    }

    public static final class layout {
        public static final int hvrmode = 2130903040;
        public static final int hvrversioncheck = 2130903041;
        public static final int ratingdialog = 2130903042;
    }

    public static final class string {
        public static final int app_name = 2130968580;
        public static final int notify_content = 2130968576;
        public static final int notify_key = 2130968577;
        public static final int notify_title = 2130968578;
        public static final int sdk_version_low = 2130968579;
    }

    public static final class style {
        public static final int UnityThemeSelector = 2131099648;
    }
}
