/*
 * Bottom sheet that lets the user pick a symptom and then opens the diagnosis list for it. On
 * activity creation it requests the symptom list, and setData puts the result both into an
 * autocomplete field and into a row of chips. Choosing a symptom either way calls
 * makeSUggestionList, which requests suggestions by the symptom's id. On success it shows a
 * DiagnosisListFragment with the symptom and the returned map, then dismisses this sheet. Both
 * requests run on the io scheduler and deliver on the main thread, because their results touch
 * views, and each subscription is added to compositeDisposable.
 */
package com.welmedor.medininapp.docmod.diagnosis

import android.os.Bundle
import android.widget.ArrayAdapter
import com.google.android.material.chip.Chip
import com.welmedor.medininapp.R
import com.welmedor.medininapp.BaseBottomSheetDialogFragment
import com.welmedor.medininapp.docmod.docSetting.model.SuggestinReq
import com.welmedor.medininapp.docmod.docSetting.model.SymptomData
import com.welmedor.medininapp.docmod.docSetting.model.SymptomList
import com.welmedor.medininapp.docmod.patientHistory.Responce.PatientPrescItem
import com.welmedor.medininapp.networking.BaseResponse
import com.welmedor.medininapp.networking.GlobalSingleCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.diagnosis_search_btm.*

class DiagnosisSearchFragment : BaseBottomSheetDialogFragment() {

   override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        makeSymptopmsListApi()
    }

    private fun makeSymptopmsListApi() {

        compositeDisposable.add(
            apiService.loadSymptoms().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : GlobalSingleCallback<BaseResponse<SymptomList>>(
                    true,
                    this@DiagnosisSearchFragment
                ) {
                    override fun onApiSuccess(t: BaseResponse<SymptomList>?) {
                        // The cast throws if the response or its data is null.
                        val symptoms = t?.data as SymptomList
                        setData(symptoms.symptom_list)
                    }

                    // Failures get no handling here; the sheet keeps its empty field and chip row.
                    override fun onFailure(e: Throwable?) {

                    }
                }))
    }

    private fun setData(symptom_list: ArrayList<SymptomData>?) {

        // With threshold 1 the dropdown opens after the first typed character.
        searchTxt.threshold = 1
        val adapter =
            ArrayAdapter(activity!!.applicationContext, android.R.layout.simple_list_item_1, symptom_list)
        searchTxt.setAdapter(adapter)

        searchTxt.setOnItemClickListener { parent, _, position, _ ->
            val selectedItem = parent.getItemAtPosition(position) as SymptomData
            makeSUggestionList(selectedItem)
        }
        symptom_list?.forEach { symptomData ->
            val chip = layoutInflater.inflate(
                R.layout.chip_item,
                null
            ) as Chip
            chip.isCloseIconVisible = false
            chip.isCheckable = true
            chip.setCheckedIcon(null)
            chip.text = symptomData.symptom_name
            chipGroup.addView(chip)
            // Tapping a chip starts the same suggestion request as picking from the dropdown.
            chip.setOnClickListener {
                makeSUggestionList(symptomData)
            }
        }


    }

    fun makeSUggestionList(it: SymptomData) {
        // Only the symptom id is sent with the request.
        val suggestionReq = SuggestinReq(it.id)
        compositeDisposable.add(
            apiService.loadSuggestions(suggestionReq).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object :
                    GlobalSingleCallback<BaseResponse<LinkedHashMap<String, ArrayList<String>>>>(
                        true,
                        this@DiagnosisSearchFragment
                    ) {
                    override fun onApiSuccess(t: BaseResponse<LinkedHashMap<String, ArrayList<String>>>?) {
                        // LinkedHashMap keeps the keys in the order the response gave them, which
                        // the list sheet receives unchanged.
                        val selectedItemSuggestions = t?.data as LinkedHashMap<String, ArrayList<String>>
                        DiagnosisListFragment.newInstance(it, selectedItemSuggestions).show(fragmentManager!!, TAG)
                        // The next sheet is added through this sheet's fragmentManager first, and
                        // only then is this sheet dismissed.
                        dismiss()
                    }

                    override fun onFailure(e: Throwable?) {

                    }
                })
        )
    }


    companion object {
        /**
         * Stores the prescription item under "data"; unlike the detail page, no target fragment is
         * set.
         */
        fun newInstance(patientPrescItem: PatientPrescItem): DiagnosisSearchFragment {
            val bundle = Bundle()
            val fragment = DiagnosisSearchFragment()
            bundle.putParcelable("data", patientPrescItem)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
       return R.layout.diagnosis_search_btm
    }
}
