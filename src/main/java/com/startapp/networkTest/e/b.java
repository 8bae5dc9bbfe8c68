/*
 * Gives a corrected wall-clock time. It stores a reference time from an NTP reply or a GPS fix,
 * together with the SystemClock.elapsedRealtime() value when that time arrived, and adds the
 * elapsed time since then. The constructor starts an NTP query when c_2.d().w() is true, and
 * a(Location) records GPS fixes. The static a() and b() read the shared instance from c_2.b().
 * They pick GPS if its fix is newer than the last NTP sync, else NTP, else the device clock. Each
 * read asks for a fresh NTP sync when NTP data is missing or older than 28,800,000 ms.
 */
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

import java.util.TimeZone;

public class b
{
  private static final String TAG = "b";
  /**
   * Used only by NtpQuery on its worker thread: a(String) reports whether the query succeeded and
   * a() then yields the time in milliseconds.
   */
  private a_2 ntpClient;
  private long lastNtpFailure;
  private boolean ntpQueryRunning;
  private boolean ntpSynced;
  /**
   * Paired with ntpTime: both are written together after an accepted reply, so ntpTime plus the
   * elapsed time since this value gives the current NTP-based time.
   */
  private long ntpSyncElapsed;
  private long ntpTime;
  private boolean gpsSynced;
  /**
   * Paired with gpsTime in the same way; set only by a(Location).
   */
  private long gpsFixElapsed;
  private long gpsTime;

  public b() {
    this.ntpQueryRunning = false;
    this.ntpSynced = false;
    this.gpsSynced = false;
    this.ntpSyncElapsed = -1;
    this.ntpTime = -1;
    this.gpsFixElapsed = -1;
    this.gpsTime = -1;
    this.ntpClient = new a_2();
    if (!c_2.d().w()) {
      return;
    }

    startNtpQuery();
  }

  private void startNtpQuery() {
    // Below API 11 executeOnExecutor is unavailable, so plain execute is used; newer versions run
    // the query on the executor returned by e.a().b().
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      new NtpQuery().execute(new Void[0]);
      return;
    }

    new NtpQuery().executeOnExecutor(e.a().b());
  }

  private void requestNtpSync() {
    if (!c_2.d().w()) {
      return;
    }

    // ntpQueryRunning is true from onPreExecute to onPostExecute, so only one query runs at a time.
    if (this.ntpQueryRunning) {
      return;
    }

    // lastNtpFailure is set only when the query fails and starts at 0, so at most one retry runs
    // every 30,000 ms after a failure.
    if (SystemClock.elapsedRealtime() - this.lastNtpFailure > 30000) {
      startNtpQuery();
    }

  }

  public static TimeInfo a() {
    b instance = c_2.b();
    long timestampMillis = 0;
    TimeInfo timeInfo = new TimeInfo();

    timeInfo.IsSynced = instance.ntpSynced || instance.gpsSynced;

    // GPS wins only if its fix arrived after the last NTP sync. Because ntpSyncElapsed starts at
    // -1, any fix counts before the first NTP sync.
    if (instance.gpsSynced && instance.gpsFixElapsed > instance.ntpSyncElapsed) {
      // For example, gpsTime=1,000,000, gpsFixElapsed=5,000 and elapsed 8,000 give 1,003,000.
      timestampMillis = instance.gpsTime + (SystemClock.elapsedRealtime() - instance.gpsFixElapsed);

      // Positive when the device clock runs ahead: a device time of 1,003,500 against a computed
      // 1,003,000 gives a drift of 500.
      timeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestampMillis;

      // Equals the elapsed realtime since the fix, because timestampMillis is gpsTime plus that
      // interval.
      timeInfo.MillisSinceLastSync = timestampMillis - instance.gpsTime;

      timeInfo.TimeSource = TimeSources.GPS;
      // Even while GPS is used, NTP is refreshed when stale; before any NTP sync ntpSyncElapsed is
      // -1, so the difference always exceeds 28,800,000 and a sync is requested.
      if (SystemClock.elapsedRealtime() - instance.ntpSyncElapsed > 28800000) {
        instance.requestNtpSync();
      }
    } else if (instance.ntpSynced) {
      if (SystemClock.elapsedRealtime() - instance.ntpSyncElapsed > 28800000) {
        instance.requestNtpSync();
      }
      timestampMillis = instance.ntpTime + (SystemClock.elapsedRealtime() - instance.ntpSyncElapsed);

      timeInfo.DeviceDriftMillis = System.currentTimeMillis() - timestampMillis;
      timeInfo.MillisSinceLastSync = timestampMillis - instance.ntpTime;

      timeInfo.TimeSource =  TimeSources.NTP;
    }
    else
    {
      // With no source yet, the device clock is used; DeviceDriftMillis and MillisSinceLastSync
      // keep the values TimeInfo starts with.
      instance.requestNtpSync();

      timestampMillis = System.currentTimeMillis();
      timeInfo.TimeSource = TimeSources.Device;
    }

    timeInfo.TimestampTableau = b_2.a(timestampMillis);
    timeInfo.TimestampDateTime = b_2.b(timestampMillis);
    // Converts the zone offset from milliseconds to hours, so 19,800,000 ms becomes 5.5.
    timeInfo.TimestampOffset = TimeZone.getDefault().getOffset(timestampMillis) / 1000.0F / 60.0F / 60.0F;
    timeInfo.TimestampMillis = timestampMillis;

    com.startapp.networkTest.utils.a.a_2 dateFields = b_2.c(timestampMillis);
    timeInfo.year = dateFields.a;
    timeInfo.month = dateFields.b;
    timeInfo.day = dateFields.c;
    timeInfo.hour = dateFields.d;
    timeInfo.minute = dateFields.e;
    timeInfo.second = dateFields.f;
    timeInfo.millisecond = dateFields.g;
    return timeInfo;
  }

  /**
   * Chooses the source in the same order as a(), and triggers the same resyncs, but returns only
   * the corrected milliseconds.
   */
  public static long b() { b instance = c_2.b();

    if (instance.gpsSynced && instance.gpsFixElapsed > instance.ntpSyncElapsed) {
      if (SystemClock.elapsedRealtime() - instance.ntpSyncElapsed > 28800000) {
        instance.requestNtpSync();
      }
      return instance.gpsTime + (SystemClock.elapsedRealtime() - instance.gpsFixElapsed);
    }
    if (instance.ntpSynced) {
      if (SystemClock.elapsedRealtime() - instance.ntpSyncElapsed > 28800000) {
        instance.requestNtpSync();
      }
      return instance.ntpTime + (SystemClock.elapsedRealtime() - instance.ntpSyncElapsed);
    }
    instance.requestNtpSync();
    return System.currentTimeMillis();
  }

  /**
   * The fix time is stored without a range check, and gpsSynced stays true from then on, so later
   * reads keep extrapolating from the latest fix.
   */
  public final void a(Location location)
  {
    this.gpsTime = location.getTime();
    this.gpsFixElapsed = SystemClock.elapsedRealtime();
    this.gpsSynced = true;
  }

  /**
   * onPreExecute and onPostExecute run on the main thread around doInBackground, which runs
   * query() on a worker thread.
   */
  final class NtpQuery extends AsyncTask
  {
    NtpQuery()
    {
    }

    @Override
    protected final Object doInBackground(final Object[] array)
    {
      return query();
    }

    @Override
    protected final void onPreExecute()
    {
      b.this.ntpQueryRunning = true;
    }

    /**
     * A reply outside the accepted range changes no field, not even lastNtpFailure. Any exception
     * is caught and ignored, leaving all fields as they were.
     */
    private Void query() {
      try
      {
        if (b.this.ntpClient.a("0.de.pool.ntp.org")) {
          long timeMillis = b.this.ntpClient.a();
          // Only accept NTP times within a plausible range
          if ((timeMillis > 1458564533202L) && (timeMillis < 3468524400000L)) {
            b.this.ntpSyncElapsed = SystemClock.elapsedRealtime();
            b.this.ntpTime = timeMillis;

            b.this.ntpSynced = true;
          }
        }
        else
        {
          b.this.lastNtpFailure = SystemClock.elapsedRealtime();
        }
      } catch (Throwable t) {
      }
      return null;
    }

    @Override
    protected final void onPostExecute(final Object o)
    {
      b.this.ntpQueryRunning = false;
    }
  }
}
