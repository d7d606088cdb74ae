/*
 * Holds a kind number and two objects. Then, on run(), it casts target and param to the types that
 * kind needs and passes them to one method. Kinds 0 to 28 each have their own branch, and any
 * other value, negatives included, takes the last branch. The casts happen only in run(), so a
 * target or param of the wrong type for its kind fails with ClassCastException when the runnable
 * executes, not when it is built.
 */
package app.dispatch;

import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import app.font.FontRequestCallback;
import app.functions.Thunk;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.media.B1_2;
import com.inmobi.media.C1_2;
import com.inmobi.media.C7;
import com.inmobi.media.C8;
import com.inmobi.media.E0_2;
import com.inmobi.media.G6_2;
import com.inmobi.media.I0_2;
import com.inmobi.media.Ic;
import com.inmobi.media.Mc;
import com.inmobi.media.N3;
import com.inmobi.media.P7;
import com.inmobi.media.Q0_2;
import com.inmobi.media.Q5;
import com.inmobi.media.Q7;
import com.inmobi.media.Ya;
import com.inmobi.media.a1_2;
import com.inmobi.media.ac;
import com.inmobi.media.b2_2;
import com.inmobi.media.b6_2;
import com.inmobi.media.d2_2;
import com.inmobi.media.d9;
import com.inmobi.media.g6;
import com.inmobi.media.h1_2;
import com.inmobi.media.h6_2;
import com.inmobi.media.h7;
import com.inmobi.media.l6_2;
import com.inmobi.media.md;
import com.inmobi.media.pb;
import com.inmobi.media.q8;
import com.inmobi.media.qb;
import com.inmobi.media.rc;
import com.inmobi.media.t8;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

// One Runnable class for many posted calls; the kind picks which call run() performs.
public final class DispatchRunnable implements Runnable {

    // Selects which wrapped call run() performs.
    public final int kind;
    /**
     * Usually the first argument. For kinds 17 and 26 it is the Context. For kinds 12, 13, 14 and
     * 22 it carries the data while param is the Context.
     */
    public final Object target;
    public final Object param;

    /**
     * Argument order is kind, target, param.
     */
    public DispatchRunnable(int kind, Object target, Object param) {
        this.kind = kind;
        this.target = target;
        this.param = param;
    }

    @Override
    public final void run() {
        switch (kind) {
            case  0 -> InMobiBanner.a((InMobiBanner) target, (Thunk) param);
            // The only branch calling an instance method, delivering the Typeface to the callback.
            case  1 -> ((FontRequestCallback) target).onFontRetrieved((Typeface) param);
            case  2 -> C1_2.a((C1_2) target, (RelativeLayout) param);
            case  3 -> C7.a((C7) target, (md) param);
            case  4 -> G6_2.a((G6_2) target, (Context) param);
            // The target is cast to P7 although the method belongs to I0_2.
            case  5 -> I0_2.a((P7) target, (Q0_2) param);
            // param is passed without a cast.
            case  6 -> Ic.a((Ic) target, param);
            // Kinds 7 to 11 all call Mc.a; the cast on param picks the overload at compile time.
            case  7 -> Mc.a((Mc) target, (String) param);
            case  8 -> Mc.a((Mc) target, (B1_2) param);
            case  9 -> Mc.a((Mc) target, (byte[]) param);
            case 10 -> Mc.a((Mc) target, (AdMetaInfo) param);
            case 11 -> Mc.a((Mc) target, (rc) param);
            case 12 -> N3.a((Map) target, (Context) param);
            case 13 -> N3.b((WindowInsets) target, (Context) param);
            case 14 -> N3.a((Integer) target, (Context) param);
            case 15 -> Q0_2.a((Q0_2) target, (rc) param);
            case 16 -> Q0_2.a((Q0_2) target, (JSONObject) param);
            case 17 -> Q0_2.a((Context) target, (Q0_2) param);
            case 18 -> Q5.a((Q5) target, (E0_2) param);
            // target is passed as a plain Object.
            case 19 -> { Q7 client = (Q7) param; Q7.a(target, client); }
            case 20 -> Ya.a((Ya) target, (String) param);
            case 21 -> a1_2.a((a1_2) target, (ApplicationExitInfo) param);
            case 22 -> ac.a((Intent) target, (Context) param);
            case 23 -> b6_2.a((b6_2) target, (C8) param);
            case 24 -> d9.a((q8) target, (t8) param);
            case 25 -> g6.a((g6) target, (d2_2) param);
            case 26 -> h1_2.a((Context) target, (h1_2) param);
            case 27 -> h7.a((b2_2) target, (h7) param);
            case 28 -> l6_2.a((LinkedHashMap) target, (h6_2) param);
            // Reached by every kind outside 0 to 28.
            default -> pb.a((pb) target, (qb) param);
        }
    }
}
