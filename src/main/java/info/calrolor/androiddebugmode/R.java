package info.calrolor.androiddebugmode;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black = 2130968578;

    public static int white = 2130968630;

    public static int purple_200 = 2130968623;

    public static int purple_500 = 2130968624;

    public static int purple_700 = 2130968625;

    public static int teal_200 = 2130968626;

    public static int teal_700 = 2130968627;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_adb = 2131099679;

    public static int ic_launcher_background = 2131099686;

    public static int ic_launcher_foreground = 2131099687;

    public static int ic_refresh = 2131099688;

    public static int ic_running_services = 2131099689;

    public static int ic_wifi_tethering = 2131099690;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131427328;

    public static int ic_launcher_round = 2131427329;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131558401;

    public static int widget_description = 2131558490;
  }

  public static final class style {
    private style() {}

    public static int Theme_AndroidDebugMode = 2131623978;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules = 2131755008;

    public static int data_extraction_rules = 2131755009;

    public static int debug_mode_widget_info = 2131755010;
  }
}
