/*
 * Runs the insurance flow inside a bottom sheet by nesting a NavHostFragment for nav_ins_graph in
 * fragment_holder. changeFragment shows the back icon and puts a chosen insurance's name in the
 * title. The fullclick row undoes both by restarting the flow with a fresh host.
 */
package com.welmedor.medininapp.docmod.fragment.insurance

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.welmedor.medininapp.BaseBottomSheetDialogFragment
import com.welmedor.medininapp.R
import com.welmedor.medininapp.docmod.docSetting.model.GeneralInsurance

class AddInsuranceFragment : BaseBottomSheetDialogFragment() {

    private lateinit var finalHost: NavHostFragment

    companion object {
        fun newInstance(): AddInsuranceFragment {
            val args = Bundle()
            val fragment = AddInsuranceFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_add_insurance

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(R.id.back).visibility = View.GONE
        finalHost = NavHostFragment.create(R.navigation.nav_ins_graph)
        // Making the host the primary navigation fragment of childFragmentManager routes back
        // navigation to its nav controller.
        childFragmentManager.beginTransaction().replace(R.id.fragment_holder, finalHost).setPrimaryNavigationFragment(finalHost).commit()

        requireView().findViewById<LinearLayout>(R.id.fullclick).setOnClickListener {
            // Popping the old controller and committing a new host restarts the graph at its start
            // destination, while the title and the back icon return to their initial state.
            finalHost.navController.popBackStack()
            finalHost = NavHostFragment.create(R.navigation.nav_ins_graph)
            requireView().findViewById<TextView>(R.id.addPatientTabLink).text = getString(R.string.add_insurances)
            childFragmentManager.beginTransaction().replace(R.id.fragment_holder, finalHost).setPrimaryNavigationFragment(finalHost).commit()
            requireView().findViewById<ImageView>(R.id.back).visibility = View.GONE
        }
    }

    fun changeFragment(generalInsurance: GeneralInsurance) {
        requireView().findViewById<ImageView>(R.id.back).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.addPatientTabLink).text = generalInsurance.name
    }
}
