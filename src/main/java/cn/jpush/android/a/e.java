/*
 * Receives broadcasts for the owning scan task a and works on its fields directly. When x is set
 * and all four permissions pass, in state 2 it either schedules completion message 5 on handler l
 * or, when r is set, records that Wi-Fi is enabling. In every other case, an intent whose state
 * extra z[2] equals WIFI_STATE_ENABLED starts a scan, copies s.c() into A, unregisters this
 * receiver and runs d() unless x is set.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import cn.jpush.android.util.ac;

final class e extends BroadcastReceiver{
  private static final String[] z;
  final d a;

  // Decodes the string table.
  static {
    String[] table = new String[3];
    String encoded = "";
    int step = -1;
    String[] result = table;
    int index = 0;
    outer:
    while (true) {
      // This uses the same XOR scheme as class d with its own five-value key. It fills slots 0, 1
      // and 2 in order and then publishes the array to z.
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position;
      int checkFirst;
      if (length <= 1) {
        position = 0;
        checkFirst = 0;
      } else {
        position = 0;
        checkFirst = 1;
      }
      while (true) {
        if (checkFirst == 0) {
          int keyIndex = position;
          char[] buffer = chars;
          while (true) {
            char ch = buffer[position];
            int key;
            switch (keyIndex % 5) {
              case 0:
                key = 75;
                break;
              case 1:
                key = 88;
                break;
              case 2:
                key = 106;
                break;
              case 3:
                key = 13;
                break;
              default:
                key = 49;
                break;
            }
            buffer[position] = (char) (key ^ ch);
            position = keyIndex + 1;
            if (length != 0) {
              break;
            }
            buffer = chars;
            keyIndex = position;
            position = length;
          }
          checkFirst = 1;
          continue;
        }
        if (length <= position) {
          String value = new String(chars).intern();
          switch (step) {
            case 0:
              table[index] = value;
              index = 2;
              table = result;
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              table[index] = value;
              z = result;
              break outer;
            default:
              table[index] = value;
              encoded = "";
              index = 1;
              table = result;
              step = 0;
              continue outer;
          }
        }
        checkFirst = 0;
      }
    }
  }

  private e(d scanTask) {
    this.a = scanTask;
  }

  /**
   * The byte argument is ignored. This package-level constructor is the one class d uses to build
   * its receiver n.
   */
  e(d scanTask, byte marker) {
    this(scanTask);
  }

  @Override
  public final void onReceive(Context receiverContext, Intent date)
  {
    d task = this.a;

    if ((task.x) && (d.access$7200(task, task.j))) {
      if (task.p == 2) {
        String thisAction = date.getAction();

        if(z[0].equals(thisAction)) {
          f handler = task.l;

          // A pending message 5 is removed first, so only one completion stays queued. If more
          // than 4000 ms have passed since o (for example, 5000 ms), completion waits 4000 ms
          // more; if less (for example, 1000 ms), it fires at once.
          handler.removeMessages(5);
          if (System.currentTimeMillis() - task.o > 4000L)
            task.l.sendEmptyMessageDelayed(5, 4000L);
          else
            task.l.sendEmptyMessage(5);
        }
        else if(task.r) {
          thisAction = date.getAction();
          if(z[1].equals(thisAction)) {
            int result = date.getIntExtra(z[2],
                WifiManager.WIFI_STATE_UNKNOWN);
            // On WIFI_STATE_ENABLING the task sets d to true and clears m, and nothing else is
            // scheduled here.
            if(result == WifiManager.WIFI_STATE_ENABLING) {
              task.d = true;
              task.m = false;
              ac.b();
            }
          }
        }
      }
    }
    else if (date.getIntExtra(z[2], WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
      WifiManager wifiManager = task.s.b();
      boolean result = false;
      // A null manager leaves result false, so nothing further happens.
      if (wifiManager != null)
        result = wifiManager.startScan();
      if(result) {
        try {
          task.A = task.s.c();
          // Unregistering after reading the results stops later broadcasts from repeating this
          // work. If the receiver is not registered, unregisterReceiver throws
          // IllegalArgumentException, which the catch below prints.
          task.j.unregisterReceiver(task.n);
          if(!task.x)
            task.d();
        }
        catch (Exception ex) {
          ex.printStackTrace();
        }
      }
    }
  }
}
