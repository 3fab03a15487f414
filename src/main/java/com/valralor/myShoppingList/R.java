package com.valralor.myShoppingList;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int equal=0x7f020000;
        public static final int equal_bought=0x7f020001;
        public static final int icon=0x7f020002;
        public static final int one_bought=0x7f020003;
        public static final int paper=0x7f020004;
        public static final int preferences=0x7f020005;
    }
    public static final class id {
        public static final int add_new_button=0x7f060008;
        public static final int add_new_button_done=0x7f060009;
        public static final int add_new_item=0x7f060003;
        public static final int add_new_item_description=0x7f060006;
        public static final int add_new_item_description_edit=0x7f060007;
        public static final int add_new_item_edit=0x7f060005;
        public static final int add_new_list_button=0x7f060004;
        public static final int alertGroup2=0x7f060033;
        public static final int edit_new_button=0x7f060002;
        public static final int edit_new_item_description_edit=0x7f060001;
        public static final int edit_new_item_edit=0x7f060000;
        public static final int list_add=0x7f06000d;
        public static final int list_add_from_old_list=0x7f06000e;
        public static final int list_button=0x7f06000b;
        public static final int list_button_table_layout=0x7f06000c;
        public static final int list_checkoff=0x7f060010;
        public static final int list_current_list_table_layout=0x7f06000a;
        public static final int list_delete=0x7f060011;
        public static final int list_edit=0x7f06000f;
        public static final int list_menu_delete=0x7f060045;
        public static final int list_menu_delete_no=0x7f060047;
        public static final int list_menu_delete_yes=0x7f060046;
        public static final int list_menu_main=0x7f060044;
        public static final int list_menu_quit=0x7f06004b;
        public static final int list_menu_share=0x7f060048;
        public static final int list_menu_share_all_lists=0x7f06004a;
        public static final int list_menu_share_this_list=0x7f060049;
        public static final int list_move=0x7f060012;
        public static final int list_scroll_view=0x7f060013;
        public static final int list_table_layout=0x7f060014;
        public static final int main_menu_done=0x7f060017;
        public static final int main_menu_share_preferences=0x7f060015;
        public static final int manage_old_lists=0x7f060016;
        public static final int new_continue_button=0x7f060026;
        public static final int new_install_1=0x7f06001f;
        public static final int new_install_2=0x7f060020;
        public static final int new_install_3=0x7f060021;
        public static final int new_install_4=0x7f060022;
        public static final int new_install_5=0x7f060023;
        public static final int new_install_6=0x7f060024;
        public static final int new_install_7=0x7f060025;
        public static final int new_list_back_to_list_view=0x7f060028;
        public static final int new_list_cancel=0x7f06002a;
        public static final int new_list_enter_new_items=0x7f060029;
        public static final int new_list_new_name_entry=0x7f060027;
        public static final int new_phone_number=0x7f060039;
        public static final int old_list_add_button=0x7f06002c;
        public static final int old_list_add_to_button=0x7f06002b;
        public static final int old_list_button_table_layout=0x7f06001a;
        public static final int old_list_current_list_button=0x7f060019;
        public static final int old_list_current_list_title=0x7f060018;
        public static final int old_list_delete_item_button=0x7f06001c;
        public static final int old_list_delete_list_button=0x7f06001d;
        public static final int old_list_order_by_button=0x7f06001b;
        public static final int old_list_scroll_view=0x7f06001e;
        public static final int phone_number_list_scroll_view=0x7f060042;
        public static final int phone_number_list_table_layout=0x7f060043;
        public static final int pop_up_menu_scroll_view=0x7f060030;
        public static final int pop_up_menu_table_layout=0x7f060031;
        public static final int pop_up_menu_text=0x7f06002f;
        public static final int popup_button=0x7f06002e;
        public static final int popup_text=0x7f06002d;
        public static final int preferences_2=0x7f060032;
        public static final int preferences_3=0x7f060036;
        public static final int preferences_4=0x7f060038;
        public static final int preferences_5=0x7f06003a;
        public static final int preferences_add_contact=0x7f060037;
        public static final int preferences_add_number=0x7f060040;
        public static final int preferences_button_table=0x7f06003e;
        public static final int preferences_remove_number=0x7f060041;
        public static final int preferences_running_app_off=0x7f06003d;
        public static final int preferences_running_app_on=0x7f06003c;
        public static final int preferences_submit=0x7f06003f;
        public static final int replication_off=0x7f060035;
        public static final int replication_on=0x7f060034;
        public static final int runningAppGroup=0x7f06003b;
    }
    public static final class layout {
        public static final int edit_existing_item=0x7f030000;
        public static final int enter_new_item=0x7f030001;
        public static final int list=0x7f030002;
        public static final int main=0x7f030003;
        public static final int manage_old_lists=0x7f030004;
        public static final int new_install=0x7f030005;
        public static final int new_list=0x7f030006;
        public static final int old_lists=0x7f030007;
        public static final int pop_up=0x7f030008;
        public static final int pop_up_menu=0x7f030009;
        public static final int preferences=0x7f03000a;
    }
    public static final class menu {
        public static final int list_menu=0x7f050000;
    }
    public static final class string {
        public static final int all_lists=0x7f04000a;
        public static final int app_name=0x7f040005;
        public static final int current_list=0x7f040003;
        public static final int list_prompt=0x7f040006;
        public static final int valralor=0x7f040002;
        public static final int new_install_text=0x7f040001;
        public static final int new_list_name=0x7f040004;
        public static final int no=0x7f040008;
        public static final int this_list=0x7f040009;
        public static final int welcome=0x7f040000;
        public static final int yes=0x7f040007;
    }
}
