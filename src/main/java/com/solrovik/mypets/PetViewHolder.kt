/*
 * Keeps references to one list row's views, taken from its generated binding, so an adapter can
 * fill them without looking views up again.
 */
package com.solrovik.mypets

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.solrovik.mypets.databinding.MainRecyclerRowBinding
import de.hdodenhof.circleimageview.CircleImageView

/**
 * The view goes to the superclass, and the binder supplies the children.
 */
class PetViewHolder(view: View, binder: MainRecyclerRowBinding)
    : RecyclerView.ViewHolder(view) {

    /**
     * The first five fields are var and can be reassigned; the rest are val.
     */
    var petName: TextView = binder.txtPetName
    var species: TextView = binder.txtSpecies
    var image: CircleImageView = binder.imgAvatar
    var genderIcon: ImageView = binder.imgSex
    var feedIcon: ImageView = binder.imgFeed
    val eventsIcon: ImageView = binder.imgEvents
    val appointmentsIcon: ImageView = binder.imgAppointments
    val healthIcon: ImageView = binder.imgHealth
    val trainingIcon: ImageView = binder.imgTraining
    val weightIcon: ImageView = binder.imgWeight
    val costIcon: ImageView = binder.imgCosts
    val albumIcon: ImageView = binder.imgAlbum
    val birthdayIcon: ImageView = binder.imgBirthday
    val alertsIcon: ImageView = binder.imgAlerts

    val iconLayout: LinearLayout = binder.iconLayout
    val card: CardView = binder.crdPet
    /**
     * Same object as the superclass's itemView.
     */
    val thisRow: View = view
    val arrows: TextView = binder.lblArrows
}
