package com.sybelio.library.share.common;

public final class R
{
  private R()
  {
  }

  public static final class anim
  {
    public static final int anim_do_nothing = 2130771991;
    public static final int anim_push_bottom_in = 2130771992;
    public static final int anim_push_bottom_out = 2130771993;

    private anim()
    {
    }
  }

  public static final class drawable
  {
    public static final int teacher_share_item_name_text_color = 2131231846;

    private drawable()
    {
    }
  }

  public static final class id
  {
    public static final int share_cancel = 2131298126;
    public static final int share_desc = 2131298127;
    public static final int share_dialog = 2131298128;
    public static final int share_gridView = 2131298129;
    public static final int share_grid_item_icon = 2131298130;
    public static final int share_grid_item_name = 2131298131;
    public static final int share_opera_lp = 2131298132;
    public static final int view_link = 2131298704;

    private id()
    {
    }
  }

  public static final class layout
  {
    public static final int common_share_activity_layout = 2131492967;
    public static final int common_share_dialog_grid_item_view = 2131492968;
    public static final int common_share_loading_layout = 2131492970;

    private layout()
    {
    }
  }

  public static final class style
  {
    public static final int AboveActivityStyle = 2131886080;
    public static final int AnimBottom = 2131886084;
    public static final int LoadingStyle = 2131886335;

    private style()
    {
    }
  }

  public static final class xml
  {
    public static final int share_file_provider_paths = 2132017156;

    private xml()
    {
    }
  }
}
