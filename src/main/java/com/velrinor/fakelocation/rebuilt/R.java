package com.velrinor.fakelocation.rebuilt;

public final class R {
  private R() {}

  public static final class array {
    public static int xposed_scope = 2130903040;

    private array() {}
  }

  public static final class color {
    public static int action_icon_bg = 2131099675;

    public static int action_icon_text = 2131099676;

    public static int brand_background = 2131099683;

    public static int brand_primary = 2131099684;

    public static int brand_primary_dark = 2131099685;

    public static int brand_primary_soft = 2131099686;

    public static int brand_secondary = 2131099687;

    public static int brand_surface = 2131099688;

    public static int button_text_dark = 2131099697;

    public static int button_text_light = 2131099698;

    public static int chip_positive = 2131099705;

    public static int chip_positive_text = 2131099706;

    public static int chip_warning = 2131099707;

    public static int chip_warning_text = 2131099708;

    public static int divider = 2131099751;

    public static int map_overlay = 2131100193;

    public static int text_hint = 2131100435;

    public static int text_primary = 2131100436;

    public static int text_secondary = 2131100437;

    private color() {}
  }

  public static final class drawable {
    public static int bg_action_icon = 2131230841;

    public static int bg_bottom_button = 2131230842;

    public static int bg_chip_positive = 2131230843;

    public static int bg_chip_warning = 2131230844;

    public static int bg_map_label = 2131230845;

    public static int bg_top_button = 2131230846;

    public static int ic_launcher_background = 2131230873;

    public static int ic_launcher_foreground = 2131230874;

    public static int ic_stat_location = 2131230887;

    private drawable() {}
  }

  public static final class id {
    public static int accuracyValueView = 2131296305;

    public static int addPresetFab = 2131296329;

    public static int allowSearchGpsSwitch = 2131296334;

    public static int altitudeValueView = 2131296335;

    public static int backButton = 2131296349;

    public static int baseStationActionGroup = 2131296351;

    public static int baseStationEntryView = 2131296352;

    public static int bearingValueView = 2131296354;

    public static int captureCurrentCellsButton = 2131296374;

    public static int cellRecyclerView = 2131296376;

    public static int cellSubtitle = 2131296377;

    public static int cellTitle = 2131296378;

    public static int confirmLocationButton = 2131296398;

    public static int defaultMapRow = 2131296418;

    public static int defaultMapValueView = 2131296419;

    public static int developerStatusValue = 2131296428;

    public static int drawerGpsLocation = 2131296445;

    public static int drawerIndependentSimulation = 2131296446;

    public static int drawerLayout = 2131296447;

    public static int drawerLocationSimulation = 2131296448;

    public static int drawerNearbyBaseStation = 2131296449;

    public static int drawerNearbyWifi = 2131296450;

    public static int drawerProView = 2131296451;

    public static int drawerRouteSimulation = 2131296452;

    public static int drawerRunMode = 2131296453;

    public static int drawerRunModeValue = 2131296454;

    public static int drawerSettings = 2131296455;

    public static int drawerShare = 2131296456;

    public static int drawerUserNameView = 2131296457;

    public static int drawerWifiSimulation = 2131296458;

    public static int emptyCellsView = 2131296469;

    public static int enhancedMockSwitch = 2131296472;

    public static int generateNearbyCellsButton = 2131296496;

    public static int gpsAccuracyRow = 2131296500;

    public static int gpsDriftSwitch = 2131296501;

    public static int headerTitleView = 2131296507;

    public static int historyEmptyView = 2131296511;

    public static int historyRecyclerView = 2131296512;

    public static int historySearchButton = 2131296513;

    public static int joystickSwitch = 2131296534;

    public static int latitudeValueView = 2131296538;

    public static int locationCoordinateView = 2131296548;

    public static int locationRegionView = 2131296549;

    public static int locationTitleView = 2131296550;

    public static int longitudeValueView = 2131296551;

    public static int mapView = 2131296553;

    public static int mockGpsSignalSwitch = 2131296582;

    public static int mockSimSwitch = 2131296583;

    public static int mockStatusView = 2131296584;

    public static int openDeveloperSettingsButton = 2131296637;

    public static int openDrawerButton = 2131296638;

    public static int openModuleDetailsButton = 2131296639;

    public static int openXposedConfigButton = 2131296640;

    public static int openXposedManagerButton = 2131296641;

    public static int presetSubtitle = 2131296674;

    public static int presetTitle = 2131296675;

    public static int refreshBaseStationButton = 2131296682;

    public static int refreshGpsButton = 2131296683;

    public static int rootStatusValue = 2131296690;

    public static int selinuxValue = 2131296716;

    public static int speedValueView = 2131296734;

    public static int startMockButton = 2131296747;

    public static int targetCard = 2131296771;

    public static int targetReferenceText = 2131296772;

    public static int toolbar = 2131296794;

    public static int toolbarMoreButton = 2131296795;

    public static int updateFrequencyRow = 2131296814;

    public static int updateFrequencyValueView = 2131296815;

    public static int xposedCompatSwitch = 2131296836;

    public static int xposedManagerValue = 2131296837;

    public static int xposedModuleValue = 2131296838;

    private id() {}
  }

  public static final class layout {
    public static int activity_base_station = 2131492892;

    public static int activity_main = 2131492893;

    public static int activity_map_picker = 2131492894;

    public static int activity_root_settings = 2131492895;

    public static int activity_xposed_config = 2131492896;

    public static int item_cell_tower = 2131492916;

    public static int item_preset = 2131492917;

    private layout() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131623936;

    public static int ic_launcher_round = 2131623937;

    private mipmap() {}
  }

  public static final class string {
    public static int accuracy_label = 2131755037;

    public static int accuracy_row = 2131755038;

    public static int add_location = 2131755039;

    public static int allow_search_gps_summary = 2131755040;

    public static int allow_search_gps_title = 2131755041;

    public static int altitude_label = 2131755042;

    public static int altitude_row = 2131755043;

    public static int app_name = 2131755045;

    public static int auto_location_name_format = 2131755047;

    public static int back = 2131755048;

    public static int base_station_capture_failed = 2131755051;

    public static int base_station_captured = 2131755052;

    public static int base_station_empty = 2131755053;

    public static int base_station_enabled_short = 2131755054;

    public static int base_station_generated = 2131755055;

    public static int base_station_group_title = 2131755056;

    public static int base_station_note = 2131755057;

    public static int base_station_refresh_title = 2131755058;

    public static int base_station_short = 2131755059;

    public static int base_station_summary_title = 2131755060;

    public static int base_station_switch_summary = 2131755061;

    public static int base_station_switch_title = 2131755062;

    public static int base_station_title = 2131755063;

    public static int bearing_label = 2131755064;

    public static int bearing_row = 2131755065;

    public static int beijing_region = 2131755066;

    public static int cancel = 2131755091;

    public static int capture_current_cells = 2131755092;

    public static int cell_item_subtitle_format = 2131755093;

    public static int cell_item_title_format = 2131755094;

    public static int chip_cells_off = 2131755098;

    public static int chip_cells_on = 2131755099;

    public static int chip_mock_missing = 2131755100;

    public static int chip_mock_ready = 2131755101;

    public static int chip_root_missing = 2131755102;

    public static int chip_root_ready = 2131755103;

    public static int chip_xposed_missing = 2131755104;

    public static int chip_xposed_ready = 2131755105;

    public static int confirm_location = 2131755108;

    public static int current_gps_location = 2131755109;

    public static int current_target_title = 2131755110;

    public static int custom_region = 2131755111;

    public static int default_preset_name = 2131755113;

    public static int delete = 2131755114;

    public static int delete_preset_message = 2131755115;

    public static int delete_preset_title = 2131755116;

    public static int developer_mock_state = 2131755117;

    public static int disabled = 2131755118;

    public static int disclaimer_text = 2131755119;

    public static int drawer_account_name = 2131755120;

    public static int drawer_pro_until = 2131755121;

    public static int drawer_section_more = 2131755122;

    public static int drawer_section_settings = 2131755123;

    public static int drawer_section_view = 2131755124;

    public static int enabled = 2131755125;

    public static int enhanced_mock_summary = 2131755126;

    public static int enhanced_mock_title = 2131755127;

    public static int environment_title = 2131755128;

    public static int feature_pending_format = 2131755134;

    public static int generate_nearby_cells = 2131755148;

    public static int gps_location_title = 2131755149;

    public static int grant_phone_permissions = 2131755150;

    public static int history_empty_hint = 2131755153;

    public static int history_locations_title = 2131755154;

    public static int history_search = 2131755155;

    public static int independent_simulation = 2131755157;

    public static int installed = 2131755158;

    public static int invalid_number_message = 2131755159;

    public static int joystick_label = 2131755161;

    public static int latitude_label = 2131755162;

    public static int latitude_row = 2131755163;

    public static int location_permission_missing = 2131755164;

    public static int location_simulation_title = 2131755165;

    public static int longitude_label = 2131755166;

    public static int longitude_row = 2131755167;

    public static int main_coordinate_format = 2131755184;

    public static int map_google = 2131755185;

    public static int map_osm = 2131755187;

    public static int map_picker_hint = 2131755188;

    public static int map_picker_title = 2131755189;

    public static int mock_app_required_message = 2131755216;

    public static int mock_app_required_title = 2131755217;

    public static int mock_gps_signal_summary = 2131755218;

    public static int mock_gps_signal_title = 2131755219;

    public static int mock_idle_status = 2131755220;

    public static int mock_running_status = 2131755221;

    public static int mock_sim_summary = 2131755222;

    public static int mock_sim_title = 2131755223;

    public static int mock_started = 2131755224;

    public static int mock_stopped = 2131755225;

    public static int mode_noroot_summary = 2131755226;

    public static int mode_root_summary = 2131755227;

    public static int module_not_found = 2131755228;

    public static int nearby_base_station = 2131755292;

    public static int nearby_cells_title = 2131755293;

    public static int nearby_wifi = 2131755294;

    public static int no_target_location = 2131755295;

    public static int none_region = 2131755296;

    public static int none_value = 2131755297;

    public static int not_installed = 2131755298;

    public static int notification_body_format = 2131755299;

    public static int notification_channel_description = 2131755300;

    public static int notification_channel_name = 2131755301;

    public static int notification_title = 2131755302;

    public static int open_developer_settings = 2131755304;

    public static int open_drawer = 2131755305;

    public static int open_map_picker = 2131755306;

    public static int open_module_details = 2131755307;

    public static int open_settings = 2131755308;

    public static int open_xposed_manager = 2131755309;

    public static int picker_selection_format = 2131755315;

    public static int preset_name_hint = 2131755316;

    public static int preset_saved = 2131755317;

    public static int preset_subtitle_format = 2131755318;

    public static int preset_updated = 2131755319;

    public static int refresh_environment = 2131755321;

    public static int root_environment_title = 2131755323;

    public static int root_note = 2131755324;

    public static int root_permission_state = 2131755325;

    public static int root_prepare_failed = 2131755326;

    public static int root_prepare_success = 2131755327;

    public static int root_preparing = 2131755328;

    public static int root_settings_title = 2131755329;

    public static int root_takeover_partial = 2131755330;

    public static int root_unavailable_message = 2131755331;

    public static int root_unavailable_title = 2131755332;

    public static int route_simulation = 2131755333;

    public static int run_mode_changed = 2131755334;

    public static int run_mode_noroot = 2131755335;

    public static int run_mode_root = 2131755336;

    public static int run_mode_title = 2131755337;

    public static int save_location_dialog_title = 2131755339;

    public static int save_preset = 2131755340;

    public static int saved_presets_title = 2131755341;

    public static int selected_location_detail_format = 2131755346;

    public static int selected_location_format = 2131755347;

    public static int selection_hint = 2131755348;

    public static int selinux_state = 2131755349;

    public static int service_idle = 2131755350;

    public static int service_running = 2131755351;

    public static int settings_default_map_title = 2131755356;

    public static int settings_gps_accuracy_title = 2131755357;

    public static int settings_gps_accuracy_value = 2131755358;

    public static int settings_gps_drift_summary = 2131755359;

    public static int settings_gps_drift_title = 2131755360;

    public static int settings_title = 2131755361;

    public static int settings_update_frequency_title = 2131755362;

    public static int settings_update_frequency_value = 2131755363;

    public static int share = 2131755364;

    public static int share_text_format = 2131755365;

    public static int speed_label = 2131755369;

    public static int speed_row = 2131755370;

    public static int start_mock = 2131755371;

    public static int start_mock_mode = 2131755372;

    public static int status_missing = 2131755375;

    public static int status_ready = 2131755376;

    public static int status_summary_format = 2131755377;

    public static int stop_mock = 2131755378;

    public static int switch_to_noroot = 2131755379;

    public static int target_location_title = 2131755380;

    public static int target_reference_format = 2131755381;

    public static int unknown_value = 2131755384;

    public static int use_current_location = 2131755385;

    public static int wifi_simulation = 2131755386;

    public static int xposed_compatibility_summary = 2131755387;

    public static int xposed_compatibility_title = 2131755388;

    public static int xposed_config_title = 2131755389;

    public static int xposed_group_title = 2131755390;

    public static int xposed_install_hint = 2131755391;

    public static int xposed_manager_state = 2131755392;

    public static int xposed_module_state = 2131755393;

    public static int xposed_not_found = 2131755394;

    private string() {}
  }

  public static final class style {
    public static int DrawerIconStyle = 2131820834;

    public static int DrawerRowStyle = 2131820835;

    public static int DrawerTextStyle = 2131820836;

    public static int SettingsSwitchRowStyle = 2131820888;

    public static int SettingsValueRowStyle = 2131820889;

    public static int Theme_FakeLocationRebuilt = 2131821100;

    private style() {}
  }
}
