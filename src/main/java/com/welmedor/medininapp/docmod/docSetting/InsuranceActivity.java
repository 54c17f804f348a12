/*
 * Loads insurance entries from the server using the stored API key, shows them in a vertical list,
 * and filters them as the user types in the search box. The fetch runs on the IO scheduler and
 * answers on the main thread, where it builds a new InsuranceListAdapter into listAdapter. The
 * search subscription reads that same field and does nothing until it is set. Tapping an entry
 * opens InsurancePlan with its id and name, and the floating button opens AddInsuranceFragment as
 * a sheet.
 */
package com.welmedor.medininapp.docmod.docSetting;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.welmedor.medininapp.NewBaseActivity;
import com.welmedor.medininapp.R;
import com.welmedor.medininapp.common.OnSingleClickListener;
import com.welmedor.medininapp.common.ScrollAwareFABBehavior;
import com.welmedor.medininapp.docmod.adapter.InsuranceListAdapter;
import com.welmedor.medininapp.docmod.docSetting.model.GeneralInsurance;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceReqNew;
import com.welmedor.medininapp.docmod.docSetting.model.InsuranceResp;
import com.welmedor.medininapp.docmod.fragment.insurance.AddInsuranceFragment;
import com.welmedor.medininapp.networking.BaseResponse;
import com.welmedor.medininapp.networking.GlobalSingleCallback;
import com.welmedor.medininapp.utils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class InsuranceActivity extends NewBaseActivity implements InsuranceListAdapter.OnInsuranceClick {

    @BindView(R.id.searchBox_insurance)
    EditText searchBoxInsurance;
    @BindView(R.id.closeSearchImg_insurance)
    ImageView closeSearchImgInsurance;
    @BindView(R.id.insurance_list)
    SuperRecyclerView recyclerView;
    @BindView(R.id.addNewInsurance)
    FloatingActionButton addNewInsurance;

    @BindView(R.id.back_insurance)
    LinearLayout back_insurance;

    ArrayList<GeneralInsurance> people;
    /**
     * Null until the first fetch answers, then replaced by a new adapter on every answer, success
     * or failure.
     */
    InsuranceListAdapter listAdapter;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.finish();
        // Called after finish so the slide animation replaces the default exit transition.
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_in_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches every time the screen comes back to the front. Because onResume also follows
        // the first onCreate, the list is requested twice on first start.
        makeInsuranceListApi();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The display cutout mode field exists only from API 28 (P), so it is set only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // The cast requires the button's parent to be a CoordinatorLayout, or it throws
        // ClassCastException. The behavior is set on the params, and they are written back so it
        // takes effect.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) addNewInsurance.getLayoutParams();
        params.setBehavior(new ScrollAwareFABBehavior());
        addNewInsurance.setLayoutParams(params);
        addNewInsurance.setRippleColor(getApplicationContext().getResources().getColor(R.color.fabnormal));
        // The answer arrives on the main thread and cannot run before onCreate returns, so the
        // layout manager set on the next line is in place before any adapter is attached.
        makeInsuranceListApi();
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        addNewInsurance.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                AddInsuranceFragment sheetFragment = AddInsuranceFragment.Companion.newInstance();
                // The sheet is shown under the TAG inherited from the base class.
                sheetFragment.show(getSupportFragmentManager(),TAG);
            }
        });

        // Each text change refilters the current adapter. Changes made before the first fetch
        // answers are dropped, because listAdapter is still null then.
        compositeDisposable.add(RxTextView.afterTextChangeEvents(searchBoxInsurance)
                .subscribe(textViewAfterTextChangeEvent -> {
                    if (listAdapter != null) {
                        final String filterText = textViewAfterTextChangeEvent.getEditable().toString();
                        // For example, typing "ab" shows the clear icon and filters by "ab", and
                        // erasing back to "" hides the icon and filters by "".
                        if (filterText.length() == 0) {
                            closeSearchImgInsurance.setVisibility(View.GONE);
                        } else {
                            closeSearchImgInsurance.setVisibility(View.VISIBLE);
                        }
                        listAdapter.getFilter().filter(filterText);
                    }
                }));
    }

    @OnClick({R.id.back_insurance, R.id.closeSearchImg_insurance})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_insurance:
                onBackPressed();
                break;
            case R.id.closeSearchImg_insurance:
                // Setting empty text fires the text-change subscription above, which hides this
                // icon and refilters with "".
                searchBoxInsurance.setText("");
                break;
        }
    }

    /**
     * Wraps the API key in an InsuranceReqNew. Every outcome replaces both listAdapter and the
     * recycler's adapter.
     */
    private void makeInsuranceListApi() {

        InsuranceReqNew insuranceReqNew = new InsuranceReqNew(prefManager.getApikey());

        compositeDisposable.add(apiService.getDocInsurancePlans(insuranceReqNew)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new GlobalSingleCallback<BaseResponse<InsuranceResp>>(false,
                        this) {
                    @Override
                    public void onApiSuccess(BaseResponse<InsuranceResp> insuranceRespBaseResponse) {
                        // Only a non-empty list gets this activity as its click callback. An empty
                        // list and a failed request both get an empty list with null as the
                        // callback.
                        if (!CollectionUtils.isEmpty(insuranceRespBaseResponse.data.insurance_list)) {
                            listAdapter = new InsuranceListAdapter(getApplicationContext(), insuranceRespBaseResponse.data.insurance_list, InsuranceActivity.this::onInsuranceCliked);
                            recyclerView.setAdapter(listAdapter);
                        } else {
                            listAdapter = new InsuranceListAdapter(getApplicationContext(), new ArrayList<GeneralInsurance>(), null);
                            recyclerView.setAdapter(listAdapter);
                        }

                    }

                    @Override
                    public void onFailure(Throwable e) {

                        listAdapter = new InsuranceListAdapter(getApplicationContext(), new ArrayList<GeneralInsurance>(), null);
                        recyclerView.setAdapter(listAdapter);
                    }
                }));
    }

    @Override
    public void onInsuranceCliked(GeneralInsurance model, int pos) {
        // InsurancePlan reads both extras with getStringExtra under these same keys.
        Intent plan = new Intent(this, InsurancePlan.class); 
        plan.putExtra("id", model.id);
        plan.putExtra("name", model.name);
        // Together with FLAG_ACTIVITY_NO_ANIMATION, this opens the plan screen without a
        // transition.
        overridePendingTransition(0,0);
        plan.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(plan);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insurance;
    }
}
