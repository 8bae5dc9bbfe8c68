// Replaces the StartApp SDK's date fields, which no registry serves: an instant split into year, month
// (1 to 12), day of month, hour (0 to 23), minute, second and millisecond.
package com.startapp.networkTest.utils.a;

public class a_2 {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
}
