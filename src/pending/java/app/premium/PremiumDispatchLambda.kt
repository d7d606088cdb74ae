/*
 * Each call casts target to the type its kind expects, then either returns a value or runs an
 * action and returns Unit. A mismatched target throws ClassCastException. Kinds 10 and above 15
 * delegate to a nested instance, so the result comes from whichever inner kind finally returns.
 */
package app.premium

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelStoreOwner
import app.network.MultiHolder
import d0.U_2
import e5.N_2
import h5.i_2
import java.io.File
import java.math.BigInteger
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.chat.AiChatFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity
import x0.D_2
import x0.H_2
import x0.a0_2
import x0.d0_2
import x0.i0_2
import x0.k0_2

// Runs one of several unrelated deferred actions, chosen by kind.
class PremiumDispatchLambda(
    val target: Any,
    val kind: Int,
) : () -> Any? {
    /**
     * Wrapping a plain block selects kind 7, which runs it and returns Unit.
     */
    constructor(block: () -> Any?) : this(block, 7)

    override fun invoke(): Any? =
        when (kind) {
            // Kinds 0 and 1 throw if the supplier returns a non-owner, such as extras.
            0 -> (target as PremiumStoreSupplier).invoke() as ViewModelStoreOwner
            1 -> (target as PremiumStoreSupplier).invoke() as ViewModelStoreOwner
            2 -> {
                val holder = target as MultiHolder
                // The dialog is inflated with no parent, using the holder's payload as the
                // MainActivity context.
                val factory = View.inflate(holder.payload as MainActivity, R.layout.account_purchase_dialog, null) as ViewGroup
                factory
            }
            3 -> {
                // Packs the three parts into one number, highest part first.
                val longToken = target as b1.e_2
                // For example, a=1, b=2, c=3 gives ((2^32+2)·2^32)+3 = 2^64+2^33+3. Parts b and c
                // overlap unless each lies in 0 until 2^32.
                val lowBits = BigInteger.valueOf(longToken.a).shiftLeft(32) or BigInteger.valueOf(longToken.b)
                lowBits.shiftLeft(32) or BigInteger.valueOf(longToken.c)
            }
            4 -> {
                val file = target as File
                // The path entry is removed only while holding U_2.e's monitor.
                synchronized(U_2.e) {
                    U_2.d.remove(file.getAbsolutePath())
                }
                Unit
            }
            5 -> {
                (target as N_2).c()
                Unit
            }
            6 -> {
                val file = (target as f0.a_2).invoke() as File
                val name = file.name
                // It throws unless b5.m_2.P0 yields preferences_pb for the name.
                if (b5.m_2.P0('.', name, "") != "preferences_pb") {
                    val message = "File extension for file: " + file +
                        " does not match required extension for Preferences file: preferences_pb"
                    throw IllegalStateException(message.toString())
                }
                file.getAbsoluteFile()
            }
            7 -> {
                (target as Function0<*>).invoke()
                Unit
            }
            // The result is an all-null array, one slot per input element.
            8 -> arrayOfNulls<i1.c_2>((target as Array<i_2>).size)
            9 -> target as AiChatFragment
            10 -> (target as PremiumDispatchLambda).invoke() as ViewModelStoreOwner
            11 -> {
                val workManagerImpl = target as e1.B_2
                // The transaction on c completes before e1.q_2.b receives b, c and e.
                workManagerImpl.c.runInTransaction(f1.d_2(4, workManagerImpl.c, workManagerImpl))
                e1.q_2.b(workManagerImpl.b, workManagerImpl.c, workManagerImpl.e)
                Unit
            }
            12 -> (target as D_2).isInvalid()
            13 -> {
                // The last entry, but only when it is an i0_2 for REFRESH.
                val host = (target as d0_2).b.a as K.d_2
                val param = host.c as H_2
                val last = F4.m_2.W(param.b()) as k0_2?
                if (last is i0_2 && last.a == a0_2.REFRESH) last else null
            }
            14 -> {
                val consumer = (target as x0.e_2).l
                consumer.a(Unit)
                Unit
            }
            15 -> target as y6.a_2
            else -> (target as PremiumDispatchLambda).invoke() as ViewModelStoreOwner
        }
}
