/*
 * Base for a scan task that gathers lists from helpers h (b), s (j, whose b() is a WifiManager)
 * and i (g), each gated by a permission check of cn.jpush.android.util.b.c against names in table
 * B. f() starts a run: the y flag blocks re-entry, cached results are loaded into v, A and z as
 * permissions allow, and the abstract d() is called unless q or x is set. e() moves state p from 1
 * to 2, asks for a cell location update, posts message 1 to handler l, and then either starts a
 * Wi-Fi scan or arranges message 5 to finish. Receiver n (class e) and handler l (class f) read
 * and write p, r, o, m, k and A directly, and g() clears y so that f() can run again.
 */
package cn.jpush.android.a;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;
import android.widget.Toast;

import cn.jpush.android.util.ac;

import java.util.Date;

import org.json.JSONArray;

public abstract class d {
  /**
   * Five names filled in by the static block: entries 0 to 3 are the permission names checked in
   * a(Context), and entry 4 is the fallback tag.
   */
  private static final String[] B;
  /**
   * Gates the debug toasts in access$6300. The static block sets it to false.
   */
  static boolean f;
  /**
   * Delay in milliseconds that handler f uses to re-post message 10. It is set to 15000 in the
   * static block.
   */
  public static int b_4;
  JSONArray A;
  /**
   * When true, e() marks r and lets the receiver react instead of scheduling an 8000 ms timeout.
   * The static block sets it to true.
   */
  public static boolean c;
  b h;
  protected boolean d;
  j s;
  private JSONArray v;
  private g i;
  private String z;
  /**
   * Decides whether e() waits for Wi-Fi when it is off. It is set by the public constructor and
   * cleared on each f() run.
   */
  private boolean e = false;
  private boolean q = false;
  private final Date u = new Date();
  long o;
  /**
   * Run state as the shown code uses it: e() acts only on 1 and sets 2, message 5 in f acts only
   * on 2 and sets 3, and access$4100 also forces 3.
   */
  private int t;
  private boolean w;
  int g;
  int[] k;
  int p;
  boolean m;
  boolean r;
  f l;
  boolean x = false;
  /**
   * Re-entry guard for f(). It is set at the start of f() and cleared only by g().
   */
  private boolean y = false;
  final BroadcastReceiver n = new e(this, (byte) 0);
  Context j;
  public String a;

  // Decodes the string table.
  static {
      String[] table = new String[5];
      String encoded = "";
      int step = -1;
      String[] result = table;
      int index = 0;
      outer:
      while (true) {
          // Each pass XORs the characters of encoded with a five-value key chosen by position
          // modulo 5, interns the result, and uses step to pick the next slot. The slots are
          // filled in the order 0, 1, 2, 3, 4, and the last one also sets b_4, c and f before the
          // loop exits.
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
                              key = 57;
                              break;
                          case 1:
                              key = 7;
                              break;
                          case 2:
                              key = 53;
                              break;
                          case 3:
                              key = 17;
                              break;
                          default:
                              key = 118;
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
                          encoded = "";
                          index = 2;
                          table = result;
                          step = 1;
                          continue outer;
                      case 1:
                          table[index] = value;
                          encoded = "";
                          index = 3;
                          table = result;
                          step = 2;
                          continue outer;
                      case 2:
                          table[index] = value;
                          index = 4;
                          table = result;
                          encoded = "";
                          step = 3;
                          continue outer;
                      // This is the final slot, so only here is the finished array published to B
                      // and are the static settings assigned.
                      case 3:
                          table[index] = value;
                          B = result;
                          b_4 = 15000;
                          c = true;
                          f = false;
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

  private d(Context context) {
    // The application context is kept rather than the caller's, so the task does not hold the
    // caller's context.
    this.j = context.getApplicationContext();
    this.h = new b(context);
    this.s = new j(context);
    this.i = new g(context);
  }

  private d(Context context, String tag) {
    this(context);
    // A null or empty tag falls back to B[4], so a is always set to a non-empty value.
    if(tag == null || "".equals(tag))
      tag = B[4];
    this.a = tag;
  }

  private d(Context context, String tag, boolean p) {
    this(context, tag);
    x = p;
  }

  /**
   * enabled becomes x, which makes f() skip d() and lets receiver e handle scan broadcasts.
   * alwaysScan becomes e.
   */
  public d(Context context, String tag, boolean enabled, boolean alwaysScan) {
    this(context, tag, enabled);
    this.e = alwaysScan;
  }

  /**
   * The state argument is ignored: p is always set to 3, and 3 is returned.
   */
  static int access$4100(d task, int state) {
    task.p = 3;
    return 3;
  }

  // Shows a debug toast when debugging is enabled.
  static void access$6300(d task, Object obj) {
    if (f) {
      // When f is set, obj must be non-null, since toString is called on it before the toast. A
      // duration of 0 is Toast.LENGTH_SHORT.
      obj.toString();
      ac.b();
      Toast.makeText(task.j, String.valueOf(obj), 0).show();
    }
  }

  private static boolean a(Context context) {
    // The result is true only when all four permission names pass, and the checks stop at the
    // first failure.
    return cn.jpush.android.util.b.c(context, B[2])
        && cn.jpush.android.util.b.c(context, B[1])
        && cn.jpush.android.util.b.c(context, B[3])
        && cn.jpush.android.util.b.c(context, B[0]);
  }

  static boolean access$7200(d task, Context context) {
    return a(context);
  }

  /**
   * The waiting argument is ignored: m is always cleared, and false is returned.
   */
  static boolean access$7300(d task, boolean waiting) {
    task.m = false;
    return false;
  }

  public final String a() {
    // A null from helper i is turned into "", so callers never get null from this method.
    String cachedId = i.d();
    if(cachedId == null)
      cachedId = "";
    return cachedId;
  }

  public final void a(JSONArray cachedList) {
    this.v = cachedList;
  }

  public final JSONArray b() {
    JSONArray wifiList = null;

    // This returns null when permission B[2] fails. Otherwise it returns the live list from h when
    // h.e() is true, or else the list cached in v by a(JSONArray) or f().
    if (!cn.jpush.android.util.b.c(j, B[2])) {
      return wifiList;
    } else {
      if (h.e()) {
        wifiList = h.b();
      } else {
        wifiList = v;
      }

      return wifiList;
    }
  }

  public final void b(JSONArray scanResult) {
    this.A = scanResult;
  }

  public final JSONArray c() {
    // Both branches give A, so the result can be null before any scan stores a list.
    return this.A != null ? this.A : null;
  }

  public abstract void d();
  public final void e() {
    // e() acts only in state 1. p becomes 2 before message 1 is posted, because handler f samples
    // only while p is 2.
    if(this.p == 1) {
      CellLocation.requestLocationUpdate();

      this.p = 2;
      this.l.sendEmptyMessage(1);
      if (this.s.b().isWifiEnabled()) {
        // With Wi-Fi on, completion is left to receiver e, which posts message 5 when it sees
        // action z[0].
        this.s.b().startScan();
        this.r = false;
        return;
      }

      // With Wi-Fi off and e false, message 5 is posted with no delay, so the run finishes with
      // what has already been gathered.
      if (!this.e) {
        this.l.sendEmptyMessageDelayed(5, 0);
        return;
      }

      // The start time o lets receiver e choose between finishing now and waiting 4000 ms more.
      // When c is false, an 8000 ms timeout ends the run instead.
      this.o = System.currentTimeMillis();
      if (!c)
      {
        l.sendEmptyMessageDelayed(5, 8000L);
      }
      else {
        this.r = true;
      }
    }
  }

  public final void f() {
    if(y)
      return;

    y = true;
    // e and x are reset on every run, so the options from the constructor apply only to the first
    // f() call.
    e = false;
    x = false;
    if(!cn.jpush.android.util.b.c(j, B[2]))
    {
      ac.d();
      v = null;
    }
    else
      v = h.c();

    if (!cn.jpush.android.util.b.c(j, B[1])) {
      ac.d();
      this.A = null;
    }
    else {
      // A is loaded only when all four permissions pass or b.w returns true. w records whether
      // s.a() succeeded.
      if(a(j) || cn.jpush.android.util.b.w(this.j)) {
        w = s.a();
        if (w)
          this.A = s.c();
        else
          this.A = null;
      }
      else {
        this.A = null;
      }
    }

    if(!cn.jpush.android.util.b.c(j, B[0])) {
      ac.d();
      this.z = "";
    }
    else {

      if(!this.i.a()) {
        this.z = "";
      }
      else {
        i.b();

        // z takes the value from i only when i.d() has a value and i.e() is less than 30000 ms
        // old. For example, a value 25000 ms old is used, while one 31000 ms old leaves z as it
        // was.
        if(!("" == this.i.d() || this.i.d() == null || System.currentTimeMillis() - this.i.e() >= 30000L)) {
          this.t = 0;
          this.z = this.i.d();
        }
      }
    }

    if(!this.q && !this.x) {
      this.d();
    }
  }

  public final void g() {
    // This clears the guard so f() can run again. i.c() is called only when permission B[0] passes
    // and i.a() is true.
    this.y = false;
    if(cn.jpush.android.util.b.c(j, B[0])) {
      if (!this.i.a()) return;
      this.i.c();
    }
  }
}
