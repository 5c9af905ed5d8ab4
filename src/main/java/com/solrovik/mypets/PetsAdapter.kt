/*
 * Binds each Pet in a mutable list to a RecyclerView row, showing its name, species, avatar,
 * gender icon, a birthday marker, an alerts marker and up to eight shortcut icons.
 * onCreateViewHolder inflates a row and attaches a layout listener to it, and onBindViewHolder
 * fills that holder for a position. Binding also wires the click handlers, which either call the
 * supplied PetClickListener or start a per-pet activity. Globals.hasAlerts and eventIcons are read
 * only at bind time, so changes to them appear only after rows are rebound. Every shortcut passes
 * the pet's ID and name as the "petid" and "petname" extras.
 */
package com.solrovik.mypets

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.MainRecyclerRowBinding
import java.util.Calendar
import org.joda.time.DateTime

/**
 * The list is held by reference, so its size decides getItemCount and its order decides which pet
 * each position shows. The activity is the context for inflation, dialogs and launching screens.
 */
class PetsAdapter(
    private var roomDB: AppDatabase?,
    private var petList: MutableList<Pet>,
    val activity: Activity,
    val onClickListener: PetClickListener
) :
    RecyclerView.Adapter<PetViewHolder>() {

    /**
     * Returns a View visibility constant instead of a Boolean so the result can be assigned
     * straight to the icon. Calendar months count from 0 and Joda months from 1, hence the +1. A
     * DOB parsed as 5 March gives MONTH 2, and 2+1=3 matches monthOfYear 3 on 5 March of any year,
     * since the year is ignored.
     */
    private val isBirthday =
        fun(dob: String): Int {
            val dobCal = Calendar.getInstance()
            return try {
                dobCal.time = DateUtils.convertToDate(dob, DateUtils.longDateFormat)
                if (dobCal[Calendar.MONTH] + 1 == DateTime().monthOfYear
                    && dobCal[Calendar.DAY_OF_MONTH] == DateTime().dayOfMonth
                ) View.VISIBLE else View.INVISIBLE
            } catch (pe: Exception) {
                // Any failure while parsing the date hides the marker instead of failing the bind.
                View.INVISIBLE
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PetViewHolder {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        val binding = MainRecyclerRowBinding.inflate(
            LayoutInflater.from(activity), parent, false
        )
        setIconOrder(binding.root)
        val holder = PetViewHolder(binding.root, binding)
        // Runs on every layout pass of the row. Whenever the icon strip ends left of the card's
        // right edge, the arrows are made invisible.
        holder.thisRow.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            if (holder.iconLayout.right < holder.card.right) {
                Log.d("ADAPTER", "Need to hide arrows")
                holder.arrows.visibility = View.INVISIBLE
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return petList.size;
    }

    override fun onBindViewHolder(holder: PetViewHolder, position: Int) {
        // ID and sex are force-unwrapped here and below, so a pet with a null ID or sex throws
        // during binding.
        val pet: Pet = petList[position]
        holder.petName.text = pet.name
        holder.species.text = pet.species
        holder.image.setImageBitmap(getAvatar(pet.ID!!, activity))
        holder.genderIcon.setImageBitmap(getGenderIcon(pet.sex!!, activity))
        // The events icon carries the pet's ID as its tag.
        holder.eventsIcon.tag = pet.ID
        if (pet.DOB != null && pet.DOB!!.isNotEmpty()) {
            holder.birthdayIcon.visibility = isBirthday(pet.DOB!!)
            // The dialog listener is attached only when today matches the DOB's day and month. The
            // message is filled with the trimmed pet name.
            if (holder.birthdayIcon.visibility == View.VISIBLE) {
                holder.birthdayIcon.setOnClickListener {
                    val dialog =
                        AlertDialog.Builder(activity).setIcon(R.drawable.gift)
                            .setTitle(R.string.happy_birthday).setMessage(
                                activity.getString(R.string.birthday_message, pet.name?.trim())
                            ).setPositiveButton(R.string.close, null)
                            .create()
                    setRoundedDialog(dialog)
                    dialog.show()
                }
            }
        } else {
            // A null or empty DOB hides the marker without attempting a parse.
            holder.birthdayIcon.visibility = View.INVISIBLE
        }
        // The marker is reset first so a recycled holder does not keep the alerts marker of the
        // pet it showed before. It becomes visible only when Globals.hasAlerts lists this pet's
        // ID.
        holder.alertsIcon.visibility = View.INVISIBLE
        if (Globals.hasAlerts != null && Globals.hasAlerts!!.isNotEmpty()) {
            if (Globals.hasAlerts!!.contains(pet.ID!!)) {
                holder.alertsIcon.visibility = View.VISIBLE
                holder.alertsIcon.setOnClickListener {
                    getAlerts(activity, roomDB, pet)
                }
            }
        }
        // The position captured at bind time is passed to the listener along with the pet.
        holder.itemView.setOnClickListener {
            onClickListener.onClick(pet, position)
        }
        holder.itemView.setOnLongClickListener {
            onClickListener.onLongClick(pet, position)
            // Returning true consumes the long press so that it is not also handled as a click.
            true
        }
        //EVENTS ICONS
        //FEED
        if (eventIcons[0].showIcon) {
            // eventIcons is read by fixed index: 0 feed, 1 events, 2 appointments, 3 health, 4
            // training, 5 weight, 6 costs and 7 album. Each block sets the bitmap and visibility,
            // then a click handler.
            Log.d("EVENTICON 0", "SHOW")
            holder.feedIcon.setImageBitmap(eventIcons[0].img)
            holder.feedIcon.visibility = View.VISIBLE
            holder.feedIcon.setOnClickListener {
                // The subscription check runs when the icon is tapped, not when it is bound, using
                // the bound position and the whole list. Each shortcut below repeats the same
                // check before opening its screen.
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    val intent = Intent(activity, FeedActivity::class.java)
                        .putExtra("petid", pet.ID!!)
                        .putExtra("petname", pet.name)
                    Log.d("PETSADAPTER", "roomDB=${roomDB}")
                    activity.startActivity(intent)
                }
            }
        } else {
            // Hidden shortcuts use GONE so they take no space in the icon strip. The birthday and
            // alerts markers use INVISIBLE and keep their slot.
            holder.feedIcon.visibility = View.GONE
        }
        //EVENTS
        if (eventIcons[1].showIcon) {
            holder.eventsIcon.setImageBitmap(eventIcons[1].img)
            holder.eventsIcon.visibility = View.VISIBLE
            holder.eventsIcon.setOnClickListener {
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    val intent = Intent(activity, EventsActivity::class.java)
                        .putExtra("petid", pet.ID!!)
                        .putExtra("petname", pet.name)
                    Log.d("PETSADAPTER", "roomDB=${roomDB}")
                    activity.startActivity(intent)
                }
            }
        } else {
            holder.eventsIcon.visibility = View.GONE
        }
        //APPTS
        if (eventIcons[2].showIcon) {
            holder.appointmentsIcon.setImageBitmap(eventIcons[2].img)
            holder.appointmentsIcon.visibility = View.VISIBLE
            holder.appointmentsIcon.setOnClickListener {
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    activity.startActivity(
                        Intent(activity, AppointmentsActivity::class.java)
                            .putExtra("petid", pet.ID!!)
                            .putExtra("petname", pet.name)
                    )
                }
            }
        } else {
            holder.appointmentsIcon.visibility = View.GONE
        }
        //Health
        if (eventIcons[3].showIcon) {
            holder.healthIcon.setImageBitmap(eventIcons[3].img)
            holder.healthIcon.visibility = View.VISIBLE
            holder.healthIcon.setOnClickListener {
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    activity.startActivity(
                        Intent(activity, HealthActivity::class.java)
                            .putExtra("petid", pet.ID!!)
                            .putExtra("petname", pet.name)
                    )
                }
            }
        } else {
            holder.healthIcon.visibility = View.GONE
        }
        //TRAINING
        if (eventIcons[4].showIcon) {
            holder.trainingIcon.setImageBitmap(eventIcons[4].img)
            holder.trainingIcon.visibility = View.VISIBLE
            holder.trainingIcon.setOnClickListener {
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    activity.startActivity(
                        Intent(activity, TrainingActivity::class.java)
                            .putExtra("petid", pet.ID!!)
                            .putExtra("petname", pet.name)
                    )
                }
            }
        } else {
            holder.trainingIcon.visibility = View.GONE
        }
        //WEIGHT
        if (eventIcons[5].showIcon) {
            holder.weightIcon.setImageBitmap(eventIcons[5].img)
            holder.weightIcon.visibility = View.VISIBLE
            holder.weightIcon.setOnClickListener {
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    activity.startActivity(
                        Intent(activity, WeightsActivity::class.java)
                            .putExtra("petid", pet.ID!!)
                            .putExtra("petname", pet.name)
                    )
                }
            }
        } else {
            holder.weightIcon.visibility = View.GONE
        }
        //COSTS
        if (eventIcons[6].showIcon) {
            holder.costIcon.setImageBitmap(eventIcons[6].img)
            holder.costIcon.visibility = View.VISIBLE
            holder.costIcon.setOnClickListener {
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    activity.startActivity(
                        Intent(activity, CostsActivity::class.java)
                            .putExtra("petid", pet.ID!!)
                            .putExtra("petname", pet.name)
                    )
                }
            }
        } else {
            holder.costIcon.visibility = View.GONE
        }
        //ALBUM
        if (eventIcons[7].showIcon) {
            // Album is the highest index read, so eventIcons must hold at least eight entries or
            // binding throws.
            holder.albumIcon.setImageBitmap(eventIcons[7].img)
            holder.albumIcon.visibility = View.VISIBLE
            holder.albumIcon.setOnClickListener {
                if (needSubscription(position, petList)) {
                    showNoSubscriptionDialog(activity, true)
                } else {
                    activity.startActivity(
                        Intent(activity, AlbumActivity::class.java)
                            .putExtra("petid", pet.ID!!)
                            .putExtra("petname", pet.name)
                    )
                }
            }
        } else {
            holder.albumIcon.visibility = View.GONE
        }
    }
}
