// Stand-in for Flyco TabLayout's CustomTabEntity (com.flyco.tablayout.listener, no served
// artifact): one tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
