// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. Own code. (A result type this app only receives; the stand-in search never produces one.)
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
