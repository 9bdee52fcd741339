package com.ralrelio.epicdefense2paid;

public final class R {

    public static final class attr {
    }

    public static final class color {
        public static final int error_message = 2130968577;
        public static final int screen_background = 2130968576;
    }

    public static final class drawable {
        public static final int ic_coins = 2130837504;
        public static final int icon = 2130837505;
        public static final int widget = 2130837506;
    }

    public static final class id {
        public static final int analogClock1 = 2131099677;
        public static final int btn = 2131099676;
        public static final int buy_button = 2131099664;
        public static final int description = 2131099654;
        public static final int editText1 = 2131099651;
        public static final int gameView = 2131099659;
        public static final int icon = 2131099669;
        public static final int imageButton1 = 2131099650;
        public static final int imageButton2 = 2131099653;
        public static final int imageView1 = 2131099649;
        public static final int item_choices = 2131099665;
        public static final int item_name = 2131099662;
        public static final int item_quantity = 2131099663;
        public static final int linearLayout2 = 2131099656;
        public static final int list = 2131099675;
        public static final int log = 2131099668;
        public static final int message = 2131099648;
        public static final int nobtn = 2131099658;
        public static final int owned_items = 2131099667;
        public static final int payload_edit_button = 2131099666;
        public static final int payload_text = 2131099655;
        public static final int relativeLayout1 = 2131099670;
        public static final int tapjoyAd = 2131099661;
        public static final int textView1 = 2131099652;
        public static final int title = 2131099674;
        public static final int txtfavname = 2131099671;
        public static final int txtfavpath = 2131099672;
        public static final int txtstatus = 2131099673;
        public static final int wapsAd = 2131099660;
        public static final int yesbtn = 2131099657;
    }

    public static final class layout {
        public static final int billing_not_supported = 2130903040;
        public static final int cap_share = 2130903041;
        public static final int edit_payload = 2130903042;
        public static final int exit2 = 2130903043;
        public static final int game = 2130903044;
        public static final int item_row = 2130903045;
        public static final int main = 2130903046;
        public static final int promo_gameitem = 2130903047;
        public static final int promo_gamelist = 2130903048;
        public static final int widgetlayout = 2130903049;
        public static final int widgetprovider = 2130903050;
    }

    public static final class string {
        public static final int app_launch = 2131034122;
        public static final int app_name = 2131034121;
        public static final int billing_not_supported_message = 2131034124;
        public static final int billing_not_supported_title = 2131034123;
        public static final int buy = 2131034130;
        public static final int buy_10000_points = 2131034141;
        public static final int buy_150000_points = 2131034145;
        public static final int buy_20000_points = 2131034142;
        public static final int buy_3000_points = 2131034140;
        public static final int buy_45000_points = 2131034143;
        public static final int buy_72000_points = 2131034144;
        public static final int cannot_connect_message = 2131034126;
        public static final int cannot_connect_title = 2131034125;
        public static final int edit_payload = 2131034132;
        public static final int edit_payload_accept = 2131034134;
        public static final int edit_payload_clear = 2131034135;
        public static final int edit_payload_title = 2131034133;
        public static final int email = 2131034149;
        public static final int help_url = 2131034129;
        public static final int items_for_sale = 2131034136;
        public static final int items_you_own = 2131034137;
        public static final int learn_more = 2131034128;
        public static final int purchasefailed = 2131034165;
        public static final int recent_transactions = 2131034138;
        public static final int restoring_transactions = 2131034127;
        public static final int select_item = 2131034131;
        public static final int share_email_title = 2131034148;
        public static final int share_game_title = 2131034139;
        public static final int share_title = 2131034147;
        public static final int str_alreadyget = 2131034116;
        public static final int str_buypoints = 2131034154;
        public static final int str_buypts = 2131034168;
        public static final int str_cancel = 2131034159;
        public static final int str_cancelled = 2131034167;
        public static final int str_coins = 2131034114;
        public static final int str_confirm = 2131034119;
        public static final int str_download = 2131034113;
        public static final int str_entername = 2131034157;
        public static final int str_feedback = 2131034163;
        public static final int str_freePoints = 2131034162;
        public static final int str_freepts = 2131034160;
        public static final int str_get = 2131034118;
        public static final int str_getmoney = 2131034171;
        public static final int str_getpptsdescript = 2131034120;
        public static final int str_getpts = 2131034115;
        public static final int str_gift = 2131034170;
        public static final int str_knowthat = 2131034155;
        public static final int str_listtitle = 2131034112;
        public static final int str_no = 2131034152;
        public static final int str_notget = 2131034117;
        public static final int str_ok = 2131034158;
        public static final int str_player = 2131034156;
        public static final int str_pleasewait = 2131034166;
        public static final int str_purchasefinishing = 2131034169;
        public static final int str_rate = 2131034164;
        public static final int str_share = 2131034146;
        public static final int str_sureexit = 2131034150;
        public static final int str_tips = 2131034153;
        public static final int str_tryother = 2131034161;
        public static final int str_yes = 2131034151;
    }
}
