/*
 * Keeps direct references to every view of one pet row, all taken from the row's generated
 * MainRecyclerRowBinding. PetsAdapter2 creates one per row in onCreateViewHolder and fills these
 * fields again on each onBindViewHolder, so a recycled row needs no further view lookups.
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

class PetViewHolder2(view: View, binder: MainRecyclerRowBinding): RecyclerView.ViewHolder(
    view
) {
    var petName: TextView
    var species: TextView
    var image: CircleImageView
    var genderIcon: ImageView
    val eventsIcon = binder.imgEvents
    val appointmentsIcon = binder.imgAppointments
    val healthIcon = binder.imgHealth
    val trainingIcon = binder.imgTraining
    val weightIcon = binder.imgWeight
    val costIcon = binder.imgCosts
    val albumIcon = binder.imgAlbum
    val birthdayIcon = binder.imgBirthday
    val alertsIcon = binder.imgAlerts
    val iconLayout = binder.iconLayout
    val card = binder.crdPet
    /**
     * The row's root view as passed in, which onCreateViewHolder supplies as binding.root; the
     * adapter hangs its layout listener here and uses it as the key for tracking that listener.
     */
    val thisRow = view
    val arrows = binder.lblArrows
    /**
     * The first four fields are vars assigned here, while the rest are vals read straight from the
     * binder when they are declared.
     */
    init {
        petName = binder.txtPetName
        species = binder.txtSpecies
        image = binder.imgAvatar
        genderIcon = binder.imgSex
    }
}
