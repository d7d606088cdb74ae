/*
 * Serves many unrelated callback and factory interfaces through one class. The kind chosen at
 * construction decides which object target holds, and each method casts target to the type it
 * needs, so only the methods matching that kind can run without a ClassCastException. Constructors
 * either take the target directly or build it: an installed splash handler, a ContentInfo builder
 * from a clip, the history DAO, or a default picked by kind. Content info building, Glide loaders,
 * JSON response conversion, stream-to-file writing, inset dispatch, fling, focus, keyboard, menu
 * selection and ad listener methods all read target, then act on it or forward to it.
 */
package app.widget

import accessibility.LegacyNodeProvider
import accessibility.ModernNodeProvider
import accessibility.NodeInfo
import android.app.Application
import android.content.ClipData
import android.content.ContentResolver
import android.content.Context
import android.content.res.AssetManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import com.facebook.ads.MediaView
import com.facebook.ads.MediaViewListener
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.mediation.MediationNativeAdCallback
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textview.MaterialTextView
import com.vungle.ads.B_2
import com.vungle.ads.I0_2
import com.vungle.mediation.VungleInterstitialAdapter
import contentinfo.ContentInfoApi
import coordinator.ChildLayoutParams
import encoding.DataEncoder
import encoding.EncodeOptions
import focus.ViewTask
import holders.Holder
import httploader.CachedLoader
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Reader
import java.util.Objects
import java.util.WeakHashMap
import json.JsonFormatException
import json.JsonValueAdapter
import jsonstream.JsonTokenReader
import listeners.OnDrawerListener
import menu.MenuCallback
import menu.MenuModel
import messages.SnackbarHelper
import nativead.NativeAdMapper
import okhttp3.ResponseBody
import pool.BufferPool
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.history.HistoryFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment
import splash.ModernSplashHandler
import support.ResponseConverter
import support.SplashHandler
import viewsupport.ContentBuilder
import viewsupport.ContentPayload
import viewsupport.FlingTarget
import viewsupport.InsetsImpl
import viewsupport.InsetsListener
import viewsupport.ViewSupport
import viewsupport.WindowInsetsWrapper

open class WidgetAdapter : ComponentFactory, AiProvider, DataEncoder, UriFetcherFactory, OnDrawerListener, com.vungle.ads.y_2, ResponseConverter, InsetsListener, MenuCallback, ContentBuilder, MediaViewListener, FlingTarget {

    val kind: Int
    /**
     * Holds the kind-specific object. Methods read it without checking kind first.
     */
    var target: Any? = null

    constructor(kind: Int, extra: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Builds a default target from kind alone. Kind 5 gets Holder(2), which create's fallback
     * branch casts; 14 leaves target null; 23 picks a node provider by SDK level; every other kind
     * gets DataConverter(7).
     */
    constructor( kind: Int) {
        this.kind = kind
        when (kind) {
            5 -> target = Holder(2)
            14 -> {
            }
            23 -> {
                val i = Build.VERSION.SDK_INT
                // API 26 and above get ModernNodeProvider, and lower levels get
                // LegacyNodeProvider. Both receive this adapter.
                if (i >= 26) {
                    target = ModernNodeProvider(this)
                } else {
                    target = LegacyNodeProvider(this)
                }
            }
            else -> target = DataConverter(7)
        }
    }

    constructor(application: Application) {
        kind = 17
        target = DictionaryDatabase.getInstance(application).dao()
    }

    constructor(b1: ConstraintLayout, view: MaterialTextView) {
        kind = 11
        target = b1
    }

    constructor(activity: MainActivity) {
        kind = 19
        // Android 12 (API 31) and above use ModernSplashHandler. install runs here, during
        // construction, before target is assigned.
        val splashHandler: SplashHandler = if (Build.VERSION.SDK_INT >= 31) {
            ModernSplashHandler(activity)
        } else {
            SplashHandler(activity)
        }
        splashHandler.install()
        target = splashHandler
    }

    /**
     * The Int parameter goes to createBuilder with the clip, while this.kind is always 20.
     * setExtras, setLinkUri, setFlags and build all cast target to ContentInfo.Builder.
     */
    constructor(data: ClipData, kind: Int) {
        this.kind = 20
        this.target = ContentInfoApi.createBuilder(data, kind)
    }

    /**
     * Returns the NestedScrollView's vertical scroll factor, negated.
     */
    override fun scrollFactor(): Float = -(target as NestedScrollView).verticalScrollFactorCompat

    /**
     * Passes each text change to HistoryFragment.filter for the fragment held in target, whatever
     * its language value.
     */
    override fun onQueryTextChange(newText: String) {
        val historyFragment = target as HistoryFragment
        if (historyFragment.language == "English") {
            HistoryFragment.filter(historyFragment, newText)
        } else {
            HistoryFragment.filter(historyFragment, newText)
        }
    }

    override fun setExtras(bundle: Bundle) = ContentInfoApi.setExtras(target as ContentInfo.Builder, bundle)

    override fun setLinkUri(uri: Uri) = ContentInfoApi.setLinkUri(target as ContentInfo.Builder, uri)

    override fun setFlags(flags: Int) = ContentInfoApi.setFlags(target as ContentInfo.Builder, flags)

    /**
     * Builds the ContentInfo and wraps it in a Holder inside a ContentPayload. The builder itself
     * stays in target.
     */
    override fun build(): ContentPayload {
        return ContentPayload(Holder((target as ContentInfo.Builder).build()))
    }

    /**
     * Runs the search with the fragment's own language and searchType, then clears focus from
     * searchView, which throws NullPointerException if searchView is null.
     */
    override fun onQueryTextSubmit(query: String) {
        val historyFragment = (target as HistoryFragment)
        historyFragment.search(historyFragment.language, historyFragment.searchType, query)
        historyFragment.searchView!!.clearFocus()
    }

    /**
     * Picks the loader by kind. Kind 0 wraps target as an AssetManager with this adapter, 1 wraps
     * target's DataConverter with 1, and 3 builds a UriDataLoader from this adapter alone. Any
     * other kind expects a Holder in target, such as kind 5's Holder(2).
     */
    override fun create(c: LoaderRegistry): DataLoader {
        return when (kind) {
            0 -> AssetDataLoader(0, target as AssetManager, this)
            1 -> ConvertingLoader(target as DataConverter, 1)
            3 -> {
                UriDataLoader(this)
            }
            else -> {
                CachedLoader(target as Holder)
            }
        }
    }

    /**
     * Creates the Uri fetcher from the ContentResolver in target, always with 1 as its last
     * argument.
     */
    override fun createUriFetcher(uri: Uri): com.bumptech.glide.load.data.e_2 = com.bumptech.glide.load.data.a_2(target as ContentResolver, uri, 1)

    /**
     * Ignores target and builds the asset fetcher from the given manager and path, with 0.
     */
    override fun createAssetFetcher(manager: AssetManager?, s: String?): com.bumptech.glide.load.data.e_2? = com.bumptech.glide.load.data.j_2(manager, s, 0)

    /**
     * A zero velocity returns false and leaves any running fling alone. Otherwise the running
     * animation is stopped first, then the velocity, truncated to Int, goes to the view's k; for
     * example, 1250.7f becomes 1250.
     */
    override fun fling(f: Float): Boolean {
        if (f != 0.0f) {
            stopFling()
            (target as NestedScrollView).k(f.toInt())
            return true
        }
        return false
    }

    override fun stopFling() {
        (target as  NestedScrollView).d.abortAnimation()
    }

    /**
     * Reads the body's character stream with a JsonTokenReader in mode 2, through the adapter in
     * target. After the value, the next token must be 10 or JsonFormatException is thrown. The
     * finally block closes the body whether reading succeeds or throws.
     */
    override fun convert(o1: Any?): Any? {
        val body = o1 as ResponseBody
        val reader: Reader = body.charStream()
        val jsonReader = JsonTokenReader(reader)
        jsonReader.mode = 2
        val ob: Any?
        try {
            ob = (target as JsonValueAdapter).read(jsonReader)
            if (jsonReader.peekToken() != 10) {
                throw JsonFormatException("JSON document was not fully consumed.")
            }
        } finally {
            body.close()
        }
        return ob
    }

    fun getItemForId(id: Int): NodeInfo? {
        return null
    }

    fun getItemForPosition(position: Int): NodeInfo? {
        return null
    }

    fun performAction(id: Int, i1: Int, bundle: Bundle?): Boolean {
        return false
    }

    /**
     * Copies the InputStream into file using a buffer borrowed from the BufferPool in target. It
     * returns true only when the copy and close finish, and an IOException while opening, reading
     * or writing yields false. Any other throwable closes the stream, returns the buffer and is
     * rethrown, so the buffer goes back to the pool on every path.
     */
    override fun writeStream(
        o1: Any?,
        file: File?,
        options: EncodeOptions
    ): Boolean {
        val iz = o1 as InputStream
        // 65536 bytes (64 KiB) is the buffer size requested from the pool.
        val r = 65536
        val pool = target as BufferPool
        var read = pool.get(r, ByteArray::class.java) as ByteArray

        var fileOutputStream: OutputStream? = null
        var z  = false;
        try {
            try {
                fileOutputStream = FileOutputStream(file)
                while (true) {
                    val read2 = iz.read(read)
                    // read returns -1 only at end of stream. A partial read writes just the read2
                    // bytes received.
                    if (read2 == -1) break
                    fileOutputStream.write(read, 0, read2)
                }
                fileOutputStream.close()
                z  = true;
            } catch (unused: IOException) {
                Log.isLoggable("StreamEncoder", 3)
            }
        } catch (e : Throwable) {
            try {
                fileOutputStream?.close()
            } catch (unused: IOException) {
            }
            pool.put(read)
            throw e
        }
        try {
            fileOutputStream?.close()
        } catch (unused: IOException) {
        }
        pool.put(read)
        return z
    }

    /**
     * Returns n unchanged, doing nothing else, when it equals the insets already stored in b1.n.
     * Otherwise it stores n, sets b1.o when the top system inset is positive, and lets the layout
     * skip drawing only when that inset is 0 and it has no background. For example, a top inset of
     * 24 gives o true with drawing on, while a top inset of 0 with a null background gives
     * willNotDraw true.
     */
    override fun onApplyWindowInsets(view: View, n: WindowInsetsWrapper): WindowInsetsWrapper {
        val a: InsetsImpl = n.impl
        val b1 = target as CoordinatorLayout
        if (!Objects.equals(b1.n, n)) {
            b1.n = n
            val d = n.systemTopInset();

            var i = 0;
            var z = false;
            if (d > 0) {
                z = true;
            }
            b1.o = z;
            b1.setWillNotDraw(!z && b1.background == null);

            var insets = n
            // Insets that are already consumed go to no child, but layout is still requested and
            // the insets are returned as they are.
            if (!a.isConsumed()) {
                var i2: Int = b1.childCount
                while (i < i2) {
                    val child: View = b1.getChildAt(i)
                    val viewMap: WeakHashMap<*, *> = ViewSupport.viewMap
                    if (child.fitsSystemWindows) {
                        val lp = child.layoutParams as ChildLayoutParams

                        // A fitsSystemWindows child's behavior gets the insets first; the loop
                        // stops once a behavior has consumed them.
                        if (lp.behavior != null) {
                            insets = lp.behavior!!.onApplyWindowInsets(b1, child, insets)
                            if (insets.impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    i++
                }
            }
            b1.requestLayout();
            // The result is what the last behavior returned, or n when no behavior ran.
            return insets

        }
        return n
    }

    /**
     * Does nothing when target is null. Otherwise it hides the soft keyboard for the view's window
     * through InputMethodManager, with flags 0.
     */
    fun hideKeyboard() {
        val view  = target as View?
        if (view != null) {
            val inputMethodManager =
                view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as  InputMethodManager;
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    fun restoreFocus() {
        val view = target as View?
        if (view != null) {
            // A view outside edit mode that is not a text editor works from the view currently
            // focused in its root. Otherwise the view requests focus itself and becomes the
            // source.
            var needsRestoring = !view.isInEditMode && !view.onCheckIsTextEditor();

            var source: View?;
            if (needsRestoring) {
                source = view.getRootView().findFocus();
            } else {
                source = view;
                view.requestFocus();
            }

            // Fall back to the content view when no view holds focus.
            if (source == null) {
                source = view.getRootView().findViewById<View>(android.R.id.content);
            }
            // ViewTask(source, 1) is posted to the source's message queue only while the source's
            // window has focus.
            if (source != null && source.hasWindowFocus()) {
                source.post(ViewTask(source, 1))
            }
        }
    }


    /**
     * Returns true only when the navigation view's e listener exists and its onItemSelected
     * returns false. A missing listener gives false.
     */
    override fun onMenuItemSelected(o: MenuModel, item: MenuItem): Boolean {
        val bottomNavigationView = target as BottomNavigationView
        val listener = bottomNavigationView.e;
        return listener != null && !listener.onItemSelected(item);
    }

    override fun onFullscreenForeground(view: MediaView) {
    }

    override fun onCollapse(l: MenuModel) {
    }

    /**
     * Tells the mediation callback held by the NativeAdMapper in target that the video finished.
     * Nothing happens when that callback is null.
     */
    override fun onComplete(view: MediaView) {
        val callback: MediationNativeAdCallback? = (target as NativeAdMapper).callback
        if (callback != null) {
            callback.onVideoComplete()
        }
    }

    override fun onVolumeChange(view: MediaView, f: Float) {
    }

    override fun onEnterFullscreen(view: MediaView) {
    }

    override fun onAdImpression(baseAd: B_2) {
    }

    /**
     * Forwards to the object from VungleInterstitialAdapter.i only when that is non-null, passing
     * the interstitial adapter itself.
     */
    override fun onAdLeftApplication(baseAd: B_2) {
        val vungleInterstitialAdapter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.i(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.i(vungleInterstitialAdapter)
                .onAdLeftApplication(vungleInterstitialAdapter)
        }
    }

    override fun onExitFullscreen(view: MediaView) {
    }

    /**
     * Reports onAdClicked and then onAdOpened, in that order, on the same non-null listener.
     */
    override fun onAdClicked(baseAd: B_2) {
        val vungleInterstitialAdapter = target as VungleInterstitialAdapter
        if (VungleInterstitialAdapter.i(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.i(vungleInterstitialAdapter)
                .onAdClicked(vungleInterstitialAdapter)
            VungleInterstitialAdapter.i(vungleInterstitialAdapter)
                .onAdOpened(vungleInterstitialAdapter)
        }
    }

    override fun onAdStart(baseAd: B_2) {
    }

    override fun onAdFailedToPlay(baseAd: B_2, error: I0_2) {
        VungleMediationAdapter.getAdError(error).toString()
    }

    override fun onAdEnd(baseAd: B_2) {
    }

    override fun onPause(view: MediaView) {
    }

    override fun onAdFailedToLoad(baseAd: B_2, error: I0_2) {
        // Converts the error to an AdError and forwards it with the adapter when
        // VungleInterstitialAdapter.i returns non-null.
        val adError: AdError = VungleMediationAdapter.getAdError(error)
        adError.toString()
        val vungleInterstitialAdapter = target as  VungleInterstitialAdapter
        if (VungleInterstitialAdapter.i(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.i(vungleInterstitialAdapter)
                .onAdFailedToLoad(vungleInterstitialAdapter, adError)
        }
    }

    override fun onAdLoaded(baseAd: B_2) {
        val vungleInterstitialAdapter = target as  VungleInterstitialAdapter
        if (VungleInterstitialAdapter.i(vungleInterstitialAdapter) != null) {
            VungleInterstitialAdapter.i(vungleInterstitialAdapter).onAdLoaded(vungleInterstitialAdapter)
        }
    }

    override fun onFullscreenBackground(view: MediaView) {
    }

    override fun onPlay(view: MediaView) {
    }

    /**
     * Always hides the translator's loading indicator. When b is false, it also shows a snackbar
     * over the fragment's view with the dialog_offline_lid_message_undetermined text.
     */
    fun showResult(b: Boolean) {
        val translatorFragment = target  as TranslatorFragment
        translatorFragment.loadingIndicator().setVisible(false)

        if (!b) {
            val translatorLayout: View? = translatorFragment.view
            SnackbarHelper.show(
                translatorLayout,
                translatorFragment.getString(R.string.dialog_offline_lid_message_undetermined),
                0
            )
        }

    }



}
