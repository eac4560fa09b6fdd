// Stand-in for RxPermissions (not served): one permission (or several joined by ", ") and whether it is granted.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
