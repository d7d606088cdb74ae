/*
 * Shows a fixed help screen made of seven titled entries, each pairing a string-resource title
 * with a list of content, and passes them to HelpListAdapter on helpList. The first entry holds a
 * formatted model version line, and each of the other six holds one description string. The
 * binding exists only between onCreateView and onDestroyView.
 */
package prisavo.com.dictionary.offline.ui.help

import app.usage.HelpObject
import prisavo.com.dictionary.offline.databinding.HelpFragmentBinding
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ai.assistant.AiProvider
import java.util.ArrayList
import prisavo.com.dictionary.offline.R

class HelpFragment : Fragment() {

    /**
     * Non-null only while the view exists; onViewCreated relies on that.
     */
    var binding: HelpFragmentBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = HelpFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val helpItems = ArrayList<HelpObject>()
        // Typed as Any so it can be the content list of the first entry.
        val models = ArrayList<Any>()

        // Takes and at once releases AiProvider.lock, so this waits while another thread holds it.
        synchronized(AiProvider.lock) {}
        models.add(getString(R.string.mt_model_version, "9.7.1"))

        helpItems.add(HelpObject(getString(R.string.ht_title1), models))
        helpItems.add(HelpObject(getString(R.string.ht_title2), arrayListOf(getString(R.string.ht_description2))))
        helpItems.add(HelpObject(getString(R.string.ht_title3), arrayListOf(getString(R.string.ht_description3))))
        helpItems.add(HelpObject(getString(R.string.ht_title4), arrayListOf(getString(R.string.ht_description4))))
        helpItems.add(HelpObject(getString(R.string.ht_title5), arrayListOf(getString(R.string.ht_description5))))
        helpItems.add(HelpObject(getString(R.string.ht_title6), arrayListOf(getString(R.string.ht_description6))))
        helpItems.add(HelpObject(getString(R.string.ht_title7), arrayListOf(getString(R.string.ht_description7))))

        // The entries are passed in the order they were added.
        val adapter = HelpListAdapter(helpItems)
        binding!!.helpList.setAdapter(adapter)
    }

}
