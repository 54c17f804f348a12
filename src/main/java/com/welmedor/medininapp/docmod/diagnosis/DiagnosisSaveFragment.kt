/*
 * Shows up to three ranked results from the ratio map, in the map's entry order, and offers a
 * button that opens Dashboard. newInstance creates the page with no arguments. All content arrives
 * later through setData, which DiagnosisListFragment calls only once this page has a view. The
 * first entry fills the main text fields plus an IconView built from its counts; the second and
 * third entries fill smaller rows when present.
 */
package com.welmedor.medininapp.docmod.diagnosis

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.google.android.material.chip.Chip
import com.welmedor.medininapp.BaseNewFragment
import com.welmedor.medininapp.R
import com.welmedor.medininapp.docmod.Dashboard
import com.welmedor.medininapp.utils.CollectionUtils
import com.welmedor.medininapp.utils.IconView
import com.welmedor.medininapp.utils.StringUtils
import java.math.BigInteger

class DiagnosisSaveFragment : BaseNewFragment() {

    companion object {
        /**
         * The arguments Bundle is left empty, because setData supplies all the content.
         */
        fun newInstance(): DiagnosisSaveFragment {
            val args = Bundle()
            val fragment = DiagnosisSaveFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.diagnosis_save_btm
    }

    /**
     * Needs at least one entry, read at index 0, and each value it reads must have at least three
     * comma-separated fields. Each key is shown as a result's label, and fields 1 and 2 of its
     * value are shown as counts.
     */
    fun setData(linkedHashMap: LinkedHashMap<String, String>) {
        val ranking1 = linkedHashMap.entries.toTypedArray()[0]
        val ranking2 = linkedHashMap.entries.toTypedArray().getOrNull(1)
        val ranking3 = linkedHashMap.entries.toTypedArray().getOrNull(2)
        System.out.println("thired key " + ranking3?.key)
        System.out.println("seconde key" + ranking2?.key)

        val datakey = ranking1.key
        System.out.println("Dataset entry over here "+datakey)
        val data = ranking1.value
         System.out.println("Dataset pointing here "+datakey)
        view!!.findViewById<TextView>(R.id.symptomDataTxt)?.text = datakey


        // Values are comma separated: index 1 is the current count, index 2 the total
        val split = data.split(",")
        if (!CollectionUtils.isEmpty(split)) {
            val TotalValue = split[2]
            val Currentvalue = split[1]
            System.out.println("Dataset Total Value "+ TotalValue)
             System.out.println("Dataset Currentvalue "+ Currentvalue)
            view!!.findViewById<TextView>(R.id.questionTxt).text =
                resources.getString(R.string.symptoms_had_this_condition, Currentvalue, TotalValue)
            // Both counts must be plain integers for BigInteger. For "a,3,10" the unfilled part is
            // 10 − 3 = 7, and "3" and "7" go to StringUtils.dataSetPassing, whose result becomes
            // the IconView text.
            val Value_Current =BigInteger(Currentvalue)
            val Value_TotalValue =BigInteger(TotalValue)
            val Unfilled= Value_TotalValue.subtract(Value_Current)
              System.out.println("Dataset unfilled "+ Unfilled)
            var newvalue= StringUtils.dataSetPassing(Currentvalue.toString(),Unfilled.toString())
            System.out.println("Dataset newvalue"+ newvalue)

            view!!.findViewById<IconView>(R.id.tex).text =  newvalue
        }


        // Rows two and three are filled only when the map has more than one or more than two
        // entries. With two entries, symptom1 is filled and symptom2 keeps its layout text.
        if (linkedHashMap.size > 1) {
            val ranking2entrykey = linkedHashMap.entries.toTypedArray()[1]
            val symptomData2 = ranking2entrykey.key
            view!!.findViewById<TextView>(R.id.symptom1)?.text =symptomData2
            val s2 = ranking2entrykey.value
            val split = s2.split(",")
            if (!CollectionUtils.isEmpty(split)) {
                val midValue2 = split[2]
                val foundValue2 = split[1]
                // x_out_of_y receives field 1 and then field 2, so a value "a,3,10" passes 3 and
                // 10.
                view!!.findViewById<TextView>(R.id.symptom1DataTxt)?.text =
                    getString(R.string.x_out_of_y, foundValue2, midValue2)
            }
        }

        if (linkedHashMap.size > 2) {
            val ranking3entrykey = linkedHashMap.entries.toTypedArray()[2]
            val symptomData3 = ranking3entrykey.key

            view!!.findViewById<TextView>(R.id.symptom2)?.text = symptomData3
            val s3 = ranking3entrykey.value
            val split = s3.split(",")
            if (!CollectionUtils.isEmpty(split)) {
                val midValue2 = split[2]
                val foundValue2 = split[1]
                view!!.findViewById<TextView>(R.id.symptom2DataTxt)?.text =
                    getString(R.string.x_out_of_y, foundValue2, midValue2)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The click listener is attached once the view exists, and a click leaves the quiz for
        // Dashboard.
        view!!.findViewById<Chip>(R.id.saveBtn)
            .setOnClickListener {
            val intent = Intent(activity, Dashboard::class.java)

            activity!!.overridePendingTransition(0, 0)
            // CLEAR_TASK together with NEW_TASK clears the current task, so Dashboard starts as
            // its only activity. The extra "data" = 2 travels with the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra("data", 2)
            startActivity(intent)
        }
    }
}
