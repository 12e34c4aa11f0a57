// Stand-in for the Baidu location SDK's BDLocationListener (its native SDK cannot run on a JVM).
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
