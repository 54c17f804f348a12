/*
 * Shows the sub-plans of one insurance as a list grouped under first-letter headers, and adds the
 * plans the user ticks. onViewCreated reads the insurance id from the "data" argument and fetches
 * the plans, and addHeaders builds the sectioned list into a new InsSubPlanListAdapter. Select-all
 * and the done button both work through that adapter, so they do nothing until the fetch has set
 * one. Done sends one add request per selected plan and, once all of them succeed, navigates the
 * parent NavHostFragment to addInsParentFragment.
 */
package com.welmedor.medininapp.docmod.fragment.insurance

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.core.util.Pair
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.malinskiy.superrecyclerview.SuperRecyclerView
import com.welmedor.medininapp.BaseNewFragment
import com.welmedor.medininapp.R
import com.welmedor.medininapp.docmod.adapter.InsSubPlanListAdapter
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceDetailsReq
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceSubPlanDetails
import com.welmedor.medininapp.networking.BaseResponse
import com.welmedor.medininapp.networking.GlobalSingleCallback
import com.welmedor.medininapp.utils.CollectionUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class AddInsSubPlanFragment : BaseNewFragment(), View.OnClickListener {

    private var insId: String? = null
    private var finalHost: NavHostFragment? = null

    companion object {
        /**
         * Stores insuranceId under "data", the key onViewCreated reads back into insId.
         */
        fun newInstance(insuranceId: String): AddInsSubPlanFragment {
            val args = Bundle()
            args.putString("data", insuranceId)
            val fragment = AddInsSubPlanFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_add_ins_sub_plan

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // insId must end up non-null, because makeSubPlansList and addSelectedList both
        // dereference it with !!.
        insId = arguments?.getString("data", "")
        requireView().findViewById<TextView>(R.id.doneBtn).setOnClickListener(this)
        requireView().findViewById<CheckBox>(R.id.selectAllRb).setOnClickListener { }
        requireView().findViewById<CheckBox>(R.id.selectAllRb).setOnCheckedChangeListener { buttonView, isChecked ->
            // No adapter until the plan list has answered
            val adapter = requireView().findViewById<SuperRecyclerView>(R.id.insuranceSubPlanList)?.adapter as InsSubPlanListAdapter?
            adapter?.selectAll(isChecked)
        }

        makeSubPlansList(insId)
    }

    private fun makeSubPlansList(insID: String?) {
        requireView().findViewById<SuperRecyclerView>(R.id.insuranceSubPlanList).layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        val insuranceDetailsModel = InsuranceDetailsReq(prefManager.apikey, insID!!)
        compositeDisposable.add(apiService.getAllInsurancePlan(insuranceDetailsModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : GlobalSingleCallback<BaseResponse<ArrayList<InsuranceSubPlanDetails>>>(false, this) {
                    override fun onApiSuccess(baseResponse: BaseResponse<ArrayList<InsuranceSubPlanDetails>>?) {
                        // A non-empty list goes through addHeaders. An empty list still gets an
                        // empty adapter, so onClick and select-all find an adapter to work on.
                        val subPlanDetails = baseResponse?.data as ArrayList<InsuranceSubPlanDetails>
                        if (!CollectionUtils.isEmpty(subPlanDetails)) {
                            addHeaders(subPlanDetails)
                        } else {
                            val insurancePlanDetailsAdapter = InsSubPlanListAdapter(activity, ArrayList(), null)
                            requireView().findViewById<SuperRecyclerView>(R.id.insuranceSubPlanList).adapter = insurancePlanDetailsAdapter
                        }
                    }

                    override fun onFailure(e: Throwable?) {
                        // A failed fetch also gets an empty adapter, which leaves the done button
                        // with nothing selected to send.
                        val insurancePlanDetailsAdapter = InsSubPlanListAdapter(activity, ArrayList(), null)
                        requireView().findViewById<SuperRecyclerView>(R.id.insuranceSubPlanList).adapter = insurancePlanDetailsAdapter
                    }
                }))

    }

    // Groups the sorted plans by first letter, each group preceded by a header item
    private fun addHeaders(data: ArrayList<InsuranceSubPlanDetails>) {
        // Plain String.compareTo is case-sensitive, so every uppercase initial sorts before any
        // lowercase one, and "A" and "a" form separate groups.
        data.sortWith(Comparator { o1, o2 -> o1.insurance_plans!!.compareTo(o2.insurance_plans!!) })

        // A LinkedHashMap keeps the groups in the order their letters first appear, which after
        // the sort is alphabetical order.
        val splittedMap: MutableMap<String, ArrayList<InsuranceSubPlanDetails>?> = LinkedHashMap()
        for (subPlanDetails in data) {
            // The group key is the first character of the plan name, and the loop either reuses
            // that letter's list or starts a new one.
            val key = subPlanDetails.insurance_plans!!.substring(0, 1)
            var splittedList: ArrayList<InsuranceSubPlanDetails>? = splittedMap[key]
            if (CollectionUtils.isEmpty(splittedList)) {
                splittedList = ArrayList()
            }
            splittedList!!.add(subPlanDetails)
            splittedMap[key] = splittedList
        }

        val finalArrayList: ArrayList<InsuranceSubPlanDetails?> = ArrayList()
        // Each group is emitted as a header item, whose insurance_plans holds the letter and whose
        // isHeader is true, followed by its plans; for example, sorted Alpha, Axis, Beta becomes
        // [A header, Alpha, Axis, B header, Beta].
        for ((key, value) in splittedMap) {
            val subPlanDetails = InsuranceSubPlanDetails()
            subPlanDetails.insurance_plans = key
            subPlanDetails.isHeader = true
            finalArrayList.add(subPlanDetails)
            finalArrayList.addAll(value!!)
        }

        val insurancePlanDetailsAdapter = InsSubPlanListAdapter(activity, finalArrayList, null)
        requireView().findViewById<SuperRecyclerView>(R.id.insuranceSubPlanList).adapter = insurancePlanDetailsAdapter
    }

    override fun onClick(v: View?) {
        // Before the plan list has answered there is no adapter and nothing to send.
        val insSubPlanListAdapter = requireView().findViewById<SuperRecyclerView>(R.id.insuranceSubPlanList).adapter as InsSubPlanListAdapter? ?: return

        // The adapter returns the selected and unselected plans as a Pair. Only the selected half
        // is acted on, and nothing is sent when it is empty.
        val pair = insSubPlanListAdapter.getSelectedUnselectedList()
        val selectedList: ArrayList<InsuranceSubPlanDetails> = pair.first as ArrayList<InsuranceSubPlanDetails>
        val unselectedList: ArrayList<InsuranceSubPlanDetails> = pair.second as ArrayList<InsuranceSubPlanDetails>

        if (!CollectionUtils.isEmpty(selectedList)) {
            addSelectedList(selectedList)
        }

        CollectionUtils.isEmpty(unselectedList)
    }

    private fun addSelectedList(selectedList: ArrayList<InsuranceSubPlanDetails>) {
        // Each selected plan becomes its own addDocInsurance request, built from the api key,
        // insId and the plan's insurance_plans_id.
        compositeDisposable.add(Observable.fromIterable(selectedList)
                .flatMap { item ->
                    val insuranceDetailsModel = InsuranceDetailsReq(prefManager.apikey, insId!!, item.insurance_plans_id)
                    // Zipping each item with its response keeps every reply tied to its plan,
                    // because flatMap can emit results in completion order rather than list order.
                    Observable.zip(Observable.just(item),
                            apiService.addDocInsurance(insuranceDetailsModel).toObservable(),
                            BiFunction { first: InsuranceSubPlanDetails, second: BaseResponse<JsonObject> -> Pair(first, second) })
                }
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : GlobalSingleCallback<List<Pair<InsuranceSubPlanDetails, BaseResponse<JsonObject>>>>(true, this) {
                    // toList gathers every pair into a single result, so this runs once, after all
                    // requests have succeeded. The cast assumes the parent fragment is a
                    // NavHostFragment.
                    override fun onDataSuccess(pairs: List<Pair<InsuranceSubPlanDetails, BaseResponse<JsonObject>>>) {
                        (parentFragment as NavHostFragment).navController.navigate(R.id.addInsParentFragment)
                    }

                    fun onApiSuccess(baseResponse: BaseResponse<*>) {

                    }
                    // Any failing request ends the whole combined stream here, so one error shows
                    // the toast even if other plans were already added.
                    override fun onFailure(e: Throwable) {
                        Toast.makeText(activity, "Some thing went wrong.", Toast.LENGTH_SHORT).show()
                    }
                }))
    }
}
