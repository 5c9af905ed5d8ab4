/*
 * Adapts a list of Pet objects to rows of a RecyclerView, with DiffUtil deciding through
 * PetsComparator which rows to move, rebind or leave alone. onCreateViewHolder inflates a row
 * binding and records the parent in act. onBindViewHolder later reads its context from act, so
 * binding depends on an earlier creation. Each bind fills in the name, species, avatar and gender
 * icon, the birthday and alert icons, and seven event icons taken from eventIcons. It also swaps
 * in a layout listener that hides the scroll arrows once the icon strip fits inside the card.
 */
package com.solrovik.mypets

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.solrovik.mypets.databinding.MainRecyclerRowBinding
import java.util.Calendar
import java.util.WeakHashMap
import org.joda.time.DateTime

class PetsAdapter2: ListAdapter<Pet, PetViewHolder2>(PetsComparator()) {
    /**
     * This is the parent from the latest onCreateViewHolder call. It is dereferenced with !!
     * during binding, so it must be set before any row is bound.
     */
    private var act: ViewGroup? = null
    // The layout listener currently attached to each row, so a rebind can replace it.
    private val rowLayoutListeners = WeakHashMap<View, View.OnLayoutChangeListener>()
    // Returns a visibility value: VISIBLE (0) when today is the birthday, otherwise INVISIBLE (4)
    private val isBirthday: (String) -> Int = isBirthday@{
            dob ->
        val cal = Calendar.getInstance()
        try {
            cal.setTime(DateUtils.convertToDate(dob, DateUtils.longDateFormat))
        }
        catch (ex: Exception){
            // Any parse failure hides the icon instead of propagating the exception.
            return@isBirthday 4
        }
        // Calendar months count from zero while Joda's monthOfYear counts from one, hence the + 1.
        // A DOB parsed as 5 March gives MONTH 2 and month 3, which matches DateTime().monthOfYear
        // during March. The year is never compared, so any birth year matches.
        val month = cal[Calendar.MONTH] + 1
        val day = cal[Calendar.DAY_OF_MONTH]
        if(month == DateTime().monthOfYear && day == DateTime().dayOfMonth) 0 else 4
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetViewHolder2 {
        act = parent
        val from = LayoutInflater.from(parent.context)
        val binding = MainRecyclerRowBinding
            .inflate(from,parent,false)
        val root = binding.root
        return PetViewHolder2(
            root,
            binding
        )
    }

    override fun onBindViewHolder(holder: PetViewHolder2, position: Int) {
        val pet = getItem(position)
        holder.petName.text = pet.name
        holder.species.text = pet.species
        // Both pet.ID and pet.sex are forced with !!, so a Pet with a null ID or sex throws here.
        holder.image.setImageBitmap(getAvatar(pet.ID!!, act!!.context))
        holder.genderIcon.setImageBitmap(getGenderIcon(pet.sex!!, act!!.context))
        holder.eventsIcon.tag = pet.ID
        // A null or empty DOB hides the icon without trying to parse it.
        if(pet.DOB != null && pet.DOB?.length != 0){
            holder.birthdayIcon.visibility = isBirthday(pet.DOB!!)
            // The click listener is attached only on the birthday. On other rows the icon is
            // invisible, and invisible views receive no touches.
            if(holder.birthdayIcon.visibility == View.VISIBLE){
                holder.birthdayIcon.setOnClickListener {
                    AlertDialog.Builder(act!!.context)
                        .setIcon(R.drawable.gift)
                        .setTitle(R.string.happy_birthday)
                        .setMessage(act!!.context
                            .getString(R.string.birthday_message, pet.name?.trim()))
                        .setPositiveButton(R.string.close, null)
                        .create()
                        .also { setRoundedDialog(it) }
                        .show()
                }
            }
        }
        else {
            holder.birthdayIcon.visibility = View.INVISIBLE
        }
        // The icon is reset first because rows are recycled. It becomes visible only when
        // Globals.hasAlerts is non-null, non-empty and contains this pet's ID.
        holder.alertsIcon.visibility = View.INVISIBLE
        if(Globals.hasAlerts != null &&
            Globals.hasAlerts?.isNotEmpty() == true) {
            if (Globals.hasAlerts!!.contains(pet.ID!!)) {
                holder.alertsIcon.visibility = View.VISIBLE
                holder.alertsIcon.setOnClickListener {
                }
            }
        }
        holder.itemView.setOnClickListener {
        }
        // Returning true marks the long press as handled.
        holder.itemView.setOnLongClickListener {
            true
        }

        //Event Icons
        if(eventIcons[0].showIcon){
            holder.eventsIcon.setImageBitmap(eventIcons[0].img)
            holder.eventsIcon.visibility = View.VISIBLE
            holder.eventsIcon.setOnClickListener {
            }
        }
        else{
            holder.eventsIcon.visibility = View.GONE
        }
        if(eventIcons[1].showIcon){
            holder.appointmentsIcon.setImageBitmap(eventIcons[1].img)
            holder.appointmentsIcon.visibility = View.VISIBLE
            holder.appointmentsIcon.setOnClickListener {

            }
        }
        else{
            holder.appointmentsIcon.visibility = View.GONE
        }
        if(eventIcons[2].showIcon){
            holder.healthIcon.setImageBitmap(eventIcons[2].img)
            holder.healthIcon.visibility = View.VISIBLE
            holder.healthIcon.setOnClickListener {

            }
        }
        else{
            holder.healthIcon.visibility = View.GONE
        }
        if(eventIcons[3].showIcon){
            holder.trainingIcon.setImageBitmap(eventIcons[3].img)
            holder.trainingIcon.visibility = View.VISIBLE
            holder.trainingIcon.setOnClickListener {

            }
        }
        else{
            holder.trainingIcon.visibility = View.GONE
        }
        if(eventIcons[4].showIcon){
            holder.weightIcon.setImageBitmap(eventIcons[4].img)
            holder.weightIcon.visibility = View.VISIBLE
            holder.weightIcon.setOnClickListener {

            }
        }
        else{
            holder.weightIcon.visibility = View.GONE
        }
        if(eventIcons[5].showIcon){
            holder.costIcon.setImageBitmap(eventIcons[5].img)
            holder.costIcon.visibility = View.VISIBLE
            holder.costIcon.setOnClickListener {

            }
        }
        else{
            holder.costIcon.visibility = View.GONE
        }
        if(eventIcons[6].showIcon){
            holder.albumIcon.setImageBitmap(eventIcons[6].img)
            holder.albumIcon.visibility = View.VISIBLE
            holder.albumIcon.setOnClickListener {

            }
        }
        else{
            holder.albumIcon.visibility = View.GONE
        }
        // The previous listener on a recycled row is removed first; otherwise every rebind would
        // stack another listener that still refers to an earlier bind. The map holds row views
        // weakly, so entries for discarded rows do not keep those views alive.
        rowLayoutListeners[holder.thisRow]?.let { holder.thisRow.removeOnLayoutChangeListener(it) }
        val layoutListener = View.OnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            if(holder.iconLayout.right < holder.card.right){
                Log.d("ADAPTER","Need to hide arrows")
                holder.arrows.visibility = View.INVISIBLE
            }
        }
        rowLayoutListeners[holder.thisRow] = layoutListener
        holder.thisRow.addOnLayoutChangeListener(layoutListener)
    }

    class PetsComparator : DiffUtil.ItemCallback<Pet>() {
        override fun areItemsTheSame(oldItem: Pet, newItem: Pet): Boolean {
            // This compares IDs, so a newly created Pet with the same ID counts as the same
            // item and is updated in place.
            return oldItem.ID == newItem.ID
        }

        /**
         * The check relies on Pet's equals. When it returns true, DiffUtil leaves that row without
         * a rebind.
         */
        override fun areContentsTheSame(oldItem: Pet, newItem: Pet): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        /**
         * This inflates a fresh main_recycler_row view and pairs it with the given binder, while
         * every field of the holder except thisRow is read from binder.
         */
        fun create(parent: ViewGroup, binder: MainRecyclerRowBinding): PetViewHolder2 {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.main_recycler_row, parent, false)
            return PetViewHolder2(view, binder)
        }
    }
}
