/*
 * Holds one word row's binding and at creation sets its text size and colour from the adapter's
 * style; the !! make creation throw if either value is null.
 */
package dictionary.ui

import androidx.recyclerview.widget.RecyclerView
import prisavo.com.dictionary.offline.databinding.WordItemBinding

class WordViewHolder(
  wordAdapter: WordListAdapter,
  val binding: WordItemBinding
) : RecyclerView.ViewHolder(binding.root) {

  init {
    //this is for decoration ;)
    binding.run {
      val style = wordAdapter.style
      textView.textSize = style.wordListTextSize!!
      textView.setTextColor(style.wordListTextColor!!)
    }
  }
}
