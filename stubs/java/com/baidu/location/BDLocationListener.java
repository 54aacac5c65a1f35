// Stand-in for the Baidu location SDK (a location device service): receives each fix.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
