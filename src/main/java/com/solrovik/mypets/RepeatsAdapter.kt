/*
 * Shows a list of HealthRepeat entries in a RecyclerView, one row each with a date and a
 * completion checkbox. Ticking or unticking the box sets or clears the completion time. The change
 * goes through the CloudData singleton when getInstance returns one, and otherwise through
 * RepeatsDao on an io thread. The adapter then mirrors the change into the in-memory list and
 * refreshes the box's label. onViewRecycled removes the box's listener so a reused row does not
 * fire the previous repeat's handler.
 */
package com.solrovik.mypets

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.solrovik.mypets.databinding.RepeatRecyclerRowBinding

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

class RepeatsAdapter(private val repeatsList: List<HealthRepeat>, val context: Context) : RecyclerView.Adapter<RepeatsViewHolder>() {

    /**
     * Looked up once per adapter; when it is null, completion changes go to the local database
     * instead.
     */
    val cloudData = CloudData.getInstance()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RepeatsViewHolder {
        val binding = RepeatRecyclerRowBinding.inflate(LayoutInflater.from(context), parent, false)
        val root = binding.root
        val layout: View = root
        return RepeatsViewHolder(layout, binding)


    }

    override fun getItemCount(): Int {
        return repeatsList.size

    }

    override fun onBindViewHolder(holder: RepeatsViewHolder, position: Int) {

        val repeatToShow: HealthRepeat = repeatsList[position]

        // Set Text
        holder.dateTime.text = DateUtils.getDateTimeString(repeatToShow.repeatDateTime)

        // Set checkbox
        holder.completed.isChecked = repeatToShow.completedDateTime != null
        setCompletedCheckBoxText(holder.completed, repeatToShow.repeatDateTime, context)


        holder.completed.setOnCheckedChangeListener { _, isChecked ->
            Log.d("ADAPTER","CheckedChangeListener")
            Log.d("ADAPTER","cloudData ${cloudData}")


            // The completion time is DateTime.now() in epoch milliseconds; unticking passes null,
            // which clears it.
            if (cloudData != null) {
                // Set completed in cloudData
                cloudData.setRepeatCompletion(if (isChecked) DateTime.now().millis else null, repeatToShow.petID, repeatToShow.masterRef, repeatToShow.repeatDateTime)

                // Set completed in local repeatsList too (so that searches using this repeatsList will be up to date")
                repeatsList[position].completedDateTime = if (isChecked) DateTime.now().millis else null
                // Set associated label so that repeat update mark is displayed immediately
                setCompletedCheckBoxText(
                    holder.completed,
                    repeatToShow.repeatDateTime,
                    context
                )

            } else {
                // The database write runs on Schedulers.io() and the label refresh runs on the
                // main thread. An error is only logged, and the empty error handler in subscribe
                // keeps it from reaching RxJava's global error handler.
                Completable.fromAction {
                    val db = AppDatabase.getAppDataBase(context, true)
                    if (isChecked) {
                        db.repeatsDao().setRepeatCompleted(DateTime.now().millis, repeatToShow.petID, repeatToShow.masterRef, repeatToShow.repeatDateTime)
                        // Set completed in local repeatsList too
                        repeatsList[position].completedDateTime = DateTime.now().millis
                    } else {
                        db.repeatsDao().setRepeatIncomplete(repeatToShow.petID, repeatToShow.masterRef, repeatToShow.repeatDateTime)
                        // Set not completed in local repeatsList too
                        repeatsList[position].completedDateTime = null
                    }
                }
                    .doOnError { error ->
                        Log.d("ADAPTERREPEATCOMPLETED", error.localizedMessage ?: "Unknown Error")
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // Runs only after the write succeeds, so on failure the label keeps its
                        // old text.
                        setCompletedCheckBoxText(holder.completed, repeatToShow.repeatDateTime, context)
                    }, { })
            }

        }
    }

    override fun onViewRecycled(holder: RepeatsViewHolder) {
        // Clear listener to prevent it being triggered when layout bound to new row
        super.onViewRecycled(holder)
        holder.completed.setOnCheckedChangeListener(null)
    }



}
