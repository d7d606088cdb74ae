package dictionary.ui

import app.ui.helpers.DiffItemCallback
import app.ui.helpers.WordItemClickHandler
import app.usage.DictionaryPreferenceObject
import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.material.datepicker.h_2
import data.model.DictionaryModel
import work.WordItemBinding
import x0.U0

class WordListAdapter(
  val onItemClick: h_2,
  val style: DictionaryPreferenceObject
) :
  U0<DictionaryModel, WordViewHolder>(diffCallback) {
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WordViewHolder {
    return WordViewHolder(
      this,
      WordItemBinding.inflate(
        LayoutInflater.from(parent.context),
        parent, false
      )
    )
  }

  override fun onBindViewHolder(holder: WordViewHolder, position: Int) {
    //position can be -1 if there was an update while binding
    if (position in 0 until itemCount) {
	  // A null item at a valid position is skipped and the holder keeps its old text and listener.
	  b(position)?.let {
		holder.binding.textView.text = it.english
		holder.itemView.setOnClickListener(WordItemClickHandler(8, this, it))
	  }
    }
  }

  companion object {
    val diffCallback = DiffItemCallback(6)
  }
}
