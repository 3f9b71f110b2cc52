package com.daltetro.heliumvideocore.video;

/** Automatically-generated resource IDs. */
public final class R {
  /** Plurals */
  public static final class plurals {
    public static final int abbrev_in_num_days = 0x7f0d0000;

    public static final int abbrev_in_num_hours = 0x7f0d0001;

    public static final int abbrev_in_num_minutes = 0x7f0d0002;

    public static final int abbrev_in_num_seconds = 0x7f0d0003;

    public static final int abbrev_num_days_ago = 0x7f0d0004;

    public static final int abbrev_num_hours_ago = 0x7f0d0005;

    public static final int abbrev_num_minutes_ago = 0x7f0d0006;

    public static final int abbrev_num_seconds_ago = 0x7f0d0007;

    public static final int duration_hours = 0x7f0d0008;

    public static final int duration_minutes = 0x7f0d0009;

    public static final int duration_seconds = 0x7f0d000a;

    public static final int in_num_days = 0x7f0d000b;

    public static final int in_num_hours = 0x7f0d000c;

    public static final int in_num_minutes = 0x7f0d000d;

    public static final int in_num_seconds = 0x7f0d000e;

    public static final int num_days_ago = 0x7f0d000f;

    public static final int num_hours_ago = 0x7f0d0010;

    public static final int num_minutes_ago = 0x7f0d0011;

    public static final int num_seconds_ago = 0x7f0d0012;

    public static final int uv_articles = 0x7f0d0013;

    public static final int uv_comments = 0x7f0d0014;

    public static final int uv_ideas = 0x7f0d0015;

    public static final int uv_number_of_subscribers_format = 0x7f0d0016;

    public static final int uv_people = 0x7f0d0017;

    public static final int uv_subscribers = 0x7f0d0018;
  }
}
