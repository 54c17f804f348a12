/*
 * Loads the general insurance list from the API, shows it in a RecyclerView and filters it as the
 * user types in the search box. The request runs on the IO scheduler and is delivered on the main
 * thread, where the callback creates the adapter that the text watcher then relies on. An empty
 * result or a failure installs an empty adapter with a null click listener. A row click hides the
 * keyboard and posts a delayed navigation on the shared handler, which onDestroyView clears.
 */
package com.welmedor.medininapp.docmod.fragment.insurance

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.welmedor.medininapp.BaseNewFragment
import com.welmedor.medininapp.R
import com.welmedor.medininapp.docmod.adapter.InsuranceListAdapter
import com.welmedor.medininapp.docmod.docSetting.model.GeneralInsurance
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceResp
import com.welmedor.medininapp.networking.BaseResponse
import com.welmedor.medininapp.networking.GlobalSingleCallback
import com.welmedor.medininapp.utils.CollectionUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_add_ins_parent.*

class AddInsParentFragment : BaseNewFragment(), InsuranceListAdapter.OnInsuranceClick {


    companion object {

        /**
         * The argument bundle is left empty, and this class reads no arguments.
         */
        fun newInstance() =
            AddInsParentFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }

    override fun getLayoutId(): Int = R.layout.fragment_add_ins_parent

    // Stays null until the list request succeeds or fails, so searches typed before then do
    // nothing.
    private var listAdapter: InsuranceListAdapter?=null
    // The no-argument Handler binds to the Looper of the thread that constructs the fragment,
    // which is where the delayed navigation runs.
    private val handler = Handler()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        insuranceList.layoutManager=LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

        // Runs each time the view is created, so a recreated view fetches the list again and
        // replaces the adapter.
        makeInsuranceListApi()

        searchBox.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // The adapter exists only once the insurance list request has finished
                listAdapter?.let {
                    val key = s.toString()
                    if(key.isEmpty()){
                        closeSearchImg.visibility = View.GONE
                    }else{
                        closeSearchImg.visibility = View.VISIBLE
                    }
                    // Filter.filter works off the UI thread and publishes its results back on it,
                    // so several quick keystrokes can overlap.
                    it.filter.filter(key)
                 }
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

            }
        })

        closeSearchImg.setOnClickListener {
            // Setting empty text fires afterTextChanged, which hides this icon and passes an empty
            // key to the filter.
            searchBox.setText("")
        }
    }
    override fun onDestroyView() {
        // Drops the pending navigation so it cannot run after the view and its parent links are
        // gone.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    // Hides the soft keyboard only when the input method reports it is accepting text; with no
    // focused view the token passed is null.
    fun Activity.dismissKeyboard(){
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isAcceptingText) { // verify if the soft keyboard is open
            var currentFocusedView = this.currentFocus
            imm.hideSoftInputFromWindow(currentFocusedView?.windowToken, 0)
        }
    }


    private fun makeInsuranceListApi() {
        compositeDisposable.add(apiService.getAllGeneralInsurace()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(object :
                GlobalSingleCallback<BaseResponse<InsuranceResp>>(
                    false,
                    this
                ) {

                override fun onApiSuccess(baseResponse: BaseResponse<InsuranceResp>) {
                    // The cast throws if the response data is null, and that error reaches the
                    // callback rather than this branch.
                    val data = baseResponse.data as InsuranceResp
                    val list = data.insurance_list
                    // A non-empty list gets a clickable adapter bound to this fragment; otherwise
                    // the list shows empty with no click listener.
                    if (!CollectionUtils.isEmpty(list)) {
                        listAdapter = InsuranceListAdapter(
                            activity,
                            list,
                            this@AddInsParentFragment
                        )
                        insuranceList.setAdapter(listAdapter)
                    } else {
                        listAdapter = InsuranceListAdapter(
                            activity, ArrayList<GeneralInsurance>(), null
                        )
                        insuranceList.adapter = listAdapter
                    }
                }

                override fun onFailure(e: Throwable) {
                    // On failure the list shows empty, so the search box still has an adapter to
                    // filter.
                    listAdapter =
                        InsuranceListAdapter(
                            activity, ArrayList<GeneralInsurance>(), null
                        )
                    insuranceList.adapter = listAdapter
                }

            })
        )
    }

    override fun onInsuranceCliked(generalInsurance: GeneralInsurance?, position: Int) {
        (view?.context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(getView()?.getWindowToken(), 0);
        // Navigation runs 500 ms after the keyboard hide request. onDestroyView drops it, so this
        // fragment still has its NavHostFragment parent when it runs.
        handler.postDelayed({
            // Throws if this fragment is not hosted directly in a NavHostFragment.
            var fragment = parentFragment as NavHostFragment
            var bundle = Bundle()
            // Throws if the clicked item is null; the destination receives the insurance id under
            // the "data" key.
            bundle.putString("data", generalInsurance!!.id)
            // After navigating, the enclosing AddInsuranceFragment, two levels up, is told which
            // insurance was chosen.
            fragment.navController.navigate(R.id.addInsSubPlanFragment, bundle)
            (fragment.parentFragment as AddInsuranceFragment).changeFragment(generalInsurance)
        }, 500)
    }
}
