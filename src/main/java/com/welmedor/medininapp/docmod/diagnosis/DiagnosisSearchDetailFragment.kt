/*
 * Shows one symptom's question with its possible answers as checkable chips and lets the user
 * confirm a choice. The Symptom arrives as the "data" argument set by newInstance, which also
 * records a DiagnosisListFragment as target fragment. setData runs from onActivityCreated, fills
 * the texts and chips and wires the fab. A fab click with at least one checked chip calls the
 * target's onFabClick, which can read the answers back through getSelectedList and getSymtom.
 */
package com.welmedor.medininapp.docmod.diagnosis

import android.os.Bundle
import android.widget.Toast
import com.google.android.material.chip.Chip
import com.welmedor.medininapp.BaseNewFragment
import com.welmedor.medininapp.R
import com.welmedor.medininapp.docmod.docSetting.model.Symptom
import com.welmedor.medininapp.utils.CollectionUtils
import kotlinx.android.synthetic.main.diagnosis_search_detail_btm.*

class DiagnosisSearchDetailFragment : BaseNewFragment() {
    private lateinit var symptom: Symptom
    private lateinit var selectedList: ArrayList<String>
   override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setData()
    }

    private fun setData() {
        selectedList = ArrayList()
        // The cast throws when the arguments hold no "data" parcelable, so the fragment must be
        // built through newInstance.
        symptom = this.arguments?.getParcelable<Symptom>("data") as Symptom
        val list=symptom.answers
       questionTxt.text=symptom.ques
        symptomTxt.text=symptom.symptom.symptom_name
        // With null or empty answers no chips are added and the fab gets no listener from this
        // loop.
        list?.forEach {
            val chip = layoutInflater.inflate(
                R.layout.chip_item,
                null
            ) as Chip
            chip.isCloseIconVisible = false
            chip.isCheckable = true
            chip.setCheckedIcon(null)
            chip.text = it
            chipGroup.addView(chip)
            chip.setOnCloseIconClickListener {
                chip.isChecked = !chip.isChecked
            }

            // Set once per answer; each assignment replaces the previous one with the same
            // behavior.
            fabRight.setOnClickListener {
                // Reads the chips' current checked state, so with three answers and none checked
                // the toast shows and the target is not called.
                if (CollectionUtils.isEmpty(getSelectedList()))
                {
                    Toast.makeText(activity, "Please select an option ", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                (targetFragment as DiagnosisListFragment).onFabClick()
            }
        }
    }

    // Returns the symptom read in setData; before onActivityCreated the lateinit field is unset
    // and access throws.
    fun getSymtom():Symptom
    {
        return symptom
    }


    // Collects the texts of the checked chips.
    fun getSelectedList():ArrayList<String>
    {
        // Rebuilt on each call while the chips are shown, so later check changes are picked up. A
        // page whose view is gone keeps what was collected last.
        if (view != null)
        {
            selectedList.clear()
            for (i in 0 until chipGroup.childCount)
            {
                val chip=chipGroup.getChildAt(i)as Chip
                if (chip.isChecked)
                {
                 selectedList.add(chip.text.toString())
                }
            }

        }
        return selectedList
    }

    companion object {
        fun newInstance(symptom: Symptom, targetFragment: DiagnosisListFragment): DiagnosisSearchDetailFragment {
            val bundle = Bundle()
            val fragment = DiagnosisSearchDetailFragment()
            bundle.putParcelable("data", symptom)
            fragment.arguments = bundle
            fragment.setTargetFragment(targetFragment, 0)
            return fragment
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.diagnosis_search_detail_btm
    }
}
