// Stand-in for the Baidu location SDK's LocationClientOption: the app only declares a field of this
// type; the stand-in LocationClient takes no options.
package com.baidu.location;

public class LocationClientOption {
}
