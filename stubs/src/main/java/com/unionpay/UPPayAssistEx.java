// Stand-in for the UnionPay payment plugin (com.unionpay, not served). There is no plugin, so no payment
// is made: startPay answers the calling activity as the plugin does, through onActivityResult with
// "pay_result" = "fail" (on the main thread). A test alone may set standInPaid to true: the answer is
// then "success" with a "result_data" extra.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static volatile boolean standInPaid = false;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        final Intent data = new Intent();
        if (standInPaid) {
            data.putExtra("pay_result", "success");
            data.putExtra("result_data", "{\"tn\":\"" + orderInfo + "\"}");
        } else {
            data.putExtra("pay_result", "fail");
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            new Handler(Looper.getMainLooper()).post(() -> {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, 10, Activity.RESULT_OK, data);
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException(e);
                }
            });
        }
        return PLUGIN_VALID;
    }
}
