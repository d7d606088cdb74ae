/*
 * Fixed adapter over a hard-coded list of Sinhala vowel signs; each row shows one sign, and a tap
 * passes that sign string to the callback, which the Sinhala dictionary screen uses to set its
 * search query.
 */
package app.sinhala.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.usage.CharacterObject
import prisavo.com.dictionary.offline.databinding.WordItemBinding

/** The Sinhala keyboard row: vowel signs (diacritics); a tap hands the sign to [clickListener]. */
class SinhalaAdapter(val clickListener: (String) -> Unit) : RecyclerView.Adapter<SinhalaAdapter.ViewHolder>() {

    /**
     * Reuses the word-item layout, so signs appear in the same text view that word rows use.
     */
    class ViewHolder(val binding: WordItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Each entry pairs a sign with a Latin spelling; only the sign is bound or passed on, and the
     * last entry's spelling is empty.
     */
    val characters = listOf(
        CharacterObject("ා", "aa"), CharacterObject("ැ", "ae"), CharacterObject("ෑ", "aee"),
        CharacterObject("ි", "i"), CharacterObject("ී", "ii"), CharacterObject("ු", "u"),
        CharacterObject("ූ", "uu"), CharacterObject("ෘ", "ru"), CharacterObject("ෙ", "e"),
        CharacterObject("ේ", "ee"), CharacterObject("ෛ", "ai"), CharacterObject("ො", "o"),
        CharacterObject("ෝ", "oo"), CharacterObject("ෞ", "au"), CharacterObject("ං", "n"),
        CharacterObject("ඃ", "h"), CharacterObject("්", "")
    )

    override fun getItemCount() = characters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(WordItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val character = characters[position]
        holder.binding.textView.text = character.sinhalaCharacter
        // The listener is replaced on every bind, so a recycled row always sends the sign it
        // currently shows.
        holder.itemView.setOnClickListener { clickListener(character.sinhalaCharacter) }
    }
}
