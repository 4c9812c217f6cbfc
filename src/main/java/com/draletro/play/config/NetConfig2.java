/*
 * Holds the client's network endpoints in a process-wide singleton. The constructor fills three
 * tables (access host, report base URL, push URL) keyed by one set of strings, and setHostKey or
 * setHostAddress picks the key that every table lookup uses. The URL getters build addresses from
 * the chosen entry, except that a non-empty lightplay.server system property replaces all table
 * lookups with one host:port. getWebSocketUrl and getPingHost use the host and port set by
 * setAccessIp and setAccessPort instead, so those setters must run first.
 */
package com.draletro.play.config;

import com.draletro.core.log.LightLogger;
import java.util.HashMap;

public class NetConfig2 {
  /**
   * volatile makes the double-checked locking in getInstance publish a fully constructed object to
   * other threads.
   */
  private static volatile NetConfig2 instance;
  public String authUrl = "http://auth-api.stream-one.example/auth";
  private int channel;
  private String host;
  private int port;
  private String hostKey;
  private HashMap<String, String> hostMap;
  private HashMap<String, String> reportUrlMap;
  private HashMap<String, String> pushUrlMap;
  public static int maxRetry = 4;

  public NetConfig2() {
    this.hostMap = new HashMap();
    this.reportUrlMap = new HashMap();
    this.pushUrlMap = new HashMap();
    this.hostMap.put("6dc093712225d629a165a7f43f6e9d85", "203.0.113.10:18108");
    this.hostMap.put("b36ed9fe84effba12a50752dd3aaa5d6", "203.0.113.10:18108");
    this.hostMap.put("e06377c41cc2c43fbcff8e170113d77c", "tunion-access.stream-two.example:18108");
    this.hostMap.put("5b212ff7206b3cd902e09d60af6fb543", "tunion-access.stream-two.example:18108");
    this.hostMap.put("d0a7b54dc45968d3e76e853106ad", "10.86.0.105:18108");
    this.hostMap.put("3caff3591147b63d67181997221ff09d", "union_access.stream-two.example:18108");
    this.hostMap.put("d0a7b54dc45968d3e76e853106ad9e37", "union_access.stream-two.example:18108");
    this.hostMap.put("c3b48b8a0d6ae262d93e9edfde79f969", "access.stream-three.example:18084");
    this.hostMap.put("a61e6fcd1b978f80de1f93e12c1367a3", "access.stream-three.example:18084");
    this.hostMap.put("e7a025b2d599510038ce0fd301c88218", "access.stream-four.example:18084");
    this.hostMap.put("d0f831f0684abfa94136c3773dc5d21e", "access.stream-four.example:18084");

    this.hostMap.put("6a235f5326af0e219dd0faea5dbde316", "203.0.113.20:18084");
    this.hostMap.put("f20f1a6a585bbee6ba60f34525e9b0ad", "10.254.254.10:18084");
    this.hostMap.put("5ca6c489b3534f5f6fd236519afa6860", "access.stream-five.example:18084");
    this.hostMap.put("63b50e31272dc3f1e27f094e3651963a", "access.stream-five.example:18084");
    this.reportUrlMap.put("3caff3591147b63d67181997221ff09d", "http://report.stream-one.example");
    this.reportUrlMap.put("d0a7b54dc45968d3e76e853106ad9e37", "http://report.stream-one.example");
    this.reportUrlMap.put("e06377c41cc2c43fbcff8e170113d77c", "http://treport.stream-two.example:80");
    this.reportUrlMap.put("5b212ff7206b3cd902e09d60af6fb543", "http://treport.stream-two.example:80");
    this.reportUrlMap.put("c3b48b8a0d6ae262d93e9edfde79f969", "http://report.stream-one.example");
    this.reportUrlMap.put("a61e6fcd1b978f80de1f93e12c1367a3", "http://report.stream-one.example");
    this.reportUrlMap.put("d0a7b54dc45968d3e76e853106ad", "http://report.stream-one.example");
    this.reportUrlMap.put("63b50e31272dc3f1e27f094e3651963a", "http://report.stream-one.example");
    this.reportUrlMap.put("5ca6c489b3534f5f6fd236519afa6860", "http://report.stream-one.example");

    this.reportUrlMap.put("e7a025b2d599510038ce0fd301c88218", "http://report.stream-four.example");
    this.reportUrlMap.put("d0f831f0684abfa94136c3773dc5d21e", "http://report.stream-four.example");

    this.reportUrlMap.put("6a235f5326af0e219dd0faea5dbde316", "http://203.0.113.20:17080");
    this.reportUrlMap.put("f20f1a6a585bbee6ba60f34525e9b0ad", "http://10.254.254.10:17080");

    this.pushUrlMap.put("3caff3591147b63d67181997221ff09d", "http://pl-report.stream-two.example:18094/v1/client/report");
    this.pushUrlMap.put("d0a7b54dc45968d3e76e853106ad9e37", "http://pl-report.stream-two.example:18094/v1/client/report");
    this.pushUrlMap.put("e06377c41cc2c43fbcff8e170113d77c", "http://tpl-report.stream-two.example:18094/v1/client/report");
    this.pushUrlMap.put("5b212ff7206b3cd902e09d60af6fb543", "http://tpl-report.stream-two.example:18094/v1/client/report");

    this.pushUrlMap.put("e7a025b2d599510038ce0fd301c88218", "http://pl-report.stream-four.example:18094/v1/client/report");
    this.pushUrlMap.put("d0a7b54dc45968d3e76e853106ad", "http://10.86.0.105:18094/v1/client/report");
    this.pushUrlMap.put("6dc093712225d629a165a7f43f6e9d85", "http://203.0.113.10:18094/v1/client/report");
    this.pushUrlMap.put("b36ed9fe84effba12a50752dd3aaa5d6", "http://203.0.113.10:18094/v1/client/report");

    this.pushUrlMap.put("d0f831f0684abfa94136c3773dc5d21e", "http://pl-report.stream-four.example:18094/v1/client/report");

    this.pushUrlMap.put("5ca6c489b3534f5f6fd236519afa6860", "http://pl-report.stream-five.example:18094/v1/client/report");
    this.pushUrlMap.put("63b50e31272dc3f1e27f094e3651963a", "http://pl-report.stream-five.example:18094/v1/client/report");
  }

  public String getApplyUrl() {
    return "http://" + tableHost() + "/v1/union/apply";
  }

  public String getReleaseUrl() {
    return "http://" + tableHost() + "/v1/union/release";
  }

  /**
   * The setting lightplay.server (host:port) points every address of the tables (access, report,
   * push) at one server, such as a local stand-in; unset, the tables stand.
   */
  private static String server() {
    // Read on every call, so setting or clearing the property at runtime changes the next URL
    // built.
    String server = System.getProperty("lightplay.server");
    return server == null || server.isEmpty() ? null : server;
  }

  private String tableHost() {
    return server() != null ? server() : this.hostMap.get(this.hostKey);
  }

  /**
   * The unsynchronized check skips locking once the instance exists; the second check inside the
   * lock stops two threads from both constructing one.
   */
  public static NetConfig2 getInstance() {
    if (instance == null) {
      synchronized(NetConfig2.class) {
        if (instance == null) {
          instance = new NetConfig2();
        }
      }
    }

    return instance;
  }

  public String getLogUrl() {
    return "" + (server() != null ? "http://" + server() : this.reportUrlMap.get(this.hostKey)) + "/v1/logger?name=lpa-sdk";
  }

  public void setReportUrl(String url) {
  }

  public String getAuthUrl() {
    return this.authUrl;
  }

  public String getLegacyWebSocketUrl() {
    return "ws://" + tableHost() + "/v1/endpoint?token=";
  }

  /**
   * Built from the fields set by setAccessIp and setAccessPort, not from the tables or the
   * property; an unset port appears as 0 and an unset host as "null". The string ends in token=,
   * so the token value has to be appended to it.
   */
  public String getWebSocketUrl() {
    return "ws://" + this.host + ":" + this.port + "/v1/endpoint?token=";
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }

  public int getChannel() {
    return this.channel;
  }

  /**
   * Adds or replaces the hostMap entry for key and selects it, so later access lookups return
   * ipAddr; reportUrlMap and pushUrlMap are left alone, so a new key has no report or push URL.
   */
  public void setHostAddress(String key, String ipAddr) {

    LightLogger.log(9, "NetApi", "API-> setHost,key:" + key + ",ip:" + ipAddr);
    setHostKey(key);
    hostMap.put(key, ipAddr);
  }

  public void setAccessIp(String host) {
    this.host = host;
  }

  public String getPingHost() {
    return this.host;
  }

  public String getLegacyPingHost() {
    String ip = tableHost().substring(0, tableHost().indexOf(":"));
    return ip;
  }

  public void setAccessPort(int port) {
    this.port = port;
  }

  /**
   * Push table entries are already full URLs, so only the property branch appends the path.
   */
  public String getPushUrl() {
    return server() != null ? "http://" + server() + "/v1/client/report" : this.pushUrlMap.get(this.hostKey);
  }

  public void setHostKey(String key) {
    this.hostKey = key;
  }
}
