package com.startapp.networkTest.e;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;
import com.startapp.networkTest.threads.e;

import java.util.Date;
import java.util.TimeZone;

/**
 * Keeps a network time reading from NTP or GPS, each anchored to elapsedRealtime so that later
 * readings are not affected by changes to the wall clock.
 */
public class b
{
  private static final String a = "b";
  private com.startapp.networkTest.e.a_2 j;
  private long e_3;
  private boolean b_3;
  private boolean c;
  private long f;
  private long g;
  private boolean d;
  private long h;
  private long i;

  public b() {
    this.b_3 = false;
    this.c = false;
    this.d = false;
    this.f = -1;
    this.g = -1;
    this.h = -1;
    this.i = -1;
    this.j = new com.startapp.networkTest.e.a_2();
    // A sync starts only when c_2.d().w() is true. Otherwise every source field stays at its
    // initial value.
    if (!c_2.d().w()) {
      return;
    }

    d();
  }

  private void d() {
    // Before API 11 this uses the default execute. Later versions run on the executor from
    // e.a().b().
    if (Build.VERSION.SDK_INT < 11) {
      new a_2().execute(new Void[0]);
      return;
    }

    new a_2().executeOnExecutor(e.a().b());
  }

  private void e() {
    if (!(c_2.d().w())) {
      return;
    }

    // b_3 is true from onPreExecute to onPostExecute, so only one query runs at a time.
    if (this.b_3) {
      return;
    }

    // e_3 is set only when the query fails and starts at 0, so at most one retry runs every 30,000
    // ms after a failure.
    long l = SystemClock.elapsedRealtime() - this.e_3;
    if (l > 30000) {
      d();
    }

  }

  public static TimeInfo a() {
    b instance = c_2.b();
    long timestampMillies = 0;
    TimeInfo localObjTimeInfo = new TimeInfo();

    localObjTimeInfo.IsSynced = instance.c || instance.d;

    // GPS wins only if its fix arrived after the last NTP sync. Because f starts at -1, any fix
    // counts before the first NTP sync.
    if (instance.d && instance.h > instance.f) {
      // For example, i=1,000,000, h=5,000 and elapsed 8,000 give 1,003,000.
      timestampMillies = instance.i + (SystemClock.elapsedRealtime() - instance.h);

      localObjTimeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestampMillies;

      localObjTimeInfo.MillisSinceLastSync = timestampMillies - instance.i;

      localObjTimeInfo.TimeSource = TimeSources.GPS;
      // 28,800,000 ms is 8 hours. The stale value is still returned while a refresh is requested.
      if (SystemClock.elapsedRealtime() - instance.f > 28800000) {
        instance.e();
      }
    } else if (instance.c) {
      if (SystemClock.elapsedRealtime() - instance.f > 28800000) {
        instance.e();
      }
      timestampMillies = instance.g + (SystemClock.elapsedRealtime() - instance.f);

      localObjTimeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestampMillies;
      localObjTimeInfo.MillisSinceLastSync = timestampMillies - instance.g;

      localObjTimeInfo.TimeSource =  TimeSources.NTP;
    }
    else
    {
      // With no source, the device clock is used and the drift and since-sync fields are left at
      // their TimeInfo defaults.
      instance.e();

      timestampMillies = System.currentTimeMillis();
      localObjTimeInfo.TimeSource = TimeSources.Device;
    }

    localObjTimeInfo.TimestampTableau = b_2.a(timestampMillies);
    localObjTimeInfo.TimestampDateTime = b_2.b(timestampMillies);
    // This converts milliseconds to hours, for example 19,800,000 gives 5.5.
    localObjTimeInfo.TimestampOffset = TimeZone.getDefault().getOffset(timestampMillies) / 1000.0F / 60.0F / 60.0F;
    localObjTimeInfo.TimestampMillis = timestampMillies;

    com.startapp.networkTest.utils.a.a_2 DateFields = b_2.c(timestampMillies);
    localObjTimeInfo.year = DateFields.a;
    localObjTimeInfo.month = DateFields.b;
    localObjTimeInfo.day = DateFields.c;
    localObjTimeInfo.hour = DateFields.d;
    localObjTimeInfo.minute = DateFields.e;
    localObjTimeInfo.second = DateFields.f;
    localObjTimeInfo.millisecond = DateFields.g;
    return localObjTimeInfo;
  }

  /**
   * This uses the same source choice and refresh rules as a(), but returns only the milliseconds.
   */
  public static long b() { b instance = c_2.b();

    if (instance.d && instance.h > instance.f) {
      if (SystemClock.elapsedRealtime() - instance.f > 28800000) {
        instance.e();
      }
      return instance.i + (SystemClock.elapsedRealtime() - instance.h);
    }
    if (instance.c) {
      if (SystemClock.elapsedRealtime() - instance.f > 28800000) {
        instance.e();
      }
      return instance.g + (SystemClock.elapsedRealtime() - instance.f);
    }
    instance.e();
    return System.currentTimeMillis();
  }

  /**
   * Stores the fix's UTC time with the elapsedRealtime at which it was received. This is what
   * makes GPS usable in a() and b().
   */
  public final void a(Location paramLocation)
  {
    this.i = paramLocation.getTime();
    this.h = SystemClock.elapsedRealtime();
    this.d = true;
  }

  final class a_2 extends AsyncTask
  {
    a_2()
    {
    }

    @Override
    protected final Object doInBackground(final Object[] array)
    {
      return a();
    }

    @Override
    protected final void onPreExecute()
    {
      b.this.b_3 = true;
    }

    private Void a() {
      try
      {
        if (b.this.j.a("0.de.pool.ntp.org")) {
          long timeMillis = b.this.j.a();
          // Only accept NTP times within a plausible range
          if ((timeMillis > 1458564533202L) && (timeMillis < 3468524400000L)) {
            b.this.f = SystemClock.elapsedRealtime();
            b.this.g = timeMillis;

            new StringBuilder("Time: ").append(new Date(b.this.g).toString());

            b.this.c = true;
          }
        }
        else
        {
          b.this.e_3 = SystemClock.elapsedRealtime();
        }
      } catch (Throwable t) {
      }
      return null;
    }

    @Override
    protected final void onPostExecute(final Object o)
    {
      b.this.b_3 = false;
    }
  }
}
