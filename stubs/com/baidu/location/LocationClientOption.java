// Stand-in for the Baidu location SDK's LocationClientOption: how often LocationClient repeats a
// fix, in milliseconds (0: once).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
