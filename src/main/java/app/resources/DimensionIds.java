/*
 * Holds integer identifiers for named dimension entries as public int constants. All of them share
 * the high bits 0x7f06, and the values ascend in the same order as the field names. Most fields
 * carry inline constant expressions, which the compiler copies into each class that reads them.
 * Twelve are blank finals that the static initializer at the end assigns, so those are read
 * through this class at run time and cause it to be initialized first. Together the two groups
 * fill 0x7f060296 to 0x7f0602e3 without gaps, after which the values jump ahead in blocks.
 */
package app.resources;

/**
 * Every member is static, so the class acts as a namespace of ints. Each value is positive as a
 * signed int because the top byte 0x7f is below 0x80; for example, 0x7f060296 is 2131100310.
 */
public final class DimensionIds {
	/**
	 * This is a constant expression, so callers compile the literal 0x7f060296 into their own
	 * code. Changing it here reaches them only after they are recompiled.
	 */
	public static final int abc_action_bar_content_inset_material                  = 0x7f060296;
	public static final int abc_action_bar_content_inset_with_nav                  = 0x7f060297;
	public static final int abc_action_bar_default_height_material                 = 0x7f060298;
	public static final int abc_action_bar_default_padding_end_material            = 0x7f060299;
	public static final int abc_action_bar_default_padding_start_material          = 0x7f06029a;
	public static final int abc_action_bar_elevation_material                      = 0x7f06029b;
	public static final int abc_action_bar_icon_vertical_padding_material          = 0x7f06029c;
	public static final int abc_action_bar_overflow_padding_end_material           = 0x7f06029d;
	public static final int abc_action_bar_overflow_padding_start_material         = 0x7f06029e;
	/**
	 * This blank final has no initializer. Java's definite-assignment rule requires the static
	 * block to assign it exactly once, so deleting that assignment or adding a second one fails
	 * compilation. Its value 0x7f06029f sits between the neighbours 0x7f06029e and 0x7f0602a1.
	 */
	public static final int abc_action_bar_stacked_max_height;
	public static final int abc_action_bar_stacked_tab_max_width;
	public static final int abc_action_bar_subtitle_bottom_margin_material         = 0x7f0602a1;
	public static final int abc_action_bar_subtitle_top_margin_material            = 0x7f0602a2;
	public static final int abc_action_button_min_height_material                  = 0x7f0602a3;
	public static final int abc_action_button_min_width_material                   = 0x7f0602a4;
	public static final int abc_action_button_min_width_overflow_material          = 0x7f0602a5;
	public static final int abc_alert_dialog_button_bar_height                     = 0x7f0602a6;
	public static final int abc_alert_dialog_button_dimen                          = 0x7f0602a7;
	public static final int abc_button_inset_horizontal_material                   = 0x7f0602a8;
	public static final int abc_button_inset_vertical_material                     = 0x7f0602a9;
	public static final int abc_button_padding_horizontal_material                 = 0x7f0602aa;
	public static final int abc_button_padding_vertical_material                   = 0x7f0602ab;
	/**
	 * This deferred pair takes 0x7f0602ac and 0x7f0602ad. Because they are not compile-time
	 * constants, they cannot be case labels in a switch or annotation element values, unlike the
	 * inline fields around them.
	 */
	public static final int abc_cascading_menus_min_smallest_width;
	public static final int abc_config_prefDialogWidth;
	public static final int abc_control_corner_material                            = 0x7f0602ae;
	public static final int abc_control_inset_material                             = 0x7f0602af;
	public static final int abc_control_padding_material                           = 0x7f0602b0;
	public static final int abc_dialog_corner_radius_material                      = 0x7f0602b1;
	public static final int abc_dialog_fixed_height_major                          = 0x7f0602b2;
	public static final int abc_dialog_fixed_height_minor                          = 0x7f0602b3;
	public static final int abc_dialog_fixed_width_major                           = 0x7f0602b4;
	public static final int abc_dialog_fixed_width_minor                           = 0x7f0602b5;
	public static final int abc_dialog_list_padding_bottom_no_buttons              = 0x7f0602b6;
	public static final int abc_dialog_list_padding_top_no_title                   = 0x7f0602b7;
	public static final int abc_dialog_min_width_major                             = 0x7f0602b8;
	public static final int abc_dialog_min_width_minor                             = 0x7f0602b9;
	public static final int abc_dialog_padding_material                            = 0x7f0602ba;
	public static final int abc_dialog_padding_top_material                        = 0x7f0602bb;
	public static final int abc_dialog_title_divider_material                      = 0x7f0602bc;
	public static final int abc_disabled_alpha_material_dark                       = 0x7f0602bd;
	public static final int abc_disabled_alpha_material_light                      = 0x7f0602be;
	/**
	 * These two take 0x7f0602bf and 0x7f0602c0 from the static block. The right padding on the
	 * next line keeps an inline value, so the three related entries are split across the two
	 * forms.
	 */
	public static final int abc_dropdownitem_icon_width;
	public static final int abc_dropdownitem_text_padding_left;
	public static final int abc_dropdownitem_text_padding_right                    = 0x7f0602c1;
	public static final int abc_edit_text_inset_bottom_material                    = 0x7f0602c2;
	public static final int abc_edit_text_inset_horizontal_material                = 0x7f0602c3;
	public static final int abc_edit_text_inset_top_material                       = 0x7f0602c4;
	public static final int abc_floating_window_z                                  = 0x7f0602c5;
	public static final int abc_list_item_height_large_material                    = 0x7f0602c6;
	public static final int abc_list_item_height_material                          = 0x7f0602c7;
	public static final int abc_list_item_height_small_material                    = 0x7f0602c8;
	public static final int abc_list_item_padding_horizontal_material              = 0x7f0602c9;
	public static final int abc_panel_menu_list_width                              = 0x7f0602ca;
	public static final int abc_progress_bar_height_material                       = 0x7f0602cb;
	/**
	 * These are assigned 0x7f0602cc and 0x7f0602cd later. Reading either from another class
	 * triggers initialization of this class, which runs the whole static block once before the
	 * value is returned.
	 */
	public static final int abc_search_view_preferred_height;
	public static final int abc_search_view_preferred_width;
	public static final int abc_seekbar_track_background_height_material           = 0x7f0602ce;
	public static final int abc_seekbar_track_progress_height_material             = 0x7f0602cf;
	public static final int abc_select_dialog_padding_start_material               = 0x7f0602d0;
	public static final int abc_switch_padding                                     = 0x7f0602d1;
	public static final int abc_text_size_body_1_material                          = 0x7f0602d2;
	public static final int abc_text_size_body_2_material                          = 0x7f0602d3;
	public static final int abc_text_size_button_material                          = 0x7f0602d4;
	public static final int abc_text_size_caption_material                         = 0x7f0602d5;
	public static final int abc_text_size_display_1_material                       = 0x7f0602d6;
	public static final int abc_text_size_display_2_material                       = 0x7f0602d7;
	public static final int abc_text_size_display_3_material                       = 0x7f0602d8;
	public static final int abc_text_size_display_4_material                       = 0x7f0602d9;
	public static final int abc_text_size_headline_material                        = 0x7f0602da;
	public static final int abc_text_size_large_material                           = 0x7f0602db;
	public static final int abc_text_size_medium_material                          = 0x7f0602dc;
	public static final int abc_text_size_menu_header_material                     = 0x7f0602dd;
	public static final int abc_text_size_menu_material                            = 0x7f0602de;
	public static final int abc_text_size_small_material                           = 0x7f0602df;
	public static final int abc_text_size_subhead_material                         = 0x7f0602e0;
	public static final int abc_text_size_subtitle_material_toolbar                = 0x7f0602e1;
	public static final int abc_text_size_title_material                           = 0x7f0602e2;
	public static final int abc_text_size_title_material_toolbar                   = 0x7f0602e3;
	/**
	 * The sequence jumps here from 0x7f0602e3 to 0x7f0602eb. Ids are distinct but not contiguous,
	 * so no code should derive one id from another by adding an offset.
	 */
	public static final int compat_button_inset_horizontal_material                = 0x7f0602eb;
	public static final int compat_button_inset_vertical_material                  = 0x7f0602ec;
	public static final int compat_button_padding_horizontal_material              = 0x7f0602ed;
	public static final int compat_button_padding_vertical_material                = 0x7f0602ee;
	public static final int compat_control_corner_material                         = 0x7f0602ef;
	public static final int compat_notification_large_icon_max_height              = 0x7f0602f0;
	/**
	 * This keeps the prefix 0x7f0602 of the entries above, and closes the consecutive run
	 * 0x7f0602eb to 0x7f0602f1.
	 */
	public static final int compat_notification_large_icon_max_width              = 0x7f0602f1;
	/**
	 * The next block starts at 0x7f060323. Each dark and light pair here and below takes adjacent
	 * values with dark first, for example 0x7f060323 then 0x7f060324.
	 */
	public static final int disabled_alpha_material_dark                           = 0x7f060323;
	public static final int disabled_alpha_material_light                          = 0x7f060324;
	public static final int highlight_alpha_material_colored                       = 0x7f06032b;
	public static final int highlight_alpha_material_dark                          = 0x7f06032c;
	public static final int highlight_alpha_material_light                         = 0x7f06032d;
	public static final int hint_alpha_material_dark                               = 0x7f06032e;
	public static final int hint_alpha_material_light                              = 0x7f06032f;
	public static final int hint_pressed_alpha_material_dark                       = 0x7f060330;
	public static final int hint_pressed_alpha_material_light                      = 0x7f060331;
	/**
	 * The values jump from 0x7f060331 to 0x7f060433. The entries through 0x7f060441 are then
	 * consecutive and in name order.
	 */
	public static final int notification_action_icon_size                          = 0x7f060433;
	public static final int notification_action_text_size                          = 0x7f060434;
	public static final int notification_big_circle_margin                         = 0x7f060435;
	public static final int notification_content_margin_start                      = 0x7f060436;
	public static final int notification_large_icon_height                         = 0x7f060437;
	public static final int notification_large_icon_width                          = 0x7f060438;
	public static final int notification_main_column_padding_top                   = 0x7f060439;
	public static final int notification_media_narrow_margin                       = 0x7f06043a;
	public static final int notification_right_icon_size                           = 0x7f06043b;
	public static final int notification_right_side_padding_top                    = 0x7f06043c;
	public static final int notification_small_icon_background_padding             = 0x7f06043d;
	public static final int notification_small_icon_size_as_large                  = 0x7f06043e;
	public static final int notification_subtext_size                              = 0x7f06043f;
	public static final int notification_top_pad                                   = 0x7f060440;
	public static final int notification_top_pad_large_text                        = 0x7f060441;
	/**
	 * The values jump to 0x7f060447. The tooltip entries then run without gaps to 0x7f06044e,
	 * which is 2131100750, the highest value in the class.
	 */
	public static final int tooltip_corner_radius                                  = 0x7f060447;
	public static final int tooltip_horizontal_padding                             = 0x7f060448;
	public static final int tooltip_margin                                         = 0x7f060449;
	/**
	 * These take 0x7f06044a and 0x7f06044b from the static block. The tooltip run therefore mixes
	 * both forms: 0x7f060449 is inline, these two are deferred, and 0x7f06044c is inline again.
	 */
	public static final int tooltip_precise_anchor_extra_offset;
	public static final int tooltip_precise_anchor_threshold;
	public static final int tooltip_vertical_padding                               = 0x7f06044c;
	/**
	 * The last two fields, 0x7f06044d and 0x7f06044e, are also assigned in the static block rather
	 * than inline.
	 */
	public static final int tooltip_y_offset_non_touch;
	public static final int tooltip_y_offset_touch;

	static {
		// This block runs once when the class is initialized, and the JVM finishes it before any
		// thread can read these fields. Assignments follow declaration order, and each literal
		// fills the slot between its inline neighbours; this first pair fills 0x7f06029f and
		// 0x7f0602a0.
		abc_action_bar_stacked_max_height = 0x7f06029f;
		abc_action_bar_stacked_tab_max_width = 0x7f0602a0;
		abc_cascading_menus_min_smallest_width = 0x7f0602ac;
		abc_config_prefDialogWidth = 0x7f0602ad;
		abc_dropdownitem_icon_width = 0x7f0602bf;
		abc_dropdownitem_text_padding_left = 0x7f0602c0;
		abc_search_view_preferred_height = 0x7f0602cc;
		abc_search_view_preferred_width = 0x7f0602cd;
		// Each line assigns a fixed literal, so moving lines within this block changes no value.
		// Editing a literal takes effect for callers without recompiling them, because they read
		// the field at run time.
		tooltip_precise_anchor_extra_offset = 0x7f06044a;
		tooltip_precise_anchor_threshold = 0x7f06044b;
		tooltip_y_offset_non_touch = 0x7f06044d;
		tooltip_y_offset_touch = 0x7f06044e;
	}
}
