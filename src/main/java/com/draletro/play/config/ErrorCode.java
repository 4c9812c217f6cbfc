/*
 * Defines the integer codes shared across the play client, grouped by numeric range: failures from
 * 1000 to 1999, status notices from 2000 to 2999, and websocket codes from 4000 up. Each range is
 * bracketed by a BASE constant and, for the first two, a BASE_END constant, so a code can be
 * classified by comparing it against these bounds.
 */
package com.draletro.play.config;

public class ErrorCode {
    /**
     * ERROR is the only final field; the others are plain static ints, so they are not
     * compile-time constants, cannot serve as case labels in a switch, and can be reassigned by
     * any code.
     */
    public final static int  ERROR                                   = -1;
    public static int  OK                                    = 0;

    public static int  ERROR_BASE                            = 1000;
    public static int  ERROR_SERVER_BUSY                     = 1001;
    public static int  ERROR_GAME_LAUNCH_GAME_FAILED         = 1002;
    public static int  ERROR_PB_PROTOCOL                     = 1003;
    public static int  ERROR_HARD_WARE                       = 1004;
    public static int  ERROR_TIMEOUT                         = 1005;
    public static int  ERROR_TOKEN_EXPIRED                   = 1006;
    public static int  ERROR_GAME_ID                         = 1007;
    public static int  ERROR_AUTH                            = 1009;
    public static int  ERROR_BALANCE_LOW                     = 1010;
    public static int  ERROR_GAME_RUNNING                    = 1011;
    public static int  ERROR_RESOURCE_RECYLING               = 1012;
    /**
     * Values here are not in declaration order: the stream failure is 1015 and the CD-key failure
     * 1014, and 1008 and 1013 are not assigned to any name.
     */
    public static int  ERROR_GAME_LAUNCH_GAME_STREAM_FAILED  = 1015;
    public static int  ERROR_GAME_LAUNCH_GAME_CDKEY_FAILED   = 1014;
    public static int  ERROR_GAME_LAUNCH_APP_TOKEN_FAILED    = 1016;
    public static int  ERROR_PARAMS_INVALID                  = 1017;

    public static int  ERROR_BASE_END                        = 1999;

    public static int  STATUS_BASE                           = 2000;
    public static int  STATUS_GAME_START_RENDER              = 2001;
    public static int  STATUS_SERVER_INQUEUE                 = 2002;
    public static int  STATUS_SERVER_PREALLOCATE             = 2003;
    public static int  STATUS_SERVER_ALLOCATE_SUCCESS        = 2004;
    public static int  STATUS_SERVER_GAME_INACTIVE           = 2006;
    public static int  STATUS_GAME_KILLED                    = 2007;
    public static int  STATUS_SERVER_UPEATE_QUEUE_RANK       = 2008;
    public static int  STATUS_SERVER_GAME_KICKOFF            = 2009;
    public static int  STATUS_BALANCE_LOW                    = 2010;
    public static int  STATUS_BALANCE_LOW_GAME_KILLED        = 2011;
    public static int  STATUS_IDLE_TIMEOUT_GAME_KILLED       = 2012;
    public static int  STATUS_HOLD_TIMEOUT_GAME_KILLED       = 2013;
    public static int  STATUS_START_BUTTON_TIMEOUT           = 2014;
    public static int  STATUS_TRANS_INFO                     = 2015;
    public static int  STATUS_GAME_UPDATING                  = 2016;
    public static int  RESUME_STREAM_SUCCESS                 = 2017;
    public static int  RESUME_STREAM_FAILED                  = 2018;
    public static int  STATUS_START_X                        = 2019;
    public static int  NETWORK_NONE                          = 2020;
    public static int  STATUS_F8_DOWN                        = 2021;
    public static int  STATUS_BASE_END                       = 2999;

    public static int  WEBSOCKET_BASE                        = 4000;
    public static int  TOKEN_INVALID                         = 4001;
    public static int  SERVER_ERROR                          = 4002;
    public static int  KICK_OFF                              = 4003;
    public static int  IDLE_TIMEOUT                          = 4004;
    /**
     * GAME_EXIT has the same value, 4000, as WEBSOCKET_BASE, so a received 4000 compares equal to
     * both and the two cannot be told apart by value.
     */
    public static int  GAME_EXIT                             = 4000;
}
