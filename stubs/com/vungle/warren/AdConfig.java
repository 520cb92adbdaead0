// Stand-in for the Vungle SDK (no ad network here): play options, none of which are used here.
package com.vungle.warren;

public class AdConfig {

    public enum AdSize { BANNER }
}
