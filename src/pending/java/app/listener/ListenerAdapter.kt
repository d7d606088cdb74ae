/*
 * Implements many unrelated callback interfaces in one class. The integer kind picks how the
 * convenience constructors build target, and target holds the object the callbacks cast and act
 * on. Most callbacks cast target to one fixed type, so an instance must only be registered for
 * callbacks that match how it was built; a mismatch fails with ClassCastException. Constructors
 * either take target directly or build it from kind. Search, menu, drawer, speech, ad and inset
 * events are then forwarded to that target.
 */
package app.listener

import A1.WidgetAdapter
import B.ChatSession
import B3.FlagState
import D4.ValueProvider
import F.TtsManager
import F6.SpeechViewModel
import I.HandlerFactory
import K.ValuePair
import Q.AdLoadTask
import Q1.StateStore
import R1.FocusListener
import U.OnApplyWindowInsetsListener
import U.ViewCompat
import U.WindowInsetsCompat
import V.OnSearchListener
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.O0_2
import androidx.work.impl.WorkDatabase
import com.facebook.ads.AdView
import com.facebook.ads.internal.api.AdViewParentApi
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.material.appbar.AppBarLayout
import e5.ScopeBuilders
import e6.SharedPreferenceHelper
import g4.AdListener2
import g4.AdRequestInfo
import h6.SpeechListener
import h6.SpeechMode
import h6.SpeechState
import h6.UrlTtsEngine
import i4.AdCache
import k2.KeyListener
import k4.AdResult
import o.MenuItemCallback
import o.MenuItemImpl
import o.MenuPopup
import o.MenuPopupInfo
import o.MenuPresenterCallback
import o.SubMenuOpenRunnable
import o4.RewardAd
import o4.RewardHolder
import org.chromium.net.c_2
import p.MenuBuilder
import p.OnDrawerListener
import p.OnPageListener
import p.OnQueryListener
import p.OnScrollListener
import prisavo.com.dictionary.offline.ui.favourites.FavouriteFragment
import w1.SessionState
import x0.CancellationException2
import x0.CollectBlock
import x0.Collector
import x0.SharedState
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.lang.reflect.InvocationTargetException
import java.nio.channels.FileChannel
import java.util.ArrayDeque
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.locks.ReentrantLock

/**
 * Shared callback implementation; [kind] selects the behaviour and [target]
 * holds the object the callbacks act on.
 */
open class ListenerAdapter(
    var target: Any?,
    val kind: Int
) : OnSearchListener,
    AdViewParentApi,
    OnQueryListener,
    KeyListener,
    SpeechListener,
    AdListener2,
    OnScrollListener,
    OnUserEarnedRewardListener,
    c_2,
    OnPageListener,
    OnApplyWindowInsetsListener,
    MenuPresenterCallback,
    OnDrawerListener,
    FocusListener {

    /**
     * Kind 27 gets a new TtsManager whose state, engine and listener fields are filled with fresh
     * objects. Kind 29 gets an empty deque, and kind 5 a Handler on the main looper. Any other
     * kind gets an AtomicInteger starting at 0.
     */
    constructor(kind: Int) : this(null, kind) {
        if (kind == 27) {
            val manager = TtsManager()
            manager.sharedState = SharedState()
            manager.engine = SharedState()
            manager.listener = ReentrantLock()
            target = manager
        } else if (kind == 29) {
            target = ArrayDeque<Any>()
        } else if (kind == 5) {
            // From API 28 createAsync is used. Older versions reach the hidden three-argument
            // Handler constructor by reflection and pass true as its async flag.
            target = if (Build.VERSION.SDK_INT >= 28) {
                HandlerFactory.createAsync(Looper.getMainLooper())
            } else {
                try {
                    val constructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java, Handler.Callback::class.java, java.lang.Boolean.TYPE
                    )
                    constructor.newInstance(Looper.getMainLooper(), null, true) as Handler
                } catch (e: IllegalAccessException) {
                    Handler(Looper.getMainLooper())
                } catch (e: InstantiationException) {
                    Handler(Looper.getMainLooper())
                } catch (e: NoSuchMethodException) {
                    Handler(Looper.getMainLooper())
                } catch (e2: InvocationTargetException) {
                    // An exception thrown inside the constructor is unwrapped. Runtime exceptions
                    // and errors are rethrown unchanged, and a checked cause is wrapped in
                    // RuntimeException.
                    val cause = e2.cause
                    if (cause is RuntimeException) {
                        throw cause
                    } else {
                        if (cause is Error) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
            }
        } else {
            target = AtomicInteger(0)
        }
    }

    constructor(kind: Int, flag: Boolean) : this(null, kind)

    /**
     * Kind 13 keeps the WorkDatabase itself as target.
     */
    constructor(workDatabase: WorkDatabase) : this(workDatabase, 13)

    /**
     * FlagState receives this adapter, so target can only be created after the primary constructor
     * has run.
     */
    constructor(flag: Boolean) : this(null, 28) {
        target = FlagState(this, flag)
    }

    constructor(text: EditText) : this(O0_2(text), 12)

    /**
     * Target must be a File. Each call opens a new FileInputStream, and a missing or unreadable
     * file raises FileNotFoundException.
     */
    @Throws(FileNotFoundException::class)
    override fun openFileChannel(): FileChannel? {
        return FileInputStream(target as File).channel
    }

    /**
     * A closing submenu first closes its whole chain from the root menu. After that, the
     * MenuBuilder's own callback is told, if one is set.
     */
    override fun onMenuClosed(menu: o.MenuItem, allMenusAreClosing: Boolean) {
        if (menu is MenuItemImpl) {
            (menu as MenuItemImpl).parentMenu.getRootMenu().close(false)
        }
        val callback = (target as MenuBuilder).callback
        callback?.onMenuClosed(menu, allMenusAreClosing)
    }

    /**
     * Each text change passes the whole current query to the fragment, which rebuilds its
     * favourites search results.
     */
    override fun onTextChanged(newText: String) {
        val fragment = target as FavouriteFragment
        if (fragment.currentLanguage == "English") {
            FavouriteFragment.addSearchResult(fragment, newText)
        } else {
            FavouriteFragment.addSearchResult(fragment, newText)
        }
    }

    override fun onItemChanged(position: Int) {
    }

    /**
     * Target must be a ValuePair whose first value is a StateStore and whose second is a
     * ChatSession. Every call builds a new SessionState.
     */
    override fun buildState(): Any? {
        val b = target as ValuePair
        return SessionState(b.first as StateStore, b.second as ChatSession)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float) {
    }

    /**
     * Opens the search with the fragment's current and other language, then clears focus.
     * searchView must be set here, or !! throws.
     */
    override fun onQuerySubmitted(query: String) {
        val fragment = target as FavouriteFragment
        fragment.navigateToSearch(fragment.currentLanguage, fragment.otherLanguage, query)
        fragment.searchView!!.clearFocus()
    }

    /**
     * Returns the package name of the provided Context. A null name is turned into a
     * NullPointerException.
     */
    override fun get(): Any? {
        return ((target as ValueProvider).get() as Context).getPackageName()
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    /**
     * gravity must be non-null, or !! throws. A return of false tells the caller the event was not
     * handled.
     */
    override fun tryCloseDrawer(gravity: View?): Boolean {
        val drawerLayout = target as DrawerLayout
        if (!DrawerLayout.m(gravity!!) || drawerLayout.h(gravity) == 2) {
            return false
        }
        drawerLayout.c(gravity, true)
        return true
    }

    /**
     * Only the PLAYING and ERROR states post the text to the view model's status data; other
     * states do nothing. A missing listener throws, as an unset lateinit would.
     */
    override fun onSpeechStateChanged(state: SpeechState?, text: String?) {
        val listener = (target as TtsManager).listener as WidgetAdapter?
        if (listener == null) {
            throw UninitializedPropertyAccessException("lateinit property mSpeechManagerListener has not been initialized")
        } else if (state != SpeechState.PLAYING && state != SpeechState.ERROR) {
        } else {
            (listener.target as SpeechViewModel).statusData!!.postValue(text)
        }
    }

    /**
     * The insets are stored only while the app bar fits system windows; otherwise null is stored.
     * The insets are always returned as received.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val appBarLayout = target as AppBarLayout
        val d = ViewCompat.animatorMap
        var insetsCompat: WindowInsetsCompat? = null
        insetsCompat = if (appBarLayout.getFitsSystemWindows()) {
            insets
        } else {
            null
        }
        // Comparing before assigning means the same insets arriving again cause no redraw change
        // and no relayout.
        if (appBarLayout.g != insetsCompat) {
            appBarLayout.g = insetsCompat
            appBarLayout.setWillNotDraw(!(appBarLayout.u != null && appBarLayout.getTopInset() > 0))
            appBarLayout.requestLayout()
        }
        return insets
    }

    /**
     * Once the engine is ready, the saved pronunciation speed is applied to the URL engine, using
     * 5 when the preference is unset. A missing listener throws instead.
     */
    override fun onEnginePrepared(withError: Boolean) {
        val manager = (target as TtsManager)
        if (manager.listener as WidgetAdapter? == null) {
            throw UninitializedPropertyAccessException("lateinit property mSpeechManagerListener has not been initialized")
        } else {
            SpeechMode.ONLINE.toString()
            val speechSpeed = (manager.prefs as SharedPreferenceHelper).preferences.getInt("pref_key_english_pronunciation_speed", 5)
            (manager.engine as UrlTtsEngine).setSpeed(speechSpeed)
        }
    }

    /**
     * Removes posts tokened with this parent, which cancels a submenu open scheduled by
     * scheduleMenuItemPost.
     */
    override fun onMenuItemCancelled(parent: o.MenuItem?, child: MenuItem?) {
        (target as MenuPopup).handler.removeCallbacksAndMessages(parent)
    }

    /**
     * Drops all pending posts, finds the parent among the open popups and posts the submenu opener
     * 200 ms later. The parent is the token, so onMenuItemCancelled can cancel it. Example: with
     * three popups and the parent at index 1, nextInfo is index 2; with the parent at index 2,
     * nextInfo is null.
     */
    override fun scheduleMenuItemPost(parent: o.MenuItem?, callback: MenuItemCallback) {
        val overflowPopup = target as MenuPopup
        val handler = overflowPopup.handler
        handler.removeCallbacksAndMessages(null)
        val list = overflowPopup.popupInfos
        val size = list.size
        var i = 0
        while (i < size && parent !== (list[i] as MenuPopupInfo).menu) {
            i++
        }
        // The menu is not one of the open popups.
        if (i == size) {
            return
        }
        val i2 = i + 1
        val nextInfo = if (i2 < list.size) {
            list[i2] as MenuPopupInfo
        } else {
            null
        }
        handler.postAtTime(SubMenuOpenRunnable(this, nextInfo, callback, parent), parent, SystemClock.uptimeMillis() + 200)
    }

    /**
     * Selecting the root menu itself is not handled. For a submenu, its item id is recorded as the
     * open submenu before the callback decides. With no callback, the result is false.
     */
    override fun onMenuItemSelected(menu: o.MenuItem?): Boolean {
        val menuBuilder = target as MenuBuilder
        if (menu === menuBuilder.menu) {
            return false
        }
        menuBuilder.openSubMenuId = (menu as MenuItemImpl?)!!.item.id
        val callback = menuBuilder.callback
        return callback?.onMenuItemSelected(menu) ?: false
    }

    override fun onTabSelected(position: Int) {
    }

    /**
     * Hides the child (8 is View.GONE) only when it is attached, but resets the controller state
     * to 0 in every case.
     */
    fun hideAndReset(child: View) {
        if (child.parent != null) {
            child.setVisibility(8)
        }
        (target as ViewStateController).setState(0)
    }

    /**
     * A CancellationException2 whose owner is this instance ends the collection quietly. Any other
     * one is rethrown to the caller.
     */
    suspend fun runSuspended(collector: Collector) {
        try {
            ScopeBuilders.runScoped(CollectBlock(this, collector, null))
        } catch (e: CancellationException2) {
            // Only an abort raised for this instance is swallowed.
            if (e.owner !== this) {
                throw e
            }
        }
    }

    /**
     * Kind 9 stores the loaded ad as an AdResult, and any other kind stores it as a RewardAd. In
     * both cases the ad is keyed by the request's key in the task's cache.
     */
    override fun onAdLoaded() {
        if (kind == 9) {
            val task = target as AdLoadTask
            (task.cache as AdCache).ads.put((task.request as AdRequestInfo).key, task.ad as AdResult)
        } else {
            val task2 = target as AdLoadTask
            (task2.cache as AdCache).ads.put((task2.request as AdRequestInfo).key, task2.ad as RewardAd)
        }
    }

    /**
     * Forwards the configuration change to the AdView target through access$001.
     */
    override fun onConfigurationChanged(config: Configuration) {
        AdView.`access$001`(target as AdView, config)
    }

    /**
     * Target must be a RewardHolder. Only the event is passed on; the reward item itself is
     * dropped.
     */
    override fun onUserEarnedReward(rewardItem: RewardItem?) {
        (target as RewardHolder).listener.onUserEarnedReward()
    }
}
