/*
 * Runs a bottom-sheet quiz that steps through one question page per map entry and then a final
 * save page. newInstance stores the map and SymptomData in the arguments, and onActivityCreated
 * turns them into the pages held in fragmentArrayList. Swiping is turned off, so only onFabClick
 * and the request's success handler change pages. When the next page would be the save page,
 * makeGetReportApi sends every page's selections to finalRatio. On success it passes the returned
 * map to the save page and moves the pager onto it.
 */
package com.welmedor.medininapp.docmod.diagnosis

import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.welmedor.medininapp.R
import com.welmedor.medininapp.BaseBottomSheetDialogFragment
import com.welmedor.medininapp.common.Fragment2Adapter
import com.welmedor.medininapp.docmod.docSetting.model.DiagnosisRatioReq
import com.welmedor.medininapp.docmod.docSetting.model.Symptom
import com.welmedor.medininapp.docmod.docSetting.model.SymptomData
import com.welmedor.medininapp.networking.BaseResponse
import com.welmedor.medininapp.networking.GlobalSingleCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class DiagnosisListFragment : BaseBottomSheetDialogFragment() {

    /**
     * Pages in pager order: one DiagnosisSearchDetailFragment per map entry, then the
     * DiagnosisSaveFragment as the final element. onFabClick and makeGetReportApi index into this
     * list, so it must match the adapter's order.
     */
    private lateinit var fragmentArrayList: ArrayList<Fragment>
    private lateinit var symptomData: SymptomData
    /**
     * Runs the delayed setData in the success handler; onDestroyView clears it.
     */
    private val handler = Handler()

    override fun getLayoutId(): Int {
        return R.layout.diagnosis_list_btm
    }

    companion object {
        /**
         * Each map entry becomes one question page, and the map's insertion order decides the page
         * order.
         */
        fun newInstance(
            symptomData: SymptomData,
            map: LinkedHashMap<String, ArrayList<String>>
        ): DiagnosisListFragment {
            val args = Bundle()
            val fragment = DiagnosisListFragment()
            args.putSerializable("data", map)
            args.putParcelable("aditional_data", symptomData)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The page list is rebuilt from the arguments on each onActivityCreated call.
        fragmentArrayList = ArrayList()

        val data: LinkedHashMap<String, ArrayList<String>> =
            arguments?.getSerializable("data") as LinkedHashMap<String, ArrayList<String>>

        symptomData = arguments?.getParcelable<SymptomData>("aditional_data")!!

        // Entries A and B, for example, give pages A, B and save, at indices 0 to 2.
        for (entry in data) {
            val key = entry.key
            val list = entry.value
            val symptom = Symptom(symptomData, key, list)
            // The sheet itself is handed to each question page along with its Symptom.
            val cf = DiagnosisSearchDetailFragment.newInstance(symptom, this)
            fragmentArrayList.add(cf)
        }

        // The save page must stay last, because the success handler casts the final element to
        // DiagnosisSaveFragment.
        val lastFragment = DiagnosisSaveFragment.newInstance()
        fragmentArrayList.add(lastFragment)

        val pagerAdapter = Fragment2Adapter(activity, fragmentArrayList)
        view!!.findViewById<ViewPager2>(R.id.viewPager).orientation =
            ViewPager2.ORIENTATION_HORIZONTAL

        view!!.findViewById<ViewPager2>(R.id.viewPager).adapter =
            pagerAdapter

        // With swiping off, the save page can only be reached through onFabClick's request path.
        view!!.findViewById<ViewPager2>(R.id.viewPager).isUserInputEnabled = false

        // The tab lambda sets nothing, so the tabs carry no text and only mirror the pager's page
        // count and position.
        TabLayoutMediator(
            view!!.findViewById(R.id.tabLyt),
            view!!.findViewById(R.id.viewPager)
        ) { tab, position ->

        }.attach()
    }

    override fun onDestroyView() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed setData.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Reads the current index i and looks at page i + 1. If that page is the save page, the report
     * request is sent and the pager stays put; otherwise the pager moves to i + 1. With two
     * question pages, a click on page 1 finds the save page at index 2 and calls the API.
     */
    fun onFabClick() {
        val i =
            view!!.findViewById<ViewPager2>(R.id.viewPager).currentItem
        Timber.d(fragmentArrayList.toString())
        Timber.d("CURRENT: $i")
        val n = i + 1

        val nextFragment = fragmentArrayList[n]
        when (nextFragment) {
            is DiagnosisSaveFragment -> {
                makeGetReportApi()
            }
            else -> {
                Timber.d("NEXT: $n")
                view!!.findViewById<ViewPager2>(R.id.viewPager).currentItem = n
            }
        }
    }

    private fun makeGetReportApi() {
        // Collects one "question answer" string for every selected answer on every question page,
        // in page order; the save page is skipped.
        val list: ArrayList<String> = ArrayList()
        for (frag in fragmentArrayList) {
            when (frag) {
                is DiagnosisSearchDetailFragment -> {
                    val ques = frag.getSymtom().ques
                    val selectedList = frag.getSelectedList()
                    for (sel in selectedList) {
                        // For example, a question "Fever" with selections "high" and "night" adds
                        // "Fever high" and then "Fever night".
                        val st = "$ques $sel"
                        list.add(st)
                    }
                }
            }
        }

        // Those strings are joined with commas, giving "Fever high,Fever night" for the example
        // above, and sent with the symptom's id.
        val reqData = list.joinToString(separator = ",")
        val ratioReq = DiagnosisRatioReq(symptomData.id, reqData)
        compositeDisposable.add(
            apiService.finalRatio(ratioReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(
                    object :
                        GlobalSingleCallback<BaseResponse<LinkedHashMap<String, String>>>(
                            true,
                            this
                        ) {
                        override fun onApiSuccess(baseResponse: BaseResponse<LinkedHashMap<String, String>>?) {
                            if (baseResponse != null) {
                                // Only status code 1 advances the sheet; a null response or any
                                // other code leaves the current page unchanged.
                                if (baseResponse.statuscode == 1) {
                                    val last =
                                        fragmentArrayList[fragmentArrayList.size - 1] as DiagnosisSaveFragment

                                    val ratios = baseResponse.data as LinkedHashMap<String, String>
                                    // setData reads the save page's view, so the call waits 500 ms
                                    // while the pager moves to that page below. It is dropped when
                                    // this sheet's view goes first, or the page has no view yet.
                                    handler.postDelayed(Runnable {
                                        if (last.view != null) last.setData(
                                            ratios
                                        )
                                    }, 500)


                                    // onFabClick only sends the request when the next page is the
                                    // save page, so i + 1 here is that last page.
                                    val i =
                                        view!!.findViewById<ViewPager2>(R.id.viewPager).currentItem
                                    view!!.findViewById<ViewPager2>(R.id.viewPager).currentItem =
                                        i + 1
                                }
                            }
                        }

                        override fun onFailure(e: Throwable) {

                        }

                    }

                )
        )
    }
}
