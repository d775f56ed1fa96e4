/*
 * Drives the scan state machine of the owning task a with message codes 1, 2, 5 and 10. Messages 1
 * and 2 fall through to sampling after the switch: while p is 2, one list is taken from h, and
 * message 2 is re-posted every 600 ms. Message 5 ends the run by setting p to 3 and handing the
 * kept list and s.c() to the task. Message 10 compares the even-index entries of a.k with a fresh
 * h.d() to decide whether to restart through a.e().
 */
package cn.jpush.android.a;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.util.ac;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

final class f extends Handler {
  private static final String[] z;
  d a;
  private JSONArray c;
  private float b;

  // Decodes the string table.
  static{
    String[] table = new String[6];
    int index = 0;
    String encoded = "";
    int step = -1;
    // This builds six slots, 0 to 5, using its own key, and writes to table directly before
    // publishing it to z.
    outer:
    while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      int position = 0;
      int checkFirst;
      if (length <= 1) {
        checkFirst = 0;
      } else {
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
                key = 98;
                break;
              case 1:
                key = 66;
                break;
              case 2:
                key = 116;
                break;
              case 3:
                key = 15;
                break;
              default:
                key = 126;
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
              encoded = "";
              step = 1;
              continue outer;
            case 1:
              table[index] = value;
              index = 3;
              encoded = "";
              step = 2;
              continue outer;
            case 2:
              table[index] = value;
              index = 4;
              encoded = "";
              step = 3;
              continue outer;
            case 3:
              table[index] = value;
              index = 5;
              encoded = "";
              step = 4;
              continue outer;
            case 4:
              table[index] = value;
              z = table;
              break outer;
            default:
              table[index] = value;
              index = 1;
              encoded = "";
              step = 0;
              continue outer;
          }
        }
        checkFirst = 0;
      }
    }
  }

  @Override
  public final void handleMessage(Message message) {
    // Messages are dropped unless this handler is still the task's l, so leftovers from a replaced
    // handler have no effect.
    if (a.l != this) {
      return;
    }
    switch (message.what)
    {
      case 1:
        c = ((JSONArray)null);
        // 1.4E-45F is the smallest positive float, so the first non-null sample after a reset
        // always passes the check below.
        b = (1.4E-45F);
        break;
      case 2:
        break;
      case 5:
        // Removing messages 2 and 10 stops the sampling loop and any pending check before p moves
        // to 3.
        if (a.p == 2) {
          removeMessages(2);
          removeMessages(10);
          a.p = 3;
          if (a.h.f())
            a.h.d();
          JSONArray[] result = new JSONArray[2];
          result[0] = c;
          if (a.s.a()) {
            result[1] = a.s.c();
          }
          if(c != null) {
            StringBuilder stringBuilder = new StringBuilder(z[3]).append(c.toString());
            ac.c();
            // a(c) caches the kept list in v, which b() returns when h.e() is false. Likewise,
            // b(result[1]) stores into A what c() returns.
            a.a(c);
          }
          if(result[1] != null) {
            StringBuilder stringBuilder = new StringBuilder(z[0]);
            stringBuilder.append(result[1].toString());
            ac.c();
            a.b(result[1]);
          }
          d.access$6300(a, z[4]);
        }
        return;
      case 10:
        // Message 10 runs only in state 1 while m is clear. If h.f() is false and a.g differs from
        // h.a(), the check is re-posted after b_4 milliseconds. If they are equal, it falls
        // through to a.e().
        if (a.p == 1 && !a.m) {
          if (!a.h.f()) {
            if (a.g != a.h.a()) {
              sendEmptyMessageDelayed(10, d.b_4);
              return;
            }
          } else {
            // Without an earlier k there is nothing to compare against, so the method returns
            // without restarting.
            if ((a.k == null) || (a.k.length == 0))
              return;
            int[] currentCells = a.h.d();
            if (currentCells.length != 0) {
              if (a.k[0] == currentCells[0]) {
                // Only even-index entries are taken as ids; odd entries are skipped.
                List<Integer> previousIds = new ArrayList<>(a.k.length / 2);
                List<Integer> currentIds = new ArrayList<>(currentCells.length / 2);
                int count = a.k.length;
                for (int k = 0; k < count; k += 2) {
                  previousIds.add(Integer.valueOf(a.k[k]));
                }
                for (int k = 0; k < currentCells.length; k += 2) {
                  currentIds.add(Integer.valueOf(currentCells[k]));
                }
                int common = 0;
                for (Integer id : previousIds) {
                  if (currentIds.contains(id))
                    common += 1;
                }
                int removed = previousIds.size() - common;
                int added = currentIds.size() - common;
                // For example, previous ids {1,2,3} and current ids {2,3,4} give common 2, removed
                // 1 and added 1, so 2 > 2 is false and no toast appears. Either way the method
                // returns without calling e().
                if (removed + added > common) {
                  StringBuilder sb = new StringBuilder(removed).append(z[2]);
                  sb.append(added).append(z[1]);
                  StringBuilder message2 = sb.append(common);
                  d.access$6300(a, message2.toString());
                }
                return;
              }
              // A different first entry gives a debug toast, and then the run is restarted through
              // a.e().
              d.access$6300(a, z[5]);
            }
          }
          a.e();
        }
        return;
      default:
        return;
    }

    if (a.p != 2)
      return;
    JSONArray arrayOfInt = a.h.c();
    a.h.g();
    // b starts at 1.4E-45 and becomes 1065353216 after the first non-null sample. Every later
    // sample then fails the check, so c keeps the first list until message 1 resets it.
    if ((arrayOfInt != null) && (1065353216 > b)) {
      c = arrayOfInt;
      b = 1065353216;
    }
    // The sample is re-posted every 600 ms whatever the result. The loop ends only when message 5
    // removes it or when p leaves 2.
    sendEmptyMessageDelayed(2, 600L);
  }
}
