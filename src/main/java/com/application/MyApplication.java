/*
 * Application subclass with multidex support that holds two public integer flags, starting at 1
 * and 0.
 */
package com.application;

import androidx.multidex.MultiDexApplication;

public class MyApplication extends MultiDexApplication {

    public  int adFlags=1;
    public  int mainScreenAdFlags=0;

    @Override
    public void onCreate() {
        super.onCreate();



    }

}
